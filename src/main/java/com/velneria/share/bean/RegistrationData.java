/*
 * Holds an integer code, a message, and a string-to-integer map named data.
 */
package com.velneria.share.bean;

import java.util.HashMap;

public class RegistrationData {
	public int code;
	public HashMap<String,Integer> data;
	public String message;
}
