/*
 * A lazily created singleton installs and runs the two helper executables behind the local proxy.
 * copyProxyManagerFiles copies the assets into the files directory and restricts its permissions.
 * executeProxy first kills any running copies through exitProxy. Then, only when the copy flag is
 * set in preferences, it marks each binary owner-executable and launches the daemon before the
 * auth process.
 */
package com.quavinia.live.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavinia.live.LaucherApplication;
import com.quavinia.live.constant.Const;
import com.quavinia.live.util.FileUtils;
import com.vooleglib.VooleGLib;

import java.io.IOException;

/**
 * 代理管理
 */
public class ProxyManager {
	
	private static final String IP = "http://127.0.0.1";
	
	private static ProxyManager instance = null;
	
	private int pid = 0;
	
	private String TAG = getClass().getSimpleName() ;
	
	private SharedPreferences mPrefs = LaucherApplication.getAppContext().getSharedPreferences(
			"com.quavinia.live.prefs", Context.MODE_PRIVATE);
	
	public static ProxyManager GetInstance(){
		if(instance == null){
			instance = new ProxyManager();
		}
		return instance;
	}
	
	private ProxyManager(){
		
	}
	
	public void copyProxyManagerFiles(Context context){
		try {
			FileUtils.copyAssetToFiles(LaucherApplication.getAppContext());
			// Mode 700 gives the owner read, write and execute and gives nothing to anyone else.
			FileUtils.chmod("700", context.getFilesDir().getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void exitProxy(){
		try {
			// Both processes are stopped by executable name, and a failure is only printed.
			VooleGLib.killExe(Const.VIDEO_DAEMON);
			VooleGLib.killExe(Const.AUTH_FILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void executeProxy(Context context){
		exitProxy();
		// Nothing is launched unless the preference marks the files as copied; otherwise the
		// method only stops the processes.
		if(mPrefs.getBoolean(Const.COPY, false)){
			FileUtils.chmod("700", context.getFilesDir()+"/"+Const.VIDEO_DAEMON);
			int daemon = VooleGLib.execute(context.getFilesDir()+"/"+Const.VIDEO_DAEMON);
			System.out.println("daemon:" + daemon);
			
			FileUtils.chmod("700", context.getFilesDir()+"/"+Const.AUTH_FILE);
			int auth = VooleGLib.execute(context.getFilesDir()+"/"+Const.AUTH_FILE);
			System.out.println("auth:" + auth);
			
		}
	}
	
}
