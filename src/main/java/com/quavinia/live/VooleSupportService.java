/*
 * A background worker polls the local proxy once a second and fills AuthDao's shared static state
 * in order: the user, the URL list, the channel list and finally each channel's play URL. Each
 * step runs only after the previous one has produced data. If the channels have not loaded after
 * 30 attempts, an error broadcast is sent.
 */
package com.quavinia.live;

import android.app.IntentService;
import android.content.Intent;

import com.quavinia.live.constant.Const;
import com.quavinia.live.manager.AuthDao;

public class VooleSupportService extends IntentService {


	

	private static final String TAG = VooleSupportService.class.getSimpleName() ;
	
	public VooleSupportService(){
		super("VooleSupportService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
	boolean loaded = false;
		LaucherApplication.getAppContext().getSharedPreferences("com.quavinia.live.prefs", MODE_PRIVATE);
		int tries = 0;
		// poll the local proxy for up to 30 seconds
		while (!loaded) {
			if(tries >= 30) break;
			try {
				Thread.sleep(1000);
			} catch (Exception e2) {
			}
			// The user is requested on every pass, so earlier steps may repeat while later ones
			// are still waiting for data.
			AuthDao.requestUser();
			if (AuthDao.hasUser()) {
				System.out.println("AuthDao.requestUrlLists()");
				AuthDao.requestUrlLists();
			}
			if (AuthDao.hasUrlList()){
				System.out.println("AuthDao.requestLiveTvChannel()");
				AuthDao.requestLiveTvChannel();
			}
			if (AuthDao.hasLiveClassList()){
				System.out.println("AuthDao.requestLiveTVPlayUrl()");
				AuthDao.requestLiveTVPlayUrl();
				// loaded becomes true only once play URLs have been requested, which is what ends
				// the loop early.
				loaded = true;
			}
			tries++;
			System.out.println("request live  ----------------- ::"+tries);
		} 
		if(!loaded){
			System.out.println("连接服务器超时,请重新启动.....");
			// Receivers for this action learn that startup data never arrived.
			Intent errorIntent = new Intent(Const.DataNotifyReceiver_error);
			sendBroadcast(errorIntent);
		}
	}

}
