package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velneria.share.besiness.http.API;
import com.velneria.share.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/** Base of the app's tests: the backend replacement on the port of velneria.api, looper and screen helpers. */
@RunWith(AppTest.Runner.class)
@Config(shadows = { AppTest.RealTabHost.class, AppTest.RealTabSpec.class })
public abstract class AppTest {
	/** Lets the real TabHost code run (Robolectric's shadow keeps the tab labels off the TabWidget). */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// These empty shadows take the place of Robolectric's own shadows for these classes, so the
	// framework's tab code runs.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Keeps the backend out of Robolectric's class loaders, so every test talks to the one server. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		/**
		 * Each test gets its own Robolectric class loader. Leaving the backend package to the
		 * parent loader means every test shares one StubBackend class and its static state.
		 */
		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("backend").build();
		}
	}

	protected StubBackend server;

	@Before
	public void startBackend() throws Exception {
		// Started on the port of API.BASE, so the app's requests reach it unchanged.
		server = StubBackend.start(URI.create(API.BASE).getPort());
	}

	/** The image loader outlives the test's application: each test's app initialises its own. */
	@After
	public void closeScreens() {
		// Destroyed so the next test's application can initialise the loader again.
		ImageLoader.getInstance().destroy();
		// the app's timers and late answers would otherwise lay out this test's screens in the next one
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		// Runs whatever the closing posted, so it all finishes before the next test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (the server answers on a background thread). */
	protected static void waitUntil(BooleanSupplier condition) {
		// Ten seconds in all. Each round idles the main looper before the check, so answers posted
		// from background threads are delivered first.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that holds right at the deadline still
			// passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity started from the app, which must be of the given class, created with its intent. */
	protected static <T extends Activity> T next(Class<T> activity) {
		// Each call takes one intent off the queue. If nothing was started, it is null and the
		// next line throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The end of a user's pull on a pull-to-refresh view: its mode must allow the pull, it shows refreshing, and the screen's listener is told. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(View view, boolean down) {
		PullToRefreshBase ptr = (PullToRefreshBase) view;
		assertTrue(down ? ptr.getMode().showHeaderLoadingLayout() : ptr.getMode().showFooterLoadingLayout());
		// Sets the private state a finished gesture leaves, since no touch events are driven.
		ReflectionHelpers.setField(ptr, "mCurrentMode", down ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
		ReflectionHelpers.callInstanceMethod(ptr, "setState", ClassParameter.from(State.class, State.REFRESHING),
				ClassParameter.from(boolean[].class, new boolean[] { true }));
		OnRefreshListener2 listener = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		if (down) {
			listener.onPullDownToRefresh(ptr);
		} else {
			listener.onPullUpToRefresh(ptr);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as a user would on LoginActivity with the code the server sent; returns LoginActivity. */
	protected LoginActivity login(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phoneNum, phone);
		click(login, R.id.btn_authcode);
		// The code request is sent asynchronously, so the test waits until the server has recorded
		// a code for this phone.
		waitUntil(() -> server.lastCode(phone) != null);
		type(login, R.id.et_authcode, server.lastCode(phone));
		click(login, R.id.btn_login);
		// LoginActivity finishing marks the login as complete.
		waitUntil(() -> login.isFinishing());
		return login;
	}
}
