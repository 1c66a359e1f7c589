/*
 * Validates a phone number in stages: a null check, an empty-string check, a mobile-number
 * pattern, and an overridable custom check. Each stage returns null on success or a localized
 * error message, and getVerifyResult stops at the first message.
 */
package com.velneria.share.logic;

import android.content.Context;

import com.velneria.share.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyPhoneNum {
	private Context context;
	/**
	 * If this is left unset by the single-argument constructor, getVerifyResult reports the
	 * not-null message.
	 */
	private String phoneNum;

	public VerifyPhoneNum(Context context) {
		this.context = context;
	}

	public VerifyPhoneNum(Context context, String phoneNum) {
		this.context = context;
		this.phoneNum = phoneNum;
	}

	/**
	 * 初始化电话号码
	 */
	public void setUserName(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * 非空验证
	 */
	public String verifyNull(String phoneNum) {
		String str = null;
		if (phoneNum == null) {
			str = context.getResources().getString(
					R.string.string_phonenum_not_null);
		}
		return str;
	}

	/**
	 * 空字符串验证
	 */
	public String verifyNullString(String phoneNum) {
		String str = null;
		// Throws on null input; getVerifyResult calls this only after verifyNull has passed.
		if (phoneNum.equals("")) {
			str = context.getResources().getString(
					R.string.string_phonenum_not_null);
		}
		return str;
	}

	/**
	 * 手机号格式的正则表达式校验
	 */
	public String isMobileNO(String mobiles) {
		String str = null;
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		boolean ismat = m.matches();
		if (!ismat) {
			str = context.getResources().getString(
					R.string.string_phonenum_not_matcher);
		}
		return str;
	}

	/**
	 * 单独控制格式验证，子类可重写
	 */
	public String verifyDefine(String userName) {
		// The base class accepts everything; subclasses return a message to add their own rule.
		return null;
	}

	/**
	 * 如果验证不成功，返回一个提示字符串，如果成功，返回null
	 */
	public String getVerifyResult() {
		String str = verifyNull(phoneNum);
		if (str == null) {
			str = verifyNullString(phoneNum);
			if (str == null) {
				str = isMobileNO(phoneNum);
				if (str == null) {
					str = verifyDefine(phoneNum);
				}
			}
		}
		return str;
	}
}
