/*
 * Downloads the update package named by an UpdateInfo into the app's private files directory under
 * a fixed name. FinalHttp runs the transfer and reports back through the callback. Once the
 * download succeeds and the file is confirmed to exist, it is passed to ApkUtils.install to open
 * the system installer.
 */
package com.quavinia.live.util;

import android.content.Context;
import android.os.Message;

import cn.trinea.android.common.util.FileUtils;

import com.voole.android.client.UpAndAu.model.UpdateInfo;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ApkUpdate {
	public static void update(final Context mContext,UpdateInfo info){
		Message msg=Message.obtain();
		String file_path = mContext.getFilesDir().getPath() + "/";
		FinalHttp fh = new FinalHttp();
		fh.download(info.getDownloadUrl(), file_path +"voole.apk", false,
				new AjaxCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						System.out.println(current + "/" + count);
						// Fraction of bytes received, e.g. 512 of 2048 gives 0.25, so progress is
						// 25; the value is only computed here.
						float result = current / (float) count;
						int progress = (int) (result * 100);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						System.out.println("file:"+t.getPath());
						if(FileUtils.isFileExist(t.getPath())){
							ApkUtils.install(mContext,t);

						}
					}
				});
	}
}
