/*
 * Keeps one backup copy of the SZJService database file in the app's databases folder and restores
 * from it, both times copying raw bytes with ZipUtils.copyFile. recoverDataBase changes nothing
 * until copyDataBase has produced SZJServiceBak.
 */
package com.nd.diandong.other;

import java.io.File;

/**
 * 数据库操作工具类
 * 
 * 方法一以 "写死路径"方式创建数据库的备份文件
 * 
 * 方法二以 "写死路径"方式通过备份文件恢复数据库
 * 
 */
public class DataBaseUtils {
	
	static final String TAG = "DataBaseUtils.java"; 
	/**
	 * 从已有数据库复制一个数据库备份文件,如果文件已存在则先删除再创建
	 */
	public static void copyDataBase() {
		// 获取应用程序上下文
		AppContextHolder appContextHolder = AppContextHolder.getInstance();
		// 检测数据库备份是否已存在,存在则删除
		File file = new File("data/data/"+ appContextHolder.getContext().getPackageName()+ "/databases/SZJServiceBak");
		// The old backup is removed before copying, so if the copy then fails there is no backup
		// left.
		if (file.exists()) {
			file.delete();
		}
		// 获取已有数据库的路径信息
		File dataBase = new File("data/data/"+ appContextHolder.getContext().getPackageName()+ "/databases/SZJService");
		// 新建数据库备份路径
		File backupDataBase = new File("data/data/"+ appContextHolder.getContext().getPackageName()+ "/databases/SZJServiceBak");
		// 复制数据库文件
		try {
			ZipUtils.copyFile(dataBase, backupDataBase);
		} catch (Exception e) {
			AppLog.error(TAG, "copyDataBase Exception:",e);
		}
	}

	/**
	 * 从指定路径还原一个数据库
	 */
	public static void recoverDataBase() {
		// 获取应用程序上下文
		AppContextHolder appContextHolder = AppContextHolder.getInstance();
		File dataFile = new File("data/data/"+ appContextHolder.getContext().getPackageName()+ "/databases/SZJService");
		// 检测用于还原数据库的源文件是否存在, 没有备份时原始文件保持不动
		File backupDataBase = new File("data/data/"+ appContextHolder.getContext().getPackageName()+ "/databases/SZJServiceBak");
		if (backupDataBase.exists()) {
			// 先复制到临时文件, 复制成功后才删除原始文件并换上
			File dataBase = new File("data/data/"+ appContextHolder.getContext().getPackageName()+ "/databases/SZJServiceTmp");
			// 复制数据库文件
			try {
				// If this copy throws, the delete and rename below are skipped and the live
				// database file stays as it was.
				ZipUtils.copyFile(backupDataBase, dataBase);
				// 检测要还原数据库的原始文件是否已存在,存在则删除
				if (dataFile.exists()) {
					dataFile.delete();
				}
				// Only the Tmp file is renamed, so SZJServiceBak stays in place and can be
				// restored again later.
				dataBase.renameTo(dataFile);
			} catch (Exception e) {
				AppLog.error(TAG, "recoverDataBase Exception:",e);
			}
		}
	}
}
