package com.ralrilor.couverter.util;

public class TimeUtils {

	/** Formats milliseconds as mm:ss, for example 75,000 ms as "01:15". */
	public static String toFormattedTime(int millis) {
		// Time is truncated to whole seconds, and minutes are not capped: 3,600,000 ms gives
		// "60:00".
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
