/*
 * Measures free or total bytes on the data partition or on mounted external storage through
 * StatFs; an unmounted card gives 0.
 */
package org.velreren.android.corejar.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间的大小, 单位为字节
 */
public class StorageCheckor {

	public static long getAvailableInternalMemorySize() {
		return getSize(Environment.getDataDirectory(), true);
	}

	public static long getAvailableExternalMemorySize() {
		return getSize(getExternalDirectory(), true);
	}

	public static long getTotalExternalMemorySize() {
		return getSize(getExternalDirectory(), false);
	}

	/** SD卡未挂载时为null */
	private static File getExternalDirectory() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment
				.getExternalStorageDirectory() : null;
	}

	private static long getSize(File path, boolean available) {
		if (path == null) {
			return 0;
		}
		StatFs stat = new StatFs(path.getPath());
		// Casting before multiplying keeps the product in long: 4096-byte blocks times 1,000,000
		// blocks is 4,096,000,000, past int's range.
		return (long) stat.getBlockSize() * (available ? stat.getAvailableBlocks() : stat.getBlockCount());
	}
}
