package com.quavinia.live.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.quavinia.live.constant.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Copies each file of the assets folder Const.COPY_DIR into the files folder, under its own
	 * name, replacing what is there.
	 */
	public static void copyAssetToFiles(Context context) throws IOException {
		AssetManager assets = context.getAssets();
		for (String name : assets.list(Const.COPY_DIR)) {
			InputStream in = assets.open(Const.COPY_DIR + "/" + name);
			OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
			try {
				NetworkTools.copy(in, out);
			} finally {
				out.close();
			}
		}
	}

	/**
	 * Runs chmod and waits for it, so that the file can be started right after. A failure is only
	 * logged.
	 */
	public static void chmod(String permission, String path) {
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", permission, path }).waitFor();
		} catch (Exception e) {
			AppLog.e(FileUtils.class, e.toString());
		}
	}
}
