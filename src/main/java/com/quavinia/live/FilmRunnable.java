package com.quavinia.live;

import android.os.Handler;

import com.quavinia.live.manager.AuthDao;

/**
 *异步线程
 */
public class FilmRunnable implements Runnable {

	Handler mHandler;
	int what;
	String url;
	public FilmRunnable(Handler handler,int what,String url){
		this.mHandler=handler;
		this.what=what;
		this.url=url;
	}
	@Override
	public void run() {
		// Only 3 or 4 triggers a request; the message is sent after it returns, for any value.
		if (what == 3) {
			
			AuthDao.requestFilmListBack();
		} else if (what == 4) {
			AuthDao.requestFilmList();
		}

		mHandler.sendEmptyMessage(what);
		
	}

}
