/*
 * Wraps the Weibo token-revocation endpoint. The constructor hands the context, app key and access
 * token to AbsOpenAPI, and logout builds parameters from the app key and sends them by
 * asynchronous POST through requestAsync, reporting the outcome to the listener.
 */
package com.velneria.share.other.share;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class LogoutAPI extends AbsOpenAPI{
    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken){
        super(context,appKey,accessToken);
    }

    public void logout(RequestListener listener){
        WeiboParameters params = new WeiboParameters(mAppKey);
        requestAsync(REVOKE_OAUTH_URL,params,"POST",listener);
    }
}
