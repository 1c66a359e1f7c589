/*
 * Shows three switches for push, sound and vibration, restores them from VoiceShockInfo and saves
 * each change to its slot. Switching push off also calls turnOffPush, unchecks the sound and
 * vibration switches and disables them. Turning sound on plays a sample tune, and turning
 * vibration on vibrates briefly, so the user can try each effect.
 */
package com.velneria.share.ui.activity;

import android.app.Service;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;

import com.igexin.sdk.PushManager;
import com.velneria.share.R;
import com.velneria.share.logic.VoiceShockInfo;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.view.SettingSwitchButton;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

@LPLayoutView(R.layout.activity_message_setting)
public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	@LPViewInject(R.id.message_push)
	private SettingSwitchButton message_push;
	@LPViewInject(R.id.message_voice)
	private SettingSwitchButton message_voice;
	@LPViewInject(R.id.message_shock)
	private SettingSwitchButton message_shock;
	private Vibrator vibrator;
	/**
	 * Slot indexes used throughout: 0 sound, 1 vibration, 2 push.
	 */
	private VoiceShockInfo voiceshock;
	/**
	 * Holds at most one player; PlayMusic releases it before making a new one.
	 */
	private MediaPlayer music = null;
	@Override
	protected void initView() {
		vibrator=(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		voiceshock= new VoiceShockInfo(this);
		// Switch states are restored from the saved slots before initEvent attaches the listeners.
		message_voice.setChecked(voiceshock.getVoiceShockInfo(0));
		message_shock.setChecked(voiceshock.getVoiceShockInfo(1));
		message_push.setChecked(voiceshock.getVoiceShockInfo(2));
	}
	@Override
	protected void initEvent() {
		message_push.setOnCheckedChangeListener(this);
		message_voice.setOnCheckedChangeListener(this);
		message_shock.setOnCheckedChangeListener(this);
	}
	
	/*
	 * 播放音乐  
	 * resId 音源资源ID
	 */
	 protected void PlayMusic(int resId){
		   // Releasing the old player first keeps repeated toggles from piling up unreleased
		   // players.
		   if(music!=null){
			   music.release();
		   }
		   music=MediaPlayer.create(this,resId);  //对象初始化
		   music.start();                         //调用start方法播放音乐
		 }
	
	
	
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void updateUI(Message msg) {
	}

	@LPOnClick({R.id.back})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.message_push:
			// Push is saved before the other switches are changed, so slot 2 always matches this
			// switch.
			voiceshock.saveVoiceShockInfo(2, isChecked);
			if (isChecked) {
				PushManager.getInstance().turnOnPush(this);
				message_voice.setEnabled(true);
				message_shock.setEnabled(true);
			} else {
				PushManager.getInstance().turnOffPush(this);
				message_voice.setChecked(false);
				message_shock.setChecked(false);
				message_voice.setEnabled(false);
				message_shock.setEnabled(false);
			}
			break;
		case R.id.message_voice:
			voiceshock.saveVoiceShockInfo(0, isChecked);			
			if (isChecked) {				
				PlayMusic(R.raw.music);
				
			}
			
			break;
		case R.id.message_shock:
			voiceshock.saveVoiceShockInfo(1, isChecked);
			if (isChecked) {
				// A 200 ms sample vibration; turning the switch off cancels any vibration still
				// running.
				vibrator.vibrate(200);
			} else {
				vibrator.cancel();
			}
			break;
		default:
			break;
		}
	}
}
