/*
 * A Dialog in the MyDialog style whose content, the dialog_process layout, is set in onCreate.
 */
package com.velneria.share.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velneria.share.R;

/**
 * 加载进度对话框
 */
public class ProcessDialog extends Dialog {

	public ProcessDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_process);
	}

}
