package com.quavinia.live.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinia.live.LaucherApplication;
import com.quavinia.live.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {
	private static final String TAG = "UpdateHelper";
	
	private static final String 
		UPDATE_REQUEST_URL = "http://updates.example/index.php/update/app?data="
		//Keys in the json
		, KEY_VERSION_NAME = "verName"
		, KEY_URL = "url"
		;
	
	private final Context mCtx;
	private ProgressDialog mPBar;
	private String mDownloadUrl = null;
	private int mHttpCode = 0;
	
	public String mCurrentVersion = null;
	public String mAppName = null;
	
	public UpdateHelper(Context ctx) {
		mCtx = ctx;
	}
	
	public String getPackageName() { 
		if (mAppName != null ) return mAppName;
		final String name = "Unknown";
    	final PackageManager mgr = mCtx.getPackageManager();
    	PackageInfo info;
		try {
			info = mgr.getPackageInfo(mCtx.getPackageName(), 0);
			
			return mAppName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return name;
    }

	public String getCurrentVersion() {
		if (mCurrentVersion != null) return mCurrentVersion;
		
		final String version = "1.0";
		final PackageManager mgr = mCtx.getPackageManager();
		PackageInfo info;
		
		try {
			info = mgr.getPackageInfo(mCtx.getPackageName(), 0);
			return mCurrentVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	public JSONObject checkVersion() {
		JSONObject verObj = null;
		
		try {
			String url = UPDATE_REQUEST_URL + getParam();

			Log.e(TAG, url);
			
			String verjson = NetworkTools.getResult(url);
			verjson = DesHelper.decrypt(verjson,LaucherApplication.DOWNKEY);

            System.out.println("verjson:"+verjson);
			verObj = new JSONObject(verjson);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
		return verObj;
	}
	
	// public methods
	public void startCheckUpdate() {
		Log.d(TAG, "start checking update");
		
		UpdateCheckTask task = new UpdateCheckTask();
		task.execute();
	}
	
	//private methods
	private String getParam() {
		String param = "";
		
		try {
			JSONObject jo = new JSONObject();
			jo.put("model", URLEncoder.encode(Build.MODEL));
			jo.put("mac", ApkUtils.getLocalMacAddress(mCtx));
			jo.put("pkg", this.getPackageName());
			jo.put("ver", this.getCurrentVersion());
			
			param = DesHelper.encrypt(jo.toString(),LaucherApplication.UPKEY);
			
			param = URLEncoder.encode(param, "utf8");
		} catch (Exception e) { /* ignore error */ }
		
		return param;
	}
	
	//	AsyncTask to start checking
	class UpdateCheckTask extends AsyncTask <String, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(String...  params) {
			return checkVersion();
		}

		@Override
		protected void onPostExecute(JSONObject obj) {
			if (obj == null) return;
			
			String currentVer = getCurrentVersion();
			
			try {
				mDownloadUrl = obj.getString(KEY_URL);
                System.out.println("mDownloadUrl:"+mDownloadUrl);
				prompt(obj.getString(KEY_VERSION_NAME) , obj.getString("remark"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void prompt (final String ver, final String remark){
            Log.e(TAG,ver+":"+remark);
			String curVerison = getCurrentVersion();
			
			String promptText = String.format(
					mCtx.getString(R.string.new_version_update_prompt),
					curVerison,
                    ver
					);

            final Dialog dialog = new Dialog(mCtx, R.style.dialog);
            View view = LayoutInflater.from(mCtx).inflate(R.layout.update, null);

            TextView msg = view.findViewById(R.id.update_msg);
            msg.setText(promptText+"\n"+remark);
            LinearLayout ethOk = view.findViewById(R.id.eth_ok);
            LinearLayout ethCancel = view.findViewById(R.id.eth_cancel);
            ethOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mPBar = new ProgressDialog(mCtx);
                    mPBar.setTitle(R.string.version_download_prompt_title);
                    mPBar.setMessage(mCtx.getString(R.string.version_update_prompt_content));
                    mPBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    UpdateStartTask task = new UpdateStartTask();
                    task.execute();
                }
            });
            ethCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onCancelled() {
		}
		
	}
	
	class UpdateStartTask extends AsyncTask <String, Integer, String> {
	
		@Override
		protected void onCancelled() {
			Log.d(TAG, "cancel download, hide download dialog");
			mPBar.dismiss();
		}

		@Override
		protected String doInBackground(String...  params) {
			Log.d(TAG, "Start downloading update.apk");
			String filePath = "";

			if (mDownloadUrl == null || mDownloadUrl.isEmpty()) 
				return filePath;
			
			String path = mCtx.getFilesDir() + "/" + getPackageName() + "-update.apk";
			
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory().getAbsolutePath() 
						+ "/" + getPackageName()+"-update.apk";
			} 
			
			Log.d(TAG, "mDonwloadUrl: "+mDownloadUrl);
			Log.d(TAG, "path: "+path);
			int ret = -2000;
			try {
				ret = NetworkTools.downFile(mDownloadUrl, path);
				mHttpCode = ret;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (ret == HttpURLConnection.HTTP_OK && matchesInstalledPackage(path)) {
				Log.w(TAG, "download update file success");
			} else {
				Log.d(TAG, "download update file failed");
				path = "";
			}

			return path;
		}

		private boolean matchesInstalledPackage(String apkPath) {
			final PackageManager mgr = mCtx.getPackageManager();
			PackageInfo archive = mgr.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || !mCtx.getPackageName().equals(archive.packageName)) {
				return false;
			}
			try {
				PackageInfo installed = mgr.getPackageInfo(mCtx.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] archiveSigs = archive.signatures;
				Signature[] installedSigs = installed.signatures;
				if (archiveSigs == null || installedSigs == null
						|| archiveSigs.length == 0 || installedSigs.length == 0) {
					return false;
				}
				return new HashSet<Signature>(Arrays.asList(archiveSigs))
						.equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String path) {
			Log.d(TAG, "finished download, hide download dialog");
			mPBar.dismiss();
			
			if ( ! path.isEmpty() ) {
				// hand the downloaded apk to the package installer
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
				mCtx.startActivity(intent);	
			} else {
				promptFailed();
			}
		}

		@Override
		protected void onPreExecute() {
			Log.d(TAG, "show download dialog");
			mPBar.show();
		}
		
		public void chmod(String permission, String path) {  
	        try {  
	            String command = "chmod " + permission + " " + path;  
	            Runtime runtime = Runtime.getRuntime();  
	            runtime.exec(command);  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	    }
		
		private void promptFailed() {
			AlertDialog dialog = new AlertDialog.Builder(mCtx)
			.setTitle(R.string.download_failed_title)
			.setMessage(mCtx.getString(R.string.download_failed_content) + "(" + mHttpCode + ")")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
			
			dialog.show();
		}
		
	}
}
