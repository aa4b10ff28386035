package com.soltebex.xiawan.util;

import java.io.File;

public final class FileChecker {

	/** True when path names an existing file (not a folder). */
	public static boolean fileExists(String path) {
		return path != null && new File(path).isFile();
	}
}
