/*
 * Wraps a LiveVideoView and watches playback with three self-rescheduling Handler messages. One
 * reports download speed every second, one asks the callback to switch channel every 3 seconds
 * while playback has not started, and one status check reports STOP. Media info events set the
 * isplaying flag that these checks read. A new URL resets the flags, cancels pending messages and
 * schedules them again. Results reach the caller only through the IliveCallBack given to
 * setOnLiveSpeed, and each report is skipped while that callback is null.
 */
package com.quavinia.live;

import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.quavinia.live.util.AppLog;
import com.quavinia.live.view.LiveVideoView;

import java.util.HashMap;

public class LivePlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnCompletionListener {

	LiveVideoView player;
	static final int NETSPEED = 0;
	static final int SWITCHTV = 1;
	static final int PLAYERSTATUS = 2;
	/**
	 * Index passed to selectScales, the scale code that varyScales was last given; 3 is full screen.
	 */
	int mCurrentSize = 3;
	String CurUrl = "";
	boolean isplaying = false;
	boolean action = false;
	IliveCallBack liveCall;
	long rxByte;
	long currentTime;
	public interface IliveCallBack {
		public void OnSpeed(String speed);

		public void OnSwitchTV();

		public void OnStatus(State state);
	}

	public LivePlayer(LiveVideoView liveView) {
		player = liveView;		
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnCompletionListener(this);
	}

	
	public void stopPlayback()
	{
		player.stopPlayback();
	}
	
	public void pause()
	{
		
		player.pause();
	}
	
	public void start()
	{
		player.start();
	}
	
	public void setOnLiveSpeed(IliveCallBack callBack) {
		liveCall = callBack;
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETSPEED:
				_speed();
				break;
			case SWITCHTV:
				// Keeps firing every 3 s, requesting a switch each time, until isplaying becomes
				// true.
				if (!isplaying) {
					_switchTv();
					mHandler.sendEmptyMessageDelayed(SWITCHTV, 3000);
				}
				break;
			case PLAYERSTATUS:			
				AppLog.e(LivePlayer.class,isplaying+""+action);
				// action is set by _initLive and cleared on every tick, so the first tick after a
				// new URL never reports STOP. A later tick reports STOP once isplaying is true,
				// and it also cancels the speed and switch loops.
				if (isplaying && !action) {
					if (liveCall != null) {
						liveCall.OnStatus(State.STOP);
					}
					mHandler.removeMessages(NETSPEED);
					mHandler.removeMessages(SWITCHTV);
				}
				action = false;
				// This check always reschedules itself; only stop() cancels it.
				mHandler.sendEmptyMessageDelayed(PLAYERSTATUS, 3000);
				break;
			}
		};
	};

	void _speed() {
		// Nothing is reported until a baseline sample exists, but the message is still
		// rescheduled.
		if (rxByte != 0 && currentTime != 0) {
			long nowRx = System.currentTimeMillis();
			long rxByteTmp = TrafficStats.getTotalRxBytes();		
			if (rxByteTmp - rxByte == 0 || nowRx - currentTime == 0) {
				if (liveCall != null) {
					liveCall.OnSpeed("0KB/S");
				}
			} else {
				// The arithmetic is integer: 512000 bytes over 1000 ms gives 512 bytes/ms, then
				// 512 * 1000 / 1024 = 500, reported as "500KB/S".
				String speed = (rxByteTmp - rxByte)
						/ (nowRx - currentTime) * 1000 / 1024 + "KB/S";
				if (liveCall != null) {
					liveCall.OnSpeed(speed);
				}
			}
			// The new sample becomes the baseline, so each report covers only the last interval.
			rxByte = rxByteTmp;
			currentTime = nowRx;
		}
		mHandler.sendEmptyMessageDelayed(NETSPEED, 1000);
	}

	void _switchTv() {
		if (liveCall != null) {			
			liveCall.OnSwitchTV();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {	
		// A playback error is treated as a channel-switch request; returning false leaves the
		// error marked as not handled.
		_switchTv();
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
	
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Buffering start restarts monitoring: the baseline is reset, and all three loops are
			// cancelled and then rescheduled, so repeated buffering never stacks duplicate
			// messages.
			isplaying = false;
			rxByte = TrafficStats.getTotalRxBytes();
			currentTime = System.currentTimeMillis();
			stop();
			_initMsg();
			if (liveCall != null) {

				liveCall.OnStatus(State.START);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
		case 705:
			if (liveCall != null) {
				liveCall.OnStatus(State.PROCCEED);
			}
			isplaying = true;
			rxByte = TrafficStats.getTotalRxBytes();
			currentTime = System.currentTimeMillis();
			break;

		}
		return false;
	}

	void _initLive(String url) {
		isplaying = false;
		CurUrl = url;
		action = true;
		// stop() runs before _initMsg so that loops pending from the previous URL are cancelled.
		stop();
		rxByte = TrafficStats.getTotalRxBytes();
		currentTime = System.currentTimeMillis();
		_initMsg();
		if (liveCall != null) {
			liveCall.OnStatus(State.START);
		}
	}

	private void _initMsg() {
		mHandler.sendEmptyMessageDelayed(NETSPEED, 1000);
		mHandler.sendEmptyMessageDelayed(SWITCHTV, 3000);
		mHandler.sendEmptyMessageDelayed(PLAYERSTATUS, 5000);
	}

	public void start(String url) {
		// A call with the URL that is already current is ignored.
		if (!url.equals(CurUrl)) {

			_initLive(url);
			if (player.isPlaying()) {
				player.stopPlayback();
			}
			HashMap<String,String> header=_parseUrl(url);
			String url1=header.get("url");
			// _parseUrl always sets User-Agent to an empty string, so the branch without headers
			// is the one taken.
			if (header.get("User-Agent").equals("")) {			
				player.setVideoURI(Uri.parse(url1));
			}else {
				header.remove("url");
				player.setVideoURI(Uri.parse(url1),header);
			}
			player.start();
		}
	}

	public void varyScales(int scaleType) {
		mCurrentSize = scaleType;
		player.selectScales(mCurrentSize);
	}

	public void stop() {
		mHandler.removeMessages(NETSPEED);
		mHandler.removeMessages(SWITCHTV);
		mHandler.removeMessages(PLAYERSTATUS);
	}

	public enum State {
		START, PROCCEED, STOP
	}
	private HashMap<String,String> _parseUrl(String url)
	{
		   HashMap<String, String> header= new HashMap<String, String>();

		    header.put("url", url);
		   
		    header.put("User-Agent","");
		  
		    return header;
	}
}
