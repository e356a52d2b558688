/*
 * Checks the settings, help and menu features of ChineseCalendar and the outside services they
 * call. Settings are opened from the options menu and saved with bt1, which starts a new
 * ChineseCalendar. That new calendar is then checked for the saved week start and theme, while
 * help and the offer wall are reached the same way through menu.
 */
package radar.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static radar.com.Screen.follow;
import static radar.com.Screen.frame;
import static radar.com.Screen.launch;
import static radar.com.Screen.menu;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.diandong.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 设置, 帮助, 菜单和外部服务 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	static SetActivity openSettings(ChineseCalendar a) {
		menu(a, "设置");
		return follow(SetActivity.class, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void settingsSaveWeekStartAndThemeThatTheCalendarApplies() {
		ChineseCalendar a = launch();
		SetActivity s = openSettings(a);
		// By default rb1 and rb3 are checked; choosing rb2 and rb4 gives Weekf 0 and Themef 0 in
		// the restarted calendar.
		assertTrue(s.rb1.isChecked());
		assertTrue(s.rb3.isChecked());
		s.rb2.performClick();
		s.rb4.performClick();
		s.bt1.performClick();
		ChineseCalendar b = follow(ChineseCalendar.class, shadowOf(s).getNextStartedActivity());
		assertEquals(0, b.ccView.Weekf);
		assertEquals(0, b.ccView.Themef);
		CalendarTest.goTo(b, 2024, 12, 15);
		List<String> texts = frame(b);
		// 周一在前; 12 月 1 日是星期日, 排在第一行最后一格
		assertEquals("一", texts.get(texts.size() - 7));
		assertEquals("日", texts.get(texts.size() - 1));
		assertEquals("2024 年 12 月15 日", b.btnPick.getText().toString());
		assertEquals(View.GONE, b.tv4.getVisibility());
		assertEquals("第50周", b.tv3.getText().toString());
		// With the theme chosen by rb4, the view takes its colours from theme2.
		assertEquals(b.ccView.theme2[1], b.ccView.bt[1]);
		// December 1 sits in the last column of the first row, so opening cell (6, 0) opens day 1,
		// which is passed on as datetoedit.
		Screen.openCell(b, 6, 0);
		assertEquals(1, shadowOf(b).getNextStartedActivity().getIntExtra("datetoedit", 0));

		// 第二次保存更新那一行
		SetActivity again = openSettings(b);
		// The second opening shows the saved choices, so they were stored, and saving again
		// updates them.
		assertTrue(again.rb2.isChecked());
		assertTrue(again.rb4.isChecked());
		again.rb1.performClick();
		again.bt1.performClick();
		ChineseCalendar c = follow(ChineseCalendar.class, shadowOf(again).getNextStartedActivity());
		assertEquals(1, c.ccView.Weekf);
		assertEquals(0, c.ccView.Themef);
		// 回到还开着的设置页再保存一次
		again.bt1.performClick();
		assertEquals(ChineseCalendar.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		SetActivity cancel = openSettings(c);
		// bt2 finishes the page without saving, and the feedback button still shows the toast made
		// by UMFeedbackService.openUmengFeedbackSDK.
		cancel.bt2.performClick();
		assertTrue(cancel.isFinishing());
		cancel.feedback.performClick();
		assertEquals("意见反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpShowsTheTextAndGoesBack() {
		ChineseCalendar a = launch();
		menu(a, "帮助");
		HelpActivity h = follow(HelpActivity.class, shadowOf(a).getNextStartedActivity());
		// The help screen shows the R.string.help text unchanged, and helpButton08 closes it.
		assertEquals(app.getString(R.string.help), ((TextView) h.findViewById(R.id.helpTextView01)).getText().toString());
		h.findViewById(R.id.helpButton08).performClick();
		assertTrue(h.isFinishing());
	}

	/**
	 * The first launch records one INSTALL_SHORTCUT broadcast. After a second launch, subtracting
	 * every such broadcast brings the count back to 0, so the second launch sent none. An AdView
	 * is the last child of the content view, and the offer wall item shows the DianJinPlatform
	 * toast while leaving the calendar open.
	 */
	@Test
	public void launchAsksForTheShortcutOnceShowsTheBannerAndOffersTheWall() {
		ChineseCalendar a = launch();
		int shortcuts = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcuts++;
		assertEquals(1, shortcuts);
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof AdView);
		launch();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcuts--;
		assertEquals(0, shortcuts);
		menu(a, "精彩推荐");
		assertEquals("精彩推荐", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
