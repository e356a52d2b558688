/*
 * Returns true only for MEDIA_MOUNTED; a read-only mount or a removed card gives false.
 */
package com.nd.diandong.other;

import android.os.Environment;

/**
 * SD 卡是否可用
 */
public class SdCardChecker {
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
