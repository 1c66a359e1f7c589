/*
 * Withdrawal screen: it shows the last chosen bank card from PropertyConfig, checks the typed
 * amount against the balance saved in LPPrefUtils, and sends a withdrawal request through
 * WithDrawHttp. The reply comes back to updateUI as message 2. There the card keys are saved again
 * and the amount is checked against the minimum in the returned BalanceStateObj; if it passes,
 * that object goes to WithdrawDetailActivity. The card fields number, name and cardId are reloaded
 * on every resume, so a card chosen after ChooseBankCardActivity opens shows up on return.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.share.MyApplication;
import com.velneria.share.R;
import com.velneria.share.bean.BalanceStateObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.WithDrawHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.util.PropertyConfig;
import com.telratix.lpclasslibraries.utils.LPLogUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 提现界面
 * **/
@LPLayoutView(R.layout.activity_withdraw)
public class WithdrawalsActivity extends BaseActivity {

	@LPViewInject(R.id.iv_bank_icon)
	private ImageView bank_icon;
	@LPViewInject(R.id.tv_bank_name)
	private TextView bank_name;
	@LPViewInject(R.id.tv_bank_card)
	private TextView bank_num;
	
	@LPViewInject(R.id.et_cash)
	private EditText et_cash;
	@LPViewInject(R.id.tv_add)
	private TextView tv_add;
	/**
	 * Balance as text, read once in initData. btn_commit parses it with Double.valueOf, so an
	 * empty or non-numeric value throws there instead of showing a toast.
	 */
	private String money;
	/**
	 * Amount taken at submit time. updateUI parses it again to compare with the minimum, so it has
	 * to be set before the reply arrives.
	 */
	private String cash;
	private String number;
	
	private String name;
	private String cardId;//银行卡id为了提现的方便
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		money = LPPrefUtils.getString("money", "");
		LPLogUtils.e("devuser", money + "");
		initIconAndName();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the amount each time the screen comes back to the front, for example after
		// returning from the detail screen.
		et_cash.setText("");
		// Reloads the card keys so that a card stored while this screen was paused is shown.
		initIconAndName();
	}
	
	private void initIconAndName() {
		number = 
				PropertyConfig.getInstance(this).getString("LASTEST_BANK_CARD");
		name = 
				PropertyConfig.getInstance(this).getString("LASTEST_BANK_NAME");
		cardId = PropertyConfig.getInstance(this).getString("LASTEST_BANK_CARDID");	
		// Without a card id the card views are hidden and the prompt is shown. If an id exists but
		// number or name is empty, neither branch runs and the views keep their earlier state.
		if(TextUtils.isEmpty(cardId)){	
			setVisible();
		}else if(!TextUtils.isEmpty(number) && !TextUtils.isEmpty(name)){
			tv_add.setVisibility(View.GONE);
			bank_icon.setVisibility(View.VISIBLE);
			bank_name.setVisibility(View.VISIBLE);
			bank_num.setVisibility(View.VISIBLE);
			bank_num.setText(number);
			bank_name.setText(name);
			bank_icon.setVisibility(View.GONE);
		}
	}
	private void setVisible() {
		bank_icon.setVisibility(View.GONE);
		bank_name.setVisibility(View.GONE);
		bank_num.setVisibility(View.GONE);
		tv_add.setVisibility(View.VISIBLE);
		tv_add.setText("请选择银行卡");
	}
	
	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 2:
			// Writes the current card back under the same three keys that initIconAndName reads.
			PropertyConfig.getInstance(this).save("LASTEST_BANK_CARD", number);
			PropertyConfig.getInstance(this)
			.save("LASTEST_BANK_NAME", name);
			PropertyConfig.getInstance(getApplicationContext())
			.save("LASTEST_BANK_CARDID", cardId);
			BalanceStateObj balance = (BalanceStateObj) msg.obj;
			double miniNum = balance.getMiniMoney();
			// A minimum of 100.0 with cash "50" shows the toast and stays on this screen, while
			// cash "100" passes, because only a minimum strictly larger than the amount blocks.
			if(miniNum > Double.valueOf(cash)){
				LPToastUtil.showToast(MyApplication.getContext(), "亲！最低提现金额为"+String.valueOf(miniNum)+"元");
				return;
			}else{
				Intent i = new Intent(this, WithdrawDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("WITHDRAW_DETAIL", balance);
				i.putExtras(bundle);
				startActivity(i);
			}
			break;

		default:
			break;
		}
	}

	@LPOnClick({ R.id.back, R.id.layout, R.id.btn_commit })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout://弹出银行卡列表
			Intent intent = new Intent(this, ChooseBankCardActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_commit:
			//提现
			cash = et_cash.getText().toString().trim();
			// The checks run in order, empty amount or card number first and then amount above
			// balance, and either one returns before any request is sent.
			if(TextUtils.isEmpty(cash)
					|| TextUtils.isEmpty(number)){
				LPToastUtil.showToast(this, "卡号和金额不能为空");
				return;
			}else if(Double.valueOf(cash) > Double.valueOf(money)){
				LPToastUtil.showToast(MyApplication.getContext(), "亲！余额不足");
				return;
			}
			String user_Id = LPPrefUtils.getString("USER_ID", "");
			// The stored user id is Base64 and is decoded before it is sent.
			String userId = new String(Base64Coder.decode(user_Id));
			// The 2 here is the message code that updateUI handles for the reply.
			new WithDrawHttp(handler, 2, 
					API.WITHDRAW_CASH, cardId, userId, cash);
			break;
		}
	}
	
	/**
	 * Sets the name and picks a logo from the first bank name the text contains. With no match,
	 * the icon's background stays as it was.
	 */
	private void setBankIconAndName(String name, ImageView icon, TextView tv_name) {
		tv_name.setText(name);
		if(name.contains("中国银行")){
			icon.setBackgroundResource(R.drawable.logo_boc);
		}else if(name.contains("建设银行")){
			icon.setBackgroundResource(R.drawable.logo_ccb);
		}else if(name.contains("交通银行")){
			icon.setBackgroundResource(R.drawable.logo_bcm);
		}else if(name.contains("招商银行")){
			icon.setBackgroundResource(R.drawable.logo_cmb);
		}else if(name.contains("农业银行")){
			icon.setBackgroundResource(R.drawable.logo_abc);
		}else if(name.contains("兴业银行")){
			icon.setBackgroundResource(R.drawable.logo_cib);
		}else if(name.contains("民生银行")){
			icon.setBackgroundResource(R.drawable.logo_cmsb);
		}else if(name.contains("光大银行")){
			icon.setBackgroundResource(R.drawable.logo_ceb);
		}else if(name.contains("邮政银行")){
			icon.setBackgroundResource(R.drawable.logo_psbc);
		}else if(name.contains("工商银行")){
			icon.setBackgroundResource(R.drawable.logo_icbc);
		}else if(name.contains("中信银行")){
			icon.setBackgroundResource(R.drawable.logo_citic);
		}
	}
	/**
	 * Puts a fixed mask before the characters from index 15 to the end, so a 19-digit number keeps
	 * its last 4. A string shorter than 15 throws StringIndexOutOfBoundsException.
	 */
	private String setNumFormat(String num){
		String maskNumber = "*** **** **** "+
		num.substring(15, num.length());
		return maskNumber;
	}
}
