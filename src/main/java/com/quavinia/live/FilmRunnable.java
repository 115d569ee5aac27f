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
		// Only BACK_INFO_FILM or LIST_INFO_FILM triggers a request; the message is sent after it
		// returns, for any value.
		if (what == LiveActivity.BACK_INFO_FILM) {
			
			AuthDao.requestFilmListBack();
		} else if (what == LiveActivity.LIST_INFO_FILM) {
			AuthDao.requestFilmList();
		}

		mHandler.sendEmptyMessage(what);
		
	}

}
