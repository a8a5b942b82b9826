/*
 * Reports free storage in bytes for the data partition and for external storage, both by asking
 * StatFs about the folder's path.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtils {
	/** Free bytes in the data folder. */
	public static long getAvailableInternalMemorySize() {
		return getAvailableSize(Environment.getDataDirectory().getPath());
	}

	/** Free bytes on external storage, 0 while it is not mounted. */
	public static long getAvailableExternalMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		return getAvailableSize(Environment.getExternalStorageDirectory().getPath());
	}

	private static long getAvailableSize(String path) {
		StatFs stat = new StatFs(path);
		// Available blocks times block size, multiplied as longs: for example, 10 blocks of 4096
		// bytes give 40960.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
