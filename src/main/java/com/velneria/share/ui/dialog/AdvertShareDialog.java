/*
 * Share dialog for a task. showDialog reads the task's target id and two platform lists, shows
 * only the platform rows that are offered, greys the icons of platforms already shared, and then
 * opens the dialog. Tapping a platform dismisses the dialog and sends a LimitTimeHttp request with
 * the user id, the target id and a platform code from 1 to 6. The result goes to the caller's
 * handler under message code 80 plus the platform code. The fields id, userId, platform and
 * platforms are shared state that getTaskObjDetail fills, so the click handler relies on
 * showDialog having run first.
 */
package com.velneria.share.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.share.R;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.LimitTimeHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.util.PropertyConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 分享对话框
 * 
 * **/
public class AdvertShareDialog {
	@LPViewInject(R.id.qqLayout)
	private LinearLayout qqLayout;
	@LPViewInject(R.id.wxLayout)
	private LinearLayout wxLayout;
	@LPViewInject(R.id.qqzoneLayout)
	private LinearLayout qqzoneLayout;
	@LPViewInject(R.id.friendsLayout)
	private LinearLayout friendsLayout;
	@LPViewInject(R.id.wbLayout)
	private LinearLayout wbLayout;
	@LPViewInject(R.id.t_weiboLayout)
	private LinearLayout t_weiboLayout;
	
	@LPViewInject(R.id.iv_qq)
	private ImageView qq;
	@LPViewInject(R.id.iv_wechat)
	private ImageView wechat;
	@LPViewInject(R.id.iv_qq_zone)
	private ImageView qq_zone;
	@LPViewInject(R.id.iv_friends)
	private ImageView friends;
	@LPViewInject(R.id.iv_sina)
	private ImageView sina;
	@LPViewInject(R.id.iv_t_weibo)
	private ImageView t_weibo;
	// 分享到微信
	private IWXAPI wxApi;
	private Dialog dialog;
	private Activity mActivity;
	private Handler handler;
	private String id;
	private String[] platform;
	private String[] platforms;
	private String userId;
	/**
	 * LPViewUtils.inject fills the annotated fields from the given view, so it must run before any
	 * method touches them. The WeChat API is created and registered with the same app id.
	 */
	public AdvertShareDialog(Activity activity, Handler handler,
			View view, int style, int anim, boolean centerY) {
		this.mActivity = activity;
		this.handler = handler;
		dialog = DialogUtils.getDialog(activity, view, style, anim,
				centerY);
		LPViewUtils.inject(this, view);
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Loads the task data before show, so the rows and icons are already set when the dialog
	 * appears.
	 */
	public void showDialog(TaskObj taskObj) {
		getTaskObjDetail(taskObj);
		dialog.show();
	}

	private void initDialogData() {
		// 获取用户id
		String user_Id = LPPrefUtils.getString("USER_ID", "");
		userId = new String(Base64Coder.decode(user_Id));
	}

	private void getTaskObjDetail(TaskObj taskObj) {
		id = taskObj.getId();
		// platform lists the codes that may be offered and must be non-null. platforms lists the
		// codes already shared and may be null.
		platform = taskObj.getPlatform();
		platforms = taskObj.getPlatforms();
		
		String advertisementId = taskObj.getAdvertisementId();
		// A non-empty advertisement id replaces the task id, so both the share flags and the
		// requests use the advertisement's id.
		if(!TextUtils.isEmpty(advertisementId)){
			id = taskObj.getAdvertisementId();
		}
		// userId must be decoded before setSharePlatform, because the preference keys are built
		// from it.
		initDialogData();
		setSharePlatform();//设置可以分享的平台
		setSharedIconColor();
	}

	// 分享
	private void setSharePlatform() {
		// Hides every row first, so rows left over from a previously shown task do not stay
		// visible.
		setVisibility();
		for (int i = 0; i < platform.length; i++) {
			String platformIndex = platform[i];
			// Each entry must parse as an integer, or Integer.valueOf throws
			// NumberFormatException. Codes outside 1 to 6 are ignored.
			switch (Integer.valueOf(platformIndex)) {
			case 1:
				qqLayout.setVisibility(View.VISIBLE);
				// The local flag key is ISSHARED + userId + id + code, so user 7, id 12 and code 1
				// give ISSHARED7121.
				if (PropertyConfig.getInstance(mActivity).getBoolean(
						"ISSHARED" + userId + id
								+ "1")) {
					qq.setImageResource(R.drawable.share_qq_off);
				}
				break;
			case 2:
				qqzoneLayout.setVisibility(View.VISIBLE);
				if (PropertyConfig.getInstance(mActivity).getBoolean(
						"ISSHARED" + userId + id
								+ "2")) {
					qq_zone.setImageResource(R.drawable.share_qq_zone_off);
				}
				break;
			case 3:
				wxLayout.setVisibility(View.VISIBLE);
				if (PropertyConfig.getInstance(mActivity).getBoolean(
						"ISSHARED" + userId + id
								+ "3")) {
					wechat.setImageResource(R.drawable.share_wx_off);
				}
				break;
			case 4:
				friendsLayout.setVisibility(View.VISIBLE);
				if (PropertyConfig.getInstance(mActivity).getBoolean(
						"ISSHARED" + userId + id
								+ "4")) {
					friends.setImageResource(R.drawable.share_friends_off);
				}
				break;
			case 5:
				wbLayout.setVisibility(View.VISIBLE);
				if (PropertyConfig.getInstance(mActivity).getBoolean(
						"ISSHARED" + userId + id
								+ "5")) {
					sina.setImageResource(R.drawable.share_wb_off);
				}
				break;
			case 6:
				t_weiboLayout.setVisibility(View.VISIBLE);
				if (PropertyConfig.getInstance(mActivity).getBoolean(
						"ISSHARED" + userId + id
								+ "6")) {
					t_weibo.setImageResource(R.drawable.share_t_weibo_off);
				}
				break;

			default:
				break;
			}
		}
	}

	private void setSharedIconColor() {
		// Greys icons from the task's own shared list, in addition to the local flags checked
		// above. A null list is skipped.
		if (platforms != null) {
			for (int i = 0; i < platforms.length; i++) {
				String platformsIndex = platforms[i];
				switch (Integer.valueOf(platformsIndex)) {
				case 1:
					qq.setImageResource(R.drawable.share_qq_off);
					break;
				case 2:
					qq_zone.setImageResource(R.drawable.share_qq_zone_off);
					break;
				case 3:
					wechat.setImageResource(R.drawable.share_wx_off);
					break;
				case 4:
					friends.setImageResource(R.drawable.share_friends_off);
					break;
				case 5:
					sina.setImageResource(R.drawable.share_wb_off);
					break;
				case 6:
					t_weibo.setImageResource(R.drawable.share_t_weibo_off);
					break;

				default:
					break;
				}
			}
		}
	}

	@LPOnClick({ R.id.qqLayout, R.id.wxLayout, R.id.qqzoneLayout,
			R.id.friendsLayout, R.id.wbLayout, R.id.t_weiboLayout,
			R.id.sharingCancel })
	public void onClick(View view) {
		// Each platform row dismisses the dialog before sending its request. The message code is
		// 80 plus the platform code, so wxLayout sends "3" with 83 and qqzoneLayout sends "2" with
		// 82.
		switch (view.getId()) {
		case R.id.qqLayout:
			dialog.dismiss();
			new LimitTimeHttp(mActivity, 81, handler,
					API.SET_LIMIT_TIME, userId,
					id, "1");
			break;
		case R.id.wxLayout:
			dialog.dismiss();
			new LimitTimeHttp(mActivity, 83, handler,
					API.SET_LIMIT_TIME, userId,
					id, "3");
			break;
		case R.id.qqzoneLayout:
			dialog.dismiss();
			new LimitTimeHttp(mActivity, 82, handler,
					API.SET_LIMIT_TIME, userId,
					id, "2");
			break;
		case R.id.friendsLayout:
			dialog.dismiss();
			new LimitTimeHttp(mActivity, 84, handler,
					API.SET_LIMIT_TIME, userId,
					id, "4");
			break;
		case R.id.wbLayout:
			dialog.dismiss();
			new LimitTimeHttp(mActivity, 85, handler,
					API.SET_LIMIT_TIME, userId,
					id, "5");
			break;
		case R.id.t_weiboLayout:
			dialog.dismiss();
			new LimitTimeHttp(mActivity, 86, handler,
					API.SET_LIMIT_TIME, userId,
					id, "6");
			break;
		// Cancel only closes the dialog and sends nothing.
		case R.id.sharingCancel:
			dialog.dismiss();
			break;
		}
	}
	/**
	 * Hides all six rows. setSharePlatform then shows only the ones the task allows.
	 */
	private void setVisibility() {
		friendsLayout.setVisibility(View.GONE);
		wxLayout.setVisibility(View.GONE);
		qqLayout.setVisibility(View.GONE);
		qqzoneLayout.setVisibility(View.GONE);
		wbLayout.setVisibility(View.GONE);
		t_weiboLayout.setVisibility(View.GONE);
	}
}
