/*
 * Runs an app upgrade started by an intent: it reads the check URL and identifiers, asks
 * AppUpgradeAuxiliaryer for a newer version and, if one exists, shows an UpgradeDialog as a system
 * alert window. Confirming starts a FileDownloader on a background thread that saves the package
 * in the cache directory. Its callbacks post messages to a Handler, which updates the download
 * dialog on the thread that created the service. A finished download requests installation, then a
 * worker thread cleans up and kills the process. The isCancel flag, set by the download dialog's
 * cancel button, makes the handler drop later messages.
 */
package com.cylalor.tv.upgrade;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;

import com.cylalor.report.manager.ReportManager;
import com.cylalor.tv.R;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.base.VLService;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.error.ErrorManager;
import com.cylalor.tv.view.DownLoadDialog;
import com.cylalor.tv.view.base.TVAlertDialog;
import com.voole.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.voole.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.voole.android.client.UpAndAu.downloader.FileDownloader;
import com.voole.android.client.UpAndAu.model.UpdateInfo;
import com.voole.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.voole.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;
import java.text.NumberFormat;

/**
 * 处理升级的逻辑
 */
public class UpgradeService extends Service {

    // 文件下载完成
    private static final int END_UPGRADE = 100;
    // 下载过程发生异常
    private static final int ERROR_DOWNLOAD = 104;
    // 文件下载过程中的进度
    private static final int UPGRADE_PROGRESS = 1;
    // 通知文件开始下载
    private static final int START_UPGRADE = 2;
    // 更新下载文件名
    private static final String APK_FILE_NAME = "VoolePlay.apk";
    // 文件下载器
    private FileDownloader loader;
    // 取消
    private boolean isCancel = false;

    /**
     * Percent formatter for the progress text; onCreate limits it to whole percents, so 0.5
     * becomes 50%.
     */
    private final NumberFormat numberFormat = NumberFormat.getPercentInstance();

    /**
     * Handed to bound clients in onBind so they can call getService and reach this instance
     * directly.
     */
    private MyBinder myBinder = new MyBinder();
    /**
     * Created with the no-argument constructor during field initialisation, so it uses the looper
     * of the thread constructing the service, and handleMessage updates dialogs there rather than
     * on the download thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isCancel) {
                switch (msg.what) {
                    // 下载进度
                    case UPGRADE_PROGRESS:
                        // Progress is in KB, matching the maximum set at START_UPGRADE. Example:
                        // currentSize 2560 and fileSize 5120 give 0.5, shown as "下载中50%".
                        downLoadDialogBuild.setProgress(currentSize);
                        // 显示下载进度
                        String result = numberFormat.format((float) currentSize
                                / (float) fileSize);
                        downLoadDialogBuild.setMessage("下载中" + result);
                        break;

                    // 下载开始
                    case START_UPGRADE:
                        downLoadDialogBuild.setMaxProgress(fileSize);
                        break;
                    // 下载完成
                    case END_UPGRADE:
                        // 下载完成后的处理
                        if (downloadProgressDialog != null) {
                            downLoadDialogBuild.setProgress(downLoadDialogBuild
                                    .getMaxProgress());
                            downLoadDialogBuild.setMessage("下载完毕");
                            downloadProgressDialog.dismiss();
                            downloadProgressDialog = null;
                        }
                        installApp();
                        break;
                    // 下载发生异常
                    case ERROR_DOWNLOAD:
                        // The dialog is dismissed but kept in the field, so a retry through
                        // startToUpdate shows the same dialog again.
                        if (downloadProgressDialog != null) {
                            downloadProgressDialog.dismiss();
                        }
                        // Only a downloader error text of exactly "0001" selects the disk-space
                        // message; any other text falls back to the ErrorManager message for code
                        // 0192100002.
                        if (msg.obj != null && "0001".equals(String.valueOf(msg.obj))) {
                            showUpgradeErrorDialog("磁盘空间不足，无法下载");
                        } else {
                            showUpgradeErrorDialog(ErrorManager
                                    .GetInstance()
                                    .getErrorMsg("0192100002")
                                    .getErroeMessageAndCode());
                        }
                        break;
                }
            }
        }
    };

    /**
     * Kept so the check callbacks can record the send time after a check result.
     */
    private AppUpgradeAuxiliaryer appUpgradeAuxiliaryer = null;
    // 保存升级的数据
    private UpdateInfo updateInfo = null;
    // 文件大小与已下载大小（KB）
    private int fileSize = 0;
    private int currentSize = 0;
    /**
     * The builder and dialog outlive a single download; initProgressDialog creates them only when
     * the dialog field is null.
     */
    private DownLoadDialog.Builder downLoadDialogBuild = null;
    private DownLoadDialog downloadProgressDialog = null;

    @Override
    public IBinder onBind(Intent intent) {
        return this.myBinder;
    }

    public class MyBinder extends Binder {
        public UpgradeService getService() {
            return UpgradeService.this;
        }
    }

    @Override
    public void onCreate() {
        LogUtil.d("UpgradeService--->onCreate");
        super.onCreate();
        // Applies to the numberFormat field, so the progress text shows whole percents only.
        numberFormat.setMaximumFractionDigits(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("UpgradeService--->onStartCommand");
        // A restarted sticky service can be given a null intent, in which case no check runs.
        if (intent != null) {
            getData(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void getData(Intent intent) {
        String checkVersionUrl = intent.getStringExtra("baseUrl");
        String appid = intent.getStringExtra("appId");
        String versionCode = intent.getStringExtra("versionCode");
        String oemid = intent.getStringExtra("oemid");
        String uid = intent.getStringExtra("uid");
        String hid = intent.getStringExtra("hid");
        LogUtil.d("UpgradeService-->getdata-->checkVersionUrl-->" + checkVersionUrl);
        LogUtil.d("UpgradeService-->getdata-->appid-->" + appid);
        LogUtil.d("UpgradeService-->getdata-->versionCode-->" + versionCode);
        LogUtil.d("UpgradeService-->getdata-->oemid-->" + oemid);
        LogUtil.d("UpgradeService-->getdata-->uid-->" + uid);
        LogUtil.d("UpgradeService-->getdata-->hid-->" + hid);

        // No check runs without a URL; the other extras may be null and are passed on as they are.
        if (! TextUtils.isEmpty(checkVersionUrl)) {
            checkVersion(checkVersionUrl, versionCode, appid, oemid, uid, hid);
        }
    }

    /**
     * 检查升级
     */
    private void checkVersion(String checkVersionUrl, String versionCode, String appid, String oemid, String uid, String hid) {
        String host = null;
        if (checkVersionUrl != null && checkVersionUrl.contains("?")) {
            host = checkVersionUrl.substring(0, checkVersionUrl.indexOf("?"));
        }
        
        /**将软件名称传入参数*/
        String packageName = DeviceUtil.getAppName(this);
        
        /**将ip地址传入参数*/
        String ip = DeviceUtil.getLocalIpAddress();
        
        /**升级时不检测接入点速度*/
        AuxiliaryConstants.isCheckProxySpeed = false;
        if (host != null) {
            // The return value of checkVersion is stored. The callback is an inner instance, so
            // its results reach this service's updateInfo and dialogs.
            appUpgradeAuxiliaryer = new AppUpgradeAuxiliaryer(host, oemid, appid, packageName, versionCode, hid, uid, ip, this.new MyUpgradeVersionCheckCallBack()).checkVersion();
        }
    }

    /**
     * 开始下载升级文件
     */
    private synchronized void startToUpdate(final String downLoadUrl, final String saveFilePath, final String apkName, final String fid, final String currentversion) {
        // Reset so that a download after an earlier cancel is not ignored by the handler.
        isCancel = false;
        // initProgressDialog runs on the calling thread before the worker starts; the worker
        // itself only posts messages.
        initProgressDialog();
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    NumberFormat.getPercentInstance().setMaximumFractionDigits(0);
                    // Constructing the loader can throw. That, like an exception from download, is
                    // turned into an ERROR_DOWNLOAD message by the catch block.
                    loader = new FileDownloader(
                            downLoadUrl,
                            saveFilePath,
                            apkName,
                            1,
                            fid,
                            currentversion,
                            new FileDownLoaderListener() {
                                @Override
                                public void onFileDownLoadBegin(int size) {
                                    // Sizes are converted to KB by integer division, so 5,242,880
                                    // bytes gives 5120 and 1500 bytes gives 1.
                                    fileSize = size / 1024;
                                    handler.sendEmptyMessage(START_UPGRADE);
                                }

                                @Override
                                public void onFileDownLoadProgress(int size) {
                                    currentSize = size / 1024;
                                    handler.sendEmptyMessage(UPGRADE_PROGRESS);
                                }

                                @Override
                                public void onFileDownLoadEnd() {
                                    LogUtil.d("Upgrade-->onFileDownLoadEnd");
                                    File apkFile = new File(saveFilePath + "/"
                                            + apkName);
                                    // The package sits in this app's private cache directory, so
                                    // it is made readable by all users for the installer process
                                    // to open it.
                                    apkFile.setReadable(true, false);
                                    handler.sendEmptyMessage(END_UPGRADE);

                                }

                                @Override
                                public void onFileDownLoadError(String msg) {
                                    LogUtil.d("Upgrade-->onFileDownLoadError");
                                    // 下载出错，显示提示
                                    Message message = Message.obtain();
                                    message.what = ERROR_DOWNLOAD;
                                    message.obj = msg;
                                    handler.sendMessage(message);

                                }
                            });
                    LogUtil.d("startToUpdate--->downLoadUrl--->" + downLoadUrl);
                    // A cancel pressed while the loader was being built skips the download
                    // entirely.
                    if (!isCancel) {
                        loader.download();
                    }

                } catch (Exception e) {
                    LogUtil.d("Upgrade-->Exception--->" + e.toString());
                    // 报错，显示提示
                    Message message = Message.obtain();
                    message.what = ERROR_DOWNLOAD;
                    message.obj = getResources().getString(R.string.server_conn_error);
                    handler.sendMessage(message);

                }
            }
        }).start();
    }

    /**
     * 被检测版本检测成功，界面弹出提示
     */
    private void showUpgradeDialog() {
        // A required upgrade gets no cancel button, so UpgradeDialog centres the lone confirm
        // button, and a broadcast is sent; in either case the dialog cannot be cancelled with
        // back.
        boolean upgradeRequired = updateInfo.upgradeRequired();

        UpgradeDialog.Builder upGradeBuilder = new UpgradeDialog.Builder(this);
        upGradeBuilder.setCancelable(false).setTitle("有新版本请更新").setUpgradeContent(updateInfo.getIntroduction()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // 启动下载操作
            public void onClick(DialogInterface dialog, int whichButton) {
                // The save directory and file name here must match the ones installApp uses to
                // find the package.
                startToUpdate(updateInfo.getDownloadUrl(), UpgradeService.this.getCacheDir().getPath(), APK_FILE_NAME, updateInfo.getFid(), updateInfo.getCurrentVersion());
            }
        });

        if (!upgradeRequired) {
            upGradeBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        if (upgradeRequired) {
            // Sent only for required upgrades, before the dialog is shown.
            sendBroadcast(new Intent("com.voole.magictv.upgradereceiver"));
        }

        UpgradeDialog dialog = upGradeBuilder.create();
        // A Service has no activity window, so the dialog uses the system alert window type, which
        // needs the overlay permission.
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * 显示升级出错的提示对话框，只有一个确定按钮。
     *
     * @param info
     */
    private void showUpgradeErrorDialog(String info) {
        // Used for download and install failures; its single confirm button only dismisses it.
        TVAlertDialog.Builder dialogBuilder = new TVAlertDialog.Builder(UpgradeService.this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(info);
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        TVAlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    private void initProgressDialog() {
        // The dialog is built once and reused until END_UPGRADE clears the field; every call shows
        // it.
        if (downloadProgressDialog == null) {
            downLoadDialogBuild = new DownLoadDialog.Builder(this);
            downLoadDialogBuild.setCancelable(false);
            downLoadDialogBuild.setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Setting the flag first makes the handler ignore messages the download thread
                    // still posts while the loader stops.
                    isCancel = true;
                    if (loader != null) {
                        loader.stopFileDownLoader();
                    }
                    dialog.cancel();

                }
            });
            downLoadDialogBuild.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            downloadProgressDialog = downLoadDialogBuild.create();
            downloadProgressDialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
        }
        downloadProgressDialog.show();
    }


    /**
     * 安装安装包
     */
    private void installApp() {
        // Must match the directory and name passed to startToUpdate in showUpgradeDialog.
        File file = new File(getCacheDir().getPath(), APK_FILE_NAME);
        if (!file.exists()) {
            showUpgradeErrorDialog("找不到安装文件");
        } else {
            // Installation is requested before the cleanup thread starts, so the request is made
            // while the process is still alive.
            UpgradeManager.GetInstance().install(this, file);


            new Thread(new Runnable() {
                @Override
                public synchronized void run() {

                    // 退出主动反向代理
                    ProxyManager.GetInstance().exitProxy();
                    AuthManager.GetInstance().exitAuth();

                    // 删除反向代理中的临时文件
                    ProxyManager.GetInstance().deleteProxyFiles();
                    AuthManager.GetInstance().deleteAuthFiles();

                    // 清空缓存
                    CacheManager.GetInstance().clear();

                    // 关闭VLService服务
                    stopVLService();

                    // 关闭升级检测服务.
                    stopUpgradeCheck();

                    // 释放上报
                    ReportManager.getInstance().release();

                    // Runs last, after proxy, auth, cache, services and reporting are shut down,
                    // since nothing after it would execute.
                    android.os.Process.killProcess(android.os.Process.myPid());// 结束整个包的进程
                }
            }).start();

        }
    }

    /**
     * 停止vlservice服务
     */
    private void stopVLService() {
        Intent intent = new Intent(this, VLService.class);
        stopService(intent);
    }

    /**
     * 停止升级服务
     */
    private void stopUpgradeCheck() {
        // Stops this very service by class.
        Intent intent = new Intent();
        intent.setClass(this, UpgradeService.class);
        stopService(intent);
    }


    /**
     * 升级检测的回调函数
     */
    private class MyUpgradeVersionCheckCallBack implements AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack {

        /**
         * A failed check is only logged; no dialog appears.
         */
        @Override
        public void onError(String message) {
            LogUtil.d("UpgradeService-->Upgrade-->onError");

        }

        @Override
        public void onHasUpgrade(UpdateInfo upinfo) {
            LogUtil.d("UpgradeService-->Upgrade-->onHasUpgrade");
            // Stored before setSendTime and showUpgradeDialog, both of which read the field.
            UpgradeService.this.updateInfo = upinfo;
            appUpgradeAuxiliaryer.setSendTime(updateInfo);
            showUpgradeDialog();

        }

        @Override
        public void onNOUpgrade(UpdateInfo upinfo) {
            LogUtil.d("UpgradeService-->Upgrade-->onNOUpgrade-1111111111111111111111111111111111->" + upinfo.getAppid());
            // The send time is recorded whether or not an upgrade exists.
            appUpgradeAuxiliaryer.setSendTime(upinfo);


        }
    }
}
