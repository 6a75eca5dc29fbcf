/*
 * On a connectivity-change broadcast, starts the service registered for the action
 * com.fentavo.find.service; any other action is ignored.
 */
package com.fentavo.find.support.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fentavo.find.support.log.FindLog;

public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		FindLog.print(null, "NetworkStateReceiver onReceive");
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			Intent service = new Intent("com.fentavo.find.service");
			// Restricting the intent to this app's package keeps other apps' services from
			// receiving it.
			service.setPackage(context.getPackageName());
			context.startService(service);
		}
	}
}
