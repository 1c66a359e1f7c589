/*
 * Lets the user switch their sex between 男 and 女. The "sex" intent extra marks the current choice.
 * Tapping a row marks it at once and submits it through SubmitMyInfo, together with the stored id,
 * name and area decoded from Base64 prefs. When message 1 arrives, the new value is saved
 * Base64-encoded, BROADCAST_USER_SEX is sent and the screen closes.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.SubmitMyInfo;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 修改性别
 */
@LPLayoutView(R.layout.activity_changesex)
public class ChangeSexActivity extends BaseActivity {

	@LPViewInject(R.id.sex_change_man)
	private ImageView sex_change_man;
	@LPViewInject(R.id.sex_change_girl)
	private ImageView sex_change_girl;
	/**
	 * The last value submitted; updateUI reads it to save it once the request answers.
	 */
	private String sex;

	@Override
	protected void initView() {
		setChecked(getIntent().getStringExtra("sex"));
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
	}

	private void setChecked(String sex) {
		// Any other value, including null, hides both marks.
		sex_change_man.setVisibility("男".equals(sex) ? View.VISIBLE : View.INVISIBLE);
		sex_change_girl.setVisibility("女".equals(sex) ? View.VISIBLE : View.INVISIBLE);
	}

	@LPOnClick({ R.id.back, R.id.ll_man, R.id.ll_girl })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_man:
			submitSex("男");
			break;
		case R.id.ll_girl:
			submitSex("女");
			break;
		}
	}

	private void submitSex(String sex) {
		this.sex = sex;
		setChecked(sex);
		// The 1 passed here is the message code updateUI handles. The saved name and area are
		// resent alongside the new sex.
		new SubmitMyInfo(this, handler, 1, API.SUBMIT_MYINFO,
				new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID", ""))),
				new String(Base64Coder.decode(LPPrefUtils.getString("USER_NAME", ""))), sex,
				new String(Base64Coder.decode(LPPrefUtils.getString("USER_AREA", ""))));
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 1:
			// 保存性别并通知个人信息页
			LPPrefUtils.putString("USER_SEX", Base64Coder.encodeString(sex));
			sendBroadcast(new Intent("BROADCAST_USER_SEX"));
			finish();
			break;
		}
	}
}
