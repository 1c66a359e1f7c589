/*
 * Posts a text status with an image URL to Sina Weibo from an Activity, authorizing first when
 * needed. ssoLogin checks the saved token: if it is valid it goes straight to shareWeiBo,
 * otherwise authLogin starts web authorization. On success, AuthListener saves the new token and
 * then calls shareWeiBo. shareWeiBo uploads content and imgUrl, and mListener reports the result
 * with a toast, plus a broadcast on success.
 */
package com.velneria.share.other.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velneria.share.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

public class SinaWeiBo extends AbsOpenAPI {
    private Activity mContext;
    //授权认证实例
    private SsoHandler mSsoHandler;
    //微博授权回调接口实例
    private AuthListener mAuthListener;
    //微博授权类，用于Oauth授权和SSO授权
    private AuthInfo mAuthInfo;
    //已保存的access_token
    private String token;

    private String content;
    private String imgUrl;
    /**
     * content and imgUrl are set only here and held until shareWeiBo runs, which may happen only
     * after authorization returns.
     */
    public SinaWeiBo(Activity context, String appKey, Oauth2AccessToken accessToken,String content,String imgUrl){
        super(context, appKey, accessToken);
        mContext = context;
        this.content=content;
        this.imgUrl=imgUrl;
    }

    /**
     * 登录
     */
    public void ssoLogin() {
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
        if(accessToken.isSessionValid())
        {
            shareWeiBo();
        } else {
            //token无效时走授权流程
            token=accessToken.getToken();
            authLogin();
        }
    }


    private void authLogin() {
        // Rechecks the stored token so that a valid session never starts a second authorization.
        if (!AccessTokenKeeper.readAccessToken(mContext).isSessionValid()) {
            mAuthInfo = new AuthInfo(mContext, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // The handler is built once and reused on later calls, while a fresh AuthListener is
            // attached each time.
            if (mSsoHandler == null && mAuthInfo != null) {
                mSsoHandler = new SsoHandler(mContext, mAuthInfo);
            }
            if (mSsoHandler != null) {
                mAuthListener = new AuthListener();
                mSsoHandler.authorizeWeb(mAuthListener);
            } else {
                LPToastUtil.showToast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.string_first_auth));
            }
        }
    }

    /**
     * 发微博
     */
    private void shareWeiBo()
    {
        // Reads the token from AccessTokenKeeper rather than the constructor's token, so a post
        // made right after authorization uses the token AuthListener just saved.
        StatusesAPI mStatusesAPI = new StatusesAPI(mContext.getApplicationContext(),"YOUR_SINA_APP_KEY",AccessTokenKeeper.readAccessToken(mContext));
        mStatusesAPI.uploadUrlText(content,imgUrl, null, null, null, mListener);
    }
    /**
     * 微博的授权类回掉接口，返回用户的授权结果
     */
    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // A missing or invalid token in the bundle stops here silently: there is no toast, no
            // save and no share.
            if (accessToken != null && accessToken.isSessionValid()) {
                LPToastUtil.showToast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.string_success_auth));
                // This must come before shareWeiBo, because shareWeiBo reads the token back from
                // storage.
                AccessTokenKeeper.writeAccessToken(mContext, accessToken);
                shareWeiBo();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Shows a fixed message whatever the exception's details are.
            LPToastUtil.showToast(mContext, "sso package or sign error");
        }

        @Override
        public void onCancel() {
            LPToastUtil.showToast(mContext, mContext.getResources().getString(R.string.string_cancel_auth));
        }
    }

    /**
     * Only a successful upload sends the "SINA" broadcast; a failure just shows a toast.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            LPToastUtil.showToast(mContext, mContext.getResources().getString(R.string.string_success_share));
            Intent intent=new Intent();
            intent.setAction("SINA");
            mContext.sendBroadcast(intent);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LPToastUtil.showToast(mContext, mContext.getResources().getString(R.string.string_failed_share));
        }
    };
}
