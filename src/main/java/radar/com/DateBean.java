/*
 * Converts dates between the two calendars through the lunar library, with one static method per
 * direction; each method writes only its own static fields.
 */
package radar.com;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

/**
 * 公历农历互转, 结果放在静态字段里, 调用后立即读取.
 */
public class DateBean {
	public static int monthgl;//公历转农历: 农历月 (闰月取其月数)
	public static int daygl;//公历转农历: 农历日
	public static int yearnl;//农历转公历: 公历年
	public static int monthnl;//农历转公历: 公历月
	public static int daynl;//农历转公历: 公历日

	/** 参数为公历 "年-月-日"; 不合法的日期不改变结果 */
	public static void getLunarCalendar(String date) {
		try {
			int[] d = parse(date);
			Lunar lunar = Solar.fromYmd(d[0], d[1], d[2]).getLunar();
			// abs folds the negative leap month, so 2023-4-1, which is 闰二月十一, gives 2 and 11.
			monthgl = Math.abs(lunar.getMonth());
			daygl = lunar.getDay();
		} catch (RuntimeException e) {
		}
	}

	/** 参数为农历 "年-月-日"; 日子超过当月天数时取月末 */
	public static void getGregorianCalendar(String date) {
		try {
			int[] d = parse(date);
			int days = LunarMonth.fromYm(d[0], d[1]).getDayCount();
			// Day 30 in a 29-day month becomes 29, so lunar 2024-1-30 maps to 2024-03-09.
			Solar solar = Lunar.fromYmd(d[0], d[1], Math.min(d[2], days)).getSolar();
			yearnl = solar.getYear();
			monthnl = solar.getMonth();
			daynl = solar.getDay();
		} catch (RuntimeException e) {
		}
	}

	private static int[] parse(String date) {
		String[] s = date.split("-");
		// Malformed text or a null string fails here with a runtime exception, and both callers
		// swallow it.
		return new int[] {Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2])};
	}
}
