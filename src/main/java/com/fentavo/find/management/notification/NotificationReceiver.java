/*
 * Receives JPush broadcasts and passes only custom messages to NotificationCenter; the other JPush
 * actions it tests are accepted and ignored.
 */
package com.fentavo.find.management.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fentavo.find.support.log.FindLog;

/**
 * 自定义接收器
 */
public class NotificationReceiver extends BroadcastReceiver {

	public NotificationReceiver() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
				.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			// The text comes from the extras bundle; NotificationCenter.createInstance must have
			// run in this process first, because getInstance is called directly.
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			FindLog.print(null, "receiveMessage: "+message);
			NotificationCenter.getInstance().onReceiveMessage(message);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

		} else {

		}
	}

}
