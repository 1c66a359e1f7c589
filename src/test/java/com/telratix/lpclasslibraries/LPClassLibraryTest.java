package com.telratix.lpclasslibraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sun.net.httpserver.HttpServer;
import com.telratix.lpclasslibraries.global.LPApplication;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.LPUploadCallBack;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.thirdparty.location.LPBaiduLocation;
import com.telratix.lpclasslibraries.thirdparty.location.LPLocationMode;
import com.telratix.lpclasslibraries.thirdparty.location.LPLocationUtils;
import com.telratix.lpclasslibraries.thirdparty.logins.LPLoginOfQQ;
import com.telratix.lpclasslibraries.thirdparty.logins.LPLoginStateCallBack;
import com.telratix.lpclasslibraries.utils.LPNetUtil;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnItemClick;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J37 and the library part of J38. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LPApplication.class)
public class LPClassLibraryTest {
	private final List<String> events = new ArrayList<String>();

	/** Idles the main looper until n events arrived (bounded). */
	private void await(List<?> list, int n) throws InterruptedException {
		for (int i = 0; i < 500 && list.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(list.toString(), n, list.size());
	}

	@Test
	public void qqLoginGivesTokenThenUserInfo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		final List<JSONObject> got = new ArrayList<JSONObject>();
		new LPLoginOfQQ(activity).login("1104805530", new LPLoginStateCallBack() {
			public void onLoginInfo(JSONObject response) {
				got.add(response);
			}

			public void onUserInfo(JSONObject response) {
				got.add(response);
			}
		});
		await(got, 2);
		String openId = got.get(0).getString("openid");
		assertEquals(32, got.get(0).getString("access_token").length());
		assertEquals("QQ" + openId.substring(0, 6), got.get(1).getString("nickname"));
	}

	static class Holder {
		@LPViewInject(1) Button button;
		@LPViewInject(2) ListView list;
		final List<String> events = new ArrayList<String>();

		@LPOnClick({ 1 })
		private void click(View v) {
			events.add("click " + v.getId());
		}

		@LPOnItemClick(2)
		public void item(AdapterView<?> parent, View view, int position, long id) {
			events.add("item " + position);
		}
	}

	@Test
	public void injectFillsFieldsAndBindsEvents() {
		Context context = RuntimeEnvironment.getApplication();
		LinearLayout root = new LinearLayout(context);
		Button button = new Button(context);
		button.setId(1);
		ListView list = new ListView(context);
		list.setId(2);
		root.addView(button);
		root.addView(list);
		Holder holder = new Holder();
		LPViewUtils.inject(holder, root);
		assertEquals(button, holder.button);
		assertEquals(list, holder.list);
		button.performClick();
		list.performItemClick(null, 3, 3);
		assertEquals("[click 1, item 3]", holder.events.toString());
	}

	private class Recorder extends LPUploadCallBack {
		@Override
		public void onStart() {
			events.add("start");
		}

		@Override
		public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			events.add(statusCode + " " + new String(responseBody) + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
		}

		@Override
		public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			events.add("failure " + statusCode + " " + error.getClass().getSimpleName());
		}
	}

	@Test
	public void httpPostUploadAndFailures() throws Exception {
		final List<String> received = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			received.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(ex.getRequestBody().readAllBytes()));
			byte[] out = "{\"code\":1}".getBytes();
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/err") ? 500 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			RequestParams params = new RequestParams();
			params.put("phone", "1");
			params.put("phone", "138");
			params.put("device", 2);
			params.put("inviteCode", (String) null);
			params.add("sign", "a b");
			LPRequestUtils.clientPost(url + "/login", params, new Recorder());
			await(events, 2);
			assertEquals("[start, 200 {\"code\":1} main=true]", events.toString());
			assertEquals("POST application/x-www-form-urlencoded; charset=UTF-8\nphone=138&device=2&sign=a+b", received.get(0));

			File file = File.createTempFile("head", ".png");
			Files.write(file.toPath(), new byte[] { 'P', 'N', 'G', 7 });
			LPRequestUtils.uploadFile(file.getPath(), url + "/upload", new Recorder());
			await(events, 4);
			assertTrue(received.get(1), received.get(1).startsWith("POST multipart/form-data; boundary="));
			assertTrue(received.get(1), received.get(1).contains("name=\"uploadfile\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\nPNG\u0007\r\n"));

			LPRequestUtils.clientPost(url + "/err", new Recorder());
			await(events, 6);
			assertEquals("failure 500 IOException", events.get(5));
		} finally {
			server.stop(0);
		}
		ServerSocket closed = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		LPRequestUtils.clientGet("http://127.0.0.1:" + closed.getLocalPort() + "/", new Recorder());
		await(events, 8);
		assertEquals("failure 0 ConnectException", events.get(7));
	}

	@Test
	public void prefsToastNetworkAndLocation() throws Exception {
		LPPrefUtils.putString("USER_ID", "7");
		LPPrefUtils.putBoolean("ISLOGIN", true);
		assertEquals("7", LPPrefUtils.getString("USER_ID", ""));
		assertTrue(LPPrefUtils.getBoolean("ISLOGIN", false));
		LPPrefUtils.clearSP();
		assertEquals("", LPPrefUtils.getString("USER_ID", ""));
		assertFalse(LPPrefUtils.getBoolean("ISLOGIN", false));

		Context context = RuntimeEnvironment.getApplication();
		LPToastUtil.showToast(context, "登录失败");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(LPNetUtil.hasNetwork(context));
		assertFalse(LPNetUtil.isWifiNet(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(LPNetUtil.hasNetwork(context));

		LocationClient.setLocation(new BDLocation("深圳市", "广东省深圳市南山区科技园"));
		new LPBaiduLocation(context);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("深圳市", LPLocationUtils.getLocationInfo(LPLocationMode.CITY_NAME));
		assertEquals("广东省深圳市南山区科技园", LPLocationUtils.getLocationInfo(LPLocationMode.CITY_DETAILS));
	}
}
