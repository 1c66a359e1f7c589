package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.velneria.share.ui.activity.GuideActivity;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.LoginActivity;
import com.velneria.share.ui.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {
	@Test
	public void splashOpensGuideLoginOrHome() {
		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		next(GuideActivity.class);
	}

	@Test
	public void loginOpensHome() {
		login("13800000001");
		HomeActivity home = next(HomeActivity.class);
		assertTrue(LPPrefUtils.getBoolean("ISLOGIN", false));
	}
}
