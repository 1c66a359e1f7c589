/*
 * Tests the start-up path. Splash picks Guide, Login or Home from the ISWELCOME and ISLOGIN
 * preferences, and shows a refresh button when there is no network. The guide pages end in Login,
 * and Home has three tabs and needs back twice to close. launch() and opened() run the main looper
 * for two seconds before they read the next started intent, so Splash's delayed step has run.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.velneria.share.ui.activity.GuideActivity;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.LoginActivity;
import com.velneria.share.ui.activity.Splash;
import com.velneria.share.ui.fragment.TaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTest {
	/** Starts Splash, lets its 2 s pass and returns the class name of the screen it opened. */
	private static String launch() {
		Robolectric.buildActivity(Splash.class).setup();
		return opened();
	}

	private static String opened() {
		// Advances the main-looper clock by two seconds so Splash's delayed step runs, then takes
		// the intent it started; with none queued, this throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launchOpensGuideLoginOrHome() {
		// With no preferences set, Splash opens the guide; each preference added moves the target
		// one step on, since preferences persist across launches within a test.
		assertEquals(GuideActivity.class.getName(), launch());
		LPPrefUtils.putBoolean("ISWELCOME", true);
		assertEquals(LoginActivity.class.getName(), launch());
		LPPrefUtils.putBoolean("ISLOGIN", true);
		assertEquals(HomeActivity.class.getName(), launch());
	}

	@Test
	public void launchWithoutNetworkShowsRefreshWhichRetries() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network so it can be restored before the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Three seconds is longer than the two that Splash waits, so it shows that nothing was
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.findViewById(R.id.btn_refresh).isShown());
		assertEquals(splash.getString(R.string.welcome_text), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network restored, refresh runs start-up again and, with no preferences set,
		// opens the guide.
		click(splash, R.id.btn_refresh);
		assertEquals(GuideActivity.class.getName(), opened());
	}

	@Test
	public void guidePagesGoByAndTheLastOpensLogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpage);
		View start = guide.findViewById(R.id.start_Button);
		// The loop checks the start button before moving to each of pages 1 to count - 1, so the
		// button must be hidden on every page before the last.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			assertFalse(start.isShown());
			pager.setCurrentItem(page);
			// Lets the pager's page-change work run before the next check.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(start.isShown());
		click(guide, R.id.start_Button);
		// Starting saves ISWELCOME so later launches skip the guide, and the guide finishes.
		assertTrue(LPPrefUtils.getBoolean("ISWELCOME", false));
		assertTrue(guide.isFinishing());
		next(LoginActivity.class);
	}

	@Test
	public void homeOpensOnTasksAndLeavesOnBackTwice() {
		login("13900010001");
		HomeActivity home = next(HomeActivity.class);
		FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof TaskFragment);
		String[] menus = home.getResources().getStringArray(R.array.menus);
		// Each tab's expected selector drawable, in tab order.
		int[] icons = { R.drawable.task_tab_item_selector, R.drawable.advert_tab_item_selector, R.drawable.my_tab_item_selector };
		TabWidget widget = tabs.getTabWidget();
		assertEquals(3, widget.getTabCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(menus[i], ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.tab_tv)).getText().toString());
			ImageView icon = widget.getChildTabViewAt(i).findViewById(R.id.imageview);
			// Robolectric records which resource an icon's drawable was created from.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// the tabs show again in any order, each with its receivers registered once
		int receivers = 0;
		for (int tab : new int[] { 1, 2, 0, 1, 0, 2, 1, 2 }) {
			tabs.setCurrentTab(tab);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView().isShown());
			// The count is taken at each visit to tab 0; the last one is the second, so the three
			// switches after it must add no receivers.
			if (tab == 0) receivers = shadowOf(home.getApplication()).getRegisteredReceivers().size();
		}
		assertEquals(receivers, shadowOf(home.getApplication()).getRegisteredReceivers().size());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back shows a press-again toast without finishing; the second finishes Home.
		home.dispatchKeyEvent(back);
		assertEquals(home.getString(R.string.return_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
	}
}
