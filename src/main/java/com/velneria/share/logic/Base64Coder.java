/*
 * Base64 helpers over android.util.Base64 with NO_WRAP, so the output has no line breaks; strings
 * use the platform default charset in both directions, e.g. "ab" encodes to "YWI=".
 */
package com.velneria.share.logic;

import android.util.Base64;

/**
 * Base64编码解码（本地保存的用户信息都经过它编码）
 */
public class Base64Coder {

	/** 字符串编码为Base64字符串 */
	public static String encodeString(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	/** Base64字符串解码为字符串 */
	public static String decodeString(String s) {
		return new String(decode(s));
	}

	/** Base64字符串解码为字节 */
	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}

}
