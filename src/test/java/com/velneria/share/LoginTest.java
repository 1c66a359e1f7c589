/*
 * Drives LoginActivity against the stub backend that AppTest starts. An SMS code is requested only
 * for a valid phone. A correct code saves the login state and opens HomeActivity. A wrong or too
 * short code leaves the user logged out on the login screen.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void smsCodeIsIssuedForAValidPhoneOnly() {
		LoginActivity login = open();
		// Counting requests before and after the click proves that an invalid phone is refused on
		// the device and never reaches /login/getCode.
		int before = server.requestCount("/login/getCode");
		type(login, R.id.et_phoneNum, "1270000000");
		click(login, R.id.btn_authcode);
		assertEquals(login.getString(R.string.string_phonenum_not_matcher), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requestCount("/login/getCode"));

		type(login, R.id.et_phoneNum, "13900000001");
		click(login, R.id.btn_authcode);
		waitUntil(() -> server.lastCode("13900000001") != null);
		assertEquals(6, server.lastCode("13900000001").length());
		Button button = login.findViewById(R.id.btn_authcode);
		// Once the code is sent, the button turns into a 60-second countdown and stops taking
		// clicks.
		waitUntil(() -> button.getText().toString().equals("60s"));
		assertFalse(button.isClickable());
	}

	@Test
	public void loginSavesThePlayerAndOpensHome() {
		login("13900000002");
		assertTrue(LPPrefUtils.getBoolean("ISLOGIN", false));
		// USER_ID and USER_NAME are stored Base64-encoded, so they are decoded before being
		// compared with the server's player record.
		assertEquals("13900000002", Base64Coder.decodeString(LPPrefUtils.getString("USER_ID", "")));
		assertEquals(server.player("13900000002").get("name"), Base64Coder.decodeString(LPPrefUtils.getString("USER_NAME", "")));
		// The clientid saved on the device must equal the clientId the server recorded for this
		// player.
		assertEquals(LPPrefUtils.getString("clientid", ""), server.player("13900000002").get("clientId"));
		next(HomeActivity.class);
	}

	@Test
	public void aWrongOrShortCodeDoesNotLogIn() {
		LoginActivity login = open();
		type(login, R.id.et_phoneNum, "13900000003");
		click(login, R.id.btn_authcode);
		waitUntil(() -> server.lastCode("13900000003") != null);
		// Picks a six-digit code that is certain to differ from the one issued.
		String wrong = server.lastCode("13900000003").equals("000000") ? "111111" : "000000";
		type(login, R.id.et_authcode, wrong);
		click(login, R.id.btn_login);
		// A login with the wrong code ends in this toast, which is awaited because it follows the
		// server's answer.
		waitUntil(() -> "用户名或密码有误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.et_authcode, "12345");
		click(login, R.id.btn_login);
		// A five-digit code is refused with the mismatch message right after the click, without
		// waiting, so the check happens before any request.
		assertEquals(login.getString(R.string.string_phonenum_authcode_notmatch), ShadowToast.getTextOfLatestToast());
		assertFalse(LPPrefUtils.getBoolean("ISLOGIN", false));
		assertFalse(login.isFinishing());
	}
}
