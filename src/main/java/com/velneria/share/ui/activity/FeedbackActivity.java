/*
 * Sends user feedback. On submit, the trimmed text is checked for emptiness. FeedbackHttp then
 * posts it with the optional contact field and the Base64-decoded user id under message code 1.
 * updateUI closes the progress dialog for every message, and on code 1 it shows the success toast
 * and closes the screen.
 */
package com.velneria.share.ui.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.FeedbackHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 意见反馈
 */
@LPLayoutView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

	@LPViewInject(R.id.newwrite_edit)
	private EditText newwrite_edit;
	@LPViewInject(R.id.contact_information_content)
	private EditText contact_information_content;

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
	}

	@LPOnClick({ R.id.back, R.id.submit_feedback })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit_feedback:
			String content = newwrite_edit.getText().toString().trim();
			// Because of the trim, whitespace-only input counts as empty and nothing is sent.
			if (TextUtils.isEmpty(content)) {
				LPToastUtil.showToast(this, "亲！意见内容不能为空哦");
				return;
			}
			String userId = new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID", "")));
			// The contact field may be empty; only the content is required.
			new FeedbackHttp(handler, 1, API.FEEDBACK, content,
					contact_information_content.getText().toString().trim(), userId);
			break;
		}
	}

	@Override
	protected void updateUI(Message msg) {
		// Runs before the switch, so messages with other codes also dismiss the dialog.
		closeProgressDialog();
		switch (msg.what) {
		case 1:
			LPToastUtil.showToast(this, getString(R.string.string_new_write_submit_success));
			finish();
			break;
		}
	}
}
