/*
 * Shows one withdrawal record passed in the intent under WITHDRAW_DETAIL: bank name and logo, card
 * number, credited amount, service fee, status and start time. The code extra decides whether the
 * confirm button is shown. The record's money value is kept in a field so that leaving by the back
 * key, the back view or the confirm button can pass it on, either in a BROADCAST_UPDATE_MONEY
 * broadcast or to AccountBalanceActivity.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.BalanceStateObj;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 提现详情页面
 */
@LPLayoutView(R.layout.activity_withdrawdetail)
public class WithdrawDetailActivity extends BaseActivity {
	@LPViewInject(R.id.bank_name)
	private TextView bankName;

	@LPViewInject(R.id.iv_bank_icon)
	private ImageView bankIcon;

	@LPViewInject(R.id.tv_card_num)
	private TextView cardNum;

	@LPViewInject(R.id.tv_withdraw_cash)
	private TextView withDrawCash;

	@LPViewInject(R.id.tv_poundage_cash)
	private TextView poundageCash;

	@LPViewInject(R.id.tv_status)
	private TextView statues;

	@LPViewInject(R.id.tv_create_time)
	private TextView createTime;

	@LPViewInject(R.id.tv_bank_name)
	private TextView bank_name;

	@LPViewInject(R.id.btn_success)
	private Button success;

	/**
	 * String form of the record's money, set in initData and read by every exit path.
	 */
	private String money;

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		BalanceStateObj balance = (BalanceStateObj) intent.getSerializableExtra("WITHDRAW_DETAIL");
		int code = intent.getIntExtra("code", 0);
		// Code 1 shows the button and 2 hides it; any other value, including the default 0, keeps
		// the layout's own visibility.
		switch (code) {
		case 1:
			success.setVisibility(View.VISIBLE);

			break;
		case 2:
			success.setVisibility(View.GONE);
			break;

		}
		// Line breaks are removed so the bank text fits one line and matches the names checked in
		// setBankIconAndName.
		String bank = balance.getCardsource().replace("\n", "");
		double beginTime = balance.getBeginTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Format.format treats the double as a Number of epoch milliseconds and prints it to the
		// minute in the default time zone.
		String time = format.format(beginTime);
		String card = balance.getCard();
		money = balance.getMoney() + "";
		int status = balance.getStatus();
		// Only statuses 0 and 1 set a text; any other status keeps what the layout shows.
		if (status == 0) {
			statues.setText("正在审核...");
		} else if (status == 1) {
			statues.setText("交易成功");
		}
		double drawmoney = balance.getDrawmoney();
		double realMoney = balance.getRealMoney();
		bankName.setText(bank);
		setBankIconAndName(bank, bankIcon, bank_name);
		// Uses plain double text, so 98.0 shows as +98.0.
		withDrawCash.setText("+" + realMoney);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(1);// 设置保留位数
		DecimalFormat fnum = new DecimalFormat("0.00#");
		// The fee is the requested amount minus the credited amount: 100.0 - 98.0 = 2.0, shown
		// with the 0.00# pattern as 2.00, keeping at most three decimals.
		double poundage = (drawmoney - realMoney);
		poundageCash.setText("服务费   " + fnum.format(poundage));
		cardNum.setText(card);
		createTime.setText(time);
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {

		}
	}

	@LPOnClick({ R.id.back, R.id.btn_success })
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.back:
			sendMyBroadCast();
			finish();
			break;
		case R.id.btn_success:
			Intent intent = new Intent(this, AccountBalanceActivity.class);
			intent.putExtra("money", money);
			// The amount is also saved under money in preferences, alongside the intent extra.
			LPPrefUtils.putString("money", money);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void sendMyBroadCast() {
		Intent i = new Intent();
		i.putExtra("money", money);
		i.setAction("BROADCAST_UPDATE_MONEY");
		sendBroadcast(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press sends the broadcast, not auto-repeats; super then handles the
		// key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			sendMyBroadCast();
		}
		return super.onKeyDown(keyCode, event);
	}

	private String setNumFormat(String num) {
		// 替换银行卡号
		String cardNumber = "*** **** **** " + num.substring(15, num.length());
		return cardNumber;

	}

	/*
	 * 服务器返回银行卡，客户端处理响应的银行名称和图标
	 */
	private void setBankIconAndName(String name, ImageView icon, TextView tv_name) {
		// The first bank name found in the text decides the logo; with no match, the icon
		// background is left as it is.
		tv_name.setText(name);
		if (name.contains("中国银行")) {
			icon.setBackgroundResource(R.drawable.logo_boc);
		} else if (name.contains("建设银行")) {
			icon.setBackgroundResource(R.drawable.logo_ccb);
		} else if (name.contains("交通银行")) {
			icon.setBackgroundResource(R.drawable.logo_bcm);
		} else if (name.contains("招商银行")) {
			icon.setBackgroundResource(R.drawable.logo_cmb);
		} else if (name.contains("农业银行")) {
			icon.setBackgroundResource(R.drawable.logo_abc);
		} else if (name.contains("兴业银行")) {
			icon.setBackgroundResource(R.drawable.logo_cib);
		} else if (name.contains("民生银行")) {
			icon.setBackgroundResource(R.drawable.logo_cmsb);
		} else if (name.contains("光大银行")) {
			icon.setBackgroundResource(R.drawable.logo_ceb);
		} else if (name.contains("邮政银行")) {
			icon.setBackgroundResource(R.drawable.logo_psbc);
		} else if (name.contains("工商银行")) {
			icon.setBackgroundResource(R.drawable.logo_icbc);
		} else if (name.contains("中信银行")) {
			icon.setBackgroundResource(R.drawable.logo_citic);
		}
	}
}
