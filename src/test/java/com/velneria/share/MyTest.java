/*
 * Robolectric tests of the "my" tab and the screens it leads to: profile and income figures,
 * invite sharing to each platform, the paged shared-ads and income lists, and the income chart
 * screen. Each test seeds the server fixture with a player and dated credits. It then drives the
 * UI by clicks and pulls and waits on views or server records until the app's asynchronous
 * requests have landed. The helpers my, share and shared bundle the recurring steps: reaching the
 * tab after login, tapping a platform in the latest share dialog, and checking and then clearing
 * the broadcast and toast a share leaves.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.velneria.share.adapter.MyTaskAdapter;
import com.velneria.share.adapter.TotalObtionAdapter;
import com.velneria.share.besiness.http.API;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.MyProgressBar;
import com.velneria.share.logic.VelneriaKeyUtils;
import com.velneria.share.other.share.AccessTokenKeeper;
import com.velneria.share.other.share.Authorize;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.MyObtionActivity;
import com.velneria.share.ui.activity.MyTaskActivity;
import com.velneria.share.ui.activity.ThirdSharedActivity;
import com.velneria.share.ui.activity.TotalObtionActivity;
import com.velneria.share.ui.activity.WithdrawalsActivity;
import com.velneria.share.ui.fragment.MyFragment;
import com.velneria.share.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public class MyTest extends AppTest {
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000), used to date credits into earlier days.
	 */
	static final long DAY = 86400000L;

	/** Logs in, opens Home and taps the "my" tab; returns the tab once the server's answers are shown. */
	MyFragment my(String phone) {
		login(phone);
		HomeActivity home = next(HomeActivity.class);
		TabHost tabs = home.findViewById(android.R.id.tabhost);
		// The tab at index 2 is the one this helper opens; clicking the tab view goes through the
		// TabHost's own listener, and the idle lets the fragment transaction run so the lookup
		// below finds the fragment.
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is found by the current tab's tag, so this works only after the click above
		// has switched tabs.
		MyFragment my = (MyFragment) home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
		// Both amounts arrive from server requests, so the helper returns only once the balance
		// and today's income are non-empty.
		waitUntil(() -> text(my.getView(), R.id.tv_account_balance).length() > 0 && text(my.getView(), R.id.my_obtion).length() > 0);
		return my;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next activity intent recorded by the shadow application; each call consumes one, so
	 * a test can also call it just to discard a start it does not check.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void myTabShowsProfileAndIncomeReloadsAndOpensItsScreens() {
		String phone = "13900040001";
		Map<String, Object> pl = server.player(phone);
		// Experience 30 at level 1 is expected below as a progress of 30 out of a maximum of 100.
		pl.put("exp", 30);
		long now = System.currentTimeMillis();
		server.credit(phone, "share", 1.5, now);
		server.credit(phone, "scan", 0.2, now);
		server.credit(phone, "invite", 1, now);
		// The three credits today sum to 1.5 + 0.2 + 1 = 2.70, the day's income; the older 3
		// raises it to 5.70 for both the balance and the total.
		server.credit(phone, "share", 3, now - 2 * DAY);
		View v = my(phone).getView();
		assertEquals(pl.get("name"), text(v, R.id.my_nick));
		assertEquals("LV1", text(v, R.id.my_grade));
		MyProgressBar bar = v.findViewById(R.id.my_empirical_pgsbar);
		assertEquals("30/100", bar.getProgress() + "/" + bar.getMax());
		assertEquals("邀请码：" + pl.get("inviteCode"), text(v, R.id.tv_invite));
		assertEquals("￥5.70", text(v, R.id.tv_account_balance));
		assertEquals("￥2.70", text(v, R.id.my_obtion));
		assertEquals("￥5.70", text(v, R.id.tv_total_income));

		// A further 0.3 today makes the day 2.70 + 0.3 = 3.00 and the total 5.70 + 0.3 = 6.00,
		// which shows only after the pull-down reloads.
		server.credit(phone, "scan", 0.3, now);
		pull(v.findViewById(R.id.listview), true);
		waitUntil(() -> text(v, R.id.my_obtion).equals("￥3.00") && text(v, R.id.tv_total_income).equals("￥6.00"));

		// ids and screens are parallel arrays: clicking each view must start the activity named at
		// the same index.
		int[] ids = { R.id.my_title_info, R.id.frame, R.id.my_total_obtion, R.id.my_account_balance, R.id.rl_task, R.id.my_registration, R.id.rl_set };
		String[] screens = { "PersonalInformation", "Level", "TotalObtion", "AccountBalance", "MyTask", "Registration", "Setting" };
		for (int i = 0; i < ids.length; i++) {
			v.findViewById(ids[i]).performClick();
			Intent intent = started();
			assertEquals("com.velneria.share.ui.activity." + screens[i] + "Activity", intent.getComponent().getClassName());
			// The balance is passed on as the plain number, not as the formatted ￥5.70 text.
			if (i == 3) assertEquals("5.7", intent.getStringExtra("money")); // the balance
		}
	}

	/** Taps a platform of the dialog just opened. */
	static void share(int platform) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(platform).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Each platform tap must dismiss the dialog, so the next share call picks up the newly
		// opened dialog.
		assertFalse(d.isShowing());
	}

	void shared(String action) {
		// Only index 0 is read, so the broadcast list must be empty before each share; the clear
		// at the end keeps that true for the next call.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(action, sent.getAction());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
	}

	@Test
	public void inviteDialogsSendTheInviteLinkToEachPlatform() throws Exception {
		String none = "13900040012";
		// The empty code lasts only until the tab has loaded it; the original is put back right
		// after.
		Object code = server.player(none).put("inviteCode", ""); // a player without an invite code invites with 0
		MyFragment my = my(none);
		server.player(none).put("inviteCode", code);
		my.getView().findViewById(R.id.shared).performClick();
		share(R.id.wxLayout);
		// The link being shared is read from the fragment's private field code.
		assertEquals(API.SHARE_APP + "0", ReflectionHelpers.getField(my, "code"));
		next(WXEntryActivity.class);

		String phone = "13900040002";
		my = my(phone);
		View v = my.getView();
		// The expected link is API.SHARE_APP followed by the invite code passed through
		// VelneriaKeyUtils.getTargetString6.
		String link = API.SHARE_APP + VelneriaKeyUtils.getTargetString6((String) server.player(phone).get("inviteCode"));
		// Clears anything the first player's share left behind, so shared() reads this player's
		// broadcast at index 0.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

		v.findViewById(R.id.shared).performClick(); // dialog_share_app
		share(R.id.wxLayout);
		assertEquals(link, ReflectionHelpers.getField(my, "code"));
		next(WXEntryActivity.class);
		shared("WECHAT");
		v.findViewById(R.id.shared).performClick();
		share(R.id.qqLayout);
		shared("QQ");

		v.findViewById(R.id.rl_invite).performClick(); // dialog_sharing_other
		share(R.id.qqzoneLayout);
		shared("QQ");
		v.findViewById(R.id.rl_invite).performClick();
		// friendsLayout, like wxLayout, goes through WXEntryActivity and reports WECHAT, while
		// qqzoneLayout reports QQ like qqLayout.
		share(R.id.friendsLayout);
		next(WXEntryActivity.class);
		shared("WECHAT");
		v.findViewById(R.id.rl_invite).performClick();
		share(R.id.wbLayout);
		// The Sina share completes asynchronously, so the test waits for its broadcast before
		// checking it.
		waitUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		shared("SINA");
		v.findViewById(R.id.rl_invite).performClick();
		share(R.id.t_weiboLayout);
		// The first Tencent Weibo share starts an authorization activity instead of posting; that
		// activity is run, and its result is handed back with code 100, after which the share
		// completes and TWEIBO is broadcast.
		Intent auth = started();
		Robolectric.buildActivity(Authorize.class, auth).setup();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(my.getActivity()).receiveResult(auth, 100, null);
		shadowOf(Looper.getMainLooper()).idle();
		shared("TWEIBO");
		for (int i = 0; i < 2; i++) { // authorized now: every share is posted
			v.findViewById(R.id.rl_invite).performClick();
			share(R.id.t_weiboLayout);
			shared("TWEIBO");
		}
		Oauth2AccessToken expired = AccessTokenKeeper.readAccessToken(my.getActivity()); // the Sina Weibo token expires: authorized again
		// An expiry one second in the past makes isSessionValid false, so the next Sina share has
		// to authorize again; the final assertion checks that a valid token was written back.
		expired.setExpiresTime(System.currentTimeMillis() - 1000);
		AccessTokenKeeper.writeAccessToken(my.getActivity(), expired);
		v.findViewById(R.id.rl_invite).performClick();
		share(R.id.wbLayout);
		waitUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		shared("SINA");
		assertTrue(AccessTokenKeeper.readAccessToken(my.getActivity()).isSessionValid());
		try (InputStream in = new URL(link).openStream()) { // the invite page names the invite code
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("邀请码：" + server.player(phone).get("inviteCode")));
		}
	}

	@Test
	public void myTasksPageTheSharedAdsAndOpenOne() throws Exception {
		String phone = "13900040003";
		login(phone);
		started(); // HomeActivity
		for (int ad = 1; ad <= 21; ad++) // shared through the server: the latest first
			new URL(API.SUCCESS_SHARE_PATH + "?playerId=" + phone + "&advertisementId=" + ad + "&platformId=3").openStream().close();
		// With 21 shares and 20 per page, the first load fills one page and the next pull-up adds
		// the single remaining ad.
		ActivityController<MyTaskActivity> c = Robolectric.buildActivity(MyTaskActivity.class).setup();
		MyTaskActivity a = c.get();
		// Advances the main looper by 500 ms so that delayed posts from setup run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		PullToRefreshListView ptr = a.findViewById(R.id.listview);
		MyTaskAdapter adapter = ReflectionHelpers.getField(a, "adapter");
		waitUntil(() -> adapter.getCount() == 20);
		// The newest share, ad 21, comes first.
		assertEquals("21", adapter.getDataList().get(0).getId());
		pull(ptr, false);
		waitUntil(() -> adapter.getCount() == 21);
		// The second page is requested with page=2; after this partial page the list allows only
		// pull-down.
		assertEquals("2", server.lastParams("/player/shareSum").get("page"));
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		ptr.getRefreshableView().performItemClick(null, 2, 2); // under the header: the second ad
		ThirdSharedActivity t = next(ThirdSharedActivity.class);
		assertEquals("超市会员日", text(t.getWindow().getDecorView(), R.id.tv_title));
		c.pause().resume(); // back from the ad: the first page again, and paging goes on
		waitUntil(() -> adapter.getCount() == 20 && !ptr.isRefreshing());
		assertEquals("21", adapter.getDataList().get(0).getId());
		assertEquals(Mode.BOTH, ptr.getMode());
	}

	@Test
	public void totalIncomePagesTheRecords() {
		String phone = "13900040004";
		login(phone);
		long now = System.currentTimeMillis();
		for (int i = 0; i < 21; i++) // one day each
			server.credit(phone, i % 2 == 0 ? "share" : "invite", 1 + i, now - i * DAY);
		// Credit i is 1 + i and is dated i days back. Today therefore holds share 1 and, with this
		// scan, totals 1.25, while the oldest day (i = 20, even, a share) totals 21.00 and lands
		// alone on the second page of 20.
		server.credit(phone, "scan", 0.25, now);
		TotalObtionActivity a = Robolectric.buildActivity(TotalObtionActivity.class).setup().get();
		PullToRefreshListView ptr = a.findViewById(R.id.listview);
		TotalObtionAdapter adapter = ReflectionHelpers.getField(a, "adapter");
		pull(ptr, true);
		waitUntil(() -> adapter.getCount() == 20);
		// Rows are built through the adapter's getView with no parent so the formatted amounts can
		// be read directly.
		View first = adapter.getView(0, null, null);
		assertEquals("￥1.25", text(first, R.id.tv_total_income));
		assertEquals("￥1.00", text(first, R.id.tv_share_income));
		assertEquals("￥0.25", text(first, R.id.tv_scan_income));
		pull(ptr, false);
		waitUntil(() -> adapter.getCount() == 21);
		assertEquals("￥21.00", text(adapter.getView(20, null, null), R.id.tv_total_income));
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
	}

	@Test
	public void listsWhoseFirstLoadFailedStopRefreshingOnPullUp() {
		login("13900040006");
		started(); // HomeActivity
		LPPrefUtils.putString("USER_ID", Base64Coder.encodeString("13900040096")); // an account the server does not know
		// The same check runs for the income list and for HomeActivity, which also has a
		// pull-to-refresh list under R.id.listview.
		for (Class<? extends Activity> screen : List.of(TotalObtionActivity.class, HomeActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first load, which fails
			PullToRefreshListView ptr = a.findViewById(R.id.listview);
			// The failed first load must show the server's no-such-user toast and stop the refresh
			// indicator.
			waitUntil(() -> "没有这个用户,请重新登录".equals(ShadowToast.getTextOfLatestToast()) && !ptr.isRefreshing());
			pull(ptr, false);
			// With nothing loaded, a pull-up must not leave the list refreshing.
			assertFalse(ptr.isRefreshing());
			// Resets toasts so that the next screen's wait sees its own toast, not this one.
			ShadowToast.reset();
		}
	}

	@Test
	public void myIncomeShowsTheIncomeChartShareAndWithdraw() {
		String phone = "13900040005";
		login(phone);
		started(); // HomeActivity
		server.credit(phone, "share", 1.25, System.currentTimeMillis());
		// 1.25 today plus 2 three days earlier give 3.25 for both cash and total income.
		server.credit(phone, "scan", 2, System.currentTimeMillis() - 3 * DAY);
		MyObtionActivity a = Robolectric.buildActivity(MyObtionActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		waitUntil(() -> text(v, R.id.cash).equals("3.25"));
		assertEquals("3.25", text(v, R.id.total_income));
		// The income request carries today's date in the ISO yyyy-MM-dd form that
		// LocalDate.toString produces.
		assertEquals(LocalDate.now().toString(), server.lastParams("/player/getMyIncome").get("date"));
		LineDataSet set = ((LineChart) a.findViewById(R.id.statistics_table)).getData().getDataSets().get(0);
		assertEquals("收益", set.getLabel());
		assertEquals(36, set.getYVals().size());
		click(a, R.id.share);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Cancel closes the share dialog without sharing.
		d.findViewById(R.id.sharingCancel).performClick();
		assertFalse(d.isShowing());
		Util.saveSharePersistent(a, "ACCESS_TOKEN", "token"); // authorized for Tencent Weibo: every share is posted
		for (int i = 0; i < 2; i++) {
			// Cleared inside the loop because shared() reads only index 0.
			shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			click(a, R.id.share);
			share(R.id.t_weiboLayout);
			shared("TWEIBO");
		}
		click(a, R.id.withdraw_cash);
		next(WithdrawalsActivity.class);
	}
}
