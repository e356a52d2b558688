/*
 * File-system helpers that create a single directory or an empty file and report success as a
 * boolean, pick and create a resource directory on the SD card or in app-private storage, and hash
 * a string to lowercase hex. getResDirectory relies on SdCardChecker to choose the location and on
 * createDirectory for the private xml folder.
 */
package com.nd.diandong.other;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

	static String TAG = "FileUtils.java";
	
	public static boolean createDirectory(String path) {
		boolean result = false;
		File file = new File(path);
		try {
			if (!file.exists()) {
				// mkdir creates only the last path level, so it fails when the parent is missing;
				// an existing path counts as success even if it is a plain file.
				result = file.mkdir();
			}else {
				result = true;
			}
		} catch (Exception e) {
			AppLog.error(TAG, "createDireException", e);
		}
		return result;
	}

	public static boolean createFile(String path) {
		boolean result = false;
		File file = new File(path);
		try {
			if (!file.exists()) {
				// Returns false when the file already exists, so AdvRequestTask treats an existing
				// name as a failure and skips writing.
				result = file.createNewFile();
			}
		} catch (Exception e) {
			AppLog.error(TAG, "createFileException", e);
		}
		return result;
	}
	
	/**
	 * 获取资源目录,创建失败时返回空串
	 */
	public static String getResDirectory() {
		String resDirectory = "";
		// With the card available and the folder missing, mkdirs creates every missing level at
		// once; if it fails, the result stays empty.
		if (SdCardChecker.isSdCardAvailable()) {
			File file = new File("/sdcard/.DIANDONG/RES/");
			if (!file.exists()) {
				// 1.创建/sdcard/.DIANDONG/RES
				if (file.mkdirs()) {
					resDirectory = "/sdcard/.DIANDONG/RES/";
				}
			} else {
				resDirectory = "/sdcard/.DIANDONG/RES/";
			}
		} else {
			// 获取应用程序上下文
			AppContextHolder appContextHolder = AppContextHolder.getInstance();
			// 1.创建xml文件夹 用于存放配置文件
			if (FileUtils.createDirectory("/data/data/"
					+ appContextHolder.getContext().getPackageName()
					+ "/xml/")) {
				// 2.创建/data/data/应用程序Id/res文件夹,用于存放资源
				File file = new File("/data/data/"
										+ appContextHolder.getContext()
														.getPackageName()
										+ "/res/");
				// This step is reached only after the xml folder exists, so the res folder is
				// never created on its own.
				if (!file.exists()) {
					if (file.mkdir()) {
						resDirectory = "/data/data/"
								+ AppContextHolder.getInstance().getContext()
										.getPackageName() + "/res/";
					}
				} else {
					resDirectory = "/data/data/"
							+ AppContextHolder.getInstance().getContext()
									.getPackageName() + "/res/";
				}
			}
		}

		return resDirectory;
	}

	public static String digest3(String algorithm, String str) {
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(str.getBytes());
			// The string is turned into bytes with the platform default charset; an unknown
			// algorithm name leaves the result null.
			resultString = toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public static String toHex(byte[] bytes) {

		StringBuffer result = new StringBuffer();
		for (byte aByte : bytes) {
			result.append(byteToHex(aByte));
		}
		return result.toString();
	}

	public static String byteToHex(byte b) {
		int n = b;
		if (n < 0) {
			// Adding 256 maps a negative byte into 0..255, e.g. -1 becomes 255, giving d1 = 15 and
			// d2 = 15, so "ff"; 10 gives "0a".
			n = 256 + n;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}
}
