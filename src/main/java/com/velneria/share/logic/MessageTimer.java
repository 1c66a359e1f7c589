/*
 * Runs a once-per-second countdown that posts whatSuccess to mHandler with the remaining seconds
 * in arg1. startTimer resets the count from tag ("LOGIN" gives 60, anything else 3) and replaces
 * any running timer.
 */
package com.velneria.share.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MessageTimer {
	private Timer timer;
	private Context mContext;
	private Handler mHandler;
	private int whatSuccess;
	private String tag;
	private int second;

	public MessageTimer(Context mContext, Handler mHandler, int whatSuccess, String tag) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.whatSuccess = whatSuccess;
		this.tag = tag;
	}

	public void startTimer() {
		if (timer != null) {
			stop();
		}
		initSecond();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The value is sent before it is decremented, so the first tick carries 60 (or 3).
				// Nothing here stops at zero, so the count keeps going until stop is called.
				sendHandler();
				second --;
			}
		}, 1000, 1000);
	}
	
	private void initSecond(){
		// A null tag throws a NullPointerException here.
		if(tag.equals("LOGIN")){
			second = 60;
		}else{
			second = 3;
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	private void sendHandler(){
		Message message = mHandler.obtainMessage();
		message.what = whatSuccess;
		message.arg1 = second;
		mHandler.sendMessage(message);
	}
	
}
