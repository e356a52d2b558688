/*
 * A SpriteA subclass that adds nothing beyond passing the bitmap and clip array to SpriteA.
 */
package radar.com;

import android.graphics.Bitmap;

/**
 * 翻月时的模糊层.
 */
public class spMohu extends SpriteA {

	public spMohu(Bitmap b, int[][] clipArray) {
		super(b, clipArray);
	}

}
