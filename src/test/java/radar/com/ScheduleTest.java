/*
 * Drives the diary entry screens end to end in Robolectric. A test opens a day on the month
 * calendar through Screen, fills in ActivityDiaryEdit and saves. It then checks the rows written
 * to the diary table of the trgard1 database, the list and detail screens, the broadcasts the app
 * sent and the reminder service's notifications. The static helpers are chained in order: openDay
 * or editorFor first, then startTime, endDateTime and choose, and save last, because saving
 * finishes the editor. Each helper ends by idling the main looper, so posted work has run before
 * the next step reads results.
 */
package radar.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static radar.com.Screen.follow;
import static radar.com.Screen.frame;
import static radar.com.Screen.idle;
import static radar.com.Screen.launch;
import static radar.com.Screen.menu;
import static radar.com.Screen.openCell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** 日程: 新建, 列表, 查看, 编辑, 删除, 今日待办, 提醒 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	/**
	 * Robolectric's application for this test; the database is opened through it, and its shadow
	 * records the broadcasts and started services checked below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** 在月历上点两次那一天 */
	static void openDay(ChineseCalendar a, int y, int m, int d) {
		CalendarTest.goTo(a, y, m, d);
		// Turns day d into a zero-based cell index counted from the first cell of the first row,
		// with the weekday value of the 1st, minus one, as the offset. If CCGB.dayOfWeek returns 3
		// for the 1st, day 10 gives 2 + 9 = 11, which is column 11 % 7 = 4 of row 11 / 7 = 1.
		int i = CCGB.dayOfWeek(y, m, 1) - 1 + d - 1;
		// openCell taps the cell twice, which is what opens the day instead of only selecting it.
		openCell(a, i % 7, i / 7);
	}

	static ActivityDiaryEdit editorFor(ChineseCalendar a, int y, int m, int d) {
		openDay(a, y, m, d);
		// follow fails unless the calendar's next started activity is the editor, so this also
		// checks that opening a day leads there.
		return follow(ActivityDiaryEdit.class, shadowOf(a).getNextStartedActivity());
	}

	static void startTime(ActivityDiaryEdit e, int h, int min) {
		e.Stimed.performClick();
		// The time field opens a TimePickerDialog, and the latest dialog is taken to be that
		// picker, so no other dialog may open in between.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(h, min);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void choose(Activity e, int spinner, int position) {
		((Spinner) e.findViewById(spinner)).setSelection(position);
		// The selection is delivered through callbacks posted to the main looper, so the clock is
		// advanced 100 ms to run them before save reads the spinner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void save(ActivityDiaryEdit e, String title) {
		((EditText) e.findViewById(R.id.Name_EditText)).setText(title);
		// Saving finishes the editor, so this must be the last call made on e.
		e.bsure.performClick();
		idle();
	}

	Cursor rows(int y, int m, int d) {
		// Matches the start-date columns as strings and orders by _id, so the first row is the one
		// saved earliest on that day.
		Cursor c = app.openOrCreateDatabase("trgard1", Context.MODE_PRIVATE, null).query("diary", null,
				"stimey=? and stimem=? and stimed=?", new String[] {"" + y, "" + m, "" + d}, null, null, "_id");
		// The cursor sits on the first row so col can read it directly; on a day with no rows it
		// is empty and col would fail, so callers check getCount first where that can happen.
		c.moveToFirst();
		return c;
	}

	static String col(Cursor c, String name) {
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	boolean broadcastOnCreate() {
		// Scans every broadcast sent since the application started, so a true result can come from
		// any earlier save in the same test.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("oncreate".equals(i.getAction()) && i.getIntExtra("oncreate", 0) == 1) return true;
		return false;
	}

	/**
	 * Saves one entry and checks its row. With a start of 8:03, Before index 1 stores the first
	 * reminder at 7:58, and Frequency index 1 places the next two ten minutes apart, stored
	 * unpadded as 8:8 and 8:18. A second editor that is cancelled writes no row for its day.
	 */
	@Test
	public void editorSavesAnEntryWithItsRemindersAndCancelWritesNothing() {
		ChineseCalendar a = launch();
		ActivityDiaryEdit e = editorFor(a, 2024, 12, 10);
		assertEquals("2024 年  12 月  10 日    冬 月 初十", e.Stimey.getText().toString());
		startTime(e, 8, 3);
		assertEquals("8:03", e.Stimed.getText().toString());
		((EditText) e.findViewById(R.id.Place_EditText)).setText("会议室");
		choose(e, R.id.Before_Spinner, 1);
		choose(e, R.id.Frequency_Spinner03, 1);
		save(e, "开会");
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertTrue(e.isFinishing());
		assertTrue(broadcastOnCreate());
		Cursor c = rows(2024, 12, 10);
		assertEquals(1, c.getCount());
		assertEquals("开会", col(c, "title"));
		assertEquals("会议室", col(c, "address"));
		assertEquals("日程", col(c, "pre"));
		assertEquals("1", col(c, "gl"));
		// For the day labelled 冬月初十, stimeym and stimeyd hold 11 and 10.
		assertEquals("11", col(c, "stimeym"));
		assertEquals("10", col(c, "stimeyd"));
		assertEquals("7:58", col(c, "stimeh2") + ":" + col(c, "stimemin2"));
		assertEquals("8:8", col(c, "stimeh3") + ":" + col(c, "stimemin3"));
		assertEquals("8:18", col(c, "stimeh4") + ":" + col(c, "stimemin4"));

		ActivityDiaryEdit cancel = editorFor(a, 2024, 12, 11);
		// 开始日期跳到下一年: 结束日期跟着成为开始日期
		cancel.Stimey.performClick();
		CalendarTest.pick(2025, 1, 5);
		assertEquals("2025 年  1 月  5 日    腊 月 初六", cancel.Etimey.getText().toString());
		assertEquals(6, cancel.etimeyd);
		// 开始日期回到上一年的 12 月: 结束日期不动
		cancel.Stimey.performClick();
		CalendarTest.pick(2024, 12, 20);
		assertEquals("2025 年  1 月  5 日    腊 月 初六", cancel.Etimey.getText().toString());
		cancel.bcan.performClick();
		// Cancel finishes the editor with result code 99 instead of RESULT_OK, and nothing is
		// inserted.
		assertEquals(99, shadowOf(cancel).getResultCode());
		assertEquals(0, rows(2024, 12, 11).getCount());
	}

	/** 保存时的提醒时间: 借一小时, 跨午夜, 提前一天到上个月, 各种间隔 */
	@Test
	public void reminderArithmeticOnSave() {
		ChineseCalendar a = launch();
		// Each row is saved on its own day, so rows() finds just that entry. From the expected
		// values: Before index 0 keeps the start, 1 moves it 5 minutes earlier, 2 ten minutes, 5
		// one hour and 6 one day. Frequency index 0 to 4 spaces the next two reminders 5, 10, 15,
		// 30 and 60 minutes apart. The first row, 0:03 moved 5 minutes earlier, rolls back to
		// 23:58 on the 9th, and 2024-03-01 moved one day becomes the leap day, February 29.
		int[][] cases = {
				// 日期 y m d, 开始 h min, 提前 (Time 下标), 间隔 (Time2 下标),
				// 期望 stimed2 stimem2 stimeyd2 stimeym2, h2 min2 h3 min3 h4 min4
				{2024, 12, 10, 0, 3, 1, 0, 9, 12, 9, 11, 23, 58, 24, 3, 24, 8},
				{2024, 12, 11, 8, 30, 5, 2, 11, 12, 11, 11, 7, 30, 7, 45, 8, 0},
				{2024, 12, 12, 8, 5, 1, 3, 12, 12, 12, 11, 8, 0, 8, 30, 9, 0},
				{2024, 12, 13, 8, 5, 2, 4, 13, 12, 13, 11, 7, 55, 8, 55, 9, 55},
				{2024, 3, 1, 9, 0, 6, 0, 29, 2, 20, 1, 9, 0, 9, 5, 9, 10},
				{2024, 3, 10, 9, 20, 6, 0, 9, 3, 29, 1, 9, 20, 9, 25, 9, 30},
				{2024, 12, 14, 0, 0, 0, 0, 14, 12, 14, 11, 0, 0, 0, 5, 0, 10},
				{2024, 2, 10, 9, 0, 6, 0, 9, 2, 30, 12, 9, 0, 9, 5, 9, 10},
		};
		for (int[] k : cases) {
			ActivityDiaryEdit e = editorFor(a, k[0], k[1], k[2]);
			startTime(e, k[3], k[4]);
			choose(e, R.id.Before_Spinner, k[5]);
			choose(e, R.id.Frequency_Spinner03, k[6]);
			save(e, "r");
			Cursor c = rows(k[0], k[1], k[2]);
			// stimey2 is compared with the case's own year, so no case expects the reminder to
			// change year.
			String got = col(c, "stimey2") + " " + col(c, "stimed2") + " " + col(c, "stimem2") + " " + col(c, "stimeyd2") + " "
					+ col(c, "stimeym2") + " " + col(c, "stimeh2") + ":" + col(c, "stimemin2") + " "
					+ col(c, "stimeh3") + ":" + col(c, "stimemin3") + " " + col(c, "stimeh4") + ":" + col(c, "stimemin4");
			assertEquals(k[0] + " " + k[7] + " " + k[8] + " " + k[9] + " " + k[10] + " " + k[11] + ":" + k[12] + " "
					+ k[13] + ":" + k[14] + " " + k[15] + ":" + k[16], got);
		}
	}

	static void endDateTime(ActivityDiaryEdit e, int y, int m, int d, int h, int min) {
		e.Etimey.performClick();
		CalendarTest.pick(y, m, d);
		e.Etimed.performClick();
		// As in startTime, the latest dialog must be the end-time picker opened by Etimed.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(h, min);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Intent of the detail screen most recently opened by view, kept so that the screen's result
	 * can be delivered back to the list with receiveResult.
	 */
	Intent shown;

	ActivityShowindow view(Listactivity list, int position) {
		// Robolectric only records the start-for-result request, so the detail activity is built
		// from that intent with follow.
		shadowOf(list.getListView()).performItemClick(position);
		shown = shadowOf(list).getNextStartedActivityForResult().intent;
		return follow(ActivityShowindow.class, shown);
	}

	/**
	 * Walks one day's list. The entry saved first sits at position 0, and a second entry added
	 * from the list brings the count to 2. Editing from the detail screen updates the row in
	 * place, and a confirmed delete removes it, leaving only 午饭.
	 */
	@Test
	public void dayListShowsEntriesThatOpenEditAndDelete() {
		ChineseCalendar a = launch();
		ActivityDiaryEdit e = editorFor(a, 2024, 12, 10);
		startTime(e, 8, 3);
		endDateTime(e, 2024, 12, 11, 9, 30);
		((EditText) e.findViewById(R.id.Content_EditText)).setText("带电脑");
		save(e, "开会");
		frame(a);
		// Once a frame is drawn, the calendar view flags day 10 as having an entry.
		assertTrue(a.ccView.bedayGL[10]);
		openDay(a, 2024, 12, 10);
		Listactivity list = follow(Listactivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("2024年12月10日      (龙) 甲辰年冬月初十",
				((TextView) list.findViewById(R.id.List_TextView01)).getText().toString());
		ListView lv = list.getListView();
		assertEquals(1, lv.getAdapter().getCount());

		list.findViewById(R.id.listButton01).performClick();
		Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
		// Adding from the list passes pd 1, while editing from the detail screen passes pd 2.
		assertEquals(1, create.getIntExtra("pd", 0));
		ActivityDiaryEdit e2 = follow(ActivityDiaryEdit.class, create);
		save(e2, "午饭");
		// Robolectric does not hand the editor's result to the list by itself, so it is passed
		// back by hand, and the list then reloads to two entries.
		shadowOf(list).receiveResult(create, Activity.RESULT_OK, shadowOf(e2).getResultIntent());
		assertEquals(2, lv.getAdapter().getCount());

		ActivityShowindow show = view(list, 0);
		assertEquals("开会", show.tv1.getText().toString());
		assertEquals("2024年12月10日  8:03 ~ \n2024年12月11日  9:30", show.tv3.getText().toString());
		assertEquals("公历 12月10日   星期二", show.tv4.getText().toString());
		assertEquals("带电脑", show.tv8.getText().toString());
		show.editButton.performClick();
		Intent edit = shadowOf(show).getNextStartedActivity();
		assertEquals(2, edit.getIntExtra("pd", 0));
		ActivityDiaryEdit e3 = follow(ActivityDiaryEdit.class, edit);
		assertEquals("开会", ((EditText) e3.findViewById(R.id.Name_EditText)).getText().toString());
		save(e3, "开大会");
		// Still two rows, so the edit replaced the first entry's title instead of inserting a new
		// row.
		assertEquals(2, rows(2024, 12, 10).getCount());
		assertEquals("开大会", col(rows(2024, 12, 10), "title"));

		ActivityShowindow cancel = view(list, 0);
		cancel.cancelButton.performClick();
		// Leaving the detail screen through cancel returns code 99 and changes nothing.
		assertEquals(99, shadowOf(cancel).getResultCode());

		ActivityShowindow del = view(list, 0);
		del.deleteButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该日程吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A confirmed delete returns 98; forwarding it to the list through shown makes the list
		// drop to one entry, and a reload broadcast is sent.
		assertEquals(98, shadowOf(del).getResultCode());
		shadowOf(list).receiveResult(shown, 98, shadowOf(del).getResultIntent());
		assertEquals(1, rows(2024, 12, 10).getCount());
		assertEquals("午饭", col(rows(2024, 12, 10), "title"));
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(broadcastOnCreate());

		list.findViewById(R.id.listButton02).performClick();
		assertTrue(list.isFinishing());
	}

	/**
	 * Sleeps past the next minute boundary when fewer than ten seconds of the current minute are
	 * left: at second 55 it waits (61 - 55) = 6 seconds. The steps that follow then run inside one
	 * minute.
	 */
	static void waitForFreshMinute() throws InterruptedException {
		int second = Calendar.getInstance().get(Calendar.SECOND);
		if (second > 50) Thread.sleep((61 - second) * 1000L);
	}

	static void tick() {
		// Advances the main looper's clock by one second, which runs any work posted within that
		// second, such as the service's per-second check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * A boot broadcast asks for ServiceTest, and Robolectric only records that start, so the
	 * service is built and started from the recorded intent. No notification appears while there
	 * are no entries. After 吃药 is saved from the menu, the next second brings a notification whose
	 * content intent opens today's agenda, and opening the agenda clears the notification.
	 */
	@Test
	public void bootStartsTheReminderThatReloadsNotifiesAndOpensTodaysAgenda() throws Exception {
		waitForFreshMinute();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceTest.class.getName(), started.getComponent().getClassName());
		ServiceController<ServiceTest> service = Robolectric.buildService(ServiceTest.class, started).create().startCommand(0, 1);
		tick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());

		ChineseCalendar a = launch();
		menu(a, "新建事件");
		save(follow(ActivityDiaryEdit.class, shadowOf(a).getNextStartedActivity()), "吃药");
		tick();
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("日程", shadowOf(n).getContentTitle().toString());
		assertEquals("吃药", shadowOf(n).getContentText().toString());
		assertEquals("新日程", n.tickerText.toString());

		// The notification's PendingIntent is unwrapped to its saved intent, which is launched as
		// the agenda screen.
		Listactivity agenda = follow(Listactivity.class, shadowOf(n.contentIntent).getSavedIntent());
		Calendar now = Calendar.getInstance();
		String today = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE) + "日";
		// Only the date prefix is compared, because the rest of the heading depends on today's
		// lunar date.
		assertTrue(((TextView) agenda.findViewById(R.id.List_TextView01)).getText().toString().startsWith(today));
		assertEquals(1, agenda.getListView().getAdapter().getCount());
		assertEquals(0, shadowOf(nm).size());
		// 收重载广播的只有一个; 服务销毁后不再收, 也不再每秒检查
		Intent reload = new Intent("oncreate");
		assertEquals(1, shadowOf(app).getReceiversForIntent(reload).size());
		service.destroy();
		assertEquals(0, shadowOf(app).getReceiversForIntent(reload).size());
		ShadowLog.clear();
		tick();
		// No RUNNING log after a further tick shows that the per-second loop stopped with the
		// service.
		assertTrue(ShadowLog.getLogsForTag("RUNNING").isEmpty());
	}

	/** 今日待办: 今天的一次, 每月同日, 每年同月日, 农历每年同月日; 别的日子不算 */
	@Test
	public void agendaMatchesOnceMonthlyYearlyAndLunarEntries() {
		// Saves five entries and expects four in today's agenda: a once entry on today, a monthly
		// entry from January 2020 on today's day, a yearly entry from 2020 on today's month and
		// day, and a lunar yearly entry matched through DateBean. The once entry from 2016 on
		// today's month and day must not count.
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DATE);
		// After getLunarCalendar runs on today's date, DateBean.monthgl and daygl give the month
		// and day the lunar entry must match.
		DateBean.getLunarCalendar(y + "-" + m + "-" + d);
		int lm = DateBean.monthgl, ld = DateBean.daygl;
		int ly = 2020;
		// Searches 2020 to 2039 for a year ly where lm-ld converts and converts back to lm and ld
		// while yearnl differs from the current year, so the lunar entry is dated in another year.
		// If no year matches, ly ends at 2040 and that date is used unchecked.
		for (; ly < 2040; ly++) {
			DateBean.getGregorianCalendar(ly + "-" + lm + "-" + ld);
			DateBean.getLunarCalendar(DateBean.yearnl + "-" + DateBean.monthnl + "-" + DateBean.daynl);
			if (DateBean.monthgl == lm && DateBean.daygl == ld && DateBean.yearnl != y) break;
		}
		// DateBean keeps static fields that each call overwrites, so the found date is converted
		// again to leave yearnl, monthnl and daynl set for the lunar entry below.
		DateBean.getGregorianCalendar(ly + "-" + lm + "-" + ld);
		int[][] entries = {
				// y m d, 频率 (Fre1 下标), 农历
				{y, m, d, 0, 0}, {2020, 1, d, 1, 0}, {2020, m, d, 2, 0},
				{DateBean.yearnl, DateBean.monthnl, DateBean.daynl, 2, 1}, {2016, m, d, 0, 0}};
		ChineseCalendar a = launch();
		for (int[] k : entries) {
			ActivityDiaryEdit e = editorFor(a, k[0], k[1], k[2]);
			choose(e, R.id.Frequency_Spinner01, k[3]);
			// The lunar entry unchecks CheckBox01 and checks CheckBox02.
			if (k[4] == 1) {
				((CheckBox) e.findViewById(R.id.CheckBox01)).setChecked(false);
				((CheckBox) e.findViewById(R.id.CheckBox02)).setChecked(true);
			}
			save(e, "e" + k[3] + k[4]);
		}
		// Extra i = 2 opens Listactivity as today's agenda rather than as one day's list.
		Intent i = new Intent(app, Listactivity.class).putExtra("i", 2);
		Listactivity agenda = follow(Listactivity.class, i);
		assertEquals(4, agenda.getListView().getAdapter().getCount());
		// 从今日待办查看再编辑: 编辑的是所点的那一条
		for (int p = 0; p < 4; p++) {
			ActivityShowindow show = view(agenda, p);
			show.editButton.performClick();
			ActivityDiaryEdit e = follow(ActivityDiaryEdit.class, shadowOf(show).getNextStartedActivity());
			// The editor opened from position p must show the title of the entry viewed at that
			// position.
			assertEquals(show.tv1.getText().toString(),
					((EditText) e.findViewById(R.id.Name_EditText)).getText().toString());
		}
	}
}
