/*
 * Tests the task tab: the area's paged ad list, the rotating cover ads and sharing an ad to six
 * platforms. home() logs a player in and waits until the list holds its first page of 20. tap and
 * tapCover open an ad, and share goes through one platform after another in the share dialog,
 * adding each 0.5 reward to the shares count. LAYOUT, ICON and OFF are indexed by platform id 1 to
 * 6, the number sent as platformId, and index 0 is unused. JUnit builds a new instance for each
 * test method, so shares starts at 0 in every test.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.PinYin;
import com.velneria.share.other.share.AccessTokenKeeper;
import com.velneria.share.other.share.Authorize;
import com.velneria.share.ui.activity.AdvertInformationActivity;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.ThirdSharedActivity;
import com.velneria.share.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** J6 task list, J7 cover ads, J8 sharing an ad through every platform. */
public class TaskTest extends AppTest {
	static final int[] LAYOUT = { 0, R.id.qqLayout, R.id.qqzoneLayout, R.id.wxLayout, R.id.friendsLayout, R.id.wbLayout, R.id.t_weiboLayout };
	static final int[] ICON = { 0, R.id.iv_qq, R.id.iv_qq_zone, R.id.iv_wechat, R.id.iv_friends, R.id.iv_sina, R.id.iv_t_weibo };
	static final int[] OFF = { 0, R.drawable.share_qq_off, R.drawable.share_qq_zone_off, R.drawable.share_wx_off, R.drawable.share_friends_off,
			R.drawable.share_wb_off, R.drawable.share_t_weibo_off };

	/** Logs in (the server knows the player's area) and opens Home, whose task tab refreshes itself after 0.5 s. */
	HomeActivity home(String phone, String area) {
		// The player's area on the server decides which ads the list gets.
		server.player(phone).put("area", area);
		login(phone);
		HomeActivity home = next(HomeActivity.class);
		// Three dots mean the cover pager has its ads.
		waitUntil(() -> ((LinearLayout) home.findViewById(R.id.linerlayout_movie_point)).getChildCount() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its setRefreshing(true): page 1
		// 20 items is the size of page 1.
		waitUntil(() -> items(home) == 20);
		return home;
	}

	static ListView list(Activity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
	}

	static int items(Activity home) {
		ListView lv = list(home);
		// The count includes the refreshable list's header and footer rows, so subtracting them
		// leaves only tasks.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static void tap(HomeActivity home, int item) {
		// Adds 2 to reach a task's list position; position 2 holds the first task, as
		// getItemAtPosition(2) and getView(2, ...) in the tests show.
		list(home).performItemClick(null, item + 2, item + 2);
	}

	static void tapCover(HomeActivity home) {
		ViewPager pager = home.findViewById(R.id.adv_viewpager);
		// ViewPager children are not kept in page order, so the right child is found by matching
		// the private position field of its LayoutParams to the current item.
		for (int i = 0; i < pager.getChildCount(); i++)
			if ((int) ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position") == pager.getCurrentItem())
				pager.getChildAt(i).findViewById(R.id.viewpage_img).performClick();
	}

	/** next(...) keeping the controller, to close the screen as the system does after back. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen) {
		// Takes the next started intent, checks that it targets screen, and builds the activity
		// from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Returns the controller rather than the activity, so share can pause, stop and destroy
		// it.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static String pref(String key) {
		// These preferences are stored Base64-encoded; an unset key decodes from "".
		return Base64Coder.decodeString(LPPrefUtils.getString(key, ""));
	}

	static int drawable(View icon) {
		ImageView v = (ImageView) icon;
		// Returns 0 for an icon without a drawable.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void taskListLoadsTheAreaPagesAndOpensAnAd() {
		HomeActivity home = home("13900020001", "北京");
		// The area goes to the server as PinYin.getCnASCII of its name.
		assertEquals(PinYin.getCnASCII("北京"), server.lastParams("/advertisement/getAdList").get("area"));
		assertEquals("1", server.lastParams("/advertisement/getAdList").get("page"));
		PullToRefreshListView ptr = home.findViewById(R.id.listview);
		pull(ptr, false);
		// Page 2 adds only 6 items, fewer than 20, so it is the last page.
		waitUntil(() -> items(home) == 26); // 24 for every area + 2 for 北京
		assertEquals("2", server.lastParams("/advertisement/getAdList").get("page"));
		assertEquals(Mode.PULL_FROM_START, ptr.getMode()); // last page: no more pulling up
		pull(ptr, true);
		// Pulling down reloads page 1 and turns pulling up back on.
		waitUntil(() -> items(home) == 20 && ptr.getMode() == Mode.BOTH);
		assertEquals("1", server.lastParams("/advertisement/getAdList").get("page"));

		tap(home, 0);
		ThirdSharedActivity ad = next(ThirdSharedActivity.class);
		assertEquals("春季新品发布", ((TextView) ad.findViewById(R.id.tv_title)).getText().toString());
		// The ad shows its share and view rewards with two decimals.
		assertEquals("￥0.50", ((TextView) ad.findViewById(R.id.third_share_cash)).getText().toString());
		assertEquals("￥0.10", ((TextView) ad.findViewById(R.id.third_scan_cash)).getText().toString());
		String page = API.ADVERT_DETAIL_PATH + "?advertisementId=1";
		// The detail page loads later, so the test waits for its URL.
		waitUntil(() -> page.equals(shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl()));

		LPPrefUtils.putString("USER_REWARD", ""); // the rewards not saved yet: the list and the ad still show
		LPPrefUtils.putString("USER_FORREWARD", "");
		View row = list(home).getAdapter().getView(2, null, list(home));
		assertEquals("春季新品发布", ((TextView) row.findViewById(R.id.item_task_titlename)).getText().toString());
		tap(home, 0);
		next(ThirdSharedActivity.class);
	}

	@Test
	public void coverAdsRotateAndOpenTheirPage() {
		HomeActivity home = home("13900020002", "");
		LinearLayout dots = home.findViewById(R.id.linerlayout_movie_point);
		assertEquals(R.drawable.ic_focus_select, drawable(dots.getChildAt(0)));
		ViewPager pager = home.findViewById(R.id.adv_viewpager);
		waitUntil(() -> pager.getCurrentItem() == 1); // the 5 s timer
		assertEquals(R.drawable.ic_focus, drawable(dots.getChildAt(0)));
		assertEquals(R.drawable.ic_focus_select, drawable(dots.getChildAt(1)));
		tapCover(home);
		AdvertInformationActivity ad = next(AdvertInformationActivity.class);
		assertEquals("周末美食节", ((TextView) ad.findViewById(R.id.tv_title_advertinfor)).getText().toString());
		assertEquals("￥0.50", ((TextView) ad.findViewById(R.id.advert_share_cash)).getText().toString());
		assertEquals(API.ADVERT_DETAIL_PATH + "?advertisementId=2", shadowOf((WebView) ad.findViewById(R.id.web)).getLastLoadedUrl());
	}

	/**
	 * Shares made so far in this test; each adds 0.5 to the expected income and money.
	 */
	int shares;

	/** Shares through each platform from the screen's dialog, which shows just these platforms. */
	void share(ActivityController<?> controller, int button, String phone, String platforms) {
		Activity screen = controller.get();
		// Every receiver registered for the action QQ must carry RECEIVER_NOT_EXPORTED.
		assertTrue(shadowOf(screen.getApplication()).getRegisteredReceivers().stream() // the share answers come from the app only
				.filter(w -> w.intentFilter.hasAction("QQ")).allMatch(w -> (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
		// Each character is a platform id, and the platforms are shared in string order.
		for (char c : platforms.toCharArray()) {
			int p = c - '0';
			click(screen, button);
			Dialog d = ShadowDialog.getLatestDialog();
			for (int q = 1; q <= 6; q++) {
				// indexOf(int) looks up the digit character for q and gives -1 when q isn't
				// listed.
				int i = platforms.indexOf('0' + q);
				assertEquals(i >= 0, d.findViewById(LAYOUT[q]).getVisibility() == View.VISIBLE);
				// Only platforms earlier in the string, already shared from this screen, show
				// their off icon; for "134" at '4', platforms 1 and 3 are off and 4 is not.
				assertEquals(i >= 0 && i < platforms.indexOf(c), drawable(d.findViewById(ICON[q])) == OFF[q]);
			}
			// Read before the click, because the Tencent Weibo step below depends on whether a
			// token existed when the share began.
			boolean noToken = Util.getSharePersistent(screen, "ACCESS_TOKEN").isEmpty();
			d.findViewById(LAYOUT[p]).performClick();
			if (p == 3 || p == 4) { // WeChat answers through WXEntryActivity
				// Waits until an intent is queued; the WeChat entry screen it starts must finish
				// itself.
				waitUntil(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
				assertTrue(next(WXEntryActivity.class).isFinishing());
			}
			if (p == 6 && noToken) { // Tencent Weibo: no token yet
				waitUntil(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
				Authorize auth = next(Authorize.class);
				shadowOf(Looper.getMainLooper()).idle();
				// Hands Authorize's result back to the sharing screen as the system would, under
				// the intent that started Authorize.
				shadowOf(screen).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
			}
			// After "123456" the total is 3.0, after "134" it is 4.5, and after "256" it is 6.0.
			double total = ++shares * 0.5;
			// Both decoded preferences must equal the running total as Double.toString prints it,
			// such as "4.5".
			waitUntil(() -> pref("USER_SHAREINCOME").equals("" + total) && pref("USER_MONEY").equals("" + total));
			assertEquals(total, (double) server.player(phone).get("money"), 0);
			assertEquals("" + p, server.lastParams("/advertisement/forward").get("platformId"));
		}
		// Back finishes the screen, and the controller then runs pause, stop and destroy as the
		// system would.
		click(screen, R.id.back);
		controller.pause().stop().destroy();
	}

	@Test
	public void shareAnAdThroughEveryPlatform() {
		String phone = "13900020003";
		HomeActivity home = home(phone, "");
		tapCover(home); // ad 1: all six platforms
		share(open(AdvertInformationActivity.class), R.id.advert_shared, phone, "123456");
		tap(home, 1); // ad 2
		share(open(ThirdSharedActivity.class), R.id.shared, phone, "134");
		tap(home, 2); // ad 3
		share(open(ThirdSharedActivity.class), R.id.shared, phone, "256");

		pull(home.findViewById(R.id.listview), true); // the server now lists ad 1's shared platforms
		// Waits until the reloaded first task lists all six platforms.
		waitUntil(() -> ((TaskObj) list(home).getItemAtPosition(2)).getPlatforms().length == 6);
		tap(home, 0); // ad 1 again: every platform shows as shared
		ThirdSharedActivity again = next(ThirdSharedActivity.class);
		click(again, R.id.shared);
		Dialog d = ShadowDialog.getLatestDialog();
		for (int q = 1; q <= 6; q++)
			assertEquals(OFF[q], drawable(d.findViewById(ICON[q])));
		assertTrue(AccessTokenKeeper.readAccessToken(again).isSessionValid()); // Sina Weibo kept its token
		// Counts taken before the repeat share, so the test can tell that the cycle request went
		// out and no forward followed.
		int cycles = server.requestCount("/advertisement/cycle"), forwards = server.requestCount("/advertisement/forward");
		d.findViewById(R.id.qqLayout).performClick(); // too soon: 502
		waitUntil(() -> server.requestCount("/advertisement/cycle") > cycles && "亲！分享太过频繁了，请过一会再来吧".equals(ShadowToast.getTextOfLatestToast()));
		// Lets any posted work run before checking that no forward was sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(forwards, server.requestCount("/advertisement/forward"));
		// Money stays at 6.0 from the twelve earlier shares of 0.5 each.
		assertEquals(6.0, (double) server.player(phone).get("money"), 0);
	}

	@Test
	public void tencentWeiboSharesAgainAndTheShareCountdownEndsInTheShare() {
		HomeActivity home = home("13900020004", "");
		// With a saved token, the Tencent Weibo share goes ahead without an Authorize step.
		Util.saveSharePersistent(home, "ACCESS_TOKEN", "token"); // authorized before
		tapCover(home);
		AdvertInformationActivity ad = next(AdvertInformationActivity.class);
		// The server's private lastShare map, read by reflection, is cleared before each round so
		// the repeated share passes.
		Map<?, ?> lastShare = ReflectionHelpers.getField(server, "lastShare");
		for (int i = 0; i < 2; i++) {
			lastShare.clear(); // an hour later: not too soon
			int forwards = server.requestCount("/advertisement/forward");
			click(ad, R.id.advert_shared);
			ShadowDialog.getLatestDialog().findViewById(R.id.t_weiboLayout).performClick();
			// Each round must reach the forward request with platform id 6.
			waitUntil(() -> server.requestCount("/advertisement/forward") > forwards);
			assertEquals("6", server.lastParams("/advertisement/forward").get("platformId"));
		}

		tap(home, 1);
		ThirdSharedActivity third = next(ThirdSharedActivity.class);
		// The screen's private handler, read by reflection to post the countdown message directly.
		Handler handler = ReflectionHelpers.getField(third, "handler");
		int forwards = server.requestCount("/advertisement/forward");
		handler.sendMessage(handler.obtainMessage(51, 0, 0)); // the QQ share's countdown reaches zero
		// The test then expects a forward with platform 1 and the button label back to 转发.
		waitUntil(() -> server.requestCount("/advertisement/forward") > forwards);
		assertEquals("1", server.lastParams("/advertisement/forward").get("platformId"));
		assertEquals("转发", ((TextView) third.findViewById(R.id.shared)).getText().toString());
	}
}
