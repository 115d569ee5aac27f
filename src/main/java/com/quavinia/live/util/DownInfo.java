package com.quavinia.live.util;

import android.content.ContentValues;

public class DownInfo  {
	/**
	 * 
	 * @description download item size filed
	 */
	public int download_size;
	
	/**
	 * 
	 * @description download item position
	 */
 	public int download_position;

	
	/**
	 * 
	 * @description download item target in lcoal
	 */
	public String download_target="";
	
	/**
	 * 
	 * @description download item online address
	 */
	public String download_URL="";
	
	/**
	 * 
	 * @description create init DownloadItem
	 */
	public DownInfo() {
		
	}
	
	/**
	 * 
	 * @param info
	 * @description copy DownloadItem
	 */

	public DownInfo(DownInfo info) {
		download_size=info.download_size;
		download_position=info.download_position;
		download_target=info.download_target;
		download_URL=info.download_URL;
	}

	
	/**
	 * 
	 * @param values
	 * @description create is store to Database ContentValues
	 */
	public void onAddToDatabase(ContentValues values) {
		values.put("download_position", download_position);
		values.put("download_size", download_size);
		values.put("download_target", download_target);
		values.put("download_URL", download_URL);
	}
	
	/**
	 * 
	 * @param values
	 * @description update is store to Database ContentValues
	 */
	public void onUpdateDatabase(ContentValues values) {
		values.put("download_position", download_position);
	}

	
	public String toString() {
		return "Down(download_size=" + this.download_size  + " download_position=" + this.download_position 
		+ " download_target=" + this.download_target + " download_URL=" + this.download_URL 
				+ ")";
	}
}
