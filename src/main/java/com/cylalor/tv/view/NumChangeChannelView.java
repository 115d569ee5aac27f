/*
 * Shows channel digits in a centered overlay and, two seconds after the last call to show, asks
 * the listener whether that number is an available channel. The delay runs on a one-shot
 * java.util.Timer, so a failed lookup reaches the UI through ncHandler. The listener holds the
 * digits, and this view tells it to clear them after each lookup.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.DisplayManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.view.base.TimerLinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class NumChangeChannelView extends TimerLinearLayout {

	private final static int SHOW_TIP_INFO = 1;
	
	private TextView
	numShowView = null;
	
	private INumChangeChannelViewListener
	iNumChangeChannelViewListener = null;
	
	private Timer
	showNumTimer = null;

	private ShowTimeTask
	showNumTimerTask = null;

	private String 
	num = "";
	
	private Context ctx = null;
	private final static int SHOW_NUM_INTERVAL = 2000;
	public NumChangeChannelView(Context context) {
		super(context);
		init(context);
	}

	public NumChangeChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public NumChangeChannelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		this.ctx = context;
		setBackgroundResource(R.drawable.cs_programmenu_bg);
		setGravity(Gravity.CENTER);
		numShowView = new TextView(context);
		numShowView.setGravity(Gravity.CENTER);
		numShowView.setTextColor(Color.WHITE);
		numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(45));
		LayoutParams param_num = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		numShowView.setLayoutParams(param_num);
		// Sets the inherited TIME_INTERVAL to the same 2000 ms used as the lookup delay.
		TIME_INTERVAL = SHOW_NUM_INTERVAL;
		addView(numShowView);
		
	}

	@Override
	protected void timeOut() {
		if(iNumChangeChannelViewListener != null){
			iNumChangeChannelViewListener.onTimeOut();
		}
	}
	/**
	 * @param iNumChangeChannelViewListener the iNumChangeChannelViewListener to set
	 */
	public void setiNumChangeChannelViewListener(
			INumChangeChannelViewListener iNumChangeChannelViewListener) {
		this.iNumChangeChannelViewListener = iNumChangeChannelViewListener;
	}
	public void hide(){
		setVisibility(View.GONE);
	}
	/**
	 * Does nothing, not even storing num, when no listener is set.
	 */
	public void show(String num){
		if(iNumChangeChannelViewListener != null){
			this.num  = num;
			// Cancelling first makes every new digit restart the two-second wait: typing 1, 12,
			// 123 with short pauses yields a single lookup of 123.
			cancelShowNumTimer();
			// Four or more digits are rejected at once: the number is cleared, the tip is shown in
			// smaller text, and no lookup is scheduled.
			if(num.length() > 3){
				iNumChangeChannelViewListener.clearNum();
				numShowView.setText(R.string.num_tip);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(30));
			}else{
				numShowView.setText(num);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(45));
				startShowNumTimer();
			}
			setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * 启动一个定时器，一定时间后按输入的数字切换频道
	 */
	private void startShowNumTimer() {
		LogUtil.d("startExitTimer");
		// Schedules only when no timer exists; callers cancel first so a fresh Timer is created,
		// since a cancelled Timer cannot accept new tasks.
		if(showNumTimer == null){
			showNumTimer = new Timer();
			showNumTimerTask = new ShowTimeTask();
			showNumTimer.schedule(showNumTimerTask, SHOW_NUM_INTERVAL);
		}
	}
	/**
	 * 取消退出计时器和任务，停止计时
	 */
	private void cancelShowNumTimer() {
		LogUtil.d("cancelExitTimer");
		if(showNumTimerTask != null){
			showNumTimerTask.cancel();
			showNumTimerTask = null;
		}
		if(showNumTimer != null){
			showNumTimer.cancel();
			showNumTimer.purge();
			showNumTimer = null;
		}
	}
	/**
	 * 时间到的回调的方法
	 *
	 */
	private class ShowTimeTask extends TimerTask{
		@Override
		public void run() {
			if(iNumChangeChannelViewListener != null){
				// Round-tripping through int drops leading zeros, so "007" is looked up as "7".
				int showNumInt = Integer.parseInt(num);
				ChannelItem item = iNumChangeChannelViewListener.isChannelAvailable(showNumInt + "");
				if(item != null){
					iNumChangeChannelViewListener.onChannelChange(item);
				}else{
					// The tip must be set through ncHandler because this runs on the Timer's
					// background thread, not the UI thread.
					startDisplayTimer();
					Message msg = Message.obtain();
					msg.what = SHOW_TIP_INFO;
					ncHandler.sendMessage(msg);
				}
				// Digits are cleared whether or not a channel matched.
				iNumChangeChannelViewListener.clearNum();
			}
		}
	}
	
	/**
	 * Created with the default constructor, so it handles messages on the looper of the thread
	 * that builds the view.
	 */
	private Handler ncHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case SHOW_TIP_INFO:
				setVisibility(View.VISIBLE);
				numShowView.setText(R.string.num_tip);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(30));
				break;
			}
			
		}
	};
}
