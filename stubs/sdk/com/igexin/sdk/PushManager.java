// Stand-in for the Getui push SDK: initialize() hands the client id to the app's receiver (action 10002, "clientid") like the push service; push can be turned off and on.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final String ACTION = "com.igexin.sdk.action.velneria";
	private static PushManager instance = new PushManager();
	private boolean on = true;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("igexin", 0);
		String cid = sp.getString("cid", UUID.randomUUID().toString().replace("-", ""));
		sp.edit().putString("cid", cid).commit();
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("action", 10002).putExtra("clientid", cid));
	}

	public void turnOnPush(Context context) {
		on = true;
	}

	public void turnOffPush(Context context) {
		on = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return on;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return true;
	}
}
