/*
 * Shows a share dialog for one task and starts a LimitTimeHttp request when a platform row is
 * tapped. The constructor builds the dialog from the given view, binds the annotated view fields
 * and registers the WX API. showDialog copies the task's fields, builds the share link, shows only
 * the platform rows the task lists, and dims the icons of platforms already shared. The row click
 * handler reads userId and id, so it relies on showDialog having run first.
 */
package com.velneria.share.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.velneria.share.logic.VelneriaKeyUtils;
import com.velneria.share.other.share.Authorize;
import com.velneria.share.other.share.QQWeiBoShare;
import com.velneria.share.other.share.WXShared;
import com.velneria.share.util.PropertyConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

public class ShareDialog {
    /**
     * Created once in the constructor; showDialog and every click branch use this same instance.
     */
    private Dialog dialog;
    private Activity mActivity;
    private Handler handler;
    private IWXAPI wxApi;
    private WXShared wxshared;// 微信分享
    /**
     * Passed to startActivityForResult when no token is stored, so the result comes back to
     * mActivity's onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Created lazily in shareQQWeiBo; once it is non-null, later calls to that method post
     * nothing.
     */
    private QQWeiBoShare mTQQShare;
    @LPViewInject(R.id.iv_wechat)
    private ImageView wechat;
    @LPViewInject(R.id.iv_qq)
    private ImageView qq;
    @LPViewInject(R.id.iv_qq_zone)
    private ImageView qq_zone;
    @LPViewInject(R.id.iv_sina)
    private ImageView sina;
    @LPViewInject(R.id.iv_friends)
    private ImageView friends;
    @LPViewInject(R.id.iv_t_weibo)
    private ImageView t_weibo;
    @LPViewInject(R.id.wbLayout)
    private LinearLayout wbLayout;
    @LPViewInject(R.id.wxLayout)
    private LinearLayout wxLayout;
    @LPViewInject(R.id.qqLayout)
    private LinearLayout qqLayout;
    @LPViewInject(R.id.qqzoneLayout)
    private LinearLayout qqzoneLayout;
    @LPViewInject(R.id.friendsLayout)
    private LinearLayout friendsLayout;
    @LPViewInject(R.id.t_weiboLayout)
    private LinearLayout t_weiboLayout;

    /**
     * Platform numbers "1" to "6" whose icons are always dimmed; null means none.
     */
    private String[] platforms;
    /**
     * Platform numbers "1" to "6" whose rows are shown; each entry is parsed with Integer.valueOf,
     * so a non-numeric entry throws NumberFormatException.
     */
    private String[] platform;
    /**
     * The task id, or the advertisement id when that is non-empty; used in the share link, the
     * shared-state keys and every LimitTimeHttp request.
     */
    private String id;
    private String targetUrl;
    private String title;
    private String imgUrl;
    private String userId;
    private String urlAd;

    /**
     * The view must hold every id named by the LPViewInject and LPOnClick annotations, because
     * inject binds the fields and click handlers against it before any method uses them.
     */
    public ShareDialog(Activity activity, Handler handler, View view, int style, int anim, boolean centerY) {
        this.mActivity = activity;
        this.handler = handler;
        dialog = DialogUtils.getDialog(activity, view, style, anim, centerY);

        LPViewUtils.inject(this, view);

        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        wxshared = new WXShared(activity, wxApi);
    }

    /**
     * Data is loaded and the rows updated before show(), so the dialog first appears in its
     * current state.
     */
    public void showDialog(TaskObj taskObj) {
        getTaskObjDetail(taskObj);
        dialog.show();
    }

    /**
     * 初始化分享dialog的数据
     */
    private void initDialogData() {
        String user_Id = LPPrefUtils.getString("USER_ID", "");
        // The stored user id is Base64; the decoded bytes become a String using the platform
        // default charset.
        userId = new String(Base64Coder.decode(user_Id));
        // 分享链接
        StringBuffer buffer = new StringBuffer();
        String phone = VelneriaKeyUtils.getTargetString(userId);
        // The link is urlAd, phone and id joined by "/", with a trailing "/": urlAd "u", phone "p"
        // and id "7" give "u/p/7/".
        buffer.append(urlAd).append("/").append(phone).append("/").append(id).append("/");
        targetUrl = buffer.toString();
    }

    /**
     * 获取拼接分享连接的所有数据
     *
     * @param taskObj
     */
    private void getTaskObjDetail(TaskObj taskObj) {
        id = taskObj.getId();
        title = taskObj.getTitle();
        urlAd = taskObj.getUrlAd();
        String img = taskObj.getCoverImg();
        imgUrl = API.IMAGE + img;
        platform = taskObj.getPlatform();
        platforms = taskObj.getPlatforms();
        String advertisementId = taskObj.getAdvertisementId();
        // A non-empty advertisement id replaces the task id taken a few lines earlier.
        if (!TextUtils.isEmpty(advertisementId)) {
            id = taskObj.getAdvertisementId();
        }
        // 任务信息
        initDialogData();
        setSharePlatform();
        // Runs after setSharePlatform, so platforms can only dim icons; neither method restores a
        // lit icon.
        setSharedIconColor();
    }

    /**
     * 设置已经分享平台的颜色
     */
    private void setSharePlatform() {
        // Hides all six rows first, so only the numbers in platform end up visible.
        setVisibility();
        for (int i = 0; i < platform.length; i++) {
            String platformIndex = platform[i];
            // A number outside 1 to 6 matches no case, and its row stays hidden.
            switch (Integer.valueOf(platformIndex)) {
                case 1:
                    qqLayout.setVisibility(View.VISIBLE);
                    // Keys join the parts with no separator: userId "u", id "7" and platform 1
                    // give "ISSHAREDu71".
                    if (PropertyConfig.getInstance(mActivity).getBoolean("ISSHARED" + userId + id + "1")) {
                        qq.setImageResource(R.drawable.share_qq_off);
                    }
                    break;
                case 2:
                    qqzoneLayout.setVisibility(View.VISIBLE);
                    if (PropertyConfig.getInstance(mActivity).getBoolean("ISSHARED" + userId + id  + "2")) {
                        qq_zone.setImageResource(R.drawable.share_qq_zone_off);
                    }
                    break;
                case 3:
                    wxLayout.setVisibility(View.VISIBLE);
                    if (PropertyConfig.getInstance(mActivity).getBoolean("ISSHARED" + userId + id  + "3")) {
                        wechat.setImageResource(R.drawable.share_wx_off);
                    }
                    break;
                case 4:
                    friendsLayout.setVisibility(View.VISIBLE);
                    if (PropertyConfig.getInstance(mActivity).getBoolean("ISSHARED" + userId + id  + "4")) {
                        friends.setImageResource(R.drawable.share_friends_off);
                    }
                    break;
                case 5:
                    wbLayout.setVisibility(View.VISIBLE);
                    if (PropertyConfig.getInstance(mActivity).getBoolean("ISSHARED" + userId + id + "5")) {
                        sina.setImageResource(R.drawable.share_wb_off);
                    }
                    break;
                case 6:
                    t_weiboLayout.setVisibility(View.VISIBLE);
                    if (PropertyConfig.getInstance(mActivity).getBoolean("ISSHARED" + userId + id + "6")) {
                        t_weibo.setImageResource(R.drawable.share_t_weibo_off);
                    }
                    break;
            }
        }
    }

    /**
     * 已分享的平台，显示为关闭图标。
     */
    private void setSharedIconColor() {
        // A null array skips dimming; the icons keep the state setSharePlatform left.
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
                }
            }
        }
    }

    @LPOnClick({R.id.qqLayout, R.id.wxLayout, R.id.qqzoneLayout, R.id.friendsLayout, R.id.wbLayout,
            R.id.t_weiboLayout, R.id.sharingCancel})
    public void onClick(View view) {
        // Every branch dismisses first. Each platform row builds a LimitTimeHttp with the handler,
        // API.SET_LIMIT_TIME, userId, id and its platform number, plus an int of 80 plus that
        // number: wxLayout passes 83 and "3", qqzoneLayout passes 82 and "2".
        switch (view.getId()) {
            case R.id.qqLayout:
                dialog.dismiss();
                new LimitTimeHttp(mActivity, 81, handler, API.SET_LIMIT_TIME, userId, id, "1");
                break;
            case R.id.wxLayout:
                dialog.dismiss();
                new LimitTimeHttp(mActivity, 83, handler, API.SET_LIMIT_TIME, userId, id, "3");
                break;
            case R.id.qqzoneLayout:
                dialog.dismiss();
                new LimitTimeHttp(mActivity, 82, handler, API.SET_LIMIT_TIME, userId, id, "2");
                break;
            case R.id.friendsLayout:
                dialog.dismiss();
                new LimitTimeHttp(mActivity, 84, handler, API.SET_LIMIT_TIME, userId, id, "4");
                break;
            case R.id.wbLayout:
                dialog.dismiss();
                new LimitTimeHttp(mActivity, 85, handler, API.SET_LIMIT_TIME, userId, id, "5");
                break;
            case R.id.t_weiboLayout:
                dialog.dismiss();
                new LimitTimeHttp(mActivity, 86, handler, API.SET_LIMIT_TIME, userId, id, "6");
                break;
            // Cancel only closes the dialog and sends nothing.
            case R.id.sharingCancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * 腾讯微博分享
     *
     * @param content
     * @param picUrl
     */
    private void shareQQWeiBo(String content, String picUrl) {
        String token = Util.getSharePersistent(mActivity, "ACCESS_TOKEN");
        // A null or empty stored token opens Authorize for a result instead of sharing.
        if (token == null || token.equals("")) {
            Intent intent = new Intent(mActivity, Authorize.class);
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            AccountModel account = new AccountModel(token);
            // Only the first call that finds a token builds the share object and posts content
            // with picUrl.
            if (mTQQShare == null) {
                mTQQShare = new QQWeiBoShare(account, mActivity);
                mTQQShare.addPicUrl(mActivity, content, "json", 0, 0, picUrl, 0, 0, null, 4);
            }
        }
    }

    /**
     * 默认先都置为不可见，再根据要分享的平台打开相应的平台
     */
    private void setVisibility() {
        // Resets all six rows to GONE, taking no space, before setSharePlatform shows the listed
        // ones.
        friendsLayout.setVisibility(View.GONE);
        wxLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        qqzoneLayout.setVisibility(View.GONE);
        wbLayout.setVisibility(View.GONE);
        t_weiboLayout.setVisibility(View.GONE);
    }
}
