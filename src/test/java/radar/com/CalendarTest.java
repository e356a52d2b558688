/*
 * Robolectric tests that launch ChineseCalendar through the Screen helpers. They check the month
 * grid, the header texts, each way of moving between dates, the range limits, opening the diary
 * editor, and the date tools in MActivity. Dates are chosen through the real DatePickerDialog, and
 * frame returns the drawn cell texts.
 */
package radar.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static radar.com.Screen.follow;
import static radar.com.Screen.frame;
import static radar.com.Screen.launch;
import static radar.com.Screen.menu;
import static radar.com.Screen.openCell;
import static radar.com.Screen.touch;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 月历, 翻月, 打开一天, 日期工具 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/** 在最近打开的日期对话框里选一天并确定 */
	static void pick(int y, int m, int d) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month m is passed as m - 1.
		dialog.updateDate(y, m - 1, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle();
	}

	static List<String> goTo(ChineseCalendar a, int y, int m, int d) {
		a.btnPick.performClick();
		pick(y, m, d);
		frame(a);
		// Draws two frames and returns the cell texts of the second.
		return frame(a);
	}

	@Test
	public void monthGridShowsLunarDaysFestivalsAndHeader() {
		ChineseCalendar a = launch();
		List<String> cells = goTo(a, 2024, 2, 10);
		// 春节 and 元宵, which are 正月初一 and 正月十五, both fall in February 2024.
		assertTrue(cells.contains("春节"));
		assertTrue(cells.contains("元宵"));
		assertTrue(cells.contains("初二"));
		assertTrue(cells.contains("日"));
		assertEquals("2024 年 2 月", a.btnPick.getText().toString());
		assertEquals("(龙) 甲辰年正月初一", a.tv2.getText().toString());
		// 10 February is day 41 of 2024, which began on a Monday: (41 - 1 + 1) / 7 + 1 = 6 with a
		// Sunday start, and 40 / 7 + 1 = 6 with a Monday start.
		assertEquals("第6周", a.tv3.getText().toString());
		assertEquals("10", a.tv4.getText().toString());
		// Index 4 matches the position of 龙 in CCGB.animalNames.
		assertSame(a.ccView.sxbt[4], ((BitmapDrawable) a.iv1.getDrawable()).getBitmap());
	}

	@Test
	public void headerNamesTheShownMonthsTermsLeapMonthsAndFestivals() {
		ChineseCalendar a = launch();
		goTo(a, 2024, 12, 21);
		// These match the term days CCGB finds for December 2024: 大雪 on the 6th and 冬至 on the
		// 21st.
		assertEquals("(龙) 甲辰年冬月 冬至", a.tv2.getText().toString());
		goTo(a, 2024, 12, 6);
		assertEquals("(龙) 甲辰年冬月 大雪", a.tv2.getText().toString());
		// 2023-03-22 is the first day of the leap second month.
		assertTrue(goTo(a, 2023, 3, 22).contains("闰二"));
		assertEquals("(兔) 癸卯年闰二月初一", a.tv2.getText().toString());
		List<String> june = goTo(a, 2024, 6, 10);
		assertTrue(june.contains("端午"));
		goTo(a, 2024, 10, 1);
		assertEquals("国庆节", a.tv5.getText().toString());
		// 按星期算的节日在第二行, 表头要放得下两行
		goTo(a, 2024, 5, 12);
		assertEquals("\n母亲节", a.tv5.getText().toString());
		assertTrue(a.tv5.getHeight() >= 2 * a.tv5.getLineHeight());
	}

	@Test
	public void buttonsSwipeMenuAndKeysMoveThroughDates() {
		ChineseCalendar a = launch();
		goTo(a, 2024, 12, 15);
		// Paging forward from December 2024 has to roll the year over to 2025.
		a.btnNext.performClick();
		frame(a);
		assertEquals("2025 年 1 月", a.btnPick.getText().toString());
		a.btnPrev.performClick();
		a.btnPrev.performClick();
		frame(a);
		assertEquals("2024 年 11 月", a.btnPick.getText().toString());
		// 在日历下部向左滑
		touch(a, MotionEvent.ACTION_DOWN, 400, 600);
		touch(a, MotionEvent.ACTION_MOVE, 100, 600);
		touch(a, MotionEvent.ACTION_UP, 100, 600);
		frame(a);
		assertEquals("2024 年 12 月", a.btnPick.getText().toString());
		goTo(a, 2024, 12, 15);
		a.ccView.requestFocus();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		frame(a);
		// Right moves one day, from 15 to 16; down moves one row of seven days, from 16 to 23.
		assertEquals("16", a.tv4.getText().toString());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		frame(a);
		assertEquals("23", a.tv4.getText().toString());
		// 2025 年 1 月 1 日是星期三: 左移到上个月
		goTo(a, 2025, 1, 1);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		frame(a);
		// Left from 1 January goes to 31 December, which switches the shown month back to December
		// 2024.
		assertEquals("2024 年 12 月", a.btnPick.getText().toString());
		Calendar now = Calendar.getInstance();
		menu(a, "今天");
		frame(a);
		assertEquals(now.get(Calendar.YEAR) + " 年 " + (now.get(Calendar.MONTH) + 1) + " 月",
				a.btnPick.getText().toString());
		// 回到今天后, 方向键和日期对话框选的日子都不再停在今天
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		frame(a);
		// Right from today must land on tomorrow; trim ignores any spaces around the shown day
		// number.
		now.add(Calendar.DATE, 1);
		assertEquals("" + now.get(Calendar.DATE), a.tv4.getText().toString().trim());
		menu(a, "今天");
		goTo(a, 2024, 2, 10);
		assertEquals("10", a.tv4.getText().toString());
		menu(a, "新建事件");
		// The new-event entry passes the selected day, 10, not today.
		assertEquals(10, shadowOf(a).getNextStartedActivity().getIntExtra("datetoedit", 0));
	}

	@Test
	public void pagingHoldsAtTheRangeEnds() {
		ChineseCalendar a = launch();
		goTo(a, 1901, 1, 1);
		// 1901-01 is the earliest month: previous leaves it shown, just as next does at 2100-12.
		a.btnPrev.performClick();
		frame(a);
		assertEquals("1901 年 1 月", a.btnPick.getText().toString());
		goTo(a, 2100, 12, 31);
		a.btnNext.performClick();
		frame(a);
		assertEquals("2100 年 12 月", a.btnPick.getText().toString());
	}

	@Test
	public void secondTapOnAnEmptyDayOpensTheEditorAndMenuNewEntryToo() {
		ChineseCalendar a = launch();
		goTo(a, 2024, 12, 15);
		// 2024 年 12 月 1 日是星期日: 10 日在第二行第三列
		openCell(a, 2, 1);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityDiaryEdit.class.getName(), edit.getComponent().getClassName());
		// Besides the editor class, the intent carries pd 3 and the tapped date as separate year,
		// month and day.
		assertEquals(3, edit.getIntExtra("pd", 0));
		assertEquals(2024, edit.getIntExtra("yeartoedit", 0));
		assertEquals(12, edit.getIntExtra("monthtoedit", 0));
		assertEquals(10, edit.getIntExtra("datetoedit", 0));
		menu(a, "新建事件");
		Intent menuEdit = shadowOf(a).getNextStartedActivity();
		// After the tap, the menu entry uses the same selected day, 10.
		assertEquals(10, menuEdit.getIntExtra("datetoedit", 0));
	}

	@Test
	public void dateToolsConvertAndCount() {
		ChineseCalendar a = launch();
		menu(a, "更多");
		// The 更多 entry starts MActivity, which the test then brings up with follow from the
		// started intent.
		MActivity m = follow(MActivity.class, shadowOf(a).getNextStartedActivity());
		m.solarDateButton.performClick();
		pick(2024, 2, 10);
		assertEquals("(龙) 甲辰年正月初一", m.lunarDateText.getText().toString());
		m.solarDateButton.performClick();
		pick(2024, 6, 21);
		// On a solar term day the lunar text ends with the term name instead of the day.
		assertEquals("(龙) 甲辰年五月 夏至", m.lunarDateText.getText().toString());
		m.lunarDateButton.performClick();
		// Here the picker's numbers are read as a lunar date: 正月初一 of 2024 is 10 February 2024.
		pick(2024, 1, 1);
		assertEquals("2024 年 2 月 10 日", m.lunarResultButton.getText().toString());
		// 农历五月有三十日, 公历 5 月 30 日却在二十九天的四月里
		m.lunarDateButton.performClick();
		pick(2024, 5, 30);
		assertEquals("2024 年 五 月 三十", m.lunarDateButton.getText().toString());
		assertEquals("2024 年 7 月 5 日", m.lunarResultButton.getText().toString());
		m.lunarDateButton.performClick();
		pick(2030, 1, 1);
		assertEquals("2027 年 正 月 初一", m.lunarDateButton.getText().toString());
		m.startDateButton.performClick();
		pick(2023, 12, 25);
		m.endDateButton.performClick();
		pick(2024, 3, 1);
		((Button) m.findViewById(R.id.moreButton07)).performClick();
		// 7 days to 1 January, plus 31 and 29 because 2024 is a leap year, make 67.
		assertEquals("结果:     67天", m.resultButton.getText().toString());
		m.startDateButton.performClick();
		pick(2002, 1, 1);
		m.endDateButton.performClick();
		pick(1999, 12, 31);
		m.countButton.performClick();
		// The end date comes before the start, yet the count stays positive: 1 day to 2000-01-01,
		// then 366 and 365, make 732.
		assertEquals("结果:     732天", m.resultButton.getText().toString());
		m.backButton.performClick();
		// Back finishes only MActivity; the calendar underneath stays open.
		assertTrue(m.isFinishing());
		assertFalse(a.isFinishing());
	}
}
