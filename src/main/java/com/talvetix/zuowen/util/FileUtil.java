/*
 * Turns a path string into a File and deletes files or whole directory trees.
 */
package com.talvetix.zuowen.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtil {

	public static File getFileByPath(String path) {
		// A null or empty path gives null rather than a File.
		return TextUtils.isEmpty(path) ? null : new File(path);
	}

	/**
	 * 删除文件，或目录及其中的全部文件
	 */
	public static boolean deleteFiles(String path) {
		File file = getFileByPath(path);
		return file != null && delete(file);
	}

	private static boolean delete(File file) {
		// listFiles returns null for a plain file, so only directories recurse. Children go first
		// because a directory must be empty before it can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Only this top-level result is returned.
		return file.delete();
	}
}
