/*
 * Tests the app's push message receiver by broadcasting messages to it directly. A client id
 * message is stored, and a payload message posts a notification whose title, text and target
 * screen depend on the payload's state and on whether the user is logged in. updates counts the
 * user-info refresh broadcasts these messages trigger, and the last test checks that such a
 * refresh reaches the money preference while the ad screen is open.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.velneria.share.ui.activity.AdvertInformationActivity;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers a message to PushDemoReceiver as the Getui service does (its action, with the message's extras). */
	private void deliver(Intent extras) {
		// Setting the package makes the broadcast explicit to this app, and the idle runs the
		// receiver before the caller checks its effects.
		app.sendBroadcast(extras.setAction("com.igexin.sdk.action.velneria").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private long updates() {
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> "BROADCAST_UPDATE_USERINFO".equals(i.getAction())).count();
	}

	@Test
	public void clientIdMessageIsSaved() {
		deliver(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-13900010101"));
		assertEquals("cid-13900010101", LPPrefUtils.getString("clientid", ""));
	}

	@Test
	public void payloadPostsANotificationByItsState() {
		String week = "恭喜您，周排行第1名：奖励金额100.0亲、请继续努力！！！";
		String quarter = "恭喜您，季度排行第2名：奖励金额50.0亲、请继续努力！！！";
		// state, data, title, text, update broadcasts so far; logged in from state 4 on
		String[][] cases = { { "1", "ad 7", "您分享的广告被浏览过了", "ad 7", "1" }, { "2", "ad 8", "有新广告上线了，赶紧去看看吧", "ad 8", "1" },
				{ "3", "hi", "人人行", "hi", "1" }, { "4", "week", "人人转", week, "2" }, { "5", "rank 50", "人人转", quarter, "3" } };
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (String[] c : cases) {
			// States 4 and 5 are delivered logged in and the others logged out; string comparison
			// is enough for these one-digit states.
			LPPrefUtils.putBoolean("ISLOGIN", c[0].compareTo("4") >= 0);
			String payload = "{\"parameter\":{\"data\":\"" + c[1] + "\",\"state\":" + c[0] + "}}";
			deliver(new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes()).putExtra("taskid", "t").putExtra("messageid", "m"));
			// Every case reads notification id 0, so each new message is expected to replace the
			// previous one.
			Notification n = shadowOf(nm).getNotification(0);
			assertEquals(c[2], shadowOf(n).getContentTitle().toString());
			assertEquals(c[3], shadowOf(n).getContentText().toString());
			assertEquals(R.drawable.logo, n.icon);
			// A tap opens HomeActivity when logged in and LoginActivity otherwise.
			Class<?> opens = c[0].compareTo("4") >= 0 ? HomeActivity.class : LoginActivity.class;
			assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			// The count is cumulative: 1, 1, 1, 2, 3 means states 1, 4 and 5 each send one update
			// broadcast, and states 2 and 3 send none.
			assertEquals(Long.parseLong(c[4]), updates());
		}
	}

	@Test
	public void stateOneReloadsThePlayerOnTheAdScreen() {
		String phone = "13900010201";
		login(phone);
		HomeActivity home = next(HomeActivity.class);
		waitUntil(() -> ((LinearLayout) home.findViewById(R.id.linerlayout_movie_point)).getChildCount() == 3);
		TaskTest.tapCover(home);
		TaskTest.open(AdvertInformationActivity.class);
		// The 0.1 credit reaches the app only through a reload, which the state 1 message below
		// triggers.
		server.credit(phone, "scan", 0.1, System.currentTimeMillis());
		deliver(new Intent().putExtra("action", 10001).putExtra("payload", "{\"parameter\":{\"data\":\"ad 2\",\"state\":1}}".getBytes()).putExtra("taskid", "t").putExtra("messageid", "m"));
		waitUntil(() -> "0.1".equals(TaskTest.pref("USER_MONEY")));
	}
}
