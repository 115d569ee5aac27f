/*
 * Starts StartupActivity when a broadcast arrives, but only if the locally stored "autostart"
 * setting is "1"; a missing setting defaults to "0", so nothing is launched.
 */
package com.cylalor.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.view.StartupActivity;

public class BootStartPlayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("BootStartPlayReceiver/" + context.getPackageName() + "/boot start setting/" + LocalManager.GetInstance().getLocal("autostart", "0"));
		if ("1".equals(LocalManager
				.GetInstance().getLocal("autostart",
						"0"))) {
			gotoPlay(context);
		}
	}

	private void gotoPlay(Context context) {

		Intent intent = new Intent(context, StartupActivity.class);
		LogUtil.i("BootStartPlayReceiver/to play/" + context.getPackageName());
		// A receiver context has no activity task, so startActivity needs the new-task flag here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
