// Stand-in for the WeChat SDK: like WeChat, a sent request comes back to <package>.wxapi.WXEntryActivity with the answer (ERR_OK) in the intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode", KEY_TRANSACTION = "_wxapi_baseresp_transaction";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			// This stub never opens WeChat: it starts the app's own WXEntryActivity at once with
			// ERR_OK, so every share reports success.
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_OK).putExtra(KEY_TRANSACTION, req.transaction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(KEY_ERRCODE)) return false;
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
