/*
 * Downloads one URL per instance on a worker thread that the constructor starts, writing into
 * external storage when it is mounted, otherwise into the app's files directory. startFileAsyn
 * stores the task and wakes the worker. The worker resumes from a position kept in the app's
 * LiveModel, writes each chunk at that offset and posts the DownInfo to a Handler bound to the
 * constructing thread. On the Handler, each update goes to the task's callback. Once position
 * equals size, the task is cleared and the DownInfo is kept for getDown, which FileDownTask reads
 * to tell a finished download from a running one.
 */
package com.quavinia.live.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quavinia.live.LaucherApplication;
import com.quavinia.live.LiveModel;

import java.io.BufferedInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsynFileDown {
	private Task currentTask;
	private boolean isRunning = false;
	private DownInfo down=null;
	private String SDPATH;
	private static final String TAG="AsynFileLoader";
	private RandomAccessFile mRandomAccessFile;
	/**
	 * equals compares only the path, so two tasks for the same URL are equal; TaskComparable
	 * orders tasks by time.
	 */
	class Task {
		String path;
		FileCallback callback;
		int size;
		long time;
		public boolean equals(Object o) {
			Task task = (Task) o;
			return task.path.equals(path);
		}

	}

	public AsynFileDown() {

		if(isHasSdcard()){
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}else{
			SDPATH=LaucherApplication.getAppContext().getFilesDir() + "/";
		}
		isRunning = true;
		new Thread(runnable).start();
	}
	public boolean isHasSdcard() {
		boolean hasSdcard = false;
		String state = Environment.getExternalStorageState();// 判断是否已插入SD卡
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 已插入SD卡
			hasSdcard = true;
		} else {// 未插入SD卡
			hasSdcard = false;
		}
		return hasSdcard;
	}
	public void startFileAsyn(String path, FileCallback callback) {
		Task task = new Task();
		task.path = path;
		task.callback = callback;
		task.time = System.currentTimeMillis();
		currentTask = task;
		// Notifies under the runnable's own lock, the same one the worker waits on.
		synchronized (runnable) {
			runnable.notify();
		}
	}
	public Task getTask() {
		return currentTask;
	}
	public DownInfo getDown(){
		return down;
	}
	private Runnable runnable = new Runnable() {
		public void run() {
			while (isRunning) {
				if (currentTask != null) {
				    Log.e(TAG, "run Task ,"+currentTask.path);	
					getFile(currentTask.path);
					// One task a loader: its thread ends with it. A task that ended short is
					// dropped after its progress messages, so that a later request retries.
					isRunning = false;
					handler.post(new Runnable() {
						public void run() {
							if (down == null) {
								currentTask = null;
							}
						}
					});
				}
				synchronized (this) {
					try {
						// Checked under the lock that startFileAsyn notifies with, so a task
						// given before this wait is not missed.
						if (isRunning && currentTask == null)
							wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			DownInfo down=(DownInfo)msg.obj;
			if(currentTask!=null){
				currentTask.callback.loadFile(down);
			}
			if(down.download_position==down.download_size){
				currentTask=null;
				AsynFileDown.this.down=down;
			}

		}
	};

	/**
	 * 定义接口，下载进度更新时回调该方法。
	 */
	public interface FileCallback {
		public void loadFile(DownInfo down);
	}

	// 通过url中最后一个"/"之后的部分创建文件名
	private String convertUrlToFileName(String url) {
		String filename = "";
		if(url != null && !"".equals(url)){
			filename = url.substring(url.lastIndexOf("/") + 1, url.length());
		}
		return filename;
	}
	private void getFile(final String mUrl){
		byte[] buf =new byte[8192];
		try {
			URL url=new URL(mUrl);
		    HttpURLConnection cn=(HttpURLConnection)url.openConnection();
		    int size=cn.getContentLength();
		    // An unknown or non-positive content length skips the download and only logs.
		    if(size>0){
		    	
		    	DownInfo down=new DownInfo();
		    	LiveModel mModel=LaucherApplication.getAppContext().mModel;
		    	// If this URL already has a stored record, its target and position are reused.
		    	// Otherwise a new record starts at position 0 with the reported length.
		    	if(mModel.downExists(mUrl)){
		    		down=mModel.getDown(mUrl);
		    	}else{
		    		down.download_position=0;
		    		down.download_size=size;
		    		down.download_URL=mUrl;
		    		down.download_target=SDPATH+convertUrlToFileName(mUrl);
		    		mModel.addDown(down);
		    	}


		    	mRandomAccessFile=new RandomAccessFile(down.download_target, "rw");
	    		 // Sizing the file to the full length first lets each chunk be written at its own
	    		 // offset.
	    		 mRandomAccessFile.setLength(down.download_size);
	    		mRandomAccessFile.seek(down.download_position);
	    		 cn = (HttpURLConnection) url.openConnection();
		    	Log.e(TAG, down.download_position+"");
		    	Log.e(TAG, down.download_size+"");
	    		 cn.setRequestProperty("Range", "bytes=" + down.download_position + "-"+ down.download_size);	

	    		 BufferedInputStream bis = new BufferedInputStream(
						cn.getInputStream());
	    		 int len=0;
	    		 int mCountSize = down.download_position;
	    		 // Each chunk advances the position and saves it with updateDown. The same
	    		 // DownInfo object is then posted, so the handler sees whatever position it holds
	    		 // when the message is handled.
	    		 while ((len=bis.read(buf))>0) {
	    			 synchronized(mRandomAccessFile){
	    				 mRandomAccessFile.write(buf, 0, len);
		    				 mCountSize += len;
		    				 down.download_position = mCountSize;

		    				mModel.updateDown(down);
		    				 if(handler!=null){
		    					 Message msg = handler.obtainMessage();
									msg.obj = down;
									handler.sendMessage(msg);
		    				 }
	    			 }

				}
	    		 bis.close();
	    		 cn.disconnect();
	    		 mRandomAccessFile.close();

		    }else{
		    	Log.e(TAG, "network error");
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}

}
