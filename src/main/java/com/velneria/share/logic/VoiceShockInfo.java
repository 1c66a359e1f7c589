/*
 * Persists three on/off switches (sound, vibration and push) through LPPrefUtils. The same index
 * selects the same key in both the save and the read method.
 */
package com.velneria.share.logic;

import android.content.Context;

import com.telratix.lpclasslibraries.utils.LPPrefUtils;

/**
 * 决定声音和震动打开，或者关闭
 */
public class VoiceShockInfo {
	
	private Context context;

	public VoiceShockInfo(Context context) {
		super();
		this.context = context;
	}
	/*
	 * @function:保存声音、震动和推送的开关状态
	 * @params:
	 * index=0:设置声音打开或者关闭
	 * index=1:设置震动打开或者关闭
	 * index=2:设置推送打开或者关闭
	 */
	public void saveVoiceShockInfo(int index, boolean VoiceShock) {
		// Indexes other than 0 to 2 match no case and store nothing.
		switch(index){
		case 0:
			LPPrefUtils.putBoolean("VOICE_OPEN_CLOSE", VoiceShock);
		break;
		case 1:
			LPPrefUtils.putBoolean("SHOCK_OPEN_CLOSE", VoiceShock);
		break;
		case 2:
			LPPrefUtils.putBoolean("PUSH_OPEN_CLOSE", VoiceShock);
		break;
		}
	}

	/*
	 * @function:读取声音、震动和推送的开关状态
	 * @params:参见上面参数
	 */
	public boolean getVoiceShockInfo(int index) {
		// Unknown indexes match no case and return false.
		boolean isOpen = false;
		switch(index){
		case 0:
			isOpen = LPPrefUtils.getBoolean("VOICE_OPEN_CLOSE", false);
		break;
		case 1:
			isOpen = LPPrefUtils.getBoolean("SHOCK_OPEN_CLOSE", false);
		break;
		case 2:
			// Unlike the other two switches, push reads as on until a value has been saved.
			isOpen = LPPrefUtils.getBoolean("PUSH_OPEN_CLOSE", true);
		break;
		}
		
		return isOpen;
	}
}
