/*
 * Test helpers that act as a screen and a finger. frame draws the activity window onto an
 * offscreen bitmap, touch and tapCell send motion events at calendar cells, and menu selects
 * options by their title. Every helper idles the main looper afterwards, so work posted by drawing
 * or input has run before the caller checks anything.
 */
package radar.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/** 测试用: 像屏幕一样画一帧, 点菜单, 点日历上的格子 */
class Screen {
	/** 画一帧, 返回日历视图画出的文字 */
	static List<String> frame(Activity a) {
		final List<String> texts = new ArrayList<String>();
		View decor = a.getWindow().getDecorView();
		// Only the drawText(String, float, float, Paint) overload is captured, in drawing order,
		// so the list holds whatever text the window draws through it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		};
		decor.draw(canvas);
		// Idles after drawing, so any work posted during the frame runs before the caller reads
		// state.
		idle();
		return texts;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(Activity a, String title) {
		RoboMenu menu = new RoboMenu(a);
		// The activity fills a fresh RoboMenu as it would fill its real options menu, and the
		// first item whose title matches is selected.
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	static void touch(Activity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the event is recycled after dispatch because
		// MotionEvent objects are pooled.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/** 点日历第 row 行第 col 列的格子 */
	static void tapCell(ChineseCalendar a, int col, int row) {
		ChineseCalendarView v = a.ccView;
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		// Cells are caseWidth wide with a 1-pixel gap, so column col starts at xSpace + (caseWidth
		// + 1) * col, and half a cell more aims at its centre. With caseWidth 60 and xSpace 10,
		// column 2 lands 10 + 122 + 30 = 162 pixels past the view's left edge.
		float x = loc[0] + v.xSpace + (v.caseWidth + 1) * col + v.caseWidth / 2f;
		// Rows start below the title band of height titleH and use the same cell pitch as columns.
		float y = loc[1] + v.titleH + (v.caseWidth + 1) * row + v.caseWidth / 2f;
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_UP, x, y);
	}

	/** 点同一格两次, 中间屏幕刷新两帧 */
	static void openCell(ChineseCalendar a, int col, int row) {
		tapCell(a, col, row);
		// Two frames between the taps let the view redraw after the first tap, so the second tap
		// opens the cell.
		frame(a);
		frame(a);
		tapCell(a, col, row);
	}

	static ChineseCalendar launch() {
		ChineseCalendar a = Robolectric.buildActivity(ChineseCalendar.class).setup().get();
		frame(a);
		return a;
	}

	static <T extends Activity> T follow(Class<T> c, Intent intent) {
		// Fails when no activity was started, or a different one was, and names the intent
		// received.
		if (intent == null || !c.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + c.getSimpleName() + " but got " + intent);
		// setup takes the activity through create, start and resume before it is returned.
		T t = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return t;
	}
}
