/*
 * Receives push broadcasts and either turns a pass-through payload into a status-bar notification
 * or saves the push client id. For payload messages it acknowledges receipt to PushManager and
 * reads parameter.data and parameter.state from the JSON. It picks a title, and for some states a
 * fixed message, by state, and for states 1, 4 and 5 it also broadcasts BROADCAST_UPDATE_USERINFO.
 * setNotification then posts the notification, which opens HomeActivity or LoginActivity depending
 * on the stored ISLOGIN flag.
 */
package com.velneria.share.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.velneria.share.R;
import com.velneria.share.ui.activity.HomeActivity;
import com.velneria.share.ui.activity.LoginActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	消息推送接收器
 */
public class PushDemoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only the two action codes below are handled, and any other value is ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			if (payload != null) {
				String data = new String(payload);

				if (TextUtils.isEmpty(data)) {
				} else {
					String myTitle = null;
					String myMessage = null;
					try {
						JSONObject jsonObject = new JSONObject(data);
						JSONObject parameterJson = jsonObject.getJSONObject("parameter");
						myMessage = parameterJson.getString("data");
						int state = parameterJson.getInt("state");
						switch (state) {
						case 1:
							myTitle = "您分享的广告被浏览过了";
							sendBroadCast(context);
							break;
						case 2:
							myTitle = "有新广告上线了，赶紧去看看吧";
							break;
						case 3:
							myTitle = "人人行";
							break;
						case 4:
							myMessage = "恭喜您，周排行第1名：奖励金额100.0亲、请继续努力！！！";
							myTitle = "人人转";
							sendBroadCast(context);
							break;
						case 5:
							// The checks run from largest to smallest. Data "250" contains both
							// "50" and "25" and ends in the second branch. Data with none of the
							// three keeps the server text.
							if (myMessage.contains("200")) {
								myMessage = "恭喜您，季度排行第1名：奖励金额200.0亲、请继续努力！！！";
							}else if (myMessage.contains("50")) {
								myMessage = "恭喜您，季度排行第2名：奖励金额50.0亲、请继续努力！！！";
							}else if (myMessage.contains("25")) {
								myMessage = "恭喜您，季度排行第3名：奖励金额25.0亲、请继续努力！！！";
							}
							myTitle = "人人转";
							sendBroadCast(context);
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs even after a JSONException, so the title and message may both be
					// null. If state is missing, the message is set while the title is not. A
					// state outside 1 to 5 also leaves the title null.
					setNotification(context,myMessage,myTitle);
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			 String cid = bundle.getString("clientid");
			LPPrefUtils.putString("clientid", cid);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setNotification(Context context,String msg, String title) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true).setWhen(System.currentTimeMillis())
				.setDefaults(-1).setOngoing(false)
				.setSmallIcon(R.drawable.logo).setContentTitle(title)
				.setContentText(msg);
		Intent mIntent = null;
		// The target activity is chosen when the notification is posted, not when it is tapped.
		if (LPPrefUtils.getBoolean("ISLOGIN", false)) {
			mIntent = new Intent(context, HomeActivity.class);
		}else {
			mIntent = new Intent(context, LoginActivity.class);
		}
		PendingIntent pending = PendingIntent.getActivity(context, 0, mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pending);
		// A fixed id of 0 makes each new notification replace the previous one.
		nm.notify(0, builder.getNotification());
	}
	
	private void sendBroadCast(Context context){
		Intent mIntent = new Intent();
		mIntent.setAction("BROADCAST_UPDATE_USERINFO");
		context.sendBroadcast(mIntent);
	}
}
