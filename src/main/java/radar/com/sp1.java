/*
 * Animates a sprite sheet of 26 cells, rows 0 to 25 of the clip array, showing each cell for six
 * nextFrame calls.
 */
package radar.com;

import android.graphics.Bitmap;

public class sp1 extends SpriteA {
	// 每帧重复六次
	int[][] state = {
			{
			0, 0, 0, 0, 0, 0,
			1, 1, 1, 1, 1, 1,
			2, 2, 2, 2, 2, 2,
			3, 3, 3, 3, 3, 3,
			4, 4, 4, 4, 4, 4,
			5, 5, 5, 5, 5, 5,
			6, 6, 6, 6, 6, 6,
			7, 7, 7, 7, 7, 7,
			8, 8, 8, 8, 8, 8,
			9, 9, 9, 9, 9, 9,
			10, 10, 10, 10, 10, 10,
			11, 11, 11, 11, 11, 11,
			12, 12, 12, 12, 12, 12,
			13, 13, 13, 13, 13, 13,
			14, 14, 14, 14, 14, 14,
			15, 15, 15, 15, 15, 15,
			16, 16, 16, 16, 16, 16,
			17, 17, 17, 17, 17, 17,
			18, 18, 18, 18, 18, 18,
			19, 19, 19, 19, 19, 19,
			20, 20, 20, 20, 20, 20,
			21, 21, 21, 21, 21, 21,
			22, 22, 22, 22, 22, 22,
			23, 23, 23, 23, 23, 23,
			24, 24, 24, 24, 24, 24,
			25, 25, 25, 25, 25, 25}

	};

	public sp1(Bitmap b, int[][] clipArray) {
		super(b, clipArray);
		// Field initializers run after super(), so state is ready here; this replaces the identity
		// step list, and the clip array needs at least 26 rows.
		super.setframeArray(state[0]);
	}

}
