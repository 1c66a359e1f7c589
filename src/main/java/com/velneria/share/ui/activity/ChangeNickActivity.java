/*
 * Screen for editing the user's nickname. It fills the field from the intent's "nick" extra. On
 * save it sends the trimmed nickname, together with the decoded stored user id, through
 * ChangeNickHttp. On a what=1 answer it stores the nickname Base64-encoded under USER_NAME,
 * broadcasts BROADCAST_USER_NICK and closes.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.ChangeNickHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 修改昵称
 */
@LPLayoutView(R.layout.activity_changenick)
public class ChangeNickActivity extends BaseActivity {

	@LPViewInject(R.id.input_nick)
	private EditText input_nick;
	/**
	 * Kept from the save click so that updateUI stores the same text the request sent.
	 */
	private String nick;

	@Override
	protected void initView() {
		input_nick.setText(getIntent().getStringExtra("nick"));
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
	}

	@LPOnClick({ R.id.back, R.id.save })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// Trimming first means a nickname of only spaces counts as empty and is refused with a
			// toast before any request.
			nick = input_nick.getText().toString().trim();
			if (TextUtils.isEmpty(nick)) {
				LPToastUtil.showToast(this, getString(R.string.string_nick_cannot_null));
				return;
			}
			// USER_ID is kept Base64-encoded in prefs, so it is decoded before being sent.
			String userId = new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID", "")));
			// The what value 1 tags the answer, so updateUI can tell it came from this request.
			new ChangeNickHttp(this, handler, 1, API.SUBMIT_MYINFO, userId, nick);
			break;
		}
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 1:
			// 保存昵称并通知个人信息页和我的页面
			String nickState = Base64Coder.encodeString(nick);
			LPPrefUtils.putString("USER_NAME", nickState);
			sendBroadcast(new Intent("BROADCAST_USER_NICK"));
			finish();
			break;
		}
	}
}
