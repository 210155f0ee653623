/*
 * Deletes the plain files directly inside the app's cache, database, shared_prefs and files
 * directories and any given paths. Subdirectories and the directories themselves are kept.
 */
package net.zalnemex.bulb.ko.base;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据（缓存、数据库、SharedPreferences、files 及指定路径）
 */
public class DataCleanManager {

	/**
	 * 清除缓存、数据库、SharedPreferences、files 目录下的文件，以及 filepaths 指定的文件或目录下的文件
	 */
	public static void cleanApplicationData(Context context, String... filepaths) {
		File dataDir = new File(context.getApplicationInfo().dataDir);
		deleteFiles(context.getCacheDir());
		// Only the parent of this path is used, which is the app's database directory.
		deleteFiles(context.getDatabasePath("x").getParentFile());
		deleteFiles(new File(dataDir, "shared_prefs"));
		deleteFiles(context.getFilesDir());
		if (filepaths != null) {
			for (String filePath : filepaths) {
				deleteFiles(new File(filePath));
			}
		}
	}

	/**
	 * 按名字删除数据库
	 */
	public static void cleanDatabaseByName(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * 删除文件；如果是目录，删除其下的文件
	 */
	private static void deleteFiles(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] items = file.listFiles();
			if (items != null) {
				for (File item : items) {
					// Only files one level deep are deleted; a nested directory and its contents
					// stay, and failed deletes are ignored.
					if (item.isFile()) {
						item.delete();
					}
				}
			}
		} else {
			file.delete();
		}
	}
}
