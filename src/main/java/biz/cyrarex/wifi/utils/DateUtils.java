package biz.cyrarex.wifi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Differences between a date text and now.
 */
public class DateUtils {

	private static DateUtils instance = new DateUtils();

	private DateUtils() {
	}

	public static DateUtils getInstance() {
		return instance;
	}

	/**
	 * Today as yyyy-MM-dd.
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Whole minutes from date (in pattern) to now; 0 when date does not match the pattern.
	 */
	public long minDiffCurr(String date, String pattern) {
		return diffCurr(date, pattern) / (60 * 1000);
	}

	/**
	 * Whole days from date to today, both taken at the pattern's precision: with "yyyy-MM-dd"
	 * today gives 0 and yesterday 1 (rounded, so a 23- or 25-hour day still counts as one).
	 */
	public long dayDiffCurr(String date, String pattern) {
		return Math.round(diffCurr(date, pattern) / (24 * 60 * 60 * 1000d));
	}

	private long diffCurr(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			Date now = format.parse(format.format(new Date()));
			return now.getTime() - format.parse(date).getTime();
		} catch (ParseException e) {
			LoggerUtils.info(e.toString());
			return 0;
		}
	}
}
