/*
 * Keeps one shared cache of user profiles keyed by user id string, filled from network replies and
 * announced to registered listeners. createInstance must run before getInstance returns anything,
 * and ConfigManager's instance must already exist because the constructor asks it whether someone
 * is logged in. requestUserInfo sends a UserInfoRequest with this object as callback,
 * onNetworkCallback stores the returned UserInfo and calls each listener with the id, and
 * getUserInfo then reads it.
 */
package com.fentavo.find.management.user;

import android.content.Context;
import android.widget.Toast;

import com.fentavo.find.function.my.navigation.info.UserInfo;
import com.fentavo.find.function.my.navigation.request.UserInfoRequest;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;
import java.util.LinkedList;

public class UserManager implements NetworkListener {

	private static UserManager mInstance = null;

	private LinkedList<UserStateListener> mListenerList = null;

	private HashMap<String, UserInfo> mUserInfoMap = null;

	public static UserManager createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UserManager(context);
		}
		return mInstance;
	}

	public static UserManager getInstance() {
		return mInstance;
	}

	private UserManager(Context context) {
		mListenerList = new LinkedList<UserStateListener>();
		mUserInfoMap = new HashMap<String, UserInfo>();
		// When a user is already logged in at creation, their profile is fetched at once, so it
		// reaches the cache without a separate call.
		if (ConfigManager.getInstance().isUserLoginNow()) {
			requestUserInfo(ConfigManager.getInstance().getCurrentUserIdString());
		}
	}

	public void destroy() {
		mListenerList.clear();
		mUserInfoMap.clear();
		mInstance = null;
	}

	public void requestUserInfo(String id) {
		if (id == null) {
			return;
		}
		UserInfoRequest request;
		// Example: with logged-in id "7", requestUserInfo("7") sends userId 7 only, while
		// requestUserInfo("42") sends userId 7 plus otherUserId 42, and the reply is cached under
		// 42.
		if (ConfigManager.getInstance().isLoginUser(id)) {
			request = new UserInfoRequest(this);
			request.setUserId(id);
			NetworkManager.getInstance().sendNetworkRequest(request);
		} else {
			// another user's info is requested on behalf of the logged-in user
			request = new UserInfoRequest(this);
			request.setUserId(ConfigManager.getInstance().getCurrentUserIdString());
			request.setOtherUserId(id);
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			if (request instanceof UserInfoRequest) {
				UserInfoRequest req = (UserInfoRequest) request;
				UserInfo userInfo = req.mUserInfo;
				String id;
				// otherUserId takes precedence as the cache key, matching how requestUserInfo
				// fills the request, so another user's profile lands under that user's own id
				// rather than the requester's.
				if (req.getOtherUserId() != null) {
					id = req.getOtherUserId();
				} else {
					id = req.getUserId();
				}
				if (id != null) {
					if (mUserInfoMap.containsKey(id)) {
						mUserInfoMap.remove(id);
					}
					// An earlier entry for the same id is replaced, and listeners are called only
					// after the new value is in place, so their getUserInfo call sees it.
					mUserInfoMap.put(id, userInfo);

					for (UserStateListener listener : mListenerList) {
						listener.onUpdateUserInfo(id);
					}
				}
			}
		}
	}

	/**
	 * Returns null both for a null id and for an id whose reply has not arrived yet.
	 */
	public synchronized UserInfo getUserInfo(String id) {
		if (id == null) {
			return null;
		}
		if (mUserInfoMap.containsKey(id)) {
			return mUserInfoMap.get(id);
		} else {
			return null;
		}
	}

	public synchronized void registerListener(UserStateListener listener) {
		if (listener == null) {
			return;
		}
		if (mListenerList.contains(listener)) {
			return;
		}
		mListenerList.add(listener);
	}

	public synchronized void unregisterListener(UserStateListener listener) {
		if (listener == null) {
			return;
		}
		if (mListenerList.contains(listener)) {
			mListenerList.remove(listener);
		}
	}
}
