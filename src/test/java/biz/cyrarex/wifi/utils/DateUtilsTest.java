package biz.cyrarex.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The day rule of the client activation (resent after 1440 minutes) and the date group labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private static String ago(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void activationIsResentOnlyAfterADay() {
		long minute = 60 * 1000;
		assertTrue(DateUtils.getInstance().minDiffCurr(ago(24 * 60 * minute, TIME), TIME) >= 1440);
		assertTrue(DateUtils.getInstance().minDiffCurr(ago(23 * 60 * minute, TIME), TIME) < 1440);
		assertEquals(0, DateUtils.getInstance().minDiffCurr("not a date", TIME));
	}

	@Test
	public void daysCountCalendarDays() {
		long day = 24 * 60 * 60 * 1000;
		assertEquals(0, DateUtils.getInstance().dayDiffCurr(DateUtils.getCurrentDate(), "yyyy-MM-dd"));
		assertEquals(1, DateUtils.getInstance().dayDiffCurr(ago(day, "yyyy-MM-dd"), "yyyy-MM-dd"));
		assertEquals(2, DateUtils.getInstance().dayDiffCurr(ago(2 * day, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
	}
}
