/*
 * Turns epoch-millisecond timestamps into display strings. getFormatTime picks either a relative
 * label or a dated format based on the time elapsed, using getHoursMin and getStrTime to build it.
 * getTime parses a patterned string back into milliseconds.
 */
package com.velneria.share.logic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
	public static String getFormatTime(long times){
		String timeStr = "";
		long currentTimeMillis = System.currentTimeMillis();
		// A timestamp at or after the current time leaves this interval non-positive, so the
		// result stays the empty string.
		long intervalTimeMillis = currentTimeMillis - times;
		String time=getStrTime(times, "HH:mm");
		if(intervalTimeMillis>0){
			// Counts whole 24-hour spans, not calendar days: something 30 hours old yields 1 and
			// gets the yesterday label.
			int intervalTimeDay = (int) (intervalTimeMillis/(1000*60*60*24));
			if(intervalTimeDay>1){
				timeStr=getStrTime(times, "yyyy-MM-dd");
			}else if(intervalTimeDay>0){
				timeStr="昨天 "+time;
			}else{

				long intervalTimeSecond=intervalTimeMillis/1000;
				// Example: 5400 seconds is not over two hours, so getHoursMin yields "1小时" plus
				// the suffix.
				if(intervalTimeSecond>2*60*60){
					timeStr="今天 "+time;
				}else if(intervalTimeSecond>60){
					timeStr=getHoursMin(intervalTimeSecond)+"前";
				}else{
					timeStr="刚刚";
				}
			}
		}
		return timeStr;
	}
	/**
	 * 格式化呈现时间
	 * 
	 * @param miln 秒
	 */
	private static String getHoursMin(long miln) {
		String str = "";
		// Whole hours are shown when there are any; otherwise whole minutes are shown, so 1800
		// seconds gives "30分钟".
		int hours = (int) miln / (60 * 60);
		int hours_yu = (int) miln % (60 * 60);
		if (hours > 0) {
			str += hours + "小时";
		} else {
			if (hours_yu > 0) {
				str += hours_yu / 60 + "分钟";
			}
		}
		return str;
	}
	/**
	 * 毫秒装换为时间
	 * 
	 * @param lon
	 * @param model
	 */
	public static String getStrTime(Long lon, String model) {
		// Formats in the default time zone, reading the Long as epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat(model);
		return sdf.format(lon);
	}

	/**
	 * 将指定模式的时间转换为毫秒
	 * 
	 * @param user_time
	 * @param model
	 */
	public static String getTime(String user_time, String model) {
		// Stays null when parsing fails, so callers get null instead of a time.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(model);
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, str.length());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
}
