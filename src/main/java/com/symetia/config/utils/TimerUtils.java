/*
 * Converts between "HH:MM:SS" text and a count of seconds.
 */
package com.symetia.config.utils;

public class TimerUtils {
	
	public static int stringToInt(String timeStr) {
		// Reads fixed positions 0-1, 3-4 and 6-7, so "01:02:03" gives 3600+120+3 = 3723; text
		// shorter than eight characters throws.
		return Integer.valueOf(timeStr.substring(0, 2)) * 3600 + Integer.valueOf(timeStr.substring(3, 5)) * 60 + Integer.valueOf(timeStr.substring(6, 8)) * 1;
	}
	
	public static String intToString(int timeInt) {
		// 3723 gives 1, 2 and 3, printed as "01:02:03"; hours above 99 print with more digits.
		int hourInt = timeInt/3600;
		int minInt = timeInt%3600/60;
		int secInt = timeInt%3600%60%60;
		String hourString = (hourInt < 10 ? "0" + hourInt : "" + hourInt);
    	String minString = (minInt < 10 ? "0" + minInt : "" + minInt);
    	String secString = (secInt < 10 ? "0" + secInt : "" + secInt);
    	String timeString = hourString + ":" + minString + ":" + secString;
		return timeString;
	}
}
