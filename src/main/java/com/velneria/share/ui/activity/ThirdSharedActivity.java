/*
 * Shows a shared task's page in a WebView and lets the user forward it to one of six share
 * targets, then reports each finished forward and refreshes the user and income data kept in
 * preferences. initData reads the "SHARE" TaskObj and the stored user id, builds targetUrl, and
 * either loads the task content or requests advert details first. Share results arrive as
 * broadcasts, which MyBroadCast turns into handler messages. updateUI then posts a success report,
 * and that reply drives saveUserDate and an income request whose reply saveIncomeDate stores.
 * Countdown messages 51–56 and direct messages 81–86 each start a share of targetUrl plus a
 * one-digit platform suffix.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.MyObtionObj;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.bean.UserInfoObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.DetailAdvertHttp;
import com.velneria.share.besiness.http.GetClientIdHttp;
import com.velneria.share.besiness.http.GetUserInfoHttp;
import com.velneria.share.besiness.http.MyObtionHttp;
import com.velneria.share.besiness.http.SuccessShareHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.VelneriaKeyUtils;
import com.velneria.share.logic.MessageTimer;
import com.velneria.share.other.share.Authorize;
import com.velneria.share.other.share.QQShared;
import com.velneria.share.other.share.QQWeiBoShare;
import com.velneria.share.other.share.SinaWeiBo;
import com.velneria.share.other.share.WXShared;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.dialog.ShareDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.telratix.lpclasslibraries.utils.LPLogUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@LPLayoutView(R.layout.activity_third_shared)
public class ThirdSharedActivity extends BaseActivity {
	/**WebSetting 主要用来对浏览器的一些属性进行设置*/
	private WebSettings webSettings;
	/** 微信API实例 */
	private IWXAPI wxApi;
	/** 微信分享类 */
	private WXShared wxshared;
	/** 微博分享类 */
	private QQWeiBoShare mTQQShare;
	/** 广播接收器 */
	private MyBroadCast mMyBroadCast;
	/** 广播事件筛选器 */
	private IntentFilter filter;
	/**
	 * Chooses the loading path in setForwordType: 0 requests advert details first, 1 loads content
	 * directly, and any other value loads nothing.
	 */
	private int forwordType;
	/** URl */
	private String content;
	/**
	 * Built once in getTagetUrl as urlAd/phone/id/; every share appends one digit from 1 to 6
	 * naming the platform, e.g. targetUrl + "3" on the WECHAT path.
	 */
	private String targetUrl;
	/**
	 * Base64-decoded from the "USER_ID" preference in getDate and sent with every server request
	 * made here.
	 */
	private String userId;
	/**
	 * The task's advertisement id when it is non-null, otherwise the task id; used in target URLs,
	 * the detail URL and every success report.
	 */
	private String id;
	/** 缩略图路径 */
	private String imgUrl;
	/**
	 * Taken from the "flag" extra of a WECHAT broadcast and sent as the platform value in message
	 * 12's success report.
	 */
	private String flag;
	private String title;
	private String des;
	/**
	 * Set by saveUserDate from the same response whose handling then shows it in the reward toast,
	 * so the toast always shows the freshly received value.
	 */
	private String forwardReward;
	/**
	 * Taken from the "platForm" extra of a QQ broadcast and sent with message 11's success report.
	 */
	private String platForm;
	/** 定时任务 */
	private MessageTimer task1,task2,task3,task4,task5,task6;
	/** 自定义对话框对象 */
	private View view;
	/**
	 * Hidden when the task's fornumber is 0 and shown when it is 2 or 3.
	 */
	@LPViewInject(R.id.layout)
	private LinearLayout layout;
	
	/**
	 * Hidden together with tv when fornumber is 1.
	 */
	@LPViewInject(R.id.layout1)
	private LinearLayout layout1;
	
	/** 广告标题 */
	@LPViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@LPViewInject(R.id.tv)
	private TextView tv;
	/** 分享按钮 */
	@LPViewInject(R.id.shared)
	private Button btn;
	
	@LPViewInject(R.id.webview)
	private WebView webview;
	/** 用户信息对象 */
	private UserInfoObj userInfo;
	/** 分享对象 */
	private TaskObj taskObj;
	
	/**
	 * Filled by setCash from the stored forward reward.
	 */
	@LPViewInject(R.id.third_share_cash)
	private TextView share_cash;
	
	/**
	 * Filled by setCash from the stored reward value.
	 */
	@LPViewInject(R.id.third_scan_cash)
	private TextView scan_cash;
	
	/**
	 * Tags the Authorize activity started by shareQQWeiBo so onActivityResult can finish that
	 * share.
	 */
	private static final int REQUEST_CODE = 1;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		// The app is registered with the same id before WXShared receives wxApi.
		wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
		wxApi.registerApp("WECHAT_APP_ID");
		wxshared = new WXShared(this, wxApi);
		// Each timer gets the handler and its own what code from 51 to 56; updateUI uses that code
		// to choose which share runs when the count reaches zero.
		task1 = new MessageTimer(this, handler, 51, "QQ");
		task2 = new MessageTimer(this, handler, 52, "QZONE");
		task3 = new MessageTimer(this, handler, 53, "WECHAT");
		task4 = new MessageTimer(this, handler, 54, "MOMENTS");
		task5 = new MessageTimer(this, handler, 55, "SINA");
		task6 = new MessageTimer(this, handler, 56, "TWEIBO");
		//隐藏滚动条
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings = webview.getSettings();
		// 这里可以设置一些Web属性，这里只是设置是否阻塞加载网络图片
		webSettings.setBlockNetworkImage(false);
		// 隐藏缩放工具
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);
		// 支持对JavaScript脚本语言的解释和使用
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		//设置布局缩放模式
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport together with overview mode lays pages out at full width, zoomed out to
		// fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true); 
		
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 打开网页本身
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new WebChromeClient());
		
	}
	
	@Override
	protected void onPause() {
		webview.reload();
		super.onPause();
	}
	
	@Override
	protected void initEvent() {
		
		
		
	}

	@Override
	protected void initData() {
		// The receiver is registered first so share results are caught; getDate must run before
		// setForwordType because it sets forwordType, content and id.
		initBroadcast();
		getDate();
		setForwordType();
	
	}
	
	/**
	 * 设置forwordType
	 */
	private void setForwordType() {
		switch (forwordType) {
		case 0:
			// The reply comes back as message 8, whose case ignores msg.obj and loads
			// ADVERT_DETAIL_PATH with an advertisementId query built from id.
			new DetailAdvertHttp(handler, 8, API.ADVERT_DETAIL_PATH, id);
			break;
		case 1:
			setWebViewDate();
			break;
		}
		
	}

	/**
	 * 加载webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewDate() {
		// This client loads every clicked URL itself in the same view and returns true to mark the
		// navigation as handled.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		webview.loadUrl(content);
	
	}

	/**
	 * 获取传递过来的值
	 */
	private void getDate() {
		String user_Id = LPPrefUtils.getString("USER_ID", "");
		
		// The decoded bytes become a String in the platform's default charset.
		this.userId = new  String(Base64Coder.decode(user_Id));
		
		// Precondition: the starting Intent carries a TaskObj under "SHARE"; every later step in
		// this method reads from it.
		taskObj = (TaskObj) getIntent().getSerializableExtra("SHARE");
	
		this.content = taskObj.getContent();
		
		// The thumbnail URL is the API.IMAGE prefix followed by the task's cover image path.
		this.imgUrl = API.IMAGE + taskObj.getCoverImg();
		
		this.des = taskObj.describle;
		
		this.title = taskObj.getTitle();
		
		this.tv_title.setText(title);
		
		this.forwordType = taskObj.getForwordType();
		
		// setCash reads taskObj's status, so it can only run after taskObj is assigned.
		setCash();
		
		int fornumber = taskObj.getFornumber();
		
		// 0 hides layout, 1 hides layout1 and tv, and 2 or 3 show all three; any other value
		// leaves the views as inflated.
		switch (fornumber) {
		case 0:
			this.layout.setVisibility(View.GONE);
			break;
		case 1:
			this.layout1.setVisibility(View.GONE);
			this.tv.setVisibility(View.GONE);
			break;
		case 2:
		case 3:
			this.layout.setVisibility(View.VISIBLE);
			this.layout1.setVisibility(View.VISIBLE);
			this.tv.setVisibility(View.VISIBLE);
			break;
		}
		
		String advertisementId = taskObj.getAdvertisementId();
		
		// Only null falls back to the task id; any other value, including an empty string, is used
		// as the id.
		if (advertisementId == null) {
			this.id = taskObj.getId();
		} else {
			this.id = taskObj.getAdvertisementId();
		}
		
		// getTagetUrl reads id, so it has to run after id has been chosen.
		getTagetUrl();
	
		
	}

	private void getTagetUrl() {
		String urlAd = taskObj.getUrlAd();
		StringBuffer sb = new StringBuffer();
		String phone = VelneriaKeyUtils.getTargetString(userId);
		// Example: urlAd "A", phone "P" and id "42" give "A/P/42/"; a QQ share later appends "1"
		// to give "A/P/42/1".
		sb.append(urlAd).append("/").append(phone).append("/").append(id).append("/");
		this.targetUrl = sb.toString();
	
	}

	private void setCash() {
		
		int task_status = taskObj.getStatus();
		
		String reward = LPPrefUtils.getString("USER_REWARD", "");
		
		String forreward = LPPrefUtils.getString("USER_FORREWARD", "");
		
		// Pattern "0.00#" keeps at least two and at most three decimals, so 2.0 shows as "2.00"
		// and 0.125 as "0.125".
		DecimalFormat fn = new DecimalFormat("0.00#");
		
		String rFor = new  String(Base64Coder.decode(forreward));
		
		String rSca = new  String(Base64Coder.decode(reward));
		
		// Status 3 shows the stored rewards only when both decoded strings are non-empty, and
		// parseDouble throws on non-numeric text; status 4 shows zero; other statuses leave the
		// texts unchanged.
		switch (task_status) {
		case 3:
			if (!TextUtils.isEmpty(rFor) && !TextUtils.isEmpty(rSca)) {
				share_cash.setText("￥" + fn.format(Double.parseDouble(rFor)));
				scan_cash.setText("￥" + fn.format(Double.parseDouble(rSca)));
			}
			break;
		case 4:
			share_cash.setText("￥" + "0.00");
			scan_cash.setText("￥" + "0.00");
			break;
		}
	
	}

	/**
	 * 点击事件
	 */
	@LPOnClick({R.id.back,R.id.shared})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Loading is stopped and the page reloaded before the activity finishes.
			if (webview != null) {
				webview.stopLoading();
				webview.reload();
			}
			
			finish();
			break;
			
		case R.id.shared:
			initDialog();
			break;
		}
	
	}
	
	/**
	 * 自定义对话框
	 */
	private void initDialog() {
		
		// A new dialog view is inflated on every press of the share button.
		view = getLayoutInflater().inflate(R.layout.dialog_sharing_other, null);
		
		ShareDialog shareDialog = new ShareDialog(this,handler,view, R.style.transparentFrameWindowStyle,R.style.main_menu_animstyle, false);
		shareDialog.showDialog(taskObj);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE){
			// Result code 100 from Authorize counts as success; the microblog share with suffix
			// "6" is then rebuilt using the token just saved.
			if(resultCode==100){
				String tar_url6 = targetUrl + "6";
				
				String content = title + tar_url6;
				
				String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
				//设置的accountModel的相关信息
				QQWeiBoShare mTQQShare1 = new QQWeiBoShare(new AccountModel(token),this);
				
				mTQQShare1.addPicUrl(this,content,"json",0,0,imgUrl,0,0,null, 4);
			}
			
		}
	}
	
	/**
	 * 处理消息
	 */
	@Override
	protected void updateUI(Message msg) {
		// The progress dialog is closed for every message, including countdown ticks.
		closeProgressDialog();
		switch (msg.what) {
		case 8://设置广告详情的URL
			String url = API.ADVERT_DETAIL_PATH +"?advertisementId=" + id;
			webview.loadUrl(url);
			break;
		case 10://保存收益
			saveIncomeDate(msg);
			break;
		// Cases 11 to 15 each re-send the stored client id and then report the share; replies
		// return as 21, 22, 24 and 25, with platform values platForm, flag, "5" and "6".
		case 11:
			getClientId();
			new SuccessShareHttp(this, 21, handler,API.SUCCESS_SHARE_PATH, userId,id, platForm);
			break;
		case 12:	
			getClientId();
			new SuccessShareHttp(this, 22, handler,API.SUCCESS_SHARE_PATH, userId,id, flag);
			break;
		case 14:
			getClientId();
			new SuccessShareHttp(this, 24, handler,API.SUCCESS_SHARE_PATH, userId,id, "5");
			break;
		case 15:
			getClientId();
			new SuccessShareHttp(this, 25, handler,API.SUCCESS_SHARE_PATH, userId,id, "6");
			break;
		// The user info refresh replies as message 31.
		case 16:
			getClientId();
			getUserNewestInfo();
			break;
		// Replies 21 to 25 carry a UserInfoObj; saveUserDate must run before the toast because it
		// sets forwardReward.
		case 21://qq转发
			saveUserDate(msg);
			getIncomeDate();//加载个人收益
			LPToastUtil.showToast(this,"恭喜您转发获得￥ "+forwardReward);
			break;
		case 22:
			saveUserDate(msg);
			getIncomeDate();//加载个人收益
			LPToastUtil.showToast(this,"恭喜您转发获得￥ "+forwardReward);
			break;
		case 23:
			saveUserDate(msg);
			getIncomeDate();//加载个人收益
			LPToastUtil.showToast(this,"恭喜您转发获得￥ "+forwardReward);
			break;
		case 24:
			saveUserDate(msg);
			getIncomeDate();//加载个人收益
			LPToastUtil.showToast(this,"恭喜您转发获得￥ "+forwardReward);
			break;
		case 25:
			saveUserDate(msg);
			getIncomeDate();//加载个人收益
			LPToastUtil.showToast(this,"恭喜您转发获得￥ "+forwardReward);
			break;
		case 31://个人信息及时更新显示
			saveUserDate(msg);
			getIncomeDate();//加载个人收益
			break;
		// arg1 is the remaining count: a positive count shows the number and disables the button;
		// zero re-enables it, stops the timer and shares; a negative count does nothing.
		case 51:
			int time = msg.arg1;
			if(time > 0){
				btn.setText(String.valueOf(time));
				btn.setClickable(false);
			}else if(time == 0){
				btn.setClickable(true);
				task1.stop();
				btn.setText("转发");
				//QQ分享
				String tar_url = targetUrl + "1";
				
				// QQShared gets the handler, ids and platform "1" along with the share, matching
				// the suffix added to the URL.
				QQShared qq = new QQShared(this, handler,userId,id,"1");
				
				qq.shareTxtAndImg(title,des,tar_url,imgUrl);
				
			}			
			break;
		case 52:
			int shareTimer = msg.arg1;
			if(shareTimer > 0){
				btn.setText(String.valueOf(shareTimer));
				btn.setClickable(false);
			}else if(shareTimer == 0){
				btn.setClickable(true);
				task2.stop();
				btn.setText("转发");
				String tar_url2 = targetUrl + "2";
				
				// The Qzone call takes a list of image URLs; here it holds just the one thumbnail.
				ArrayList<String> picUrl = new ArrayList<String>();
				picUrl.add(imgUrl);
				
				QQShared qqshared0 = new QQShared(this, handler, userId,id,"2");
				
				qqshared0.shareToQzone(title,des,picUrl,tar_url2);
				
			}
			break;
			
		case 53://微信朋友
			int wechatTimer = msg.arg1;
			if(wechatTimer > 0){
				btn.setText(String.valueOf(wechatTimer));
				btn.setClickable(false);
			}else if(wechatTimer == 0){
				btn.setClickable(true);
				btn.setText("转发");
				task3.stop();
				
				// "3" is stored under FLAG before the share call; the moments paths (54 and 84)
				// store "4", and the last wechatShareLink argument is 0 or 1 accordingly.
				LPPrefUtils.putString("FLAG", "3");
				
				String tar_url3 = targetUrl + "3";
				
				wxshared.wechatShareLink(title, des, tar_url3, imgUrl,0);
				
			}
			break;
		case 54://微信朋友圈
			int moments = msg.arg1;
			if(moments > 0){
				btn.setText(String.valueOf(moments));
				btn.setClickable(false);
			}else if(moments == 0){
				btn.setClickable(true);
				btn.setText("转发");
				task4.stop();
				
				LPPrefUtils.putString("FLAG", "4");
				
				String tar_url4 = targetUrl + "4";
				
				wxshared.wechatShareLink(title, des, tar_url4, imgUrl,1);
			} 
			break;
		case 55://新浪微博
			int sinaWeBo = msg.arg1;
			if(sinaWeBo > 0){
				btn.setText(String.valueOf(sinaWeBo));
				btn.setClickable(false);
			}else if(sinaWeBo == 0){
				btn.setClickable(true);
				btn.setText("转发");
				task5.stop();
				String tar_url5 = targetUrl + "5";
				
				// The share starts with ssoLogin on a new, empty token; the post text is the title
				// immediately followed by the URL, with no separator.
				SinaWeiBo mSinaWeiBo = new SinaWeiBo(this, "SINA_APP_KEY", new Oauth2AccessToken(),title+tar_url5, imgUrl);//取appkey
				mSinaWeiBo.ssoLogin();
				
			}
			break;
		case 56:
			int tweet = msg.arg1;
			if(tweet > 0){
				btn.setText(String.valueOf(tweet));
				btn.setClickable(false);
			}else if(tweet == 0){
				btn.setClickable(true);
				btn.setText("转发");
				task6.stop();
				String tar_url6 = targetUrl + "6";
			
				// shareQQWeiBo posts at once if a token is stored; otherwise it starts
				// authorization and onActivityResult completes the share.
				shareQQWeiBo(title + tar_url6, imgUrl);
				
			}
			break;
		// Cases 81 to 86 start the same shares as 51 to 56, but without a countdown or any change
		// to the button.
		case 81:
			String tar_url = targetUrl + "1";
			new QQShared(this, handler, userId,id, "1").shareTxtAndImg(title,des,tar_url,imgUrl);
			break;
		case 82:
			String tar_url2 = targetUrl + "2";
			
			ArrayList<String> picUrl = new ArrayList<String>();
			picUrl.add(imgUrl);
			
			new QQShared(this, handler, userId,id,"2").shareToQzone(title,des,picUrl,tar_url2);
			break;
		case 83://微信朋友
			LPPrefUtils.putString("FLAG", "3");
			
			String tar_url3 = targetUrl + "3";
			
			wxshared.wechatShareLink(title, des, tar_url3, imgUrl,0);
			break;
		case 84://微信朋友圈
			LPPrefUtils.putString("FLAG", "4");
			
			String tar_url4 = targetUrl + "4";
			wxshared.wechatShareLink(title, des, tar_url4, imgUrl,1);
			break;
		case 85:
			String tar_url5 = targetUrl + "5";
			
			SinaWeiBo mSinaWeiBo = new SinaWeiBo(this, "SINA_APP_KEY", new Oauth2AccessToken(),title+tar_url5, imgUrl);//取appkey
			mSinaWeiBo.ssoLogin();
			break;
		case 86:
			String tar_url6 = targetUrl + "6";
			
			shareQQWeiBo(title + tar_url6, imgUrl);
			break;
		}
	
		
	}

	private void getClientId() {
		String clientId = LPPrefUtils.getString("clientid", "");
		
		LPLogUtils.e("clientId", clientId + "=====================");
		
		// An empty preference means no client id is stored, so no request is sent; the reply uses
		// what code 4, which updateUI only answers by closing the progress dialog.
		if (!TextUtils.isEmpty(clientId)) {
			new GetClientIdHttp(handler,4,API.GET_CLIENTID,userId,clientId);
		}
	
	}
	/**
	 * 腾讯微博分享
	 */
	private void shareQQWeiBo(String text,String picUrl){
		String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
		// A null or empty token starts Authorize, and the share continues in onActivityResult with
		// REQUEST_CODE.
		if(token == null || token.equals("")){
			Intent intent = new Intent(this, Authorize.class);
			startActivityForResult(intent, REQUEST_CODE);
		}else{
			AccountModel model = new AccountModel(token);
			//设置的accountModel的相关信息
			if(null==mTQQShare){
				mTQQShare = new QQWeiBoShare(model,this);
			}
			mTQQShare.addPicUrl(this,text,"json",0,0,picUrl,0,0,null, 4);
		}
	}
	
	
	private void getUserNewestInfo() {
		new GetUserInfoHttp(handler, 31, API.GET_USERINFO_PATH, userId);
	}
	
	/**
	 * 保存用户数据
	 */
	private void saveUserDate(Message msg) {
		
		// msg.obj must be a UserInfoObj, as sent by the success-report and user-info requests.
		userInfo = (UserInfoObj) msg.obj;
				
		// Every value is Base64-encoded before it is stored, with numbers first turned into text
		// by adding ""; getDate and setCash decode them back with Base64Coder.decode.
		String idStr = Base64Coder.encodeString(userInfo.getId());
		
		String sex = Base64Coder.encodeString(userInfo.getSex());
		
		String name = Base64Coder.encodeString(userInfo.getName());
		
		String area = Base64Coder.encodeString(userInfo.getArea());
		
		String avatar = Base64Coder.encodeString(userInfo.getAvatar());
		
		String money = Base64Coder.encodeString(userInfo.getMoney()+"");
		
		String level = Base64Coder.encodeString(userInfo.getLevel());
		
		String exp = Base64Coder.encodeString(userInfo.getExp()+"");
		
		String income = Base64Coder.encodeString(userInfo.getIncome()+"");
		
		String reward = Base64Coder.encodeString(userInfo.getReward()+"");
		
		// Kept in plain text for the toast; the copy in preferences is encoded.
		this.forwardReward = userInfo.getForreward()+"";
		
		String forreward = Base64Coder.encodeString(forwardReward);
		
		String level_exp = Base64Coder.encodeString(userInfo.getLevel_exp()+"");
		
		//把用户的数据保存到本地
		LPPrefUtils.putString("USER_ID",idStr);
		
		LPPrefUtils.putString("USER_NAME",name);
		
		LPPrefUtils.putString("USER_AREA",area);
		
		LPPrefUtils.putString("USER_EXP",exp);
		
		LPPrefUtils.putString("USER_SEX",sex);
		
		LPPrefUtils.putString("USER_LEVEL",level);
		
		LPPrefUtils.putString("USER_MONEY",money);
		
		LPPrefUtils.putString("USER_AVATAR",avatar);
		
		LPPrefUtils.putString("USER_INCOME",income);
		
		LPPrefUtils.putString("USER_REWARD",reward);
		
		LPPrefUtils.putString("USER_FORREWARD",forreward);
		
		LPPrefUtils.putString("USER_LEVEL_EXP",level_exp);
		
	
	}
	
	/**
	 * 获取当日收益
	 */
	private void getIncomeDate() {
		
		// The day string uses the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		long time = System.currentTimeMillis();
		
		String date = formatter.format(time);
		
		// The reply arrives as message 10 and is stored by saveIncomeDate.
		new MyObtionHttp(handler, 10,API.MY_OBTION,this, userId, date);
	
	}
	
	/**
	 * 保存当日收益数据
	 */
	private void saveIncomeDate(Message msg) {
		MyObtionObj obtion =(MyObtionObj) msg.obj;
		
		double income = obtion.getIncome();
		
		double sIncome = obtion.getForwardIncome();
		
		double mIncome = obtion.getScanIncome();
		
		// Today's income is forward income plus scan income, e.g. 1.5 + 0.25 gives 1.75, stored as
		// the encoded "1.75".
		double TodayIncome = (sIncome + mIncome);
		
		String ss = String.valueOf(income);
		
		String smoney = Base64Coder.encodeString(ss+"");
		
		String mm = String.valueOf(sIncome);
		
		String sharemoney = Base64Coder.encodeString(mm+"");
		
		String nn = String.valueOf(mIncome);
		
		String scanmoney = Base64Coder.encodeString(nn+"");
		
		String todayincome = String.valueOf(TodayIncome);
		
		String today_Income = Base64Coder.encodeString(todayincome+"");
		
		LPPrefUtils.putString("USER_INCOME",smoney);
		
		LPPrefUtils.putString("USER_SHAREINCOME",sharemoney);
		
		LPPrefUtils.putString("USER_SCANINCOME",scanmoney);
		
		LPPrefUtils.putString("USER_TODAY_INCOME",today_Income);
	
	}
	
	/**
	 * 初始化广播
	 */
	private void initBroadcast() {
		//初始化广播接收器
		mMyBroadCast = new MyBroadCast();
		//初始化广播事件筛选器
		filter = new IntentFilter();
		// Each action added here has its own branch in MyBroadCast.onReceive.
		filter.addAction("QQ");
		filter.addAction("SINA");
		filter.addAction("WECHAT");
		filter.addAction("TWEIBO");
		filter.addAction("BROADCAST_UPDATE_USERINFO");
		//注册广播
		registerReceiver(mMyBroadCast, filter, RECEIVER_NOT_EXPORTED);
	
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		//注销广播
		if(mMyBroadCast != null){
			unregisterReceiver(mMyBroadCast);
		}
	
	}
	
	/**
	 * Returning false lets the WebView load every link itself instead of handing it to another
	 * app.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
	
	/**
	 * 广播接收器
	 */
	private class MyBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// The extra is stored in a field before the empty message is posted, so updateUI
				// reads it when building the success report.
				if (intent.getAction().equals("QQ")) {
					platForm = intent.getStringExtra("platForm");
					handler.sendEmptyMessage(11);
				} else if (intent.getAction().equals("WECHAT")) {
					flag = intent.getStringExtra("flag");
					handler.sendEmptyMessage(12);
				}else if (intent.getAction().equals("SINA")){
					handler.sendEmptyMessage(14);
				}else if (intent.getAction().equals("TWEIBO")){
					handler.sendEmptyMessage(15);
				}else if(intent.getAction().equals("BROADCAST_UPDATE_USERINFO")){
					handler.sendEmptyMessage(16);
				}
			}
		}
		
	}
	
}
