package com.quavinia.live;

import com.quavinia.live.manager.AuthDao;
import com.quavinia.live.manager.ProxyManager;
import com.quavinia.live.util.BitmapHelp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: each test runs under Robolectric in a fresh application, and afterwards the
 * app's process-wide singletons are ended, as a new process would find them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void endProcess() throws Exception {
		if (LaucherApplication.getAppContext() != null) {
			ProxyManager.GetInstance().exitProxy();
			String oemidApk = LaucherApplication.getAppContext().getItem("vooleauth.conf", "oemid_apk");
			LiveConfig.DOWN_APK = LiveConfig.DOWN_APK.substring(0,
					LiveConfig.DOWN_APK.length() - oemidApk.length());
		}
		clear(LiveModel.class, "instance");
		clear(ProxyManager.class, "instance");
		clear(BitmapHelp.class, "bitmapUtils");
		for (String name : new String[] { "mUser", "mUrlList", "mLiveClassList", "filmsBack", "films" }) {
			clear(AuthDao.class, name);
		}
	}

	static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
