/*
 * Service started on connectivity broadcasts. It makes sure ApplicationManager exists, and on each
 * start, if availability changed and the network is now available, passes state 6 to PageManager.
 */
package com.fentavo.find.support.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fentavo.find.management.application.ApplicationManager;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.log.FindLog;

public class NetworkService extends Service {


	@Override
	public void onCreate() {
		FindLog.print(null, "NetworkService onCreate");
		if(ApplicationManager.getInstance() == null){
			ApplicationManager.createInstance(NetworkService.this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FindLog.print(null, "NetworkService onStartCommand");
		if (NetworkManager.getInstance().networkStateChanged()) {
			if (NetworkManager.getInstance().networkAvailable()) {
				PageManager.getInstance().changeState(6);
			}
			
		}
		// 1 is START_STICKY, so the system may restart the service after killing it.
		return 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
