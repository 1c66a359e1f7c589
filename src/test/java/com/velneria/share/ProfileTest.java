/*
 * Robolectric tests of the profile screens: personal information, nickname, sex, area and avatar.
 * Each test logs in through home, which shows the my tab and waits until the loaded player is
 * saved to preferences, then opens the personal information screen from it and edits one field.
 * The checks follow a change to three places: the server's player record or request parameters,
 * the Base64-encoded preference read through pref, and the broadcast that makes the open screens
 * refresh. LocatedApp supplies a fixed location for the area test through @Config.
 */
package com.velneria.share;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.velneria.share.bean.CityObj;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.activity.AreaActivity;
import com.velneria.share.ui.activity.ChangeNickActivity;
import com.velneria.share.ui.activity.ChangeSexActivity;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.PersonalInformationActivity;
import com.velneria.share.util.AppFileList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class ProfileTest extends AppTest {
	/** The app as started on a device that is in 深圳. */
	public static class LocatedApp extends MyApplication {
		@Override
		public void onCreate() {
			// The location is set before super.onCreate so the app's start-up location request
			// receives it.
			LocationClient.setLocation(new BDLocation("深圳", "广东省深圳市南山区"));
			super.onCreate();
			LocationClient.setLocation(null); // start() has taken it; later apps of the sandbox get none
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String pref(String key) {
		// Preferences are stored Base64-encoded, so each read is decoded before it is compared.
		return Base64Coder.decodeString(LPPrefUtils.getString(key, ""));
	}

	static boolean sent(String action) {
		// True if any broadcast recorded so far has this action; the list is not cleared here, so
		// broadcasts from earlier steps of the same test count too.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
	}

	/** Logs in, shows the My tab (which saves the player it loads) and opens 个人信息 from it. */
	HomeActivity home(String phone) {
		login(phone);
		HomeActivity home = next(HomeActivity.class);
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Waiting for a non-empty invite-code preference ensures the my tab's load has been saved
		// before the next step.
		waitUntil(() -> !pref("USER_INVITE_CODE").isEmpty());
		return home;
	}

	PersonalInformationActivity info(HomeActivity home) {
		click(home, R.id.my_title_info);
		return next(PersonalInformationActivity.class);
	}

	@Test
	public void personalInformationShowsTheProfileFollowsBroadcastsAndOpensItsScreens() {
		Map<String, Object> pl = server.player("13900070001");
		pl.put("sex", "男");
		pl.put("area", "北京");
		PersonalInformationActivity info = info(home("13900070001"));
		int[] lines = { R.id.account_content, R.id.nick_content, R.id.sex_content, R.id.area_content, R.id.grade_content, R.id.tv_invitecode };
		// Expected texts in the same order as lines; the account line shows the phone number used
		// to log in.
		Object[] shown = { "13900070001", pl.get("name"), "男", "北京", pl.get("level"), pl.get("inviteCode") };
		for (int i = 0; i < lines.length; i++)
			assertEquals(shown[i], text(info, lines[i]));

		// The new values go straight into preferences; the broadcasts that follow make the open
		// screen show them, and area is awaited because it is sent last.
		LPPrefUtils.putString("USER_NAME", Base64Coder.encodeString("小明"));
		LPPrefUtils.putString("USER_SEX", Base64Coder.encodeString("女"));
		LPPrefUtils.putString("USER_AREA", Base64Coder.encodeString("上海"));
		for (String action : new String[] { "BROADCAST_USER_NICK", "BROADCAST_USER_SEX", "BROADCAST_USER_AREA" })
			info.sendBroadcast(new Intent(action));
		waitUntil(() -> text(info, R.id.area_content).equals("上海"));
		assertEquals("小明", text(info, R.id.nick_content));
		assertEquals("女", text(info, R.id.sex_content));

		click(info, R.id.rl_nick);
		// Each row opens its editor filled with the current value: the nick field shows 小明 and the
		// girl mark is visible for 女.
		assertEquals("小明", text(next(ChangeNickActivity.class), R.id.input_nick));
		click(info, R.id.rl_sex);
		assertEquals(ImageView.VISIBLE, next(ChangeSexActivity.class).findViewById(R.id.sex_change_girl).getVisibility());
		click(info, R.id.rl_area);
		next(AreaActivity.class);
		click(info, R.id.rl_head_portrait);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void changeNickReachesTheServerAndShowsOnTheMyTab() {
		server.player("13900070002").put("sex", "女");
		HomeActivity home = home("13900070002");
		PersonalInformationActivity info = info(home);
		click(info, R.id.rl_nick);
		ChangeNickActivity nick = next(ChangeNickActivity.class);
		// The request count taken before the blank save lets the test prove that nothing was sent.
		int before = server.requestCount("/login/upPlayerInfo");
		// A single space counts as empty: saving shows the nick-cannot-be-empty toast and sends no
		// request.
		type(nick, R.id.input_nick, " ");
		click(nick, R.id.save);
		assertEquals(nick.getString(R.string.string_nick_cannot_null), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requestCount("/login/upPlayerInfo"));

		type(nick, R.id.input_nick, "阿明");
		click(nick, R.id.save);
		waitUntil(nick::isFinishing);
		assertEquals("阿明", server.player("13900070002").get("name"));
		// The update also carries the unchanged sex, so it must still be 女 on the server.
		assertEquals("女", server.player("13900070002").get("sex"));
		assertEquals("阿明", pref("USER_NAME"));
		assertTrue(sent("BROADCAST_USER_NICK"));
		// Both the my tab and the open profile screen pick up the new name through the broadcast.
		waitUntil(() -> text(home, R.id.my_nick).equals("阿明") && text(info, R.id.nick_content).equals("阿明"));
	}

	@Test
	public void changeSexReachesTheServerThroughSubmitMyInfo() {
		PersonalInformationActivity info = info(home("13900070003"));
		click(info, R.id.rl_sex);
		ChangeSexActivity sex = next(ChangeSexActivity.class);
		// Tapping the girl row saves at once, with no separate save button, and closes the screen.
		click(sex, R.id.ll_girl);
		waitUntil(sex::isFinishing);
		assertEquals("女", server.player("13900070003").get("sex"));
		// The sex update sends the current name along with it.
		assertEquals(server.player("13900070003").get("name"), server.lastParams("/login/upPlayerInfo").get("name"));
		assertEquals("女", pref("USER_SEX"));
		assertTrue(sent("BROADCAST_USER_SEX"));
		waitUntil(() -> text(info, R.id.sex_content).equals("女"));
	}

	@Test
	public void aSexChangeTheServerRefusesIsNeitherSavedNorSent() {
		login("13900070006");
		LPPrefUtils.putString("USER_ID", Base64Coder.encodeString("13900070096")); // an account the server does not know
		ChangeSexActivity sex = Robolectric.buildActivity(ChangeSexActivity.class).setup().get();
		click(sex, R.id.ll_man);
		waitUntil(() -> "没有这个用户,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The refused change leaves the screen open and sends no broadcast.
		assertFalse(sex.isFinishing() || sent("BROADCAST_USER_SEX"));
		assertEquals("", pref("USER_SEX"));
	}

	@Test
	@Config(application = LocatedApp.class)
	public void areaListsTheBundledCitiesWithTheLetterIndexAndSavesTheChoice() {
		PersonalInformationActivity info = info(home("13900070004"));
		click(info, R.id.rl_area);
		AreaActivity area = next(AreaActivity.class);
		ListView list = area.findViewById(R.id.city_list);
		// The list holds 43 entries and must be ordered by nameSort; the loop also records in
		// firstS the first entry whose letter is S.
		assertEquals(43, list.getCount());
		int firstS = -1;
		for (int i = 1; i < list.getCount(); i++) {
			String letter = ((CityObj) list.getItemAtPosition(i)).getNameSort();
			assertTrue(((CityObj) list.getItemAtPosition(i - 1)).getNameSort().compareTo(letter) <= 0);
			// firstS is set only while it is still negative, so it keeps the first S entry, not
			// the last.
			firstS = firstS < 0 && letter.equals("S") ? i : firstS;
		}

		View index = area.findViewById(R.id.cityLetterListView); // 按住字母 S
		// A touch at 18.5/26 of the index height falls in the middle of the 19th of 26 equal rows,
		// the S row of an A-to-Z index; the list must jump to the first S entry and the overlay
		// must show S.
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 18.5f / 26, 0));
		assertEquals(firstS, list.getSelectedItemPosition());
		assertEquals("S", text(area, R.id.overlay));

		CityObj city = (CityObj) list.getItemAtPosition(firstS);
		// Picking a city saves its name, broadcasts the area change and updates the profile
		// screen.
		list.performItemClick(null, firstS, firstS);
		assertEquals(city.getCityName(), pref("USER_AREA"));
		assertTrue(sent("BROADCAST_USER_AREA"));
		waitUntil(() -> text(info, R.id.area_content).equals(city.getCityName()));

		// The header shows the location LocatedApp supplied at start-up; tapping it saves that
		// city.
		assertEquals("深圳", text(area, R.id.area_content));
		click(area, R.id.ll_position);
		assertEquals("深圳", pref("USER_AREA"));
		waitUntil(() -> text(info, R.id.area_content).equals("深圳"));
	}

	@Test
	public void avatarFromTheGalleryOrCameraIsSavedShownAndUploaded() throws Exception {
		PersonalInformationActivity info = info(home("13900070005"));
		// Two passes with different colours, green from the gallery and blue from the camera, so
		// the second pass proves that the saved file and the shown image were replaced.
		for (boolean gallery : new boolean[] { true, false }) {
			click(info, R.id.rl_head_portrait);
			ShadowDialog.getLatestDialog().findViewById(gallery ? R.id.imageLibs : R.id.cmera).performClick();
			Intent pick = shadowOf(info).getNextStartedActivity();
			assertEquals(gallery ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
			Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			picture.eraseColor(gallery ? 0xff00ff00 : 0xff0000ff);
			Intent data = new Intent();
			// The gallery result is a content URI whose stream the shadow resolver serves as PNG
			// bytes; the camera result carries the bitmap itself in the data extra.
			if (gallery) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				picture.compress(Bitmap.CompressFormat.PNG, 100, png);
				Uri uri = Uri.parse("content://media/external/images/media/7");
				shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
				data.setData(uri);
			} else {
				data.putExtra("data", picture);
			}
			int uploads = server.requestCount("/login/updateAvatar");
			shadowOf(info).receiveResult(pick, Activity.RESULT_OK, data);
			// The saved avatar file, named by AppFileList, is compared with the picture at one
			// pixel rather than byte for byte.
			byte[] saved = Files.readAllBytes(Paths.get(AppFileList.PATH_HEADPHOTO_IMG + AppFileList.CURR_USER_NAME));
			assertEquals(picture.getPixel(1, 1), BitmapFactory.decodeByteArray(saved, 0, saved.length).getPixel(1, 1));
			assertTrue(sent("BROADCAST_IMGHEAD_UPSUCCESS"));
			// The upload is asynchronous; the wait needs a new updateAvatar request and an avatar
			// preference equal to the one the server stored.
			waitUntil(() -> server.requestCount("/login/updateAvatar") > uploads && !pref("USER_AVATAR").isEmpty()
					&& pref("USER_AVATAR").equals(server.player("13900070005").get("avatar")));
			// The upload parameter holds the file's bytes as text; ISO-8859-1 maps each character
			// back to a single byte 0–255, so the comparison is byte-exact.
			assertArrayEquals(saved, server.lastParams("/login/updateAvatar").get("imageUrl").getBytes(ISO_8859_1));
			ImageView head = info.findViewById(R.id.headimg);
			assertEquals(picture.getPixel(1, 1), ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(1, 1));
		}
	}
}
