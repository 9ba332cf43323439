package com.brivemex.propelling;

import java.io.File;

/**
 * File checks used by the background download.
 */
public class FileUtils {

	/** Removes the file at path when there is one. */
	public static void delete(String path) {
		File file = new File(path);
		// Nothing happens when path names no file.
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean isExist(String path) {
		// This is also true when path names a directory.
		return new File(path).exists();
	}
}
