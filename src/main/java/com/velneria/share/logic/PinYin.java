/*
 * Hex-encodes each byte of a string in the platform charset without padding, e.g. "A" gives "41".
 */
package com.velneria.share.logic;

/**
 * 汉字转码
 */
public class PinYin {

	/** 把字符串的每个字节转成十六进制码连在一起 */
	public static String getCnASCII(String cnStr) {
		StringBuilder strBuf = new StringBuilder();
		byte[] bGBK = cnStr.getBytes();
		for (byte b : bGBK) {
			strBuf.append(Integer.toHexString(b & 0xff));
		}
		return strBuf.toString();
	}

}
