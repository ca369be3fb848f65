/*
 * Formats dates as short display strings: a compact label for a start time, a sortable local
 * timestamp and two short forms. formatElapsed works on two Calendars shared by all calls and set
 * to GMT on each call; the other methods read a fresh Calendar or parse Date.toString().
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {
	
	private static Calendar endCalendar = Calendar.getInstance();
	private static Calendar startCalendar = Calendar.getInstance();
	
	/**
	 * The whole days between start and end decide the form. More than 365 gives start's month, day
	 * and year; at least one gives month and day; fewer gives start's GMT time, such as 1:05p.
	 * Days are truncated, so 23 hours still shows a time.
	 */
	public static String formatElapsed(Date start, Date end) {
		int minute = 0;
		int hour = 0;
		int ampm = 0;
		int month = 0;
		long day = 0;
		long elapsed = 0;
		
		endCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		endCalendar.setTime(end);
		startCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		startCalendar.setTime(start);
		elapsed = end.getTime() - start.getTime();
		elapsed = (elapsed / (1000));
		day = elapsed / 3600;
		
		day = day / 24;
		minute = startCalendar.get(Calendar.MINUTE);
		// Calendar.HOUR runs from 0 to 11; (h + 11) % 12 + 1 maps 0 to 12 and keeps 1 to 11
		// unchanged.
		hour = (startCalendar.get(Calendar.HOUR) + 11) % 12 + 1;
		ampm = startCalendar.get(Calendar.AM_PM);
		month = startCalendar.get(Calendar.MONTH);
		final String monthStr = monthName(month + 1) + " "
				+ startCalendar.get(Calendar.DAY_OF_MONTH);
		
		if (day > 365) {
			return monthStr  + " " + startCalendar.get(Calendar.YEAR);
		}
		if (day > 0) {
			return monthStr;
		}
		
		return hour
		+ ":"
		+ ((minute < 10) ? ("0" + minute) : ("" + minute))
		+ ((ampm == 0) ? "a" : "p");
	}
	
	/**
	 * Builds yyyyMMddTHHmmss in the default time zone, padding each field to two digits. The month
	 * test is < 9 because Calendar.MONTH is zero-based, so months 1 to 9 get a leading zero after
	 * adding 1.
	 */
	public static String currentTimestamp() {
		StringBuffer buffer = new StringBuffer("");
		Calendar loCal = Calendar.getInstance(TimeZone.getDefault());
		loCal.setTime(new Date());
		buffer.append("").append(loCal.get(Calendar.YEAR));
		if (loCal.get(Calendar.MONTH) < 9)
			buffer.append("0");
		buffer.append("").append((loCal.get(Calendar.MONTH) + 1));
		if (loCal.get(Calendar.DAY_OF_MONTH) < 10)
			buffer.append("0");
		buffer.append("").append(loCal.get(Calendar.DAY_OF_MONTH)).append("T");
		if (loCal.get(Calendar.HOUR_OF_DAY) < 10)
			buffer.append("0");
		buffer.append("").append(loCal.get(Calendar.HOUR_OF_DAY));
		if (loCal.get(Calendar.MINUTE) < 10)
			buffer.append("0");
		buffer.append("").append(loCal.get(Calendar.MINUTE));
		if (loCal.get(Calendar.SECOND) < 10)
			buffer.append("0");
		buffer.append("").append(loCal.get(Calendar.SECOND));
		return buffer.toString();
	}
	
	/**
	 * Rearranges currentTimestamp's digits into MM.dd.yy by taking positions 4-6, 6-8 and 2-4.
	 */
	public static String todayShort() {
		String timestamp = "";
		timestamp = DateUtil.currentTimestamp();
		timestamp = timestamp.substring(4, 6) + "." + timestamp.substring(6, 8)
		+ "." + timestamp.substring(2, 4);
		return timestamp;
	}
	
	public static String currentTime12() {
		return currentTime12(new Date().toString());
	}
	
	/**
	 * Expects the Date.toString layout, with the hour at characters 11-13 and ':mm' at 13-16. Hour
	 * 15 becomes 03:mm PM, 22 becomes 10:mm PM, 12 gives 12:mm PM and 0 gives 12:mm AM.
	 */
	static String currentTime12(String time) {
		int hour = Integer.parseInt(time.substring(11, 13));
		if (hour >= 12) {
			time = (hour < 22 && hour != 12 ? "0"
					: "")
					+ (hour == 12 ? 12 : hour - 12)
					+ time.substring(13, 16) + " PM";
		} else {
			time = (hour == 0 ? "12" : time.substring(11, 13)) + time.substring(13, 16) + " AM";
		}
		return time;
	}
	
	/**
	 * Maps 1 to 12 onto three-letter month names; any other value yields a single quote.
	 */
	private static String monthName(int month) {
		switch (month) {
		case 1: return "Jan";
		case 2: return "Feb";
		case 3: return "Mar";
		case 4: return "Apr";
		case 5: return "May";
		case 6: return "Jun";
		case 7: return "Jul";
		case 8: return "Aug";
		case 9: return "Sep";
		case 10: return "Oct";
		case 11: return "Nov";
		case 12: return "Dec";
		}
		return "'";
	}
}
