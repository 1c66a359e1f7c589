/*
 * Builds the user's profile page: an avatar header with name, level and experience bar, today's
 * and total income, balance and invite code, plus entry points to other screens and app-sharing
 * dialogs. Network requests get the shared handler and a message code (10, 11 or 15), and updateUI
 * turns each code's result into view updates. onResume reloads user info and income, pull-down
 * refresh reloads income only, and broadcasts from other screens post codes 1 to 3 to refresh
 * parts of the header. User info is stored Base64-encoded in preferences, and the invite code it
 * carries, kept in invite_code, decides the link that every share path sends.
 */
package com.velneria.share.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velneria.share.R;
import com.velneria.share.bean.MyObtionObj;
import com.velneria.share.bean.UserInfoObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.GetUserInfoHttp;
import com.velneria.share.besiness.http.MyObtionHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.GaussianBlur;
import com.velneria.share.logic.VelneriaKeyUtils;
import com.velneria.share.logic.MyProgressBar;
import com.velneria.share.other.share.Authorize;
import com.velneria.share.other.share.QQShared;
import com.velneria.share.other.share.QQWeiBoShare;
import com.velneria.share.other.share.SinaWeiBo;
import com.velneria.share.other.share.WXShared;
import com.velneria.share.ui.BaseFragment;
import com.velneria.share.ui.activity.AccountBalanceActivity;
import com.velneria.share.ui.activity.LevelActivity;
import com.velneria.share.ui.activity.MyTaskActivity;
import com.velneria.share.ui.activity.PersonalInformationActivity;
import com.velneria.share.ui.activity.RegistrationActivity;
import com.velneria.share.ui.activity.SettingActivity;
import com.velneria.share.ui.activity.TotalObtionActivity;
import com.velneria.share.ui.dialog.DialogUtils;
import com.velneria.share.util.AppFileList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.telratix.lpclasslibraries.global.LPBitmapConfig;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;
import com.telratix.lpclasslibraries.widget.RoundAngleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Loading is split across initView, initData and initEvent, which share fields such as handler,
 * userId and the refresh view, so each relies on what the others have set.
 */
public class MyFragment extends BaseFragment {
	
	@LPViewInject(R.id.my_title_info)
	private LinearLayout my_title_info;
	/**
	 * Unlike the other views, this one has no injection annotation and is looked up by id in
	 * initView.
	 */
	private RoundAngleImageView my_headimg;
	
	@LPViewInject(R.id.my_nick)
	private TextView my_nick;
	
	@LPViewInject(R.id.my_grade)
	private TextView my_grade;
	@LPViewInject(R.id.my_obtion)
	private TextView my_income;
	
	@LPViewInject(R.id.tv_total_income)
	private TextView total_income;
	
	@LPViewInject(R.id.tv_account_balance)
	private TextView accountBalance;
	
	@LPViewInject(R.id.tv_invite)
	private TextView inviteCode;
	
	@LPViewInject(R.id.shared)
	private TextView shared;
	
	@LPViewInject(R.id.my_empirical_pgsbar)
	private MyProgressBar progress;
	/**
	 * Registered in initBroadcast and unregistered in onDestroy only when non-null.
	 */
	public MyBroadCast mMyBroadCast;
	private IntentFilter filter;
	/**
	 * Share link built by initShareDialog or initDialog and read by their click listeners when
	 * tapped, so each tap uses the value built when the dialog opened.
	 */
	private String code;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private IWXAPI wxApi;
	private WXShared wxshared;
	private String userId;
	/**
	 * Avatar file name kept by setHeadImage so setBackgroundImg can download the same image.
	 */
	private String img;
	/**
	 * Balance as text, written by saveSameDate and passed to AccountBalanceActivity; null until
	 * the first user info result arrives.
	 */
	private String money;
	private Bitmap bmp;
	/**
	 * Written on the background thread in setBackgroundImg and read in updateUI case 4 once that
	 * thread posts the message.
	 */
	private Drawable mDrawable;
	private String date_time;
	/**
	 * Pattern "0.00#" shows two to three decimals: 0 gives "0.00", 3.5 gives "3.50", 1.2346 gives
	 * "1.235".
	 */
	private DecimalFormat fnum;
	/**
	 * Set only by saveUserDate; while empty, every share path uses SHARE_APP followed by "0".
	 */
	private String invite_code;
	private QQWeiBoShare mTQQShare;
	/**
	 * Identifies the Authorize screen's result in onActivityResult.
	 */
	private final static int REQUEST_CODE = 2;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_my;
	}
	
	@Override
	public void initView(View v) {
		// The WeChat API is registered with the app id before WXShared receives it, since both
		// share dialogs send links through wxshared.
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxshared = new WXShared(getActivity(), wxApi);
		mPullToRefreshScrollView =(PullToRefreshScrollView) v.findViewById(R.id.listview);
		// BOTH is used only until the first refresh finishes; case 15 and failureToast then switch
		// to PULL_FROM_START, as the pull-up handler does nothing.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// Shows the refreshing state 500 ms after setup; the spinner clears only when a code 15
		// result or a failure arrives.
		handler.postDelayed(new Runnable() {
			
	        @Override
	        public void run() {
	        	mPullToRefreshScrollView.setRefreshing(true);
	        }
	    }, 500);
		my_headimg = (RoundAngleImageView) v.findViewById(R.id.iv_my_headimg);
	}
	
	@Override
	public void initData() {
		fnum = new DecimalFormat("0.00#");
		// USER_ID is stored Base64-encoded by saveUserDate, so it is decoded here before use in
		// every request.
		userId = new String(Base64Coder.decode(
				LPPrefUtils.getString("USER_ID","")));
		// The header spans the full width and one fifth of the screen height, e.g. 1080x1920 gives
		// 1080x384.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) my_title_info.getLayoutParams();
		layoutParams.height = screenHeight/5;
		layoutParams.width = screenWidth;
		my_title_info.setLayoutParams(layoutParams);
		// Receivers are registered here and must be matched by the unregister in onDestroy.
		initBroadcast();
	}
	
	@Override
	public void initEvent() {
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The date is recomputed on each pull, so a refresh after midnight asks for the
				// new day.
				initDateTime();
				// Code 15 routes the result to the branch that also ends the refresh animation.
				new MyObtionHttp(handler, 
						15, API.MY_OBTION, 
						getActivity(), userId, date_time);
				
			}
		});
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		// After an avatar upload broadcast, reloads the avatar from the file saveMyBitmap writes;
		// if the file is missing or unreadable, decodeFile returns null and the current image
		// stays.
		case 1:
			Bitmap mBitmap = BitmapFactory.decodeFile(
					AppFileList.PATH_HEADPHOTO_IMG+AppFileList.CURR_USER_NAME);
			if(mBitmap!=null){
				my_headimg.setImageBitmap(mBitmap);
			}
			break;
		case 2:
			// Name and level are read back from preferences, where saveUserDate stored them
			// Base64-encoded.
			my_nick.setText(Base64Coder.decodeString(
					LPPrefUtils.getString("USER_NAME", "")));
			break;
		case 3:
			my_grade.setText(new String(Base64Coder.decode(
					LPPrefUtils.getString("USER_LEVEL", ""))));
			break;
		// saveUserDate must run first: it sets invite_code, which saveSameDate reads to show the
		// invite line.
		case 11:
			UserInfoObj obj = (UserInfoObj) msg.obj;
			saveUserDate(obj);
			saveSameDate(obj);
			setHeadImage(obj);
			break;
		case 4:
			// Draws the blurred avatar from setBackgroundImg behind the header at alpha 100 of
			// 255, so it shows faintly.
			my_title_info.setBackgroundDrawable(mDrawable);
			my_title_info.getBackground().setAlpha(100);
			break;
		case 10:
			// Today's income is forward + scan + invite income, e.g. 1.5 + 0.25 + 2 gives "￥3.75";
			// the total line shows getIncome as is.
			MyObtionObj objs = (MyObtionObj) msg.obj;
			double objVistor = objs.getIncome();
			double objSharedObtion = objs.getForwardIncome();
			double objScanEwmObtion = objs.getScanIncome();
			double objInviteObtion = objs.inviteIncome;
			double objTodayObtion = objSharedObtion + objScanEwmObtion + objInviteObtion;
			my_income.setText("￥"+fnum.format(objTodayObtion));
			total_income.setText("￥"+fnum.format(objVistor));
			break;
		// Same totals as case 10, but this result comes from a pull-down refresh, so it also
		// closes the spinner and leaves only pull-down enabled.
		case 15:
			MyObtionObj myObtion = (MyObtionObj) msg.obj;
			double visitor = myObtion.getIncome();
			double sharedObtions = myObtion.getForwardIncome();
			double scanEwmObtions = myObtion.getScanIncome();
			double inviteObtions = myObtion.inviteIncome;
			double todayObtions = sharedObtions + scanEwmObtions + inviteObtions;
			my_income.setText("￥"+fnum.format(todayObtions));
			total_income.setText("￥"+fnum.format(visitor));
			mPullToRefreshScrollView.onRefreshComplete();
			mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;

		}
	}

	@Override
	public void failureToast(Object o) {
		// Without this, a failed request would leave the refresh spinner running and pull-up still
		// enabled.
		super.failureToast(o);
		mPullToRefreshScrollView.onRefreshComplete();
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * Shows the fetched profile values; a null result leaves the views unchanged.
	 */
	private void saveSameDate(UserInfoObj obj) {
		if(obj!=null){
			String levelState = obj.getLevel();
			 String nickState = obj.getName();
			 String levelTotalExprience = obj.getLevel_exp()+"";
			 String levelExprience = obj.getExp()+"";
			 if(!TextUtils.isEmpty(invite_code)){
				 inviteCode.setText("邀请码："+invite_code);
			 }
			 // The balance goes through a string both for the field passed to
			 // AccountBalanceActivity and for formatting, e.g. 12.5 shows "￥12.50".
			 money = obj.getMoney()+"";
			 accountBalance.setText("￥"+fnum.format(Double.parseDouble(money)));
			 my_grade.setText(levelState);
			 my_nick.setText(nickState);
			 // The maximum is set before the progress so the current experience is measured
			 // against the level's total.
			 progress.setMax(Integer.valueOf(levelTotalExprience));
			 progress.setProgress(Integer.valueOf(levelExprience));
			 
		}
	}
	
	/**
	 * Code 11 makes updateUI save the result, fill the views and load the avatar.
	 */
	private void getUserInfo() {
		new GetUserInfoHttp(handler, 
				11, API.GET_USERINFO_PATH, userId);
	}
	
	/**
	 * Listens for the three header-refresh actions; RECEIVER_NOT_EXPORTED keeps broadcasts from
	 * other apps out.
	 */
	private void initBroadcast() {
		mMyBroadCast = new MyBroadCast();
		filter = new IntentFilter();
		filter.addAction("BROADCAST_IMGHEAD_UPSUCCESS");
		filter.addAction("BROADCAST_USER_NICK");
		filter.addAction("BROADCAST_USER_GRADE");
		getActivity().registerReceiver(mMyBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch only posts a code; updateUI does the view work on the handler's thread.
			if(intent!=null&&intent.getAction().
					equals("BROADCAST_IMGHEAD_UPSUCCESS")){
				handler.sendEmptyMessage(1);
			}else if(intent!=null&&intent.getAction().
					equals("BROADCAST_USER_NICK")){
				handler.sendEmptyMessage(2);
			}else if(intent!=null&&intent.getAction().
					equals("BROADCAST_USER_GRADE")){
				handler.sendEmptyMessage(3);
			}
		}
	}
	
	/**
	 * Loads the avatar through ImageLoader with round options; without an avatar name it sets the
	 * default head drawable as background.
	 */
	private void setHeadImage(UserInfoObj obj){
			String name = obj.getAvatar();
		    img = name;
		    if(!TextUtils.isEmpty(name)){
				ImageLoader.
					getInstance().
					displayImage(API.IMAGE+name, my_headimg,
							LPBitmapConfig.circleOptions(R.drawable.img_head));
			}else{
				my_headimg.setBackgroundResource(R.drawable.img_head);
			}
	}
	
	/**
	 * Downloads and blurs the avatar off the main thread, then posts code 4. On a bad URL or I/O
	 * error it only logs, so the header keeps its old background.
	 */
	private void setBackgroundImg(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					bmp = BitmapFactory.decodeStream(new URL(API.IMAGE+img).openStream());
					mDrawable = GaussianBlur.BlurImages(bmp, getActivity());
					handler.sendEmptyMessage(4);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	

	/**
	 * Returns true only when the path exists; a missing path or any exception from File gives
	 * false.
	 */
	public boolean fileIsExists(String strFile)
	{
	    try
	    {
	        File f=new File(strFile);
	        if(!f.exists())
	        {
	            return false;
	        }

	    }
	    catch (Exception e)
	    {
	        return false;
	    }

	    return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mMyBroadCast!=null){
			 getActivity().unregisterReceiver(mMyBroadCast);
		}
	}
	
	/**
	 * Each listed view id is bound to this method and dispatched by id below.
	 */
	@LPOnClick({R.id.shared,R.id.my_title_info,
		R.id.frame,R.id.my_total_obtion,R.id.my_account_balance,
		R.id.rl_task,R.id.my_registration,R.id.rl_invite,R.id.rl_set})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.shared:
			initDialog();
			break;
		case R.id.my_title_info:
			Intent intent = new Intent(getActivity(),PersonalInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.frame:
			Intent frame = new Intent(getActivity(),LevelActivity.class);
			startActivity(frame);
			break;
		case R.id.my_total_obtion:
			Intent intentObtion = new Intent(getActivity(),TotalObtionActivity.class);
			startActivity(intentObtion);
			break;
		case R.id.my_account_balance:
			Intent i = new Intent(getActivity(),AccountBalanceActivity.class);
			// money is null here if user info has not loaded yet.
			i.putExtra("money", money);
			startActivity(i);
			break;
		case R.id.rl_task:
			Intent intentTask = new Intent(getActivity(),MyTaskActivity.class);
			startActivity(intentTask);
			break;
		case R.id.my_registration:
			Intent in = new Intent(getActivity(),RegistrationActivity.class);
			startActivity(in);
			break;
		case R.id.rl_invite:
			initShareDialog();
			break;
		case R.id.rl_set:
			Intent intent_setting = new Intent();
			intent_setting.setClass(getActivity(), SettingActivity.class);
			startActivity(intent_setting);
			break;
		}
	}

	/**
	 * Opens a dialog with six share targets and a cancel button; each target closes the dialog
	 * before sharing code.
	 */
	private void initShareDialog() {
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_sharing_other, null);
		final Dialog dialog = DialogUtils.getDialog(getActivity(), v,R.style.transparentFrameWindowStyle,R.style.main_menu_animstyle,false);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		
		LinearLayout wxLayout = (LinearLayout) v.findViewById(R.id.wxLayout);
		LinearLayout qqLayout = (LinearLayout) v.findViewById(R.id.qqLayout);
		LinearLayout qzoneLayout = (LinearLayout) v.findViewById(R.id.qqzoneLayout);
		LinearLayout friendsLayout = (LinearLayout) v.findViewById(R.id.friendsLayout);
		LinearLayout sinaLayout = (LinearLayout) v.findViewById(R.id.wbLayout);//新浪微博分享
		LinearLayout tqqLayout = (LinearLayout) v.findViewById(R.id.t_weiboLayout);
		TextView cancel = (TextView) v.findViewById(R.id.sharingCancel);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		
		// The title view is hidden but keeps its space.
		title.setVisibility(View.INVISIBLE);
		
		// With an invite code, the link is SHARE_APP plus the string VelneriaKeyUtils makes from
		// it; without one, it is SHARE_APP plus "0".
		if(!TextUtils.isEmpty(invite_code)){
			 StringBuilder builder = new StringBuilder();
			 builder.append(API.SHARE_APP);
			 builder.append(VelneriaKeyUtils.getTargetString6(invite_code));
			 code = builder.toString();
		 }else{
			 code = API.SHARE_APP+"0";
		 }
		
		 qqLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Log.e("code", code);
				new QQShared(getActivity()).shareTxtAndImg("人人转", "一款可以随时随地赚钱的神奇App",
						code,API.IMAGE + "icon.png");
			}
		});
		 
		 qzoneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ArrayList<String> urlList = new ArrayList<String>();
				urlList.add(API.IMAGE + "icon.png");
				// Qzone takes a list of image URLs, here just the app icon.
				new QQShared(getActivity()).shareToQzone("人人转", "一款可以随时随地赚钱的神奇App",urlList,code);
				
			}
		});
		 
		 wxLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// This layout and friendsLayout differ only in the last argument, 0 here and 1
				// there.
				wxshared.wechatLocalShareLink("人人转", 
						"一款可以随时随地赚钱的神奇App", code,0);
			}
		});
		 
		 friendsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					wxshared.wechatLocalShareLink("人人转", 
							"一款可以随时随地赚钱的神奇App", code,1);
				}
			});
		 
		 sinaLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Sina Weibo gets a fresh empty token and the title text with the link
					// appended; ssoLogin starts the flow.
					SinaWeiBo sina = new SinaWeiBo(getActivity(), "YOUR_SINA_WEIBO_APP_KEY", 
							new Oauth2AccessToken(),"人人转"+code,API.IMAGE + "icon.png");
					sina.ssoLogin();
				}
			});
		 
		 tqqLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					shareQQWeiBo("人人转"+code,API.IMAGE + "icon.png");
				}
			});
		 
		 cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * With no saved token, opens Authorize, and onActivityResult finishes the share; with a token,
	 * shares at once.
	 */
	private void shareQQWeiBo(String share_details,String imgUrl) {
		String accessToken = Util.getSharePersistent(getActivity(), "ACCESS_TOKEN");
		if(accessToken==null||accessToken.equals("")){
			Intent i = new Intent(getActivity(),Authorize.class);
			startActivityForResult(i, REQUEST_CODE);
		}else{
			AccountModel mAccount = new AccountModel(accessToken);
			// The share object is built once and reused, keeping the token it was first given.
			if(mTQQShare==null){
				mTQQShare = new QQWeiBoShare(mAccount,getActivity());
			}
			mTQQShare.addPicUrl(getActivity(), share_details, "json",0,0,imgUrl,0,0,null,4);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 from Authorize counts as success. The text is rebuilt here with the
		// same rules as initShareDialog, because the text passed to shareQQWeiBo is not carried
		// across the activity.
		if(requestCode==REQUEST_CODE&&resultCode==100){
			String accessToken = Util.getSharePersistent(getActivity(), "ACCESS_TOKEN");
			StringBuilder builder = new StringBuilder();
			String share_details;
			if(!TextUtils.isEmpty(invite_code)){
				builder.append("人人转");
				builder.append(API.SHARE_APP);
				builder.append(VelneriaKeyUtils.getTargetString6(invite_code));
				share_details = builder.toString();
			}else{
				builder.append("人人转");
				builder.append(API.SHARE_APP);
				builder.append("0");
				share_details = builder.toString();
			}
			// A new share object is used here so the token just saved is used, not the one cached
			// in mTQQShare.
			new QQWeiBoShare(new AccountModel(accessToken), getActivity()).addPicUrl(getActivity(), share_details, "json",0,0,API.IMAGE + "icon.png",0,0,null,4);
		}
	}
	
	/**
	 * A smaller share dialog with only WeChat and QQ; code is built before the dialog opens so
	 * both listeners see it.
	 */
	private void initDialog() {
		 if(!TextUtils.isEmpty(invite_code)){
			 StringBuilder builder = new StringBuilder();
			 builder.append(API.SHARE_APP);
			 builder.append(VelneriaKeyUtils.getTargetString6(invite_code));
			 code = builder.toString();
		 }else{
			 code = API.SHARE_APP+"0";
		 }
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_app, null);
		final Dialog dialog = DialogUtils.getDialog(getActivity(), v,R.style.transparentFrameWindowStyle,R.style.main_menu_animstyle,false);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		
		LinearLayout wxLayout = (LinearLayout) v.findViewById(R.id.wxLayout);
		LinearLayout qqLayout = (LinearLayout) v.findViewById(R.id.qqLayout);
		TextView cancel = (TextView) v.findViewById(R.id.share_cancel);
		
		wxLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				wxshared.wechatLocalShareLink("人人转", 
						"一款可以随时随地赚钱的神奇App", code,0);
			}
		});
		 qqLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new QQShared(getActivity()).shareTxtAndImg("人人转", "一款可以随时随地赚钱的神奇App",
						code,API.IMAGE + "icon.png");
			}
		});
		 cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
	}

	/**
	 * Stores each profile value Base64-encoded in preferences under USER_* keys; the readers in
	 * initData and updateUI decode them.
	 */
	private void saveUserDate(UserInfoObj obj) {
		String idState = Base64Coder.encodeString(obj.getId());
		String sexState = Base64Coder.encodeString(obj.getSex());
		String nickState = Base64Coder.encodeString(obj.getName());
		String place = Base64Coder.encodeString(obj.getArea());
		// These locals shadow the img and money fields, so this method leaves both fields
		// unchanged.
		String img = Base64Coder.encodeString(obj.getAvatar());
		String money = Base64Coder.encodeString(obj.getMoney()+"");
		String levelState = Base64Coder.encodeString(obj.getLevel());
		String levelExprience = Base64Coder.encodeString(obj.getExp()+"");
		String incomeState = Base64Coder.encodeString(obj.getIncome()+"");
		String rewardState = Base64Coder.encodeString(obj.getReward()+"");
		String forRewardState = Base64Coder.encodeString(obj.getForreward()+"");
		String levelTotalExprience = Base64Coder.encodeString(obj.getLevel_exp()+"");
		invite_code = obj.inviteCode;
		// The invite code is stored only when non-empty, so an empty result keeps any code stored
		// earlier.
		if(!TextUtils.isEmpty(invite_code)){
			String inviteState = Base64Coder.encodeString(invite_code);
			LPPrefUtils.putString(
					"USER_INVITE_CODE", inviteState);
		}
		// Concatenating with an empty string yields at least "null" or a digit, so this branch
		// runs on every call.
		if(!TextUtils.isEmpty(obj.inviteNum+"")){
			String inviteNumState = Base64Coder.encodeString(obj.inviteNum+"");
			LPPrefUtils.putString(
					"USER_INVITE_NUM", inviteNumState);
		}
		LPPrefUtils.putString(
				"USER_ID", idState);
		LPPrefUtils.putString(
				"USER_NAME", nickState);
		LPPrefUtils.putString(
				"USER_AREA", place);
		LPPrefUtils.putString(
				"USER_EXP", levelExprience);
		LPPrefUtils.putString(
				"USER_SEX", sexState);
		LPPrefUtils.putString(
				"USER_LEVEL", levelState);
		LPPrefUtils.putString(
				"USER_MONEY", money);
		LPPrefUtils.putString(
				"USER_AVATAR", img);
		LPPrefUtils.putString(
				"USER_INCOME", incomeState);
		LPPrefUtils.putString(
				"USER_REWARD", rewardState);
		LPPrefUtils.putString(
				"USER_FORREWARD", forRewardState);
		LPPrefUtils.putString(
				"USER_LEVEL_EXP", levelTotalExprience);
	}

	
	/**
	 * Code 10 updates the income lines without touching the refresh state.
	 */
	private void getDate() {
		initDateTime();
		new MyObtionHttp(handler, 
				10, API.MY_OBTION, 
				getActivity(), userId, date_time);
	}
	
	/**
	 * Stores the device's local date as yyyy-MM-dd for the income request.
	 */
	private void initDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long time= System.currentTimeMillis();
		date_time = format.format(time);
	}
	
	/**
	 * Reloads user info and income on every resume, so changes made in other screens show on
	 * return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getUserInfo();
		getDate();
	}
	
	/**
	 * Reads the whole URL response into memory in 1024-byte chunks, then decodes it; returns null
	 * on an I/O error or data BitmapFactory cannot decode.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
            try {
                in = new BufferedInputStream(new URL(url).openStream(), 1024);
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream, 1024);
                copy(in, out);
                out.flush();
                byte[] data = dataStream.toByteArray();            
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                e.printStackTrace();
            } 
        return bitmap;
    }
	
	/**
	 * Copies until read returns -1, writing only the bytes each read filled.
	 */
	private static void copy(InputStream in, OutputStream out) 
            throws IOException 
    {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
	
	/**
	 * The path is plain concatenation, so filePath must end with a separator; the JPEG is written
	 * at quality 100.
	 */
	private boolean saveBitmap2file(Bitmap bmp, String filePath,String filename){
		 
	    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	    int quality = 100;
	    OutputStream stream = null;
	    try {
	    stream = new FileOutputStream(filePath+filename);
	    } catch (FileNotFoundException e) {
	    e.printStackTrace();
	    }
	    return bmp.compress(format, quality, stream);
	}
	
	/**
	 * Writes the avatar as PNG to PATH_HEADPHOTO_IMG + CURR_USER_NAME, the same file updateUI case
	 * 1 reads, creating the folder first if needed.
	 */
	@SuppressLint("SdCardPath")
	private void saveMyBitmap(Bitmap mBitmap){
		String picPath = AppFileList.PATH_HEADPHOTO_IMG;
		File f_path = new File(picPath);
		if(!f_path.exists()){
			f_path.mkdirs();
		}
		File f = new File(picPath+AppFileList.CURR_USER_NAME);
		try {
			// createNewFile returns false when the file exists; the stream below truncates it
			// either way.
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			FileOutputStream fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
