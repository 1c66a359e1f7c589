/*
 * Reads the installed package's version code and name from PackageManager and shows a confirmation
 * dialog that logs the user out. On confirm, it broadcasts EXIT_LOGIN_BROAD, wipes shared
 * preferences and the stored Tencent Weibo and Sina Weibo data, and opens LoginActivity.
 */
package com.velneria.share.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velneria.share.R;
import com.velneria.share.other.share.AccessTokenKeeper;
import com.velneria.share.ui.activity.LoginActivity;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

/**
 * 更新版本
 */

public class VerSionUpdate {
	private Context context;

	public VerSionUpdate(Context context) {
		this.context = context;
	}

	/**
	 * 获取本地版本号
	 */
	public int checkVersionCode() {
		// Stays 0 if the package lookup fails, so callers must treat 0 as unknown.
		int localVersion = 0;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			localVersion = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return localVersion;
	}

	/**
	 * 获取本地版本名称
	 */
	public String checkVersionInfo() {
		// An empty string is returned when the lookup fails.
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionName;
	};

	/**
	 * 退出当前账户的登录，重新登录提示框
	 */
	public void ExitLoginDialog() {
		// AlertDialog needs an Activity context to be shown.
		AlertDialog dia = new AlertDialog.Builder(context)
				.setMessage(
						context.getResources().getString(
								R.string.whether_exit_login))
				.setPositiveButton(
						context.getResources().getString(R.string.exit_login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								context.sendBroadcast(new Intent(
										"EXIT_LOGIN_BROAD"));
								cleanAllData();
								// This must come after cleanAllData; clearSP would otherwise erase
								// the flag.
								LPPrefUtils.putBoolean("ISWELCOME", true);
								Intent intent = new Intent(context,
										LoginActivity.class);
								context.startActivity(intent);
							}
						})
				.setNegativeButton(
						context.getResources().getString(
								R.string.cancel_exit_login),
						new DialogInterface.OnClickListener() {
							// Nothing is done here; the dialog closes on its own when the button
							// is pressed.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dia.show();
	}

	/**
	 * 重新登录本地清除数据
	 */
	private void cleanAllData() {
		// 清除SP
		LPPrefUtils.clearSP();
		// 腾讯微博清除数据
		Util.clearSharePersistent(context);
		// 清除新浪微博数据
		AccessTokenKeeper.clear(context);
	}

}
