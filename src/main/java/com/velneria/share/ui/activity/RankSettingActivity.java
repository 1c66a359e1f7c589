/*
 * Shows a switch for a rank setting, loads its state from the stored "ORRANK" preference, and
 * sends a RankHttp request with the user id when the switch is toggled. Only when the handler
 * later delivers message 1 or 2 is the new value written back to "ORRANK".
 */
package com.velneria.share.ui.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.RankHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.view.SettingSwitchButton;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 排行榜设置页
 */
@LPLayoutView(R.layout.activity_rank_setting)
public class RankSettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@LPViewInject(R.id.rank_open)
	private SettingSwitchButton rank_open;
	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
		rank_open.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {
		String isRank = LPPrefUtils.getString("ORRANK", "");
		// An empty value means nothing has been saved yet, so the switch keeps its layout default;
		// numbers other than 0 or 1 are also ignored.
		if (!TextUtils.isEmpty(isRank)) {
			switch (Integer.valueOf(isRank)) {
			case 0:
				rank_open.setChecked(false);
				break;
			case 1:
				rank_open.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void updateUI(Message msg) {
		// These codes match the request codes passed to RankHttp in onCheckedChanged, so 1 stores
		// "1" and 2 stores "0".
		switch (msg.what) {
		case 1:
			LPPrefUtils.putString("ORRANK", "1");// 1代表开启
			break;
		case 2:
			LPPrefUtils.putString("ORRANK", "0");// 0代表关闭
			break;
		default:
			break;
		}
	}

	@LPOnClick(R.id.back)
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String user_Id = LPPrefUtils.getString("USER_ID", "");
		// USER_ID is stored Base64-encoded and is decoded here before being sent to the server.
		String userId = new String(Base64Coder.decode(user_Id));
		switch (buttonView.getId()) {
		// 榜单设置
		case R.id.rank_open:
			if (isChecked) {
				// Request code 1 is paired with value "1" and code 2 with "0", so updateUI saves
				// the same value that was sent.
				new RankHttp(handler,1,API.ISRANK_PATH, userId,"1");
			} else {
				new RankHttp(handler,2,API.ISRANK_PATH, userId,"0");
			}
			break;
		default:
			break;
		}
	}
}
