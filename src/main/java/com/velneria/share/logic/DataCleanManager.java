/*
 * Recursive file helpers that delete a folder's contents, total its size in bytes and format a
 * byte count with units.
 */
package com.velneria.share.logic;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理：目录大小、格式化、删除
 */
public class DataCleanManager {

	/** 删除目录下的文件，deleteThisPath为true时连空目录一起删除 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are always removed together with their own folders, depth first, so
				// each directory is empty before delete is called on it.
				deleteFolderFile(f.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	/** 目录大小（字节） */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/** 格式化大小：B、KB、MB、GB */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// E.g. 1536 becomes 1.50KB; the unit stops at GB, so 2048 GB reads 2048.00GB.
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

}
