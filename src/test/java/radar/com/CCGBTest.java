/*
 * Checks CCGB and DateBean against fixed dates: the lunar new year, a leap month, solar term days,
 * Gregorian leap-year and week rules, and both DateBean directions.
 */
package radar.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** CCGB 与 DateBean 在已知日期上的换算 */
public class CCGBTest {
	private static String year(CCGB c) {
		// Maps chineseYear to stem, branch and animal. For 2024, 2024 + 2697 = 4721, and 4720
		// gives stem 0, 甲, and branch 4, 辰, so 甲辰龙.
		return CCGB.stemNames[(c.chineseYear - 1) % 10] + CCGB.branchNames[(c.chineseYear - 1) % 12]
				+ CCGB.animalNames[(c.chineseYear - 1) % 12];
	}

	@Test
	public void lunarNewYearBothSidesAndRollingAcrossIt() {
		CCGB c = new CCGB();
		c.setGregorian(2024, 2, 9);
		c.computeChineseFields();
		assertEquals("癸卯兔", year(c));
		assertEquals(12, c.chineseMonth);
		assertEquals(30, c.chineseDate);
		// Lunar day 31 runs past the 30-day month, so the fields are recomputed from 2024-02-10.
		c.rollUpOneDay();
		assertEquals("甲辰龙", year(c));
		assertEquals(1, c.chineseMonth);
		assertEquals(1, c.chineseDate);
		assertEquals(10, c.gregorianDate);
		assertEquals(29, c.monthdays);
		c.setGregorian(2025, 1, 29);
		c.computeChineseFields();
		assertEquals("乙巳蛇", year(c));
	}

	@Test
	public void leapMonthIsNegative() {
		CCGB c = new CCGB();
		c.setGregorian(2023, 3, 21);
		c.computeChineseFields();
		assertEquals(2, c.chineseMonth);
		// 2023-03-21 is the last day of 二月, so the next day starts the leap second month, stored
		// as -2.
		c.rollUpOneDay();
		assertEquals(-2, c.chineseMonth);
		assertEquals(1, c.chineseDate);
		assertEquals(29, CCGB.daysInChineseMonth(c.chineseYear, -2));
	}

	@Test
	public void solarTermDaysOfTheMonth() {
		CCGB c = new CCGB();
		c.setGregorian(2024, 12, 1);
		c.computeSolarTerms();
		assertEquals(6, c.sectionalTerm);
		assertEquals(21, c.principleTerm);
		c.setGregorian(2025, 1, 1);
		// 1 January 2025 still falls in lunar year 甲辰, so its terms come from that year's table.
		c.computeSolarTerms();
		assertEquals(5, c.sectionalTerm);
		assertEquals(20, c.principleTerm);
	}

	@Test
	public void gregorianRules() {
		assertEquals(7, CCGB.dayOfWeek(2024, 2, 10));
		assertEquals(29, CCGB.daysInGregorianMonth(2024, 2));
		// 2100 is divisible by 100 but not by 400, so its February has 28 days; 2000 is divisible
		// by 400 and has 366 days.
		assertEquals(28, CCGB.daysInGregorianMonth(2100, 2));
		assertEquals(366, CCGB.daysofyear(2000));
		assertEquals(365, CCGB.daysofyear(2100));
		// 31 + 29 + 1 = 61.
		assertEquals(61, CCGB.dayOfYear(2024, 3, 1));
		// 2024 年元旦是星期一
		assertEquals(1, CCGB.weekofyear(2024, 1, 6, 1));
		assertEquals(2, CCGB.weekofyear(2024, 1, 7, 1));
		assertEquals(1, CCGB.weekofyear(2024, 1, 7, 0));
		assertEquals(2, CCGB.weekofyear(2024, 1, 8, 0));
	}

	@Test
	public void dateBeanConvertsBothWays() {
		DateBean.getLunarCalendar("2023-4-1");
		assertEquals(2, DateBean.monthgl);
		assertEquals(11, DateBean.daygl);
		DateBean.getGregorianCalendar("2024-1-1");
		assertEquals(2024, DateBean.yearnl);
		assertEquals(2, DateBean.monthnl);
		assertEquals(10, DateBean.daynl);
		// 甲辰年正月只有 29 天: 三十取月末
		DateBean.getGregorianCalendar("2024-1-30");
		assertEquals(3, DateBean.monthnl);
		assertEquals(9, DateBean.daynl);
		DateBean.getLunarCalendar("0-0-0");
		// The invalid date leaves the result of the 2023-4-1 call unchanged.
		assertEquals(2, DateBean.monthgl);
	}
}
