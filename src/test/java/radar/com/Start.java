/*
 * Launches ChineseCalendar in Robolectric's native graphics mode, so drawing produces real pixels,
 * and draws its window twice. It then prints the texts of btnPick, tv2, tv3, tv5 and tv4 to
 * standard output and saves the second frame as target/calendar.png.
 */
package radar.com;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 启动: 在 Robolectric 里打开 ChineseCalendar, 打印屏幕上的文字, 把窗口存成 target/calendar.png */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void launch() throws Exception {
		ChineseCalendar a = Robolectric.buildActivity(ChineseCalendar.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = a.getWindow().getDecorView();
		// The bitmap matches the window size that setup laid out, so the whole decor view fits on
		// it.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// 第一帧由日历视图填好表头的文字, 第二帧才画出来, 如同屏幕刷新
		for (int frame = 0; frame < 2; frame++) {
			decor.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idle();
			// After each draw the decor is measured and laid out again at the same size, so text
			// set during one frame is laid out before the next.
			decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		}
		System.out.println("日期按钮: " + a.btnPick.getText());
		System.out.println("农历: " + a.tv2.getText());
		System.out.println("周: " + a.tv3.getText());
		System.out.println("节日: " + a.tv5.getText());
		System.out.println("日: " + a.tv4.getText());
		// The path is relative to the working directory, and FileOutputStream cannot create a
		// missing target directory.
		File png = new File("target/calendar.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("画面: " + png.getAbsolutePath());
	}
}
