/*
 * Builds a modal dialog that downloads a file from a given URL into the app's private files
 * directory and then hands it to the installer. The constructor stores the parameters and builds
 * the view at once, so show() only displays it. The download starts when the setup button is
 * pressed. Progress callbacks update the bar and the percentage text. Success installs the file
 * and dismisses the dialog, while failure shows an error and re-enables the button for another
 * try.
 */
package com.quavinia.live;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;

import com.quavinia.live.util.ApkUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 显示单个dialog
 */
public class ShowDownDialog {
	
	private Context context;
	private Dialog dialog;
	TextView app_title;
	TextView app_detail;
	Button app_setup;
	ProgressBar app_down_progressBar;
	ImageView app_view;
	private String url;
	String fileName;
	int title;
	HttpHandler httpHandler;
	private String path = "";
	public ShowDownDialog(Context context, String url,String fileName,int title) {
		this.context = context;
		this.fileName = fileName;
		this.url = url;
		this.title = title;
		// The trailing slash lets the file name be appended directly when the download target is
		// built.
		this.path = context.getFilesDir().getPath() + "/";
		CreateDialog();
	}
	private void CreateDialog() {
		View v = LayoutInflater.from(context).inflate(R.layout.down_apk_dialog, null);
		app_down_progressBar = (ProgressBar)v.findViewById(R.id.app_down_progressBar);
		app_detail = (TextView)v.findViewById(R.id.app_detail);
		app_title = (TextView)v.findViewById(R.id.app_title);
		// title is a string resource id, so setText resolves the resource rather than printing the
		// number.
		app_title.setText(title);
		app_setup = (Button)v.findViewById(R.id.app_setup);
		app_setup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabling the button blocks a second concurrent download; only onFailure turns
				// it back on.
				app_setup.setEnabled(false);
				app_down_progressBar.setMax(100);// 设置最大值
				FinalHttp finalHttp = new FinalHttp();
				httpHandler = finalHttp.download(url, path+fileName,false, new AjaxCallBack<File>() {
					
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						System.out.println(current+"/"+count);
						// The fraction is computed in float before scaling, so 512 of 2048 bytes
						// gives 0.25 and progress 25, where integer division would give 0 until
						// completion.
						float t = (float) current / count;
						int n = (int) (t * 100);
						if(n <= 100){
							app_down_progressBar.setProgress(n);
							app_detail.setText(n+"%");
						}
					}
					
					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						System.out.println("file:"+t.getPath());
						// The installer runs only if a file exists at the returned path, but the
						// dialog is dismissed either way.
						if(FileUtils.isFileExist(t.getPath())){
							ApkUtils.install(context, t);
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						app_detail.setText(R.string.download_failed_content);
						app_setup.setEnabled(true);
					}
				});
			}
		});
		
		dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(v);
	}

	
	public void show(){
		dialog.show();
	}
	
	

}
