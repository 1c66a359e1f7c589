/*
 * Lists the user's bank cards and lets the user pick one for withdrawal. initData loads the list
 * with GetBankCardListHttp, and updateUI refills the adapter when message 3 arrives. A tap saves
 * the card's id, number and bank name into PropertyConfig and closes the screen. A long press
 * opens a delete dialog, and the add button opens a similar dialog that leads to
 * AddBankCardActivity. The userId decoded in initData is reused by the delete request.
 */
package com.velneria.share.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velneria.share.R;
import com.velneria.share.adapter.ChooseBankAdapter;
import com.velneria.share.bean.BankCardObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.DeleteBankCardHttp;
import com.velneria.share.besiness.http.GetBankCardListHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.dialog.DialogUtils;
import com.velneria.share.util.PropertyConfig;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnItemClick;

import java.util.List;

/**
 * 选择提现银行卡：点击选中，长按删除，添加新卡
 */
@LPLayoutView(R.layout.activity_choosebankcard)
public class ChooseBankCardActivity extends BaseActivity {

	@LPViewInject(R.id.listview)
	private ListView listview;
	private ChooseBankAdapter adapter;
	private String userId;

	@Override
	protected void initView() {
		adapter = new ChooseBankAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		// Returning true consumes the long press, so it does not also fire the item click that
		// would select the card.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Passing the card makes the dialog's OK button delete that card instead of adding
				// one.
				showDialog(R.layout.dialog_delete_bank_card, R.id.delete_bank_card,
						adapter.getDataList().get(position));
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		userId = new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID", "")));
		// Message code 3 is the list answer that updateUI handles.
		new GetBankCardListHttp(handler, 3, API.BANK_CARD_LIST, userId);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 3:
			// 银行卡列表（删除成功后 DeleteBankCardHttp 也以 3 重新加载）
			adapter.getDataList().clear();
			if (msg.obj != null) {
				adapter.getDataList().addAll((List<BankCardObj>) msg.obj);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@LPOnItemClick(R.id.listview)
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// 选中的卡作为提现卡，WithdrawalsActivity 在 onResume 中读取
		BankCardObj card = adapter.getDataList().get(pos);
		// Each call makes a new PropertyConfig, but all of them write to the same preferences file
		// under these exact key names.
		PropertyConfig.getInstance(getApplicationContext()).save("LASTEST_BANK_CARDID", card.getId());
		PropertyConfig.getInstance(getApplicationContext()).save("LASTEST_BANK_CARD", card.getCard());
		PropertyConfig.getInstance(getApplicationContext()).save("LASTEST_BANK_NAME",
				card.getCardsource().replace("\n", ""));
		finish();
	}

	@LPOnClick({ R.id.back, R.id.add_bank })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_bank:
			showDialog(R.layout.dialog_add_bank_card, R.id.add_bank_card, null);
			break;
		}
	}

	/**
	 * 底部对话框：添加银行卡 / 删除银行卡，cancle 取消
	 */
	private void showDialog(int layout, int okId, final BankCardObj card) {
		View v = LayoutInflater.from(this).inflate(layout, null);
		// Passing true centers the dialog; a touch outside it also closes it.
		final Dialog dialog = DialogUtils.getDialog(this, v,
				R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, true);
		dialog.show();
		v.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		v.findViewById(okId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null card means add and opens AddBankCardActivity; any other card sends a
				// delete request for that card's id.
				if (card == null) {
					startActivity(new Intent(ChooseBankCardActivity.this, AddBankCardActivity.class));
				} else {
					new DeleteBankCardHttp(handler, 4, API.DELETE_BANK_CARD, card.getId(), userId);
				}
			}
		});
	}
}
