/*
 * Holds one Gregorian date together with its Chinese calendar fields, and gets those fields from
 * the lunar library. Callers set the date with setGregorian, then call computeChineseFields and,
 * for the month's solar terms, computeSolarTerms. After that, rollUpOneDay moves both calendars
 * forward one day together. The static helpers answer month and week questions without touching
 * instance state, and the name arrays are indexed by the computed fields.
 */
package radar.com;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

/**
 * 中国农历: 公历日期换算成农历年月日和当月两个节气的日子. 农历与节气的计算交给 cn.6tail:lunar.
 * chineseYear 按六十甲子计: (chineseYear - 1) % 60 为 0 时是甲子年. chineseMonth 为负时是闰月.
 */
public class CCGB {
	/** 农历年与 chineseYear 之差: 1984 甲子年对应 4681 */
	private static final int YEAR_OFFSET = 2697;

	public static final String[] chineseMonthNames = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	public static final String[] LunarDate = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
	public static final String[] animalNames = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
	public static final String[] stemNames = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	public static final String[] branchNames = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	// 按公历月份: 一月是小寒和大寒
	public static final String[] sectionalTermNames = {"小寒", "立春", "惊蛰", "清明", "立夏", "芒种", "小暑", "立秋", "白露", "寒露", "立冬", "大雪"};
	public static final String[] principleTermNames = {"大寒", "雨水", "春分", "谷雨", "小满", "夏至", "大暑", "处暑", "秋分", "霜降", "小雪", "冬至"};
	public static final String[] WEEKDAY = {"日", "一", "二", "三", "四", "五", "六"};
	public static final String[] WEEKDAY2 = {"一", "二", "三", "四", "五", "六", "日"};

	public int gregorianYear;
	public int gregorianMonth;
	public int gregorianDate;
	public int chineseYear;
	public int chineseMonth;
	public int chineseDate;
	public int sectionalTerm;
	public int principleTerm;
	public int monthdays;//当前农历月的天数

	/** 1 为星期日, 7 为星期六 */
	public static int dayOfWeek(int y, int m, int d) {
		// Adding 1 shifts the library's week number into the range 1..7; 2024-02-10, a Saturday,
		// gives 7.
		return Solar.fromYmd(y, m, d).getWeek() + 1;
	}

	public static int daysInGregorianMonth(int y, int m) {
		return SolarUtil.getDaysOfMonth(y, m);
	}

	/** 一年中的第几天, 元旦为 1 */
	public static int dayOfYear(int y, int m, int d) {
		return SolarUtil.getDaysInYear(y, m, d);
	}

	public static int daysofyear(int y) {
		return SolarUtil.getDaysOfYear(y);
	}

	public static int daysInChineseMonth(int y, int m) {
		// Takes a chineseYear and a month that may be negative, so the offset is removed first:
		// 4721 - 2697 = 2024.
		return LunarMonth.fromYm(y - YEAR_OFFSET, m).getDayCount();
	}

	/** 元旦所在的周为第一周; weekf 为 1 时周日起, 否则周一起 */
	public static int weekofyear(int y, int m, int d, int weekf) {
		// first counts the days of the first week that come before 1 January. 2024 starts on a
		// Monday, so first is 1 with a Sunday start and (1 + 6) % 7 = 0 with a Monday start. 7
		// January is then week (6 + 1) / 7 + 1 = 2 with a Sunday start, or 6 / 7 + 1 = 1 with a
		// Monday start.
		int first = dayOfWeek(y, 1, 1) - 1;
		if (weekf != 1) first = (first + 6) % 7;
		return (dayOfYear(y, m, d) - 1 + first) / 7 + 1;
	}

	public void setGregorian(int y, int m, int d) {
		gregorianYear = y;
		gregorianMonth = m;
		gregorianDate = d;
	}

	public void computeChineseFields() {
		Lunar lunar = Solar.fromYmd(gregorianYear, gregorianMonth, gregorianDate).getLunar();
		chineseYear = lunar.getYear() + YEAR_OFFSET;
		chineseMonth = lunar.getMonth();
		chineseDate = lunar.getDay();
		// Passes the library's signed month, so a leap month gets its own length.
		monthdays = LunarMonth.fromYm(lunar.getYear(), lunar.getMonth()).getDayCount();
	}

	/** 当月的节在前, 中气在后 */
	public void computeSolarTerms() {
		// 32 and 0 lie outside every day of a month, so the first matching term replaces them; a
		// month with no term in the table keeps 32 and 0.
		sectionalTerm = 32;
		principleTerm = 0;
		Lunar lunar = Solar.fromYmd(gregorianYear, gregorianMonth, 1).getLunar();
		for (Solar s : lunar.getJieQiTable().values()) {
			if (s.getYear() != gregorianYear || s.getMonth() != gregorianMonth) continue;
			sectionalTerm = Math.min(sectionalTerm, s.getDay());
			principleTerm = Math.max(principleTerm, s.getDay());
		}
	}

	/** 往后一天; 节气的日子不变 */
	public void rollUpOneDay() {
		gregorianDate++;
		if (gregorianDate > daysInGregorianMonth(gregorianYear, gregorianMonth)) {
			gregorianDate = 1;
			gregorianMonth++;
			if (gregorianMonth > 12) {
				gregorianMonth = 1;
				gregorianYear++;
			}
		}
		chineseDate++;
		// Only running past monthdays triggers a full recompute from the new Gregorian date, which
		// covers month, leap month and year changes. Example: 2024-02-09 is 腊月三十 of a 30-day
		// month; day 31 recomputes to 正月初一 with monthdays 29.
		if (chineseDate > monthdays) {
			computeChineseFields();
		}
	}
}
