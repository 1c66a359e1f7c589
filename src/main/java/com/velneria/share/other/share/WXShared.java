/*
 * Builds a WeChat webpage share and hands it to the injected IWXAPI. wechatShareLink wraps the
 * link in a WXWebpageObject and adds the title, the description and R.drawable.logo as the
 * thumbnail. It then sends the message to a chat or to Moments, and wechatLocalShareLink forwards
 * to it with no image URL.
 */
package com.velneria.share.other.share;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.velneria.share.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享，结果由 wxapi.WXEntryActivity 接收
 */
public class WXShared {

	private Context context;
	private IWXAPI api;

	public WXShared(Context context, IWXAPI api) {
		this.context = context;
		this.api = api;
	}

	/**
	 * 分享网页链接，flag：0 微信好友，1 朋友圈（缩略图用应用图标）
	 */
	public void wechatShareLink(String title, String des, String url, String imgUrl, int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = des;
		msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp suffix gives each request its own transaction id, which the response
		// carries back.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Any flag other than 0 picks Moments, so a 2 also posts to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * 分享本应用的链接（邀请好友），flag：0 微信好友，1 朋友圈
	 */
	public void wechatLocalShareLink(String title, String des, String url, int flag) {
		wechatShareLink(title, des, url, null, flag);
	}
}
