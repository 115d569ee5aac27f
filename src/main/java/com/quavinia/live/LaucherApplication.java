/*
 * Sets up the app process: it keeps a static instance, gets the proxy manager and live model
 * singletons, and fills static Config fields with loopback service URLs built from ports read from
 * asset property files. initProxy copies the proxy files once, tracked by a "copy" preference, and
 * starts the proxy on every call. getItem reads one key from an asset properties file.
 */
package com.quavinia.live;

import android.content.SharedPreferences;

import com.quavinia.live.constant.Config;
import com.quavinia.live.manager.ProxyManager;
import com.voole.tvutils.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Properties;

/**
 * 此类为本应用的Application。进行相关的初始化工作。
 *
 */
public class LaucherApplication extends BaseApplication {
	
	/**
	 * 此类实例
	 */
	private static LaucherApplication instance;
	/**
	 * Set in onCreate; initProxy depends on onCreate having run first.
	 */
	private static ProxyManager proxyManager;
    public static String UPKEY="top11688";
    public static String DOWNKEY="down1688";

    public LiveModel mModel;
	SharedPreferences mPrefs;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getAppContext returns this object for the model created next and
		// for later callers.
		instance=this;
		proxyManager=ProxyManager.GetInstance(); // 代理
		mModel=LiveModel.GetInstance(instance); //　model
		
		mPrefs=getSharedPreferences(getSharedPreferencesKey(), MODE_PRIVATE);// SharedPreferences

		initConfig();
		
	}
	/**
	 * 此方法为初始化服务端提供的配置文件，便于程序控制
	 */
	private void initConfig() {

		// 本机服务的端口
		String local_http_port=getItem("voolert.conf","local_http_port");
		String local_agent_http_port=getItem("voolert.conf","local_agent_http_port");
		String local_agent_http_exit_port=getItem("voolert.conf","local_agent_http_exit_port");
		String oemid_apk=getItem("vooleauth.conf","oemid_apk");

		Config.auth="http://127.0.0.1:"+local_http_port+"/user";
		Config.auth_exit="http://127.0.0.1:"+local_http_port+"/exit";
		Config.daili="http://127.0.0.1:"+local_agent_http_port+"/info";
		Config.playauth="http://127.0.0.1:"+local_http_port;
		Config.play="http://127.0.0.1:"+local_agent_http_port+"/play?url=";
		Config.play_exit="http://127.0.0.1:"+local_agent_http_exit_port+"/exit";
		Config.oemid=getItem("vooleauth.conf","oemid");
		// Appends to the static value, so it runs once per process through onCreate.
		LiveConfig.DOWN_APK=LiveConfig.DOWN_APK+oemid_apk;
		
	}
	/**
	 * 拷贝代理文件，并启动服务。进行本机代理http服务
	 */
	public void initProxy() {
		
		// The flag becomes true only after the "vooleauthbsw" file is found in the files
		// directory; if it is absent, copying is retried on the next call.
		boolean copy=mPrefs.getBoolean("copy", false);
		if (!copy) {
			proxyManager.copyProxyManagerFiles(instance);
			String s = getFilesDir().getPath() + "/" + "vooleauthbsw";
			System.out.println("s:"+s);
			File f = new File(s);
			if (f.exists()) {
				System.out.println("Copy Success !");
				mPrefs.edit().putBoolean("copy", true).commit();
			} else {
				System.out.println("Copy Failed !");
			}
		}
		
		// Runs whether or not the copy succeeded.
		proxyManager.executeProxy(instance);
	}

	/**
	 * 返回此类实例
	 */
	public static LaucherApplication getAppContext() {
		return instance;
	}

	/**
	 * The weak reference does not keep the provider alive, so the getter can return null; it also
	 * needs setLauncherProvider to have run first.
	 */
	WeakReference<LiveProvider> mLauncherProvider;

	 void setLauncherProvider(LiveProvider provider) {
	        mLauncherProvider = new WeakReference<LiveProvider>(provider);
	    }

	LiveProvider getLauncherProvider() {
		return mLauncherProvider.get();
	}
	
	public static String getSharedPreferencesKey() {
		return "com.quavinia.live.prefs";
	}
	/**
	 * Surrounding quotes are removed and the value trimmed, so a stored "\"8080\" " yields 8080;
	 * an IOException is swallowed and "" returned.
	 */
	public String getItem(String name,String key) {
		Properties properties = new Properties();
		String s="";
		try (InputStream in = getAssets().open(name)) {
			properties.load(in);
			s = (properties.get(key) == null) ? "" : properties
					.get(key).toString().replaceAll("\"", "").trim();
		} catch (IOException e) {
		}
		return s;
	}

}
