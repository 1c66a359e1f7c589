/*
 * Robolectric tests for the settings area: the rank switch, the cache, version and entry rows,
 * message alerts, feedback, the about pages and logout. Tests that need a player call login first.
 * Screens are opened with open() and driven by click and type. Results are checked through
 * LPPrefUtils preferences, the parameters and player records the inherited server keeps, toasts,
 * and the intents the app queued. started() takes queued intents one at a time, so its calls must
 * follow the order in which screens were started.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.umeng.update.UmengUpdateAgent;
import com.velneria.share.ui.activity.*;
import com.velneria.share.util.AppFileList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends AppTest {
	/**
	 * Builds the activity through create, start and resume with its default intent and returns it,
	 * so its views are laid out and ready for clicks.
	 */
	private static <T extends Activity> T open(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	/**
	 * Reads a switch or check box state; the id must name a CompoundButton or the cast throws.
	 */
	private static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	/**
	 * Takes and removes the oldest intent the application started, so a second call returns the
	 * next one; with nothing queued, getComponent is called on null and throws.
	 */
	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rankSwitchSendsSignAndSaves() {
		String phone = "13900080001";
		login(phone);
		SettingActivity setting = open(SettingActivity.class);
		assertFalse(checked(setting, R.id.rank_open));
		click(setting, R.id.rank_open);
		// The switch is saved only after the server call returns, so the test waits for the
		// preference to turn "1" before it checks the server.
		waitUntil(() -> "1".equals(LPPrefUtils.getString("ORRANK", "")));
		// The server keeps this switch as the player's sign field, "1" on and "0" off.
		assertEquals("1", server.player(phone).get("sign"));
		assertEquals(phone, server.lastParams("/system/sound").get("phone"));
		// The rank row opens a screen with its own switch, which must already show the state just
		// saved.
		click(setting, R.id.relayout_rank);
		RankSettingActivity rank = next(RankSettingActivity.class);
		assertTrue(checked(rank, R.id.rank_open));
		click(rank, R.id.rank_open);
		waitUntil(() -> "0".equals(LPPrefUtils.getString("ORRANK", "")));
		assertEquals("0", server.player(phone).get("sign"));
		// A fresh settings screen reads the saved "0", so both screens share one stored state.
		assertFalse(checked(open(SettingActivity.class), R.id.rank_open));
	}

	@Test
	public void rankSwitchRefusedByServerIsNotSaved() {
		click(open(SettingActivity.class), R.id.rank_open); // no player logged in: the server answers 204
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有这个用户,请重新登录", ShadowToast.getTextOfLatestToast());
		// A refused change leaves ORRANK unset, so the default "" comes back.
		assertEquals("", LPPrefUtils.getString("ORRANK", ""));
	}

	@Test
	public void settingsShowCacheVersionAndOpenEntries() throws Exception {
		File cached = new File(AppFileList.PATH_CACHE, "ad.jpg");
		// Writes 1 << 20 = 1048576 zero bytes, which the screen must show as exactly 1.00MB.
		Files.write(cached.toPath(), new byte[1 << 20]);
		SettingActivity setting = open(SettingActivity.class);
		assertEquals("1.00MB", ((TextView) setting.findViewById(R.id.setting_cahe)).getText().toString());
		assertEquals("1.0", ((TextView) setting.findViewById(R.id.setting_currentVersionCode)).getText().toString());
		// Clearing deletes the cached file and resets the label to "0", with a toast.
		click(setting, R.id.relayout_clearn);
		assertFalse(cached.exists());
		assertEquals("0", ((TextView) setting.findViewById(R.id.setting_cahe)).getText().toString());
		assertEquals(setting.getString(R.string.cahe_isclean), ShadowToast.getTextOfLatestToast());
		// UmengUpdateAgent here keeps a static count of update checks; reading it first lets the
		// test expect exactly one more after the click.
		int checks = UmengUpdateAgent.checks;
		click(setting, R.id.relayout_version_update);
		assertEquals(checks + 1, UmengUpdateAgent.checks);
		click(setting, R.id.relayout_setting_message);
		assertEquals(MessageSettingActivity.class.getName(), started());
		click(setting, R.id.relayout_opinion_back);
		assertEquals(FeedbackActivity.class.getName(), started());
		click(setting, R.id.relayout_aboutrrz);
		assertEquals(AboutEveryWinActivity.class.getName(), started());
		// The back button finishes the screen instead of starting another.
		click(setting, R.id.back);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void messageSettingsSwitchPushVoiceAndVibration() {
		Context app = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer needs media info registered for a data source before a player can
		// prepare it; this registers the raw music resource under its android.resource URI.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo());
		MessageSettingActivity m = open(MessageSettingActivity.class);
		assertTrue(checked(m, R.id.message_push));
		click(m, R.id.message_voice);
		// The voice switch plays a sample through the activity's private music field, read here by
		// reflection.
		MediaPlayer music = ReflectionHelpers.getField(m, "music");
		assertEquals(R.raw.music, shadowOf(music).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		click(m, R.id.message_shock);
		// The shock switch vibrates for 200 ms.
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Reopening shows that voice and shock were saved as on.
		m = open(MessageSettingActivity.class);
		assertTrue(checked(m, R.id.message_voice) && checked(m, R.id.message_shock));
		// Turning push off also turns the push service off, and it unchecks and disables both
		// sub-switches.
		click(m, R.id.message_push);
		assertFalse(PushManager.getInstance().isPushTurnedOn(app));
		assertFalse(checked(m, R.id.message_voice) || checked(m, R.id.message_shock));
		assertFalse(m.findViewById(R.id.message_voice).isEnabled() || m.findViewById(R.id.message_shock).isEnabled());
		// A fresh screen reads all three switches as off, so the off state was saved.
		m = open(MessageSettingActivity.class);
		assertFalse(checked(m, R.id.message_push) || checked(m, R.id.message_voice) || checked(m, R.id.message_shock));
		click(m, R.id.message_push);
		assertTrue(PushManager.getInstance().isPushTurnedOn(app));
		// Turning push back on re-enables the sub-switches but leaves them unchecked, and saves
		// PUSH_OPEN_CLOSE as true.
		assertTrue(m.findViewById(R.id.message_voice).isEnabled() && m.findViewById(R.id.message_shock).isEnabled());
		assertTrue(LPPrefUtils.getBoolean("PUSH_OPEN_CLOSE", false));
	}

	@Test
	public void feedbackReachesServerEmptyIsRefused() {
		String phone = "13900080002";
		login(phone);
		FeedbackActivity f = open(FeedbackActivity.class);
		// With no opinion typed, the submit click is refused with a toast.
		click(f, R.id.submit_feedback);
		assertEquals("亲！意见内容不能为空哦", ShadowToast.getTextOfLatestToast());
		type(f, R.id.newwrite_edit, "分享后收益到账太慢");
		type(f, R.id.contact_information_content, "qq 12345");
		click(f, R.id.submit_feedback);
		// The screen finishes once the submission is done, so waiting on isFinishing also waits
		// for the request.
		waitUntil(f::isFinishing);
		assertEquals(f.getString(R.string.string_new_write_submit_success), ShadowToast.getTextOfLatestToast());
		// The opinion, the contact and the phone are sent as opinion, per_info and playerId.
		assertEquals("分享后收益到账太慢", server.lastParams("/system/opinion").get("opinion"));
		assertEquals("qq 12345", server.lastParams("/system/opinion").get("per_info"));
		assertEquals(phone, server.lastParams("/system/opinion").get("playerId"));
	}

	@Test
	public void aboutShowsVersionAgreementAndHelp() {
		AboutEveryWinActivity about = open(AboutEveryWinActivity.class);
		assertEquals("当前版本:1.0", ((TextView) about.findViewById(R.id.current_version)).getText().toString());
		// The test waits for the private protocol field to be filled before it opens the
		// agreement, whose page must then contain the agreement text.
		waitUntil(() -> ReflectionHelpers.getField(about, "protocol") != null);
		click(about, R.id.relayout_user_argument);
		WebView web = next(UserArgeementActivity.class).findViewById(R.id.userargeement_web);
		// The agreement and help pages load their HTML through loadDataWithBaseURL, which
		// ShadowWebView records.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("使用本应用即表示同意遵守本协议"));
		click(about, R.id.relayout_function_info);
		web = next(FunctionInforActivity.class).findViewById(R.id.functioninfor_web);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("分享广告到 QQ、微信、微博"));
	}

	@Test
	public void logoutClearsDataClosesScreensOpensLogin() {
		Context app = RuntimeEnvironment.getApplication();
		login("13900080003");
		// Drops the intent queued by login, so the last started() sees only the intent from
		// logout.
		started();
		// Stores tokens for both weibo SDKs so the test can see whether logout clears them.
		Util.saveSharePersistent(app, "ACCESS_TOKEN", "qqweibo");
		app.getSharedPreferences("com_weibo_sdk_android", 0).edit().putString("access_token", "sina").commit();
		MessageSettingActivity other = open(MessageSettingActivity.class);
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.relayout_exit_login);
		// The negative button cancels: the other screen stays open, and the login and the tokens
		// are kept.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs what the dialog posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(other.isFinishing());
		assertEquals("qqweibo", Util.getSharePersistent(app, "ACCESS_TOKEN"));
		assertFalse(LPPrefUtils.getString("USER_ID", "").isEmpty());
		click(setting, R.id.relayout_exit_login);
		// Confirming finishes every open screen, not only settings, and clears the user id and
		// both tokens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing() && setting.isFinishing());
		assertEquals("", LPPrefUtils.getString("USER_ID", ""));
		assertEquals("", Util.getSharePersistent(app, "ACCESS_TOKEN"));
		assertEquals("", app.getSharedPreferences("com_weibo_sdk_android", 0).getString("access_token", ""));
		// ISWELCOME stays true, so a later launch skips the guide.
		assertTrue(LPPrefUtils.getBoolean("ISWELCOME", false));
		assertEquals(LoginActivity.class.getName(), started());
	}
}
