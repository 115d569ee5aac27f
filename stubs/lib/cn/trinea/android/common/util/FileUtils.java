// Stand-in for trinea-android-common's cn.trinea.android.common.util.FileUtils (not on Maven
// Central): the one member the app calls.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {

	/** True when path names a plain file that exists. */
	public static boolean isFileExist(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return new File(path).isFile();
	}
}
