/*
 * Exercises the money screens against the stub backend: the balance and its update broadcast, the
 * paged withdrawal statement and its detail, choosing and deleting bank cards, adding a card with
 * per-field checks, and the withdrawal rules. Helpers log a phone in, credit the player on the
 * server, and build screens with the intents the app would use. They wait on the main looper for
 * toasts or activity starts, because the server answers on a background thread.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.velneria.share.adapter.WithDrawListAdapter;
import com.velneria.share.bean.BalanceStateObj;
import com.velneria.share.bean.BankCardObj;
import com.velneria.share.ui.activity.AccountBalanceActivity;
import com.velneria.share.ui.activity.AddBankCardActivity;
import com.velneria.share.ui.activity.ChooseBankCardActivity;
import com.velneria.share.ui.activity.WithDrawListActivity;
import com.velneria.share.ui.activity.WithdrawDetailActivity;
import com.velneria.share.ui.activity.WithdrawalsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

public class MoneyTest extends AppTest {
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits instead of asserting because the toast only appears after a server answer.
	 */
	private static void toast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Waits until some activity start is queued; next then checks its class and consumes it.
	 */
	private static void opened() {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	/** Logs in with this much money and opens the balance screen as the My tab does (extra "money"). */
	private AccountBalanceActivity balance(String phone, double money) {
		login(phone);
		// Drops the HomeActivity start queued by the login, so later next calls see only this
		// test's screens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The credit is made on the server after login; the amount reaches the screen through the
		// player's money field read back from the server.
		server.credit(phone, "share", money, System.currentTimeMillis());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AccountBalanceActivity.class);
		return Robolectric.buildActivity(AccountBalanceActivity.class, i.putExtra("money", "" + server.player(phone).get("money"))).setup().get();
	}

	/** Adds a card on AddBankCardActivity; the WithdrawalsActivity it opens. */
	private static WithdrawalsActivity addCard(String card) {
		AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		type(a, R.id.et_name, "张三");
		type(a, R.id.et_card_num, card);
		type(a, R.id.et_bank_address, "工商银行北京分行");
		click(a, R.id.btn_next_page);
		opened();
		// Submitting a new card leads straight to the withdrawal screen.
		return next(WithdrawalsActivity.class);
	}

	@Test
	public void balanceShowsItsMoneyAndTheUpdateAndOpensStatementAndWithdraw() {
		AccountBalanceActivity a = balance("13900050001", 12.5);
		// A balance of 12.5 is shown with a currency sign and two decimals.
		assertEquals("￥12.50", text(a, R.id.tv_my_balance));
		// The update broadcast replaces the shown amount, so 3.5 becomes ￥3.50.
		a.sendBroadcast(new Intent("BROADCAST_UPDATE_MONEY").putExtra("money", "3.5"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("￥3.50", text(a, R.id.tv_my_balance));
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a); // back from the withdrawal
		assertEquals("￥3.50", text(a, R.id.tv_my_balance));
		// After resuming, the screen still shows the broadcast amount rather than the intent's
		// 12.5, and the money pref holds it too.
		assertEquals("3.5", LPPrefUtils.getString("money", ""));
		click(a, R.id.tv_balance_statement);
		next(WithDrawListActivity.class);
		click(a, R.id.btn_string_withdrawal);
		next(WithdrawalsActivity.class);
	}

	@Test
	public void statementPagesTheWithdrawalsAndOpensTheirDetail() {
		String phone = "13900050002";
		balance(phone, 210);
		Robolectric.buildActivity(WithDrawListActivity.class).setup();
		// Advancing the looper clock by 500 ms lets work the screen delays run before the
		// empty-list toast is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		toast("没有提现记录");
		WithdrawalsActivity w = addCard("6222020000000002");
		// Makes twenty-one withdrawals of 10 each from the 210 balance; the server reviews each
		// one, so the next is not refused as pending.
		for (int i = 0; i < 21; i++) {
			type(w, R.id.et_cash, "10");
			click(w, R.id.btn_commit);
			opened();
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			server.review(phone);
		}
		WithDrawListActivity l = Robolectric.buildActivity(WithDrawListActivity.class).setup().get();
		PullToRefreshListView pull = l.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The first page holds 20 rows.
		waitUntil(() -> list.getCount() == 20 + 2); // + the loading header and footer
		pull.setMode(Mode.PULL_FROM_END); // the user pulls up
		pull.setRefreshing(true);
		// Pulling up loads the second page with the one remaining withdrawal, 21 rows in all.
		waitUntil(() -> list.getCount() == 21 + 2);
		assertEquals(Mode.PULL_FROM_START, pull.getMode()); // no page after the last
		// Position 1 is the first data row, because the list header sits at position 0.
		list.performItemClick(null, 1, 1);
		opened();
		WithdrawDetailActivity d = next(WithdrawDetailActivity.class);
		assertEquals("工商银行北京分行", text(d, R.id.bank_name));
		assertEquals("6222020000000002", text(d, R.id.tv_card_num));
		// A withdrawal of 10 pays out 9.8 with a 0.20 fee; the 30 case below pays 29.4, so the fee
		// is 2% in both cases.
		assertEquals("+9.8", text(d, R.id.tv_withdraw_cash));
		assertEquals("服务费   0.20", text(d, R.id.tv_poundage_cash));
		assertEquals("交易成功", text(d, R.id.tv_status));
		assertTrue(text(d, R.id.tv_create_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		WithDrawListAdapter rows = new WithDrawListAdapter(l); // a withdrawal of this day a year ago is not of this month
		BalanceStateObj old = new BalanceStateObj();
		Calendar year = Calendar.getInstance();
		year.add(Calendar.YEAR, -1);
		// Only the begin time and the card source are set; the row takes its month and day labels
		// from the begin time.
		old.setBeginTime(year.getTimeInMillis());
		old.setCardsource("工商银行北京分行");
		rows.getDataList().add(old);
		View row = rows.getView(0, null, null);
		assertEquals(new SimpleDateFormat("MM月").format(year.getTime()), ((TextView) row.findViewById(R.id.tv_month)).getText().toString());
		assertEquals(new SimpleDateFormat("MM-dd").format(year.getTime()), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
	}

	@Test
	public void chosenCardBecomesTheWithdrawalCardAndADeletedOneLeavesTheList() {
		login("13900050003");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		addCard("6222020000000003");
		addCard("6228480000000003");
		ActivityController<WithdrawalsActivity> wc = Robolectric.buildActivity(WithdrawalsActivity.class).setup();
		WithdrawalsActivity w = wc.get();
		// With two cards added, the withdrawal screen shows the one added last.
		assertEquals("6228480000000003", text(w, R.id.tv_bank_card));
		click(w, R.id.layout);
		ChooseBankCardActivity c = next(ChooseBankCardActivity.class);
		ListView list = c.findViewById(R.id.listview);
		waitUntil(() -> list.getCount() == 2);
		// Picking the first card closes the chooser, and the withdrawal screen shows that card
		// once it resumes.
		list.performItemClick(null, 0, 0);
		assertTrue(c.isFinishing());
		wc.pause().resume(); // back on the withdraw screen
		assertEquals("6222020000000003", text(w, R.id.tv_bank_card));
		// A long press on the second card opens a delete dialog; after the deletion only the first
		// card remains.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_bank_card).performClick();
		waitUntil(() -> list.getCount() == 1);
		assertEquals("6222020000000003", ((BankCardObj) list.getItemAtPosition(0)).getCard());
	}

	@Test
	public void addBankCardAsksForEachFieldAndRejectsRepeatedAndUnknownCards() {
		login("13900050004");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		// The fields are checked in order (name, card number, then bank address), each with its
		// own toast.
		click(a, R.id.btn_next_page);
		assertEquals("您输入的姓名为空，请核对后再试", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_name, "张三");
		click(a, R.id.btn_next_page);
		assertEquals("您输入的卡号为空，请核对后再试", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_card_num, "6222020000000004");
		// The card number is grouped by four digits as it is typed, and the bank name for the
		// number appears once it has been looked up.
		assertEquals("6222 0200 0000 0004", text(a, R.id.et_card_num));
		waitUntil(() -> text(a, R.id.tv_bank_name).equals("中国工商银行-借记卡"));
		click(a, R.id.btn_next_page);
		assertEquals("您输入的开户行为空，请核对后再试", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_bank_address, "工商银行北京分行");
		click(a, R.id.btn_next_page);
		opened();
		WithdrawalsActivity w = next(WithdrawalsActivity.class);
		assertEquals("6222020000000004", text(w, R.id.tv_bank_card));
		assertEquals("工商银行北京分行", text(w, R.id.tv_bank_name));
		AddBankCardActivity again = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		type(again, R.id.et_name, "张三");
		type(again, R.id.et_card_num, "6222020000000004");
		type(again, R.id.et_bank_address, "工商银行北京分行");
		click(again, R.id.btn_next_page);
		// Adding the same number again is refused, and so is an unrecognised card number.
		toast("亲！卡号已存在，不能重复添加");
		type(again, R.id.et_card_num, "9999990000000004");
		click(again, R.id.btn_next_page);
		toast("此卡暂不支持");
	}

	@Test
	public void withdrawChecksAmountCardBalanceAndPendingAndShowsTheDetail() {
		AccountBalanceActivity b = balance("13900050005", 50);
		click(b, R.id.btn_string_withdrawal);
		WithdrawalsActivity none = next(WithdrawalsActivity.class);
		type(none, R.id.et_cash, "20");
		click(none, R.id.btn_commit);
		// With no card chosen, an amount alone still gives the card-and-amount toast; the same
		// toast shows below for a card with no amount.
		assertEquals("卡号和金额不能为空", ShadowToast.getTextOfLatestToast());
		WithdrawalsActivity w = addCard("6222020000000005");
		click(w, R.id.btn_commit);
		assertEquals("卡号和金额不能为空", ShadowToast.getTextOfLatestToast());
		int sent = server.requestCount("/player/drawMoney_card");
		type(w, R.id.et_cash, "80");
		// An amount of 80 is more than the balance of 50.
		click(w, R.id.btn_commit);
		toast("亲！余额不足");
		assertEquals(sent, server.requestCount("/player/drawMoney_card")); // more than the balance is not sent
		type(w, R.id.et_cash, "30");
		click(w, R.id.btn_commit);
		opened();
		WithdrawDetailActivity d = next(WithdrawDetailActivity.class);
		// Withdrawing 30 pays out 29.4, and the new withdrawal starts under review.
		assertEquals("+29.4", text(d, R.id.tv_withdraw_cash));
		assertEquals("正在审核...", text(d, R.id.tv_status));
		type(w, R.id.et_cash, "10");
		click(w, R.id.btn_commit);
		// A second withdrawal is refused while the first is still under review.
		toast("上次提现未完成，暂时不能提现");
		click(d, R.id.back);
		// Back on the balance screen, 50 minus the 30 withdrawn shows as ￥20.00.
		assertEquals("￥20.00", text(b, R.id.tv_my_balance));
	}
}
