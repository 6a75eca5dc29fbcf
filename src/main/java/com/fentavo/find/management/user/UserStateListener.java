/*
 * Callback that UserManager invokes with the id whose cached profile changed.
 */
package com.fentavo.find.management.user;

public interface UserStateListener {

	void onUpdateUserInfo(String userId);
}
