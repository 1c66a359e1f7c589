/*
 * Shows one advertisement task, passed in the intent under INFORMATION, in a WebView, shows the
 * per-share and per-scan reward amounts read from preferences, and lets the user share a tracking
 * link to several social platforms. Asynchronous work all passes through updateUI. Share choices
 * arrive as codes 81–86 and broadcasts from the share callbacks as 11–16. Each of those starts a
 * SuccessShareHttp or GetUserInfoHttp request. Its reply (21–25 or 31) stores the refreshed user
 * profile and then requests today's income, which comes back as code 10 and is stored too. setCash
 * sets userId, which getTagetUrl reads, so their order in initData matters.
 */
package com.velneria.share.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.MyObtionObj;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.bean.UserInfoObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.DetailAdvertHttp;
import com.velneria.share.besiness.http.GetUserInfoHttp;
import com.velneria.share.besiness.http.MyObtionHttp;
import com.velneria.share.besiness.http.SuccessShareHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.VelneriaKeyUtils;
import com.velneria.share.logic.TitleTextView;
import com.velneria.share.other.share.Authorize;
import com.velneria.share.other.share.QQShared;
import com.velneria.share.other.share.QQWeiBoShare;
import com.velneria.share.other.share.SinaWeiBo;
import com.velneria.share.other.share.WXShared;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.dialog.AdvertShareDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.telratix.lpclasslibraries.utils.LPLogUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@LPLayoutView(R.layout.activity_adverinformation)
public class AdvertInformationActivity extends BaseActivity {
	@LPViewInject(R.id.tv_title_advertinfor)
	private TitleTextView advertTitle;
	@LPViewInject(R.id.layout)
	private LinearLayout layout;
	@LPViewInject(R.id.layout1)
	private LinearLayout layout1;
	@LPViewInject(R.id.tv)
	private TextView tv;
	@LPViewInject(R.id.advert_scan_cash)
	private TextView scan;
	@LPViewInject(R.id.advert_share_cash)
	private TextView share;
	@LPViewInject(R.id.web)
	private WebView web;
	/**
	 * These hold values copied from the TaskObj or set by broadcasts. flag and platForm keep the
	 * platform code a share callback reported until SuccessShareHttp sends it.
	 */
	private String content, flag, title, id, imgUrl, targetUrl,
			userId, platForm, des;
	private QQWeiBoShare mTQQShare;
	private IWXAPI wxApi;
	private WXShared wxshared;
	/**
	 * This is the request code for the authorization screen started by shareQQWeiBo.
	 * onActivityResult acts only when this code comes back together with result code 100.
	 */
	private static final int REQUEST_CODE = 1;
	private MyBroadCast mMyBroadCast;
	private IntentFilter filter;
	private TaskObj taskObj;
	/**
	 * Chooses how the page is loaded in setForwordType. 0 requests the advert detail first, 1
	 * loads content directly as a URL, and any other value loads nothing.
	 */
	private int forwordType;
	@Override
	protected void initView() {
		// Images are not blocked, JavaScript is on, and zoom is allowed without the built-in zoom
		// controls.
		WebSettings settings = web.getSettings();
		settings.setBlockNetworkImage(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);

		// WXShared is built on an API instance that is registered with the app id first; later
		// share calls go through it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxshared = new WXShared(this, wxApi);
	}

	@Override
	protected void initEvent() {
	}
	
	private void setForwordType(){
		switch (forwordType) {
		case 0:
			// The reply is handled in updateUI as what code 1, which then loads the detail page
			// for this id.
			new DetailAdvertHttp(handler, 1, API.ADVERT_DETAIL_PATH, id);
			break;
		case 1:
			setWebViewDate();
			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewDate() {
		// Every link clicked inside the page loads in this same WebView. Returning true marks the
		// load as handled here.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// In this mode the task content is treated as the URL itself.
		web.loadUrl(content);
	}

	@Override
	protected void initData() {
		initBroadcast();
		// The activity depends on a serializable TaskObj under the key INFORMATION, and every
		// value below is read from it.
		taskObj = (TaskObj) getIntent().getSerializableExtra("INFORMATION");
		content = taskObj.getContent();
		id = taskObj.getId();
		title = taskObj.getTitle();
		des = taskObj.describle;
		// The cover image path is joined to the API.IMAGE prefix; the resulting URL goes into
		// every share payload.
		imgUrl = API.IMAGE + taskObj.getCoverImg();
		// setCash must run before getTagetUrl because it decodes userId, which becomes part of the
		// share link.
		setCash();
		getTagetUrl();
		advertTitle.setText(title);
		forwordType = taskObj.getForwordType();
		// Fornumber picks which reward rows show: 0 hides layout, 1 hides layout1 and tv, 2 or 3
		// show all three. Any other value leaves the inflated layout unchanged.
		int number = taskObj.getFornumber();
		setForwordType();
		// 设置布局
		switch (number) {
		case 0:
			layout.setVisibility(View.GONE);
			break;

		case 1:
			layout1.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			break;

		case 2:
		case 3:
			layout.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void updateUI(Message msg) {
		// Every reply dismisses the progress dialog before it is dispatched.
		closeProgressDialog();
		switch (msg.what) {

		// 获取广告详情
		case 1:
			// This is the detail reply: the page is loaded from the detail path, with the id
			// passed as the advertisementId query parameter.
			String url = API.ADVERT_DETAIL_PATH + "?advertisementId=" + id;
			web.loadUrl(url);
			break;
		case 10:
			saveIncomeDate(msg);
			break;
		// 分享统计
		case 11:
			// Each share report's reply code is its trigger code plus 10 (11→21, 12→22, 14→24,
			// 15→25).
			new SuccessShareHttp(this, 21, handler, API.SUCCESS_SHARE_PATH, userId, id, platForm);
			break;
		case 12:
			new SuccessShareHttp(this, 22, handler, API.SUCCESS_SHARE_PATH, userId, id, flag);
			break;
		case 14:
			// These broadcasts carry no extra, so fixed platform codes "5" and "6" are sent. They
			// match the link suffixes used in cases 85 and 86.
			new SuccessShareHttp(this, 24, handler, API.SUCCESS_SHARE_PATH, userId, id, "5");
			break;
		case 15:
			new SuccessShareHttp(this, 25, handler, API.SUCCESS_SHARE_PATH, userId, id, "6");
			break;

		// 获的个人信息
		case 21: // 分享到qq好友
			// Each report reply carries a UserInfoObj. The profile is stored first, then today's
			// income is requested, and that reply returns as code 10.
			saveUserDate(msg);
			getIncomeDate();
			break;
		case 22: // 分享到微信
			saveUserDate(msg);
			getIncomeDate();
			break;
		case 23:
			saveUserDate(msg);
			getIncomeDate();
			break;
		case 24:// 分享到新浪微博
			saveUserDate(msg);
			getIncomeDate();
			break;
		case 25: // 分享到腾讯微博
			saveUserDate(msg);
			getIncomeDate();
			break;
		case 16: // 个人信息更新
			// A profile-update broadcast fetches the user info again. Its reply, 31, follows the
			// same store-then-income path.
			new GetUserInfoHttp(handler, 31, API.GET_USERINFO_PATH, userId);
			break;
		case 31:
			saveUserDate(msg);
			getIncomeDate();
			break;

		case 81: // 分享到QQ好友
			// The share link is targetUrl plus a one-digit platform code. For example, if
			// getTagetUrl built "u/p/9/", the link here is "u/p/9/1".
			String tar_url = targetUrl + "1";
			new QQShared(this, handler, userId, id, "1").shareTxtAndImg(title,
					des, tar_url, imgUrl);
			break;
		case 82: // 分享到QQ空间
			String tar_url2 = targetUrl + "2";
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(imgUrl);
			new QQShared(this, handler, userId, id, "2").shareToQzone(title,
					des, imgList, tar_url2);
			break;
		case 83: // 分享到微信
			// The platform code is saved under FLAG before sharing. The last argument of
			// wechatShareLink, 0 or 1, selects between the two targets coded 3 and 4.
			LPPrefUtils.putString("FLAG", "3");
			String tar_url3 = targetUrl + "3";
			wxshared.wechatShareLink(title, des, tar_url3, imgUrl,0);
			break;
		case 84: // 分享到朋友圈
			LPPrefUtils.putString("FLAG", "4");
			String tar_url4 = targetUrl + "4";
			wxshared.wechatShareLink(title, des, tar_url4, imgUrl,1);
			break;
		case 85: // 分享到新浪微博
			String tar_url5 = targetUrl + "5";
			// A new Oauth2AccessToken is passed in and ssoLogin is called. The post text is the
			// title with the link appended directly.
			SinaWeiBo sina = new SinaWeiBo(this, "YOUR_SINA_APP_KEY",
					 new Oauth2AccessToken(), title+tar_url5, imgUrl);
			sina.ssoLogin();
			break;
		case 86: // 分享到腾讯微博
			String tar_url6 = targetUrl + "6";
			// The link is appended to the title with no separator to form the post text.
			shareQQWeiBo(title + tar_url6,imgUrl);
			break;
		}
	}

	@LPOnClick({ R.id.back, R.id.advert_shared })
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(web != null) {
				web.stopLoading();
				web.reload();
			}
			finish();
			break;
		case R.id.advert_shared:
			initDialog();
			break;
		}
	}

	private void setCash() {
		int status = taskObj.getStatus();
		String reward = LPPrefUtils.getString("USER_REWARD", "");
		String forreward = LPPrefUtils.getString("USER_FORREWARD", "");
		// userId is decoded from USER_ID here. It is then used by the link builder and by every
		// HTTP request in this activity.
		userId = new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID",
				"")));
		// Pattern 0.00# keeps two to three decimals; for example, 1.5 shows as 1.50 and 0.1234 as
		// 0.123. Status 3 shows the stored rewards, status 4 shows zero for both, and other
		// statuses leave the text untouched.
		DecimalFormat fnum = new DecimalFormat("0.00#");
		String shareCash = new String(Base64Coder.decode(forreward));
		String scanCash = new String(Base64Coder.decode(reward));
		switch (status) {
		case 3:
			// Both decoded amounts must be non-empty before parsing; parseDouble throws on text
			// that is not a number.
			if (!TextUtils.isEmpty(shareCash) && !TextUtils.isEmpty(scanCash)) {
				share.setText("￥"
						+ fnum.format(Double.parseDouble(shareCash)));
				scan.setText("￥"
						+ fnum.format(Double.parseDouble(scanCash)));
			}
			break;
		case 4:
			share.setText("￥0.00");
			scan.setText("￥0.00");
			break;
		}
	}

	/**
	 * 分享的Dialog
	 */
	private void initDialog() {
		// The inflated share layout, this activity's handler and two styles go into
		// AdvertShareDialog, which is then shown for the current task.
		View view = getLayoutInflater().inflate(R.layout.dialog_sharing_other,
				null);
		AdvertShareDialog shareDialog = new AdvertShareDialog(this, handler,
				view, R.style.transparentFrameWindowStyle,
				R.style.main_menu_animstyle, false);
		shareDialog.showDialog(taskObj);
	}

	// 获取点击链接
	private void getTagetUrl() {
		// The link has the form url/phone/id/, and the trailing slash leaves room for the platform
		// digit that updateUI appends. phone is derived from userId, so userId must already be
		// set.
		String url = taskObj.getUrlAd();
		StringBuffer buffer = new StringBuffer();
		String phone = VelneriaKeyUtils.getTargetString(userId);
		buffer.append(url).append("/").append(phone).append("/")
				.append(id).append("/");
		targetUrl = buffer.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Only result code 100 triggers the post. The token is read again from storage, and a
			// fixed promotional text plus the suffix-6 link is posted with the cover image.
			if (resultCode == 100) {
				String tar_url6 = targetUrl + "6";
				String content = "我刚在使用人人转，一款随时随地可以赚钱的App！！！"
						+ tar_url6;
				String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
				new QQWeiBoShare(new AccountModel(token), this).addPicUrl(this,
						content, "json", 0.0, 0.0, imgUrl, 0, 0, null, 4);
			}
			break;
		}

	}

	/**
	 * 发腾讯微博
	 * 
	 * @param str
	 */
	private void shareQQWeiBo(String str,String picUrl) {
		// A missing or empty stored token opens the Authorize screen for a result. Otherwise one
		// QQWeiBoShare is created on first use and reused, keeping the account it was built with.
		String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
		if (token == null || token.equals("")) {
			Intent i = new Intent(this, Authorize.class);
			startActivityForResult(i, REQUEST_CODE);
		} else {
			AccountModel account = new AccountModel(token);
			if (mTQQShare == null) {
				mTQQShare = new QQWeiBoShare(account, this);
			}
			mTQQShare.addPicUrl(this, str, "json", 0.0, 0.0,
			        picUrl, 0, 0, null, 4);
		}
	}

	private void initBroadcast() {
		mMyBroadCast = new MyBroadCast();
		filter = new IntentFilter();
		filter.addAction("QQ");
		filter.addAction("SINA");
		filter.addAction("WECHAT");
		filter.addAction("TWEIBO");
		filter.addAction("BROADCAST_UPDATE_USERINFO");
		// Each action maps to one handler code in MyBroadCast. RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts sent from this app.
		registerReceiver(mMyBroadCast, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onPause() {
		// The page is reloaded every time the activity pauses, for example when a share screen
		// comes to the front.
		web.reload();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in initData, so it is unregistered only if that method ran.
		if(mMyBroadCast != null) {
			unregisterReceiver(mMyBroadCast);
		}
	}
 
	/**
	 * 接广播
	 */
	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the QQ and WECHAT broadcasts carry an extra. It is stored in a field before the
			// message is sent, so updateUI can read it when building the report.
			if (intent != null) {
				if (intent.getAction().equals("QQ")) {
					platForm = intent.getStringExtra("platForm");
					handler.sendEmptyMessage(11);
				} else if (intent.getAction().equals("WECHAT")) {
					flag = intent.getStringExtra("flag");
					handler.sendEmptyMessage(12);
				} else if (intent.getAction().equals("SINA")) {
					handler.sendEmptyMessage(14);
				} else if (intent.getAction().equals("TWEIBO")) {
					handler.sendEmptyMessage(15);
				} else if(intent.getAction().equals("BROADCAST_UPDATE_USERINFO")) {
					handler.sendEmptyMessage(16);
				}
			}
		}
	}
	
	private void saveUserDate(Message msg) {
		// Each profile field is turned into text, encoded with Base64Coder and written to
		// preferences, replacing the earlier values. This includes USER_ID and the reward keys
		// that setCash reads.
		UserInfoObj userInfo = (UserInfoObj) msg.obj;
		String id = Base64Coder.encodeString(userInfo.getId());
		String sex = Base64Coder.encodeString(userInfo.getSex());
		String name = Base64Coder.encodeString(userInfo.getName());
		String area = Base64Coder.encodeString(userInfo.getArea());
		String avatar = Base64Coder.encodeString(userInfo.getAvatar());
		String money = Base64Coder.encodeString(userInfo.getMoney() + "");
		String level = Base64Coder.encodeString(userInfo.getLevel());
		String exp = Base64Coder.encodeString(userInfo.getExp() + "");
		String income = Base64Coder.encodeString(userInfo.getIncome() + "");
		String reward = Base64Coder.encodeString(userInfo.getReward() + "");
		String forreward = Base64Coder
				.encodeString(userInfo.getForreward() + "");
		String level_exp = Base64Coder
				.encodeString(userInfo.getLevel_exp() + "");
		LPPrefUtils.putString("USER_ID", id);
		LPPrefUtils.putString("USER_NAME", name);
		LPPrefUtils.putString("USER_AREA", area);
		LPPrefUtils.putString("USER_EXP", exp);
		LPPrefUtils.putString("USER_SEX", sex);
		LPPrefUtils.putString("USER_LEVEL", level);
		LPPrefUtils.putString("USER_MONEY", money);
		LPPrefUtils.putString("USER_AVATAR", avatar);
		LPPrefUtils.putString("USER_INCOME", income);
		LPPrefUtils.putString("USER_REWARD", reward);
		LPPrefUtils.putString("USER_FORREWARD", forreward);
		LPPrefUtils.putString("USER_LEVEL_EXP", level_exp);
	}

	/**
	 * 获取收益
	 */
	private void getIncomeDate() {
		// The income request is keyed by today's local date in yyyy-MM-dd form, and its reply
		// returns as code 10.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long currentTime = System.currentTimeMillis();
		String date_time = format.format(currentTime);
		new MyObtionHttp(handler, 10, API.MY_OBTION, this, userId, date_time);
	}

	/**
	 * 保存收益
	 * 
	 * @param msg
	 */
	private void saveIncomeDate(Message msg) {
		MyObtionObj obtion = (MyObtionObj) msg.obj;
		double income = obtion.getIncome();
		double share = obtion.getForwardIncome();
		double scan = obtion.getScanIncome();
		// Today's income is forward income plus scan income; for example, 2.0 and 0.5 give 2.5.
		// The total income is stored exactly as received.
		double todayIncome = share + scan;
		String strIncome = Base64Coder.encodeString(String.valueOf(income));
		String strShare = Base64Coder.encodeString(String.valueOf(share));
		String strScan = Base64Coder.encodeString(String.valueOf(scan));
		String strTodayIncome = Base64Coder.encodeString(String
				.valueOf(todayIncome));
		LPPrefUtils.putString("USER_INCOME", strIncome);
		LPPrefUtils.putString("USER_SHAREINCOME", strShare);
		LPPrefUtils.putString("USER_SCANINCOME", strScan);
		LPPrefUtils.putString("USER_TODAY_INCOME", strTodayIncome);
	}

	// 加载网页
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LPLogUtils.e("webviewtest", "shouldOverrideUrlLoading: " + url);
			return false;
		}
	}
}
