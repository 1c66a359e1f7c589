/*
 * Shows short toasts through one shared Toast, so a new message replaces the current text rather
 * than queuing another toast.
 */
package com.telratix.lpclasslibraries.utils;

import android.content.Context;
import android.widget.Toast;

public class LPToastUtil {

	public static Toast mToast;

	public static void showToast(final Context mContext, final String msg) {
		LPCommonUtils.runOnUIThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
				}
				mToast.setText(msg);
				mToast.show();
			}
		});
	}
}
