/*
 * Shows a dialog built from a given view, whose three buttons are bound to onClick by annotation
 * injection. showDialog stores the ChooserHeadImg that the album and camera buttons call before
 * dismissing, so it must run before any click.
 */
package com.velneria.share.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velneria.share.R;
import com.velneria.share.logic.ChooserHeadImg;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 选择图片的对话框
 **/
public class PortraitDialog {

	private Dialog dialog;
	/**
	 * Null until showDialog is called.
	 */
	private ChooserHeadImg chooserHeadImg;

	public PortraitDialog(Activity activity, View view, int style,
			int anim, boolean centerY) {
		dialog = DialogUtils.getDialog(activity, view, style, anim,
				centerY);
		// Binds onClick to the three ids, which must exist in this view.
		LPViewUtils.inject(this, view);
	}

	public void showDialog(ChooserHeadImg chooserHeadImg) {
		this.chooserHeadImg = chooserHeadImg;
		dialog.show();
	}

	@LPOnClick({ R.id.imageLibs, R.id.cmera, R.id.photoCancel })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageLibs:// 从相册中选取
			chooserHeadImg.imageLibs();
			dialog.dismiss();
			break;
		case R.id.cmera:// 照相
			chooserHeadImg.camera();
			dialog.dismiss();
			break;
		// Cancel only dismisses, with no chooser call.
		case R.id.photoCancel:
			dialog.dismiss();
			break;
		}
	}

}
