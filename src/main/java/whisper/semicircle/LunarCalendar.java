package whisper.semicircle;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Solar (Gregorian) to lunar dates for the lunar years 1900 to 2100.
 */
public final class LunarCalendar {
	/**
	 * Indexed by lunar month 1 to 12; index 0 is unused.
	 */
	public static final String[] LUNAR_MONTHS = {
		"", "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	private static final String[] DAY_TENS = { "初", "十", "廿" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * One entry per lunar year from 1900: bits 15 to 4 are set for the 30-day months 1 to 12
	 * (the others have 29 days), bits 3 to 0 hold the leap month (0 = none) and bit 16 is set when
	 * the leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
		0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
		0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
		0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
		0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
		0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
		0x0d520
	};

	// Lunar 1900-01-01 is 1900-01-31.
	private static final long BASE = utcMillis(1900, 1, 31);

	private static long utcMillis(int year, int month, int day) {
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(year, month - 1, day);
		return cal.getTimeInMillis();
	}

	private static int monthDays(int year, int month) {
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int leapMonth(int year) {
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		int days = leapDays(year);
		for (int month = 1; month <= 12; month++) {
			days += monthDays(year, month);
		}
		return days;
	}

	/**
	 * month is 1 to 12. Returns {lunar year, lunar month 1 to 12, lunar day 1 to 30}; a leap
	 * month has the number of the month it repeats. For example 2024-02-10 gives {2024, 1, 1}.
	 */
	public static long[] solarToLunar(int year, int month, int day) {
		int offset = (int) ((utcMillis(year, month, day) - BASE) / (24 * 3600 * 1000L));
		int lunarYear = 1900;
		while (offset >= yearDays(lunarYear)) {
			offset -= yearDays(lunarYear);
			lunarYear++;
		}
		int leap = leapMonth(lunarYear);
		int lunarMonth = 1;
		boolean inLeap = false;
		while (true) {
			int days = inLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			// The leap month follows the month it repeats.
			if (!inLeap && lunarMonth == leap) {
				inLeap = true;
			} else {
				inLeap = false;
				lunarMonth++;
			}
		}
		return new long[] { lunarYear, lunarMonth, offset + 1 };
	}

	/**
	 * 1 gives "初一", 10 "初十", 15 "十五", 20 "二十", 21 "廿一" and 30 "三十".
	 */
	public static String dayName(int day) {
		switch (day) {
		case 10:
			return "初十";
		case 20:
			return "二十";
		case 30:
			return "三十";
		default:
			return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
		}
	}
}
