/*
 * Shows the signed-in user's profile, where every field is kept Base64-encoded in preferences and
 * decoded for display. It also routes taps to the nickname, sex and area editors or to a portrait
 * chooser dialog. Editors report back through broadcasts, which MyBroadCast turns into handler
 * messages 3, 4, 5 and 6 for updateUI. For 3, 4 and 6 updateUI re-reads the matching preference.
 * For 5 it uploads the head image file, and the reply (message 8) is written back to preferences
 * by saveUserInfo. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.velneria.share.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.UserInfoObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.SubmitUserHeadImg;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.ChooserHeadImg;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.dialog.PortraitDialog;
import com.velneria.share.util.AppFileList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratix.lpclasslibraries.global.LPBitmapConfig;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;
import com.telratix.lpclasslibraries.widget.RoundAngleImageView;

import java.io.File;

/**
 * 个人信息页
 */

@LPLayoutView(R.layout.activity_personalinformation)
public class PersonalInformationActivity extends BaseActivity {

	/**
	 * Decoded invite code and invite count, filled by setUserDate and shown in the invite views.
	 */
	private String user_code;
	private String user_num;
	@LPViewInject(R.id.tv_invitenum)
	private TextView inviteNum;
	@LPViewInject(R.id.tv_invitecode)
	private TextView inviteCode;
	@LPViewInject(R.id.headimg)
	private RoundAngleImageView headimg;
	@LPViewInject(R.id.account_content)
	private TextView account_content;
	@LPViewInject(R.id.nick_content)
	private TextView nick_content;
	@LPViewInject(R.id.grade_content)
	private TextView grade_content;
	@LPViewInject(R.id.sex_content)
	private TextView sex_content;
	@LPViewInject(R.id.area_content)
	private TextView area_content;
	/**
	 * Decoded values read in setUserDate; user_account is also sent as the account when the head
	 * image is uploaded.
	 */
	private String user_account;
	private String user_nick;
	private String user_level;
	private String user_sex;
	private String user_city;

	/**
	 * Created in initData and used by initDialog and onActivityResult, so it is null until
	 * initData has run.
	 */
	private ChooserHeadImg chooserHeadImg;
	/**
	 * Kept so onDestroy can unregister the same instance; the null check there covers an activity
	 * destroyed before initBroadcast ran.
	 */
	public MyBroadCast mMyBroadCast;
	private IntentFilter filter;

	@Override
	protected void initView() {
		// Fills the views from stored preferences before listening for changes, so later
		// broadcasts only need to refresh single fields.
		setUserDate();
		initBroadcast();

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		chooserHeadImg = new ChooserHeadImg(PersonalInformationActivity.this);
		setHeadImage();
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param strFile
	 * @return
	 */
	public boolean fileIsExists(String strFile) {
		// Returns true only when the file exists; any exception from building or checking the
		// File, such as the NullPointerException new File throws for a null path, yields false.
		boolean status = false;
		try {
			File f = new File(strFile);
			if (f.exists()) {
				status = true;
			} else {
				status = false;
			}
		} catch (Exception e) {
			return false;
		}
		return status;
	}

	private void setHeadImage() {
		// The stored avatar is a Base64-encoded relative path that is appended to API.IMAGE; if
		// the decoded text is empty, the default head drawable is shown instead of calling the
		// image loader.
		String img = new String(Base64Coder.decode(LPPrefUtils.getString("USER_AVATAR", "")));// 用户头像
		if (!TextUtils.isEmpty(img)) {
			ImageLoader.getInstance().displayImage(
					API.IMAGE+img,headimg,LPBitmapConfig.circleOptions(R.drawable.img_head));
		} else {
			headimg.setImageDrawable(getResources().getDrawable(R.drawable.img_head));
		}
	}

	@Override
	protected void updateUI(Message msg) {
		closeProgressDialog();
		switch (msg.what) {

		case BaseHttp.FAILURE:
			closeProgressDialog();
			failureToast(msg.obj);
			break;

		// The text is taken from the saved preference, not from the broadcast intent, so the new
		// value must already be stored when the broadcast arrives.
		case 3:
			nick_content.setText(new String(Base64Coder.decode(LPPrefUtils
					.getString("USER_NAME", ""))));
			break;

		case 4:
			sex_content.setText(new String(Base64Coder.decode(LPPrefUtils
					.getString("USER_SEX", ""))));
			break;

		case 6:
			area_content.setText(new String(Base64Coder.decode(LPPrefUtils
					.getString("USER_AREA", ""))));
			break;
		// Both codes carry a UserInfoObj in msg.obj; 8 is the reply code given to
		// SubmitUserHeadImg in case 5. Saving does not refresh any view.
		case 7:

			saveUserInfo(msg);
			
			break;
		case 8:
			saveUserInfo(msg);
			break;
		// 头像图片
		case 5:
			// The photo is expected at the head photo directory plus the current user name; it is
			// uploaded only if that file exists, otherwise a toast asks the user to set a
			// portrait.
			String img_url = AppFileList.PATH_HEADPHOTO_IMG+AppFileList.CURR_USER_NAME;
			File imgFile = new File(img_url);
			if (fileIsExists(img_url)) {

				new SubmitUserHeadImg(
						PersonalInformationActivity.this,
						handler,
						// 上传图片
						8,
						API.SUBMIT_EHADIMG, imgFile, user_account);
			} else {
				LPToastUtil.showToast(PersonalInformationActivity.this,
						"亲！头像不能为空哦，请设置头像");
			}
			break;
		default:
			break;
		}
	}

	private void setUserDate() {

		// Each value is decoded from Base64 and turned into text with the platform default charset
		// via new String(byte[]), matching how saveUserInfo stores it.
		String account = LPPrefUtils.getString("USER_ID", "");
		user_account = new String(Base64Coder.decode(account));
		account_content.setText(user_account);

		String nick = LPPrefUtils.getString("USER_NAME", "");
		user_nick = new String(Base64Coder.decode(nick));
		nick_content.setText(user_nick);

		String level = LPPrefUtils.getString("USER_LEVEL", "");
		user_level = new String(Base64Coder.decode(level));
		grade_content.setText(user_level);

		String sex = LPPrefUtils.getString("USER_SEX", "");
		user_sex = new String(Base64Coder.decode(sex));
		sex_content.setText(user_sex);

		String city = LPPrefUtils.getString("USER_AREA", "");
		user_city = new String(Base64Coder.decode(city));
		area_content.setText(user_city);

		String code = LPPrefUtils.getString("USER_INVITE_CODE", "");
		user_code = new String(Base64Coder.decode(code));
		inviteCode.setText(user_code);

		String num = LPPrefUtils.getString("USER_INVITE_NUM", "");
		user_num = new String(Base64Coder.decode(num));
		inviteNum.setText(user_num);

	}

	/**
	 * The nickname and sex rows pass the text currently on screen to their editors as the "nick"
	 * and "sex" extras; the area editor gets no extra.
	 */
	@LPOnClick({ R.id.back, R.id.rl_head_portrait, R.id.rl_account, R.id.rl_nick,
			R.id.rl_sex, R.id.rl_grade, R.id.rl_area })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head_portrait:
			initDialog();
			break;
		case R.id.rl_nick:
			Intent intent = new Intent(getApplicationContext(),
					ChangeNickActivity.class);
			String nick = nick_content.getText().toString().trim();
			intent.putExtra("nick", nick);
			startActivity(intent);
			break;
		case R.id.rl_sex:
			Intent intent1 = new Intent(getApplicationContext(),
					ChangeSexActivity.class);
			String sex = sex_content.getText().toString().trim();
			intent1.putExtra("sex", sex);
			startActivity(intent1);
			break;
		case R.id.rl_area:
			Intent intent2 = new Intent(getApplicationContext(),
					AreaActivity.class);
			startActivity(intent2);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * show Dialog for portrait change
	 */

	private void initDialog() {
		// The dialog is built from the inflated photo-choice layout and is given chooserHeadImg,
		// which handles the actual picking.
		View view = View.inflate(PersonalInformationActivity.this,
				R.layout.dialog_photo_choose, null);
		PortraitDialog portraitUtil = new PortraitDialog(
				PersonalInformationActivity.this, view,
				R.style.transparentFrameWindowStyle,
				R.style.main_menu_animstyle, false);
		portraitUtil.showDialog(chooserHeadImg);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach the chooser, which updates headimg; a cancelled pick
		// leaves the current portrait as it is.
		if (resultCode == RESULT_OK) {
			chooserHeadImg.onActivityResult(requestCode, resultCode, data,
					headimg);
		} 
	}

	private void initBroadcast() {
		mMyBroadCast = new MyBroadCast();
		filter = new IntentFilter();
		filter.addAction("BROADCAST_USER_NICK");
		filter.addAction("BROADCAST_USER_SEX");
		filter.addAction("BROADCAST_USER_AREA");
		filter.addAction("BROADCAST_IMGHEAD_UPSUCCESS");

		// Registered as not exported, so broadcasts from other apps are not delivered to it.
		registerReceiver(mMyBroadCast, filter, RECEIVER_NOT_EXPORTED);

	}

	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each action maps to one handler code (nick 3, sex 4, head upload 5, area 6); other
			// actions are ignored.
			if (intent != null
					&& intent.getAction().equals(
							"BROADCAST_USER_NICK")) {
				handler.sendEmptyMessage(3);
			} else if (intent != null
					&& intent.getAction().equals(
							"BROADCAST_USER_SEX")) {
				handler.sendEmptyMessage(4);
			} else if (intent != null
					&& intent.getAction().equals(
							"BROADCAST_IMGHEAD_UPSUCCESS")) {
				handler.sendEmptyMessage(5);
			} else if (intent != null
					&& intent.getAction().equals(
							"BROADCAST_USER_AREA")) {
				handler.sendEmptyMessage(6);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMyBroadCast != null) {
			unregisterReceiver(mMyBroadCast);
		}
	}
	
	 /**
	  * Every field is Base64-encoded and stored under its USER_* key, the same form that
	  * setUserDate and setHeadImage decode. Numeric fields become strings by concatenation with ""
	  * before encoding. The invite code is written only when it is non-empty, so an empty code
	  * leaves the previous value in place.
	  */
	 private void saveUserInfo(Message msg) {
			// 把解析到的数据存进手机
			UserInfoObj userInfo = (UserInfoObj) msg.obj;
			String id = Base64Coder.encodeString(userInfo.getId());
			String sex = Base64Coder.encodeString(userInfo.getSex());
			String name = Base64Coder.encodeString(userInfo.getName());
			String area = Base64Coder.encodeString(userInfo.getArea());
			String avatar = Base64Coder.encodeString(userInfo.getAvatar());
			String money = Base64Coder.encodeString(userInfo.getMoney() + "");
			
			String level = Base64Coder.encodeString(userInfo.getLevel());
			String exp = Base64Coder.encodeString(userInfo.getExp() + ""); 
			String income = Base64Coder.encodeString(userInfo.getIncome()+ "");
			String reward = Base64Coder.encodeString(userInfo.getReward()+ "");
			String forreward = Base64Coder.encodeString(userInfo.getForreward()+ "");
			String level_exp = Base64Coder.encodeString(userInfo.getLevel_exp()+ "");
			String invite_code = userInfo.inviteCode;
			if(!TextUtils.isEmpty(invite_code)){
				String inviteCode =Base64Coder.encodeString(invite_code);
				LPPrefUtils.putString("USER_INVITE_CODE", inviteCode);
			}
			if(!TextUtils.isEmpty(userInfo.inviteNum + "")){
				String inviteNum =Base64Coder.encodeString(userInfo.inviteNum+"");
				LPPrefUtils.putString("USER_INVITE_NUM", inviteNum);
			}
			
			LPPrefUtils.putString("USER_ID",id);
			LPPrefUtils.putString("USER_NAME", name);
			LPPrefUtils.putString("USER_AREA", area);
			LPPrefUtils.putString("USER_EXP",exp);
			LPPrefUtils.putString("USER_SEX", sex);
			LPPrefUtils.putString("USER_LEVEL", level);
			LPPrefUtils.putString("USER_MONEY", money);
			LPPrefUtils.putString("USER_AVATAR", avatar);
			LPPrefUtils.putString("USER_INCOME", income);
			LPPrefUtils.putString("USER_REWARD", reward);
			LPPrefUtils.putString("USER_FORREWARD", forreward);
			LPPrefUtils.putString("USER_LEVEL_EXP", level_exp);
		}
}
