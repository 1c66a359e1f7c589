/*
 * Tests the week, quarter and total rank lists against the server fixture. seedRanks signs eleven
 * players up for ranking and credits them. post sends form requests straight to the server so that
 * names can fetch the expected order, and shown reads the names a fragment's list actually
 * displays. The tests compare the two after the first page, after paging to the end with
 * pageToTheEnd, and after refreshes, and they also cover the join dialog and the two rules web
 * pages.
 */
package com.velneria.share;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.velneria.share.bean.TotalFragmentObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.LevelActivity;
import com.velneria.share.ui.activity.RankHelpActivity;
import com.velneria.share.ui.fragment.TotalRankFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RankTest extends AppTest {
	/**
	 * Server paths of the week, quarter and total rank lists, used to fetch the expected names.
	 */
	static final String WEEK = "/player/getRankList", QUARTER = "/player/getRankSeasonList", TOTAL = "/player/getRankListAndroid";

	private static String post(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(API.BASE + path).openConnection();
		// setDoOutput makes the request a POST carrying the form as its body; reading the input
		// stream sends it and returns the reply decoded as UTF-8.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(UTF_8));
		return new String(c.getInputStream().readAllBytes(), UTF_8);
	}

	/** 11 players who joined the ranking (/system/sound); this week player k earned 2000 - 10k, the last one 5000 more a week ago */
	private void seedRanks() throws IOException {
		// Seeding is skipped once the first seeded player has a sign, so a second call adds no
		// duplicate credits.
		if (server.player("13900031001").get("sign") != null) return;
		for (int k = 1; k <= 11; k++) {
			String p = String.valueOf(13900031000L + k);
			server.player(p);
			post("/system/sound", "phone=" + p + "&sign=1");
			// Player k gets 2000 - 10k now: k = 1 has 1990 and k = 11 has 1890, which orders this
			// week's list by k.
			server.credit(p, "share", 2000 - 10 * k, System.currentTimeMillis());
		}
		// The extra 5000 dated seven days back gives the last player 6890 in all without changing
		// this week's order.
		server.credit("13900031011", "share", 5000, System.currentTimeMillis() - 7 * 86400000L);
	}

	/** The names of the server's rank list (first page of this size). */
	private static List<String> names(String path, int size) throws IOException {
		List<String> l = new ArrayList<>();
		// Callers pass pageSize 1000 to fetch every entry on one page for comparison with a fully
		// paged list.
		for (Object o : JSON.parseObject(post(path, "page=1&pageSize=" + size)).getJSONArray("data")) l.add(((JSONObject) o).getString("name"));
		return l;
	}

	/** The names a rank fragment's list shows. */
	private static List<String> shown(Fragment f) {
		ListView lv = ((PullToRefreshBase<ListView>) f.getView().findViewById(R.id.listview)).getRefreshableView();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof TotalFragmentObj) l.add(((TotalFragmentObj) lv.getItemAtPosition(i)).getName());
		return l;
	}

	private static FragmentManager rankTab(HomeActivity home) {
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the lists refresh themselves after 0.5 s
		return home.getSupportFragmentManager();
	}

	/** Pulls up until the last page. */
	private static void pageToTheEnd(Fragment f) {
		PullToRefreshBase<?> list = f.getView().findViewById(R.id.listview);
		// Mode.BOTH means more pages may follow; each pull-up must grow the list, and the loop
		// ends once the list allows only pull-down.
		while (list.getMode() == Mode.BOTH) {
			int n = shown(f).size();
			pull(list, false);
			waitUntil(() -> shown(f).size() > n);
		}
		assertEquals(Mode.PULL_FROM_START, list.getMode());
	}

	@Test
	public void weekAndQuarterRanks() throws Exception {
		seedRanks();
		String me = "13900030001";
		login(me);
		// me joins as well but, with no credits, stays out of the first page of ten.
		post("/system/sound", "phone=" + me + "&sign=1");
		// ORRANK 1 is the value that joining stores, so the tab opens as it would for a player who
		// has joined.
		LPPrefUtils.putString("ORRANK", "1");
		HomeActivity home = next(HomeActivity.class);
		FragmentManager fm = rankTab(home);
		Fragment week = fm.findFragmentById(R.id.week), quar = fm.findFragmentById(R.id.quar);
		waitUntil(() -> shown(week).size() == 10 && shown(quar).size() == 10);
		assertEquals(names(WEEK, 10), shown(week));
		assertEquals(names(QUARTER, 10), shown(quar));
		assertFalse(week.isHidden());
		click(home, R.id.tv_quar_rank);
		// The two tab labels switch which fragment is hidden.
		assertTrue(week.isHidden() && !quar.isHidden());
		// not in the top ten
		TextView line = week.getView().findViewById(R.id.tv_rank_charts);
		assertEquals(home.getString(R.string.string_without_rank), line.getText().toString());

		// paging until the last page, then no more pulling up
		click(home, R.id.tv_week_rank);
		PullToRefreshBase<?> list = week.getView().findViewById(R.id.listview);
		pageToTheEnd(week);
		assertEquals(names(WEEK, 1000), shown(week));
		// The fully paged week list equals the server's full list and includes me.
		assertTrue(shown(week).contains(server.player(me).get("name")));
		// a pull-down after the last page pages again
		click(home, R.id.tv_quar_rank);
		PullToRefreshBase<?> quarList = quar.getView().findViewById(R.id.listview);
		pageToTheEnd(quar);
		// Pulling down after the last page reloads page one and enables pulling up again.
		pull(quarList, true);
		waitUntil(() -> shown(quar).size() == 10);
		assertEquals(Mode.BOTH, quarList.getMode());
		// back on the screen after paging: the first pages again, and paging goes on
		pageToTheEnd(quar);
		// Pausing and resuming reloads both lists from the first page.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		waitUntil(() -> shown(week).size() == 10 && shown(quar).size() == 10);
		assertEquals(names(WEEK, 10), shown(week));
		assertEquals(names(QUARTER, 10), shown(quar));
		assertTrue(list.getMode() == Mode.BOTH && quarList.getMode() == Mode.BOTH);
		click(home, R.id.tv_week_rank);

		// in the top ten, ORRANK 0
		server.credit(me, "share", 9000, System.currentTimeMillis());
		LPPrefUtils.putString("ORRANK", "0");
		pull(list, true);
		waitUntil(() -> home.getString(R.string.string_without_rank_week_no).equals(line.getText().toString()));
		assertEquals(View.GONE, week.getView().findViewById(R.id.iv_rank_charts).getVisibility());
		assertEquals(server.player(me).get("name"), shown(week).get(0));
	}

	private Dialog rankDialog() {
		// Searches all shown dialogs for a visible one with a rank button, since other dialogs may
		// also have been shown.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.rank) != null) return d;
		return null;
	}

	@Test
	public void firstRankVisitAsksToJoin() throws Exception {
		String me = "13900030002";
		login(me);
		rankTab(next(HomeActivity.class));
		Dialog dialog = rankDialog();
		// Cancel opens the rules page; the rank button then joins, storing ORRANK 1 and sign 1 on
		// the server and closing the dialog.
		dialog.findViewById(R.id.cancle).performClick();
		next(RankHelpActivity.class);
		dialog.findViewById(R.id.rank).performClick();
		waitUntil(() -> "1".equals(LPPrefUtils.getString("ORRANK", "")));
		assertEquals("1", server.player(me).get("sign"));
		assertFalse(dialog.isShowing());

		// Clearing ORRANK makes a fresh HomeActivity ask again; the close icon declines, storing 0
		// both locally and on the server.
		LPPrefUtils.putString("ORRANK", "");
		rankTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
		rankDialog().findViewById(R.id.calcel_iv).performClick();
		waitUntil(() -> "0".equals(LPPrefUtils.getString("ORRANK", "")));
		assertEquals("0", server.player(me).get("sign"));
		assertEquals(me, server.lastParams("/system/sound").get("phone"));
	}

	@Test
	public void rankRulesAndLevelPages() throws Exception {
		WebView rules = Robolectric.buildActivity(RankHelpActivity.class).setup().get().findViewById(R.id.rank_web);
		WebView level = Robolectric.buildActivity(LevelActivity.class).setup().get().findViewById(R.id.web_level);
		// The pages load asynchronously, so the URLs are awaited before they are compared.
		waitUntil(() -> shadowOf(rules).getLastLoadedUrl() != null && shadowOf(level).getLastLoadedUrl() != null);
		assertEquals(API.BASE + "/system/getRankRewardRules", shadowOf(rules).getLastLoadedUrl());
		assertEquals(API.BASE + "/system/userNotice", shadowOf(level).getLastLoadedUrl());
		// The level page fetched from the server must contain the 等级说明 heading.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(level).getLastLoadedUrl()).openConnection();
		assertTrue(new String(page.getInputStream().readAllBytes(), UTF_8).contains("等级说明"));
	}

	@Test
	public void totalRankPagesToTheLast() throws Exception {
		seedRanks();
		// TotalRankFragment is hosted alone in a bare FragmentActivity's content view, and the
		// idle lets the committed transaction run.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TotalRankFragment total = new TotalRankFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, total).commit();
		shadowOf(Looper.getMainLooper()).idle();
		pull(total.getView().findViewById(R.id.listview), true);
		waitUntil(() -> shown(total).size() == 10);
		assertEquals(names(TOTAL, 10), shown(total));
		String last = activity.getString(R.string.string_last_page);
		// Paging stops when the last-page toast appears; the wait also accepts that toast because
		// the final pull may add nothing.
		while (!last.equals(ShadowToast.getTextOfLatestToast())) {
			int n = shown(total).size();
			pull(total.getView().findViewById(R.id.listview), false);
			waitUntil(() -> shown(total).size() > n || last.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(names(TOTAL, 1000), shown(total));
	}
}
