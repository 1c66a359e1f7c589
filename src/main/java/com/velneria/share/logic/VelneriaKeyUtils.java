/*
 * Converts between 11-digit strings by shifting each digit by the character code at the same
 * position of RULE, modulo 10.
 */
package com.velneria.share.logic;

public class VelneriaKeyUtils {
	static final String RULE = "cyjwlkjyxgs";
	static final String RULE6 = "sxyjwl";
	public static String getSourceString(String target){
		StringBuffer sb = new StringBuffer();
		// Input of any other length gives an empty string, and a non-digit character makes
		// parseInt throw NumberFormatException.
		if(target.length()== RULE.length()&&RULE.length()==11){
			for(int i=0;i<RULE.length();i++){
			String tar = target.substring(i,i+1);
			int tagetNum = Integer.parseInt(tar);
			int ascII = RULE.charAt(i);
			int ma = tagetNum-ascII;
			// This undoes getTargetString. For example, if digit 0 came from a source digit and a
			// char code of 103, then 0 - 103 + 500 = 397, and 397 % 10 gives 7. Adding 500 keeps
			// the dividend non-negative for char codes up to 500.
			int sour = (ma+500)%10;
			sb.append(sour);
			}
		}
		return sb.toString();
	}
	
	public static String getTargetString(String source){
		StringBuffer sb = new StringBuffer();
		if(source.length()== RULE.length()&&RULE.length()==11){
			for(int i=0;i<RULE.length();i++){
				String sour = source.substring(i,i+1);
				int tagetNum = Integer.parseInt(sour);
				int ascII = RULE.charAt(i);
				// The same shift forward: (7 + 103) % 10 = 0.
				int ma = (tagetNum+ascII)%10;
				sb.append(ma);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Uses the same scheme as getTargetString, but with the six-character RULE6 and six-digit
	 * input.
	 */
	public static String getTargetString6(String source){
		StringBuffer sb = new StringBuffer();
		if(source.length()== RULE6.length()&&RULE6.length()==6){
			for(int i=0;i<RULE6.length();i++){
				String sour = source.substring(i,i+1);
				int tagetNum = Integer.parseInt(sour);
				int ascII = RULE6.charAt(i);
				int ma = (tagetNum+ascII)%10;
				sb.append(ma);
			}
		}
		return sb.toString();
	}
}
