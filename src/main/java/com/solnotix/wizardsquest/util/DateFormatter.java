/*
 * Turns a millisecond duration into short text by removing whole days, hours, minutes and seconds
 * in that order.
 */
package com.solnotix.wizardsquest.util;

public final class DateFormatter {
	public static long SECOND_MILLIS = 1000;
	public static long MINUTE_MILLIS = SECOND_MILLIS*60;
	public static long HOUR_MILLIS = MINUTE_MILLIS*60;
	public static long DAY_MILLIS = HOUR_MILLIS*24;

	private DateFormatter() {
	}

	/**
	 * Parts equal to zero are left out, except seconds. Example, 90061000 ms: 1 day leaves
	 * 3661000, 1 hour leaves 61000, 1 minute leaves 1000, and that is 1 second. With ignoreSeconds
	 * this gives "1d 1h 1m", otherwise "1d 1h 1m 1s". Seconds are dropped only when at least one
	 * day remains.
	 */
	public static String formatDate(long millis, boolean ignoreSeconds) {
		long daysLeft = millis/DAY_MILLIS;
		millis -= daysLeft*DAY_MILLIS;
		long hoursLeft = millis/HOUR_MILLIS;
		millis -= hoursLeft*HOUR_MILLIS;
		long minutesLeft = millis/MINUTE_MILLIS;
		millis -= minutesLeft*MINUTE_MILLIS;
		long secondsLeft = millis/SECOND_MILLIS;
		if (daysLeft > 0 && ignoreSeconds) {
			return (daysLeft > 0 ? daysLeft + "d " : "") + (hoursLeft > 0 ? hoursLeft + "h " : "") + (minutesLeft > 0 ? minutesLeft + "m" : "");
		} else {
			return (daysLeft > 0 ? daysLeft + "d " : "") + (hoursLeft > 0 ? hoursLeft + "h " : "") + (minutesLeft > 0 ? minutesLeft + "m " : "") + secondsLeft + "s";
		}
	}
	public static String formatDate(long millis) {
		return formatDate(millis, true);
	}
}
