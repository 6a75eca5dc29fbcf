/*
 * Callback interface; NetworkManager matches requests to listeners by object identity when
 * removing them.
 */
package com.fentavo.find.support.network;

public interface NetworkListener {
	public void onNetworkCallback(NetworkRequest request);
}
