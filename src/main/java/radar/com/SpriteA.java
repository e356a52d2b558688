/*
 * Animates a sprite cut from one sprite sheet and lets touch gestures move it. clipArray holds one
 * rectangle per cell of the sheet, frameArray lists which cell each animation step shows, and
 * frame indexes frameArray; nextFrame advances it and Draw clips the canvas to the current cell.
 * Draw records its anchor mode in TS, and every touch handler picks its hit box from TS, so the
 * sprite should be drawn before touches are tested. Touch handlers read raw screen coordinates,
 * write the result back into x and y, and report progress through flags such as beTouch, bemiss,
 * bd, bdd2 and onclick.
 */
package radar.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class SpriteA {
	int[] frameArray;// 决定哪一帧
	/**
	 * Each row is {left, top, width, height} of one cell in the sheet; Draw shifts the bitmap by
	 * left and top so that cell lands at the anchor.
	 */
	int[][] clipArray;// 存放切割数组
	boolean bd2;
	boolean bdd2;
	boolean beTouch;
	boolean lfbeTouch;
	boolean udbeTouch;
	int clickx;
	int clicky;
	int cx;
	int cy;
	/**
	 * Last anchor mode passed to Draw: 0 top-left at x, y, 1 bottom-centre, 2 centre; it stays 0
	 * until Draw runs.
	 */
	int TS = 0;
	int udclicky = 0;
	int udclickx = 0;
	/**
	 * Step counter shared by UpDownTouch and LeftRightTouch; only a snap resets it, so ACTION_UP
	 * leaves a partial count for the next drag.
	 */
	int udii = 0;
	int frame;
	int x;// x 值
	int y;// y 值
	/**
	 * Starts at 1 but is reset to 0 after a snap, so the first UpDownTouchTime hold needs one
	 * fewer move event than later ones.
	 */
	int time = 1;
	int time2;
	int spx;// X偏移
	int spy;// Y偏移
	boolean bd = false;
	boolean bdd = false;
	boolean bemiss = false;
	boolean bemove = false;
	int move = 0;
	Bitmap bitmap = null;
	public boolean isVisble = true;
	boolean onclick = false;

	public static Bitmap getImage(Context context, int id) {
		// Decodes the raw resource with default options; the result is null if the data cannot be
		// decoded, and a failure to close the stream is ignored.
		InputStream is = context.getResources().openRawResource(id);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bmp;
	}
	
	/**
	 * Leaves clipArray unset; setImage gives it before the sprite is drawn.
	 */
	public SpriteA(Bitmap img) {
		// frameArray also stays null, so nextFrame, Draw and the size getters fail until
		// setframeArray is called.
		if (img == null)
			throw new NullPointerException("SpriteW()方法出错，图片或图片数组为空");
		bitmap = img;
	}

	public SpriteA(Bitmap image, int[][] clipArray) {
		if (image == null || clipArray == null)
			throw new NullPointerException("SpriteW()方法出错，图片或图片数组为空");
		bitmap = image;
		this.clipArray = clipArray;
		// Default mapping shows the cells in order: step i uses row i, so a 4-row clipArray
		// animates 0, 1, 2, 3 and wraps.
		frameArray = new int[clipArray.length];
		for (int i = 0; i < frameArray.length; i++) {
			frameArray[i] = i;
		}
	}

	public int getx() {
		return x;
	}

	public int gety() {
		return y;
	}

	public int getFrame() {
		return frame;
	}

	public int getFramelength() {
		return frameArray.length;
	}

	public int getW() {
		// Width of the cell shown now, scaled by ChineseCalendarView.wScale; isColl uses it, while
		// the touch hit tests use the unscaled width.
		return (int) (clipArray[frameArray[frame]][2] * ChineseCalendarView.wScale);
	}

	public int getH() {
		return (int) (clipArray[frameArray[frame]][3] * ChineseCalendarView.hScale);
	}

	public void move(int spx, int spy) {
		x += spx;
		y += spy;
	}

	public void nextFrame() {
		if (frameArray == null) {
			throw new NullPointerException(" nextFrame()方法出错,动作数组为空");
		}
		// Wraps to 0 past the end: with 4 steps, frame goes 2, 3, 0.
		frame++;
		if (frame >= frameArray.length) {
			frame = 0;
		}
	}

	public void Draw(Canvas canvas, Paint paint, int mode) {
		if (isVisble == false) {
			return;
		}
		(canvas).save();
		// Mode 0 anchors the top-left corner at x, y and is the only mode that scales the clip
		// size.
		if (mode == 0) {
			TS = 0;
			(canvas).clipRect(x, y, clipArray[frameArray[frame]][2] * ChineseCalendarView.wScale + x, clipArray[frameArray[frame]][3] * ChineseCalendarView.hScale + y);
			(canvas).drawBitmap(bitmap, x - clipArray[frameArray[frame]][0], y - clipArray[frameArray[frame]][1], paint);
		}
		// Mode 1 anchors bottom-centre: for width 40, height 30 at (100, 200) the visible box is x
		// 80 to 120, y 170 to 200.
		if (mode == 1) {
			TS = 1;
			(canvas).clipRect(x - (clipArray[frameArray[frame]][2] >> 1), y - clipArray[frameArray[frame]][3], x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1), y + clipArray[frameArray[frame]][3] - clipArray[frameArray[frame]][3]);
			(canvas).drawBitmap(bitmap, x - clipArray[frameArray[frame]][0] - (clipArray[frameArray[frame]][2] >> 1), y - clipArray[frameArray[frame]][1] - clipArray[frameArray[frame]][3], paint);
		}
		// Mode 2 centres the cell on x, y, halving width and height with a right shift.
		if (mode == 2) {
			TS = 2;
			(canvas).clipRect(x - (clipArray[frameArray[frame]][2] >> 1), y - (clipArray[frameArray[frame]][3] >> 1), x + (clipArray[frameArray[frame]][2] >> 1), y + (clipArray[frameArray[frame]][3] >> 1));
			(canvas).drawBitmap(bitmap, x - clipArray[frameArray[frame]][0] - (clipArray[frameArray[frame]][2] >> 1), y - clipArray[frameArray[frame]][1] - (clipArray[frameArray[frame]][3] >> 1), paint);
		}
		(canvas).restore();
	}

	public void setframeArray(int[] frameArray) {
		if (frameArray == null) {
			throw new NullPointerException("setframeArray()方法出错,动作数组为空");
		}
		this.frameArray = frameArray;
		// Restarting at step 0 keeps frame inside the new array, which may be shorter than the old
		// one.
		frame = 0;
	}

	public void setPostion(int x, int y) {
		// Positions set while hidden are dropped.
		if (isVisble) {
			this.x = x;
			this.y = y;
		}
	}

	public void setImage(Bitmap img, int[][] clipArray) {
		if (img == null || clipArray == null) {
			throw new NullPointerException("setImage()方法出错,图片或图片数组为空");
		}
		bitmap = img;
		// frameArray is kept, so its entries must still be valid row indexes of the new clipArray.
		this.clipArray = clipArray;
	}

	/**
	 * Only ACTION_UP is tested; onclick is set once the finger lifts inside the current box and is
	 * never cleared here, so callers must reset it. Always returns true to consume the event.
	 */
	public boolean onClick(View v, MotionEvent event) {
		int action = event.getAction();
		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				break;
			case MotionEvent.ACTION_MOVE :
				break;
			case MotionEvent.ACTION_UP :
				if (TS == 0 && cx > x && cx < x + clipArray[frameArray[frame]][2] && cy > y && cy < y + clipArray[frameArray[frame]][3]) {
					onclick = true;
				}
				if (TS == 1 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < +x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1) && cy > y - clipArray[frameArray[frame]][3] && cy < y) {
					onclick = true;
				}
				if (TS == 2 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + (clipArray[frameArray[frame]][2] >> 1) && cy > y - (clipArray[frameArray[frame]][3] >> 1) && cy < y + (clipArray[frameArray[frame]][3] >> 1)) {
					onclick = true;
				}
				break;
			default :
				break;
		}
		return true;
	}

	public boolean onTouch(View v, MotionEvent event, int ymin, int ymax, int xmin, int xmax) {
		int action = event.getAction();
		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (TS == 0 && cx > x && cx < x + clipArray[frameArray[frame]][2] && cy > y && cy < y + clipArray[frameArray[frame]][3]) {
					beTouch = true;
					// Grab offset from the anchor, so dragging keeps the same point of the sprite
					// under the finger.
					clickx = cx - x;
					clicky = cy - y;
				}
				if (TS == 1 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1) && cy > y - clipArray[frameArray[frame]][3] && cy < y) {
					beTouch = true;
					clickx = cx - x;
					clicky = cy - y;
				}
				if (TS == 2 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + (clipArray[frameArray[frame]][2] >> 1) && cy > y - (clipArray[frameArray[frame]][3] >> 1) && cy < y + (clipArray[frameArray[frame]][3] >> 1)) {
					beTouch = true;
					clickx = cx - x;
					clicky = cy - y;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (beTouch) {
					bemove = true;
					// Dragging is vertical only and runs only when both bounds are non-zero; x
					// never changes.
					if (ymin != 0 && ymax != 0) {
						if (y <= ymin) {
							y = ymin;
						}
						if (y >= ymax) {
							y = ymax;
						}
						// Clamping before and after the update keeps y in [ymin, ymax]: with ymin
						// 100, ymax 400, clicky 20 and the finger at 500, y becomes 480 and is cut
						// to 400.
						if (y >= ymin && y <= ymax) {
							// 这个是Y的值
							y = cy - clicky;// y轴是上下的
						}
						if (y <= ymin) {
							y = ymin;
						}
						if (y >= ymax) {
							y = ymax;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP :
				bemove = false;
				beTouch = false;
				break;
			default :
				break;
		}
		return true;
	}
	public boolean onTouchmiss(View v, MotionEvent event, int[][] norect) {
		int action = event.getAction();
		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (TS == 0 && cx > x && cx < x + clipArray[frameArray[frame]][2] && cy > y && cy < y + clipArray[frameArray[frame]][3]) {
					beTouch = true;
					clickx = cx - x;
					clicky = cy - y;
				}
				if (TS == 1 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1) && cy > y - clipArray[frameArray[frame]][3] && cy < y) {
					beTouch = true;
					clickx = cx - x;
					clicky = cy - y;
				}
				if (TS == 2 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + (clipArray[frameArray[frame]][2] >> 1) && cy > y - (clipArray[frameArray[frame]][3] >> 1) && cy < y + (clipArray[frameArray[frame]][3] >> 1)) {
					beTouch = true;
					clickx = cx - x;
					clicky = cy - y;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (beTouch == true) {
					// Free drag in both axes using the grab offset stored on press.
					x = cx - clickx;
					y = cy - clicky;
				}
				break;
			case MotionEvent.ACTION_UP :
				beTouch = false;
				// On release the sprite is hidden and bemiss set if its anchor point lies strictly
				// inside norect[0], read as {left, top, width, height}; only the first row is
				// checked.
				if (x > norect[0][0] && x < norect[0][0] + norect[0][2] && y > norect[0][1] && y < norect[0][1] + norect[0][3]) {
					isVisble = false;
					bemiss = true;
				}
			break;
		}
		return true;
	}

	public boolean onTouchnextFrame(View v, MotionEvent event) {
		int action = event.getAction();
		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (TS == 0 && cx > x && cx < x + clipArray[frameArray[frame]][2] && cy > y && cy < y + clipArray[frameArray[frame]][3]) {
					beTouch = true;
				}
				if (TS == 1 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1) && cy > y - clipArray[frameArray[frame]][3] && cy < y) {
					beTouch = true;
				}
				if (TS == 2 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + (clipArray[frameArray[frame]][2] >> 1) && cy > y - (clipArray[frameArray[frame]][3] >> 1) && cy < y + (clipArray[frameArray[frame]][3] >> 1)) {
					beTouch = true;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (beTouch == true) {
					bemove = true;
				}
				// Every move event while held advances one step, so the animation speed follows
				// the rate of move events.
				if (bemove) {
					nextFrame();
				}
				break;
			case MotionEvent.ACTION_UP :
				beTouch = false;
				bemove = false;
				break;
			default :
				break;
		}
		return true;
	}
	public void UpDownTouch(int bx,  int by, int Ue, int Before, int RY, View v, MotionEvent event) {
		// bx,by 是按钮坐标
		// UE:值开始晃动的坐标！
		// Before 按钮缓冲位置！
		// RY 按钮的长度！
		int action = event.getAction();
		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				// In mode 0 the press is tested against bx, by rather than x, y.
				if (TS == 0 && cx > bx && cx < bx + clipArray[frameArray[frame]][2] && cy > by && cy < by + clipArray[frameArray[frame]][3]) {
					udbeTouch = true;
					udclicky = cy - by;
				}
				if (TS == 1 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1) && cy > y - clipArray[frameArray[frame]][3] && cy < y) {
					udbeTouch = true;
					udclicky = cy - by;
				}
				if (TS == 2 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + (clipArray[frameArray[frame]][2] >> 1) && cy > y - (clipArray[frameArray[frame]][3] >> 1) && cy < y + (clipArray[frameArray[frame]][3] >> 1)) {
					udbeTouch = true;
					udclicky = cy - by;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (udbeTouch == true) {
					by = cy - udclicky;
					// The new position is clamped to Ue plus or minus RY, so after these two
					// checks the range test below always passes and each move while held counts
					// one step.
					if (by < Ue - RY) {
						// y 开始晃动的位置-按钮长度
						by = Ue - RY;
					}
					if (by > Ue + RY) {
						// y 开始晃动的位置+按钮长度
						by = Ue + RY;
					}
					if (by >= Ue - RY && by <= Ue + RY) {
						udii++;
						bd = true;
						// When the count reaches Before the button snaps to Ue and the drag ends:
						// with Ue 300, RY 50 and Before 5, the fifth move puts by at 300 whatever
						// the finger does.
						if (udii == Before) {
							by = Ue;
							// y 等它开始晃动的位置也就是程序判断
							// 你运动到哪里成功吧！
							udii = 0;
							udbeTouch = false;
						}
					}
				} else {
					bd = false;
				}
				break;
			case MotionEvent.ACTION_UP :
				udbeTouch = false;
				bd = false;
				break;
		}
		// bx and by are parameters, so only x and y carry the dragged position out of this call.
		x = bx;
		y = by;
	}

	public void LeftRightTouch(int UL, int udUE, int by,  int Before, int RY, View v, MotionEvent event) {
		// UL 按钮!
		// udUE 开始晃动的坐标!
		// Before 按钮缓冲位置
		// RY 按钮的长度!
		int action = event.getAction();
		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (TS == 0 && cx > UL && cx < UL + clipArray[frameArray[frame]][2] && cy > by && cy < by + clipArray[frameArray[frame]][3]) {
					lfbeTouch = true;
					udclickx = cx - UL;
				}
				if (TS == 1 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1) && cy > y - clipArray[frameArray[frame]][3] && cy < y) {
					lfbeTouch = true;
					udclickx = cx - UL;
				}
				if (TS == 2 && cx > x - (clipArray[frameArray[frame]][2] >> 1) && cx < x + (clipArray[frameArray[frame]][2] >> 1) && cy > y - (clipArray[frameArray[frame]][3] >> 1) && cy < y + (clipArray[frameArray[frame]][3] >> 1)) {
					lfbeTouch = true;
					udclickx = cx - UL;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (lfbeTouch == true) {
					UL = cx - udclickx;
					if (UL < udUE - RY) {
						UL = udUE - RY;
					}
					if (UL > udUE + RY) {
						UL = udUE + RY;
					}
					// Unlike UpDownTouch, steps are counted only while UL sits within 2 px of
					// udUE, and bd turns true only on the snap, then false on the next move.
					if (UL >= udUE - 2 && UL <= udUE + 2) {
						udii++;
						if (udii == Before) {
							UL = udUE;
							udii = 0;
							bd = true;
							lfbeTouch = false;
						}
					}
				} else {
					bd = false;
				}
				break;
			case MotionEvent.ACTION_UP :
				lfbeTouch = false;
				bd = false;
				break;
		}
		x = UL;
		y = by;
	}

	public void UpDownTouchTime(int bx,  int by, int Ue, int Before, int RY, View v, MotionEvent event) {
		// Ue 开始晃动的坐标!!!!!!!!!!!!!!!
		// bx,by 是按钮!
		int action = event.getAction();
		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				// The hit box is widened by 10 px on each side to make the press easier to catch.
				if (TS == 0 && cx > bx - 10 && cx < bx + clipArray[frameArray[frame]][2] + 10 && cy > by - 10 && cy < by + clipArray[frameArray[frame]][3] + 10) {
					udbeTouch = true;
					udclicky = cy - by;
				}
				if (TS == 1 && cx > x - (clipArray[frameArray[frame]][2] >> 1) - 10 && cx < x + clipArray[frameArray[frame]][2] - (clipArray[frameArray[frame]][2] >> 1) + 10 && cy > y - clipArray[frameArray[frame]][3] - 10 && cy < y + 10) {
					udbeTouch = true;
					udclicky = cy - by;
				}
				if (TS == 2 && cx > x - (clipArray[frameArray[frame]][2] >> 1) - 10 && cx < x + (clipArray[frameArray[frame]][2] >> 1) + 10 && cy > y - (clipArray[frameArray[frame]][3] >> 1) - 10 && cy < y + (clipArray[frameArray[frame]][3] >> 1) + 10) {
					udbeTouch = true;
					udclicky = cy - by;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				// bemove is set on every move, so the check below is always true and time counts
				// each move while held, whatever the position.
				bemove = true;
				if (udbeTouch == true) {
					by = cy - udclicky;
					if (by < Ue - RY) {
						by = Ue - RY;
					}
					if (by > Ue + RY) {
						by = Ue + RY;
					}
					if (bemove) {
						time++;
						bdd = true;
						// Example: Before 3 with time at 1 on the first hold gives bdd on move one
						// and bdd2 on move two.
						if (time >= Before) {
							bdd = false;
							bdd2 = true;
							time = 0;
							udbeTouch = false;
							bemove = false;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP :
				bemove = false;
				udbeTouch = false;
				bdd = false;
				// bdd2 stays true until the finger lifts.
				bdd2 = false;
				break;
		}
		x = bx;
		y = by;
	}

	public boolean isColl(SpriteA s) {
		boolean becoll = false;
		// Strict overlap of the two top-left boxes with scaled sizes: a 10x10 sprite at (0, 0) and
		// one at (5, 5) collide, but at (10, 0) they only touch and do not.
		if (x < s.x + s.getW() && x > s.x - getW() && y < s.y + s.getH() && y > s.y - getH()) {
			becoll = true;
		}
		return becoll;
	}

}
