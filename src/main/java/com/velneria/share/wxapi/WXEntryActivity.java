/*
 * Receives WeChat's answer to a share. onCreate passes the launching intent to the WeChat API with
 * this activity as the handler, and onResp toasts the outcome and finishes. On success it
 * broadcasts WECHAT carrying the string saved under FLAG, so a receiver can tell which share
 * completed.
 */
package com.velneria.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velneria.share.R;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

/**
 * 微信分享结果的回调页面：分享成功时发送 WECHAT 广播（flag 为分享前保存的 FLAG）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every code other than ERR_OK, including a user cancel, shows the failure toast.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			LPToastUtil.showToast(this, getResources().getString(R.string.string_success_share));
			Intent intent = new Intent("WECHAT");
			intent.putExtra("flag", LPPrefUtils.getString("FLAG", ""));
			sendBroadcast(intent);
		} else {
			LPToastUtil.showToast(this, getResources().getString(R.string.string_failed_share));
		}
		// The activity sets no layout and closes after every answer.
		finish();
	}
}
