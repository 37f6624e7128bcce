/*
 * Measures and empties cache folders by walking the file tree recursively: getFileSize sums file
 * lengths and cleanCustomCache deletes depth first.
 */
package com.ralsarex.utils;

import java.io.File;

/**
 * 缓存文件的统计与清除
 */
public class DataCleanUtil {

	/**
	 * 文件或目录(含子目录)的字节数，不存在时为0
	 */
	public static long getFileSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for a path that does not exist or is not a directory, so such a
		// path counts as 0.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	public static void cleanCustomCache(String filePath) {
		File[] files = new File(filePath).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Subdirectories are emptied first because File.delete fails on a directory
					// that still has entries.
					cleanCustomCache(f.getPath());
				}
				f.delete();
			}
		}
	}
}
