/*
 * Static helpers for installing and inspecting packages, launching intents and reading device
 * details. install relies on chmod to make the package readable before it opens the installer.
 * installSlient runs pm in a shell and judges the outcome from its first output line. Shell
 * commands go through Runtime.exec; Command runs its command on a separate thread, so its caller
 * does not wait.
 */
package com.quavinia.live.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

public class ApkUtils {
	static final String TAG="ApkUtils";
	Context context;
	public ApkUtils(Context context){
		this.context=context;
		
	}
	public ApkUtils(){
		
	}
	public static void install(Context ctx, File file) {
		// Mode 644 lets the installer, which runs as another user, read a file stored in
		// app-private storage.
		chmod("644", file.getPath()); // 改变文件权限
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}
	/**
	 * Treats dirpath first as an installed package name, and only if that lookup fails as an
	 * archive path. The result can be null when neither works.
	 */
	public static PackageInfo getAPKInfo(Context ctx, String dirpath) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pakinfo;
		try {
			pakinfo = pm.getPackageInfo(dirpath, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			pakinfo = pm.getPackageArchiveInfo(dirpath,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		}
		return pakinfo;
	}

	/**
	 * True only when dirpath names an installed package that declares at least one activity; an
	 * unknown name is logged and gives false.
	 */
	public static boolean checkInstall(Context ctx, String dirpath){

		boolean bWillInstall = false;
		PackageManager packageManager = ctx.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(dirpath,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				if (packageInfo.activities != null && packageInfo.activities.length > 0) {
					bWillInstall =true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bWillInstall;
	}
	
	/**
	 * Returns at once; the worker thread waits for the process and destroys it, and any failure is
	 * only printed.
	 */
	public static void Command(final String cmd) {

		new Thread() {
			public void run() {
				Process process = null;
				try {
					Log.e(TAG, cmd);
					process = Runtime.getRuntime().exec(cmd);
					process.waitFor();

				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					if (process != null) {
						process.destroy();
					}
				}
			}
		}.start();
	}

	/**
	 * Returns -1 if the file is missing and 1 if pm's first output line contains Success. Any
	 * other output or exception gives 0.
	 */
	public static int installSlient(Context context,String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return -1;
		}
		Process process = null;
		BufferedReader reader = null;
		Log.d(TAG, filePath);
		StringBuilder sb = new StringBuilder();
		 
		try {
			// The -r flag tells pm to replace a package that is already installed.
			process = Runtime.getRuntime().exec("pm install -r   "+filePath);
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			// 只读取第一行输出
			String str = reader.readLine();
			if (str != null) {
				sb.append(str);
			}
			if (sb.toString().contains("Success")) {
				return 1;
			}
 
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (process != null)
				process.destroy();
		}
 
		return 0;
	}

	public static boolean startActivitySafely(Context context, Intent intent) {
		boolean result = true;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			result = false;
		}
		return result;
	}

	public static Intent getIntent(String intentDescription) {
		if (intentDescription == null) {
			return null;
		}
		try {
			return Intent.parseUri(intentDescription, 0);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public static void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the first line of the eth0 address file and strips the colons and surrounding spaces.
	 * If the read fails, the preset fallback is formatted the same way.
	 */
	public static String getLocalMacAddress(Context ctx){
		String text="00:11:22:33:44:55";
		try {
			InputStream is=new FileInputStream("/sys/class/net/eth0/address");
			InputStreamReader ir=new InputStreamReader(is);
			BufferedReader br=new BufferedReader(ir);
			try{
				text=br.readLine();
			}finally{   
				br.close();
				ir.close();
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Open File Error!"+e.toString());
		}
		return text.replaceAll(":", "").trim();
	}

	/**
	 * Returns this app's versionName, or 1.0 when the lookup fails.
	 */
	public static String getCurrentVersion(Context mCtx) {
		PackageManager packageManager = mCtx.getPackageManager();
		PackageInfo packInfo = null;
		String ver = "1.0";
		try {
			packInfo = packageManager.getPackageInfo(mCtx.getPackageName(), 0);
			ver = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}

}
