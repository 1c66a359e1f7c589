/*
 * Tests for the daily sign-in: the prompt Home shows, signing in from it, and the calendar screen
 * with its month paging and tap-to-sign. The server's sign records, set with server.sign, decide
 * the totals and the prompt. PropertyConfig keeps "phone:date" for the day this phone signed in,
 * which keeps the prompt away. position maps a date to its index in a Sunday-first grid, and cell
 * and tapToday read or tap that index.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.RegistrationActivity;
import com.velneria.share.util.PropertyConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInTest extends AppTest {
	private static Dialog prompt(HomeActivity home) { // the prompt Home builds once the month detail is in
		// A one-element array lets the lambda store the dialog it finds, since a lambda can't
		// assign a local variable.
		Dialog[] d = new Dialog[1];
		// Polls Home's private dialog field until it is set, then returns that dialog.
		waitUntil(() -> (d[0] = ReflectionHelpers.getField(home, "dialog")) != null);
		return d[0];
	}

	@Test
	public void homePromptShowsNextSpecialDaySignsInAndStaysAwayToday() {
		String phone = "13900060001";
		login(phone);
		Dialog d = prompt(next(HomeActivity.class));
		assertTrue(d.isShowing());
		String des = ((TextView) d.findViewById(R.id.tv_des)).getText().toString();
		Matcher m = Pattern.compile("还有(\\d)天就到(周期|活动|重复)日了，赶快签到吧").matcher(des);
		assertTrue(des, m.matches()); // a new player: the cycle day (7 in a row) at the latest
		// The captured digit is the number of days to the special day; that date, formatted
		// MM月dd日, must show in tv_show.
		String day = LocalDate.now().plusDays(Integer.parseInt(m.group(1))).format(DateTimeFormatter.ofPattern("MM月dd日"));
		assertEquals(day, ((TextView) d.findViewById(R.id.tv_show)).getText().toString());
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());

		Dialog again = prompt(Robolectric.buildActivity(HomeActivity.class).setup().get()); // not signed in: back again
		assertTrue(again.isShowing());
		again.findViewById(R.id.btn_registration).performClick();
		waitUntil(() -> !again.isShowing());
		// Signing in sends the player id and raises the player's exp above zero.
		assertEquals(phone, server.lastParams("/player/everyDayVisiter").get("playerId"));
		assertTrue((int) server.player(phone).get("exp") > 0);
		// The saved DATE pairs the phone with today's date.
		assertEquals(phone + ":" + LocalDate.now(), PropertyConfig.getInstance(RuntimeEnvironment.getApplication()).getString("DATE"));
		assertFalse(prompt(Robolectric.buildActivity(HomeActivity.class).setup().get()).isShowing()); // signed in today
	}

	@Test
	public void promptAfterSigningInElsewhereSaysSoAndStaysAway() {
		String phone = "13900060003";
		login(phone);
		server.sign(phone, LocalDate.now()); // on another phone: this one has no date saved
		Dialog d = prompt(next(HomeActivity.class));
		d.findViewById(R.id.btn_registration).performClick();
		waitUntil(() -> !d.isShowing());
		assertEquals("亲，今天您已经签到过了，请明天再来", ShadowToast.getTextOfLatestToast());
		// A refused sign-in still saves today's DATE, which keeps the prompt away.
		assertEquals(phone + ":" + LocalDate.now(), PropertyConfig.getInstance(RuntimeEnvironment.getApplication()).getString("DATE"));
	}

	@Test
	public void calendarShowsMonthsAndSignsInTodayOnce() {
		String phone = "13900060002";
		login(phone);
		// mid is the 15th of last month, and next is the month after this one.
		LocalDate today = LocalDate.now(), mid = today.minusMonths(1).withDayOfMonth(15), next = today.plusMonths(1);
		LocalDate last = mid.getDayOfWeek() == DayOfWeek.SUNDAY ? mid.plusDays(1) : mid; // a plain day (重复日 show in this month only)
		// Three records, one last month and the two days before today, give 3 in all and 2 in a
		// row.
		server.sign(phone, last);
		server.sign(phone, today.minusDays(2));
		server.sign(phone, today.minusDays(1));
		RegistrationActivity cal = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		TextView totals = cal.findViewById(R.id.tv_title), month = cal.findViewById(R.id.tv_cur_time);
		waitUntil(() -> totals.getText().toString().equals("累计签到3天,连续签到2天"));
		assertEquals(title(today), month.getText().toString());

		click(cal, R.id.iv_left); // the previous month's records from the server
		waitUntil(() -> month.getText().toString().equals(title(last)));
		// The month is sent zero-padded, so March goes as "03".
		assertEquals(String.format("%02d", last.getMonthValue()), server.lastParams("/player/getMonthRecord").get("monthClient"));
		// A signed day's cell text, date and point joined, reads just its reward, +1.
		assertEquals("+1", cell(cal, last));
		click(cal, R.id.iv_right);
		waitUntil(() -> month.getText().toString().equals(title(today)));
		click(cal, R.id.iv_right);
		waitUntil(() -> month.getText().toString().equals(title(next)));
		click(cal, R.id.iv_today);
		waitUntil(() -> month.getText().toString().equals(title(today)));
		fling(cal, 400, 100); // right to left: the next month
		waitUntil(() -> month.getText().toString().equals(title(next)));
		click(cal, R.id.iv_today);
		waitUntil(() -> month.getText().toString().equals(title(today)));

		// Signing today extends the run to 4 in all and 3 in a row.
		tapToday(cal, today);
		waitUntil(() -> totals.getText().toString().equals("累计签到4天,连续签到3天"));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("+" + ((TextView) cal.findViewById(R.id.tv_show_point)).getText(), cell(cal, today)); // the reward, on today's cell
		// A second tap on today is refused with the already-signed toast.
		tapToday(cal, today);
		waitUntil(() -> "亲，今天您已经签到过了，请明天再来".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String title(LocalDate d) {
		// Builds the month label unpadded and ending in a tab; month 3 gives …年3月 followed by a
		// tab.
		return d.getYear() + "年" + d.getMonthValue() + "月\t";
	}

	private static int position(LocalDate d) { // Sunday first, as the grid
		// DayOfWeek numbers Monday 1 to Sunday 7, so % 7 makes Sunday 0; in a month that starts on
		// a Wednesday, day 15 sits at 3 + 15 - 1 = 17.
		return d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
	}

	private static String cell(RegistrationActivity cal, LocalDate d) {
		GridView grid = cal.findViewById(R.id.gv_registration);
		// Builds the cell from the adapter rather than from the laid-out children.
		View v = grid.getAdapter().getView(position(d), null, grid);
		return "" + ((TextView) v.findViewById(R.id.tv_date)).getText() + ((TextView) v.findViewById(R.id.tv_point)).getText();
	}

	private void tapToday(RegistrationActivity cal, LocalDate today) {
		GridView grid = cal.findViewById(R.id.gv_registration);
		// Passes the position as the id as well; getChildAt takes the grid's children to start at
		// its first cell.
		grid.performItemClick(grid.getChildAt(position(today)), position(today), position(today));
	}

	private static void fling(RegistrationActivity cal, float fromX, float toX) {
		GridView grid = cal.findViewById(R.id.gv_registration);
		// Sends down, a midway move and up 10 ms apart on the row y = 200, a quick horizontal
		// swipe from fromX to toX.
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
