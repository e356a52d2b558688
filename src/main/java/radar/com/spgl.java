package radar.com;

import android.graphics.Bitmap;

/**
 * 有日程的日子上的 12x12 标记, 只有一帧.
 */
public class spgl extends SpriteA {

	public spgl(Bitmap b, int[][] clipArray) {
		super(b, clipArray);
	}

}
