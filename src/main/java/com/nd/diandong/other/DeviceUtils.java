/*
 * Static device queries and one sizing helper: a root check by file presence, the system
 * brightness setting, the shorter screen side, and the largest 480:800 rectangle that fits given
 * dimensions. The methods that need a context take the application context from AppContextHolder.
 */
package com.nd.diandong.other;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;

public class DeviceUtils {
	/**
	 * str为空时返回fillStr,否则返回str
	 * 
	 * @return String
	 */
	public static String stringOrDefault(Object str, String fillStr) {
		// Any non-null value is cast to String, so a non-String argument throws
		// ClassCastException.
		if (str != null) {
			return (String) str;
		} else {
			return fillStr;
		}
	}

	/**
	 * 
	 * 检测root 0:非root 1:root
	 * 
	 */
	public static int isRooted() {
		String binPath = "/system/bin/su";

		File file = new File(binPath);

		// Only this one su location is checked.
		if (file.exists()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 获取当前系统屏幕亮度值,default:-1
	 * 
	 */
	public static int getScreenBrightness() {
		int value = -1;
		try {
			ContentResolver cr = AppContextHolder.getInstance().getContext()
					.getContentResolver();
			// Any failure, including a missing setting, is swallowed and leaves the -1 default.
			value = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}

		return value;
	}
	
	/**
	 * 
	 * 以最小的长宽值为依据按480:800的比例计算出新的大小值
	 * 
	 */
	public static int[] scaledSize(int width,int height) {
		int[] size = new int[2];
		// Example: 720x1280 is portrait, and height2 = 1280*480/800 = 768 exceeds 720, so width
		// stays and height becomes 720*800/480 = 1200, giving {720, 1200}. For 600x900, height2 =
		// 540 fits, so width becomes 540. Landscape input is handled the same way with the sides
		// swapped.
		if (width < height) {
			int height2 = height * 480 / 800;
			if (height2 > width) {
				height = width * 800 /480;
			} else {
				width = height2;
			}
		} else {
			int width2 = width * 480 / 800;
			if (width2 > height) {
				width = height * 800 /480;
			} else {
				height = width2;
			}
		}
		
		size[0] = width;
		size[1] = height;

		return size;
	}
	
	/**
	 * 获取屏幕的最小的长宽值
	 * 
	 */
	public static int getMinScreenSize() {
		WindowManager windowManager = (WindowManager)
				AppContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		
		return width < height ? width : height;
	}
}
