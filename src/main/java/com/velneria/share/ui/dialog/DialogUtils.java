/*
 * Builds a dialog with the given style and window animation whose window spans the screen width
 * and wraps its content height. centerY places it at the center or at the bottom of the screen.
 * The dialog is returned unshown and closes on a touch outside it.
 */
package com.velneria.share.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹出对话框：整屏宽，居中或贴底显示
 */
public class DialogUtils {

	/**
	 * @param style 对话框样式
	 * @param anim 进出动画
	 * @param centerY true居中，false从底部弹出
	 */
	public static Dialog getDialog(Activity activity, View view, int style, int anim, boolean centerY) {
		Dialog dialog = new Dialog(activity, style);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(anim);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.gravity = centerY ? Gravity.CENTER : Gravity.BOTTOM;
		window.setAttributes(wl);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

}
