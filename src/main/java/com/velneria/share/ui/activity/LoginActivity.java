/*
 * Logs in with a phone number and an SMS code, then registers the push client id before opening
 * HomeActivity. Replies come back through the shared handler as steps. what=2 means the code was
 * sent, which starts the countdown and enables login. The timer posts what=1 ticks. what=3 carries
 * the user record, which is saved to prefs before the client-id request. what=4 moves on to the
 * home screen. The two TextWatchers gate which buttons can be pressed, and they use the phone
 * number held in a field that only the button clicks update.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velneria.share.R;
import com.velneria.share.bean.UserInfoObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.GetAuthcodeHttp;
import com.velneria.share.besiness.http.GetClientIdHttp;
import com.velneria.share.besiness.http.LoginHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.MessageTimer;
import com.velneria.share.logic.VerifyPhoneNum;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPLogUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

@LPLayoutView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	@LPViewInject(R.id.btn_login)
	private Button btn_login;
	@LPViewInject(R.id.et_phoneNum)
	private EditText et_tel;
	@LPViewInject(R.id.et_authcode)
	private EditText et_authcode;
	@LPViewInject(R.id.btn_authcode)
	private Button btn_authcode;
	@LPViewInject(R.id.et_invitecode)
	private EditText inviteCode;
	/**
	 * Set only in onClick, never by typing; CodeWatcher reads this field, not the current text of
	 * et_tel.
	 */
	private String phoneNum;
	private String authcode;
	/**
	 * Countdown for the code button, posting what=1 messages with the seconds left in arg1.
	 */
	private MessageTimer task;

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
		et_tel.addTextChangedListener(new PhoneWatcher());
		et_authcode.addTextChangedListener(new CodeWatcher());
	}

	@Override
	protected void initData() {
		// Both buttons start disabled; PhoneWatcher enables the code button, and CodeWatcher or a
		// what=2 reply enables login.
		btn_login.setClickable(false);
		btn_authcode.setClickable(false);
		task = new MessageTimer(this, handler, 1, "LOGIN");

	}

	@Override
	protected void updateUI(Message msg) {
		// Runs for every message, including each countdown tick, before the switch.
		closeProgressDialog();
		switch (msg.what) {
		case BaseHttp.FAILURE:
			failureToast(msg.obj);
			break;
		case 1:
			// While arg1 is above 0 the button shows "Ns" and stays disabled; at 0 it turns back
			// into a re-send button, and negative values change nothing.
			int messageTimer = msg.arg1;
			if (messageTimer > 0) {
				btn_authcode.setText(messageTimer + "s");
				btn_authcode.setTextColor(getResources().getColor(R.color.color_title_font_color));
				btn_authcode.setClickable(false);
			} else if (messageTimer == 0) {
				btn_authcode.setClickable(true);
				btn_authcode.setText(getResources().getString(R.string.string_login_reget_authcode));
				btn_authcode.setTextColor(getResources().getColor(R.color.login_authcode));
				btn_authcode.setBackgroundResource(R.drawable.login_authcode);
			}
			break;
		case 2:
			// The code was sent, so the countdown starts and login is enabled even before a code
			// is typed.
			task.startTimer();
			btn_login.setBackgroundResource(R.drawable.login_authcode);
			btn_login.setClickable(true);
			break;
		case 3:
			// Login succeeded: the user is stored first, because getClientId and later
			// HomeActivity read the saved prefs.
			UserInfoObj userInfo = (UserInfoObj) msg.obj;
			saveUserInfo(userInfo);
			getClientId();
			break;
		case 4:
			// Client id registered: the home screen opens and finish removes login from the back
			// stack.
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@LPOnClick({ R.id.btn_authcode, R.id.btn_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_authcode:
			phoneNum = et_tel.getText().toString().trim();
			if (verifyNum()) {
				btn_login.setBackgroundResource(R.drawable.login_authcode);
				// Clears any earlier code so an old one is not sent with the new request.
				et_authcode.setText("");
				new GetAuthcodeHttp(handler, 2, API.CODE_PATH, phoneNum);
			}
			break;
		case R.id.btn_login:
			// Both values are read again on login, so edits made after the code request are used.
			authcode = et_authcode.getText().toString().trim();
			phoneNum = et_tel.getText().toString().trim();
			limitLogin();
			break;
		default:
			break;
		}
	}

	class PhoneWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// This local shadows the field, so typing here never changes the phoneNum that
			// CodeWatcher checks.
			String phoneNum = s.toString().trim();
			if (!TextUtils.isEmpty(phoneNum)) {
				btn_authcode.setClickable(true);
				btn_authcode.setBackgroundResource(R.drawable.login_authcode);
			} else {
				btn_authcode.setClickable(false);
				btn_authcode.setBackgroundResource(R.drawable.login_authcode);
			}
		}
	}

	class CodeWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String authcode = s.toString().trim();
			if (!TextUtils.isEmpty(authcode)) {
				// Login becomes clickable only if a number was captured by an earlier button
				// press; otherwise typing a code does nothing.
				if (!TextUtils.isEmpty(phoneNum)) {
					btn_login.setClickable(true);
					btn_login.setBackgroundResource(R.drawable.login_authcode);
				}
			} else {
				btn_login.setClickable(false);
				btn_login.setBackgroundResource(R.drawable.login_authcode);
			}
		}
	}

	private boolean verifyNum() {
		// VerifyPhoneNum returns null for an accepted number, or else a message that is shown as a
		// toast.
		VerifyPhoneNum verify = new VerifyPhoneNum(this, phoneNum);
		String result = verify.getVerifyResult();
		if (result != null) {
			LPToastUtil.showToast(getApplicationContext(), result);
			return false;
		}
		return true;
	}

	private void limitLogin() {
		String invite_code = inviteCode.getText().toString().trim();
		// The code must be exactly 6 characters after trimming, so "12345" gets the mismatch
		// toast. The invite code is sent even when empty.
		if (verifyNum() && authcode.length() == 6) {
			// 调用登录请求
			new LoginHttp(handler, 3, API.LOGIN_PATH, phoneNum, authcode, 2,
					invite_code);
		} else {
			LPToastUtil.showToast(getApplicationContext(),
					getResources().getString(R.string.string_phonenum_authcode_notmatch));
		}
	}

	private void getClientId() {
		// An empty "clientid" pref stops the flow with a toast, and the user stays on this screen.
		String clientId = LPPrefUtils.getString("clientid", "");
		LPLogUtils.e("clientId", clientId);
		if (!TextUtils.isEmpty(clientId)) {
			new GetClientIdHttp(handler, 4, API.GET_CLIENTID, phoneNum, clientId);
		} else {
			LPToastUtil.showToast(this, "获取数据失败，请重新登录");
		}
	}

	private void saveUserInfo(UserInfoObj userInfo) {
		// Every value is passed through Base64Coder.encodeString before it is stored, and numbers
		// are first turned into strings with + "". HomeActivity turns USER_ID back into text when
		// it reads it.
		String phone = Base64Coder.encodeString(phoneNum);
		String id = Base64Coder.encodeString(userInfo.getId());
		String name = Base64Coder.encodeString(userInfo.getName());
		String area = Base64Coder.encodeString(userInfo.getArea());
		String avatar = Base64Coder.encodeString(userInfo.getAvatar());
		String level = Base64Coder.encodeString(userInfo.getLevel());
		String sex = Base64Coder.encodeString(userInfo.getSex());
		String exp = Base64Coder.encodeString(userInfo.getExp() + "");
		String money = Base64Coder.encodeString(userInfo.getMoney() + "");
		String reward = Base64Coder.encodeString(userInfo.getReward() + "");
		String forReward = Base64Coder.encodeString(userInfo.getForreward() + "");
		String level_exp = Base64Coder.encodeString(userInfo.getLevel_exp() + "");

		// 保存到配置文件
		LPPrefUtils.putString("USER_PHONE", phone);
		LPPrefUtils.putString("USER_ID", id);
		LPPrefUtils.putString("USER_NAME", name);
		LPPrefUtils.putString("USER_AREA", area);
		LPPrefUtils.putString("USER_EXP", exp);
		LPPrefUtils.putString("USER_SEX", sex);
		LPPrefUtils.putString("USER_LEVEL", level);
		LPPrefUtils.putString("USER_MONEY", money);
		LPPrefUtils.putString("USER_REWARD", reward);
		LPPrefUtils.putString("USER_FORREWARD", forReward);
		LPPrefUtils.putString("USER_AVATAR", avatar);
		// USER_INCOME gets the same money value as USER_MONEY.
		LPPrefUtils.putString("USER_INCOME", money);
		LPPrefUtils.putString("USER_LEVEL_EXP", level_exp);
		// ISLOGIN is written after all user fields.
		LPPrefUtils.putBoolean("ISLOGIN", true);
	}
}
