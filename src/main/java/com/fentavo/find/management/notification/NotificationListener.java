/*
 * Callback given a NotificationCenter type constant when that kind's state changes.
 */
package com.fentavo.find.management.notification;

public interface NotificationListener {

	public void onReceiveNotification(int notifycationType);
	
}
