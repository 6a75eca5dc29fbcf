/*
 * Singleton that schedules NetworkRequest objects and answers connectivity questions.
 * sendNetworkRequest numbers each request and starts it at once while fewer than
 * MAX_RUNNING_EVENTS_COUNT are running; otherwise it queues the request. Only removeNetworkRequest
 * moves a queued request into the running set. The scheduling methods share one instance lock.
 * Building the instance also records current availability and installs process-wide HTTPS defaults
 * for every HttpsURLConnection: a TLS socket factory and a hostname verifier that both delegate to
 * the platform's defaults.
 */
package com.fentavo.find.support.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.telephony.TelephonyManager;

import com.fentavo.find.support.system.SystemTools;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetworkManager {

	private static NetworkManager mInstance = null;

	/**
	 * Running requests keyed by request index, so lookup and removal by id are direct.
	 */
	private LongSparseArray<NetworkRequest> mRunningRequestList = null;
	private LinkedList<NetworkRequest> mWaitingRequestList = null;
	private Handler mMainHandler = null;
	private long mRequestIdCount = 0;
	public boolean networkIsAvailable = false;
	public NetworkInfo networkInfo = null;

	/**
	 * Returns the existing instance if any, so a context passed after the first call is ignored.
	 */
	public static NetworkManager createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetworkManager(context);
		}
		return mInstance;
	}

	/**
	 * Falls back to the application context from SystemTools when createInstance was not called
	 * first.
	 */
	public static NetworkManager getInstance() {
		if (mInstance == null) {
			mInstance = new NetworkManager(SystemTools.getInstance()
					.getAppContext());
		}
		return mInstance;
	}

	private NetworkManager(Context context) {
		mRunningRequestList = new LongSparseArray<NetworkRequest>();
		mWaitingRequestList = new LinkedList<NetworkRequest>();
		mMainHandler = new Handler(Looper.getMainLooper());
		networkAvailable();
		initHttps();
	}

	/**
	 * Destroys every running and queued request, empties both collections and clears the singleton
	 * so the next getInstance builds a fresh manager; the HTTPS defaults set by initHttps stay
	 * installed.
	 */
	public synchronized void destroy() {

		for (int i = 0; i < mRunningRequestList.size(); i++) {
			NetworkRequest request = mRunningRequestList.valueAt(i);
			request.destroy();
		}

		for (NetworkRequest request : mWaitingRequestList) {
			request.destroy();
		}

		mRunningRequestList.clear();
		mWaitingRequestList.clear();
		mInstance = null;
	}

	/**
	 * Assigns an id before queuing so the caller always gets one back. Example: with five requests
	 * running, a sixth is appended to the waiting list and not started.
	 */
	public synchronized long sendNetworkRequest(NetworkRequest request) {
		long requestId = getRequestId();
		request.setRequestIndex(requestId);
		if (mRunningRequestList.size() >= NetworkConfig.MAX_RUNNING_EVENTS_COUNT) {
			mWaitingRequestList.addLast(request);
		} else {
			mRunningRequestList.put(request.getRequestIndex(), request);
			request.start();
		}
		return request.getRequestIndex();
	}

	/**
	 * Removes every request whose listener is this exact object; queued ones are dropped, and
	 * running ones are also destroyed.
	 */
	public synchronized void removeNetworkListener(NetworkListener listener) {
		removeWaitingRequestListener(listener);
		removeRunningRequestListener(listener);
	}

	public synchronized void removeNetworkRequest(NetworkRequest request) {
		long requestId = request.getRequestIndex();
		if (mRunningRequestList.get(requestId) != null) {
			mRunningRequestList.remove(request.getRequestIndex());
		}

		if (mWaitingRequestList.contains(request)) {
			mWaitingRequestList.remove(request);
		}

		// When a slot is free, the most recently queued request, the one at the end, starts first,
		// and at most one is promoted per call.
		if (mRunningRequestList.size() < NetworkConfig.MAX_RUNNING_EVENTS_COUNT
				&& mWaitingRequestList.size() != 0) {
			NetworkRequest waitingRequest = mWaitingRequestList.removeLast();
			mRunningRequestList.put(waitingRequest.getRequestIndex(),
					waitingRequest);
			waitingRequest.start();
		}
	}

	/**
	 * Null runnables are ignored; others run on the main looper in posting order.
	 */
	public void postToMainThread(Runnable r) {
		if (r != null) {
			mMainHandler.post(r);
		}
	}

	/**
	 * Ids run from 1 upward; once the counter passes 100000 it resets, so the call after id 100001
	 * returns 1 again.
	 */
	private long getRequestId() {
		if (mRequestIdCount > 100000) {
			mRequestIdCount = 0;
		}
		mRequestIdCount++;
		return mRequestIdCount;
	}

	private void removeWaitingRequestListener(NetworkListener listener) {
		Iterator<NetworkRequest> iter = mWaitingRequestList.iterator();
		while (iter.hasNext()) {
			NetworkRequest request = iter.next();
			if (listener == request.getListener()) {
				// Removing through the list invalidates the iterator, so a new one is taken and
				// the scan restarts from the head.
				mWaitingRequestList.remove(request);
				iter = mWaitingRequestList.iterator();
			}
		}
	}

	private void removeRunningRequestListener(NetworkListener listener) {
		
		for (int i = 0; i < mRunningRequestList.size();) {
			NetworkRequest request = mRunningRequestList.valueAt(i);
			if (listener == request.getListener()) {
				// Removal shifts positions in the sparse array, so the scan restarts at index 0
				// instead of advancing.
				mRunningRequestList.remove(request.getRequestIndex());
				request.destroy();
				i = 0;
			}
			else{
				i++;
			}
		}
	}

	/**
	 * 获取当前网络接入点名称
	 */
	public String getNetworkName() {
		// Reads the active network directly, unlike getNetworkTypeName, which uses the cached
		// networkInfo.
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools
				.getInstance().getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo == null) {
			return "unknown";
		} else {
			return mNetworkInfo.getTypeName();
		}
	}

	/**
	 * Returns "unknown" until a NetworkInfo has been stored in the public field, as
	 * networkStateChanged does.
	 */
	public String getNetworkTypeName() {
		if (networkInfo == null) {
			return "unknown";
		} else {
			return networkInfo.getTypeName();
		}
	}

	public String getNetworkSubTypeName() {
		if (networkInfo == null) {
			return "unknown";
		} else {
			return networkInfo.getSubtypeName();
		}
	}

	/**
	 * Compares current availability with the cached networkIsAvailable without updating that flag;
	 * networkAvailable refreshes it. No active network counts as a change and leaves networkInfo
	 * as it was.
	 */
	public boolean networkStateChanged() {
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools
				.getInstance().getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return true;
		} else {
			networkInfo = info;
			if (networkIsAvailable == networkInfo.isAvailable()) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Refreshes networkIsAvailable from the active network, treating no active network as
	 * unavailable, and returns the new value.
	 */
	public boolean networkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools
				.getInstance().getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean result = false;
		if (networkInfo != null) {
			networkIsAvailable = networkInfo.isAvailable();
			result = networkIsAvailable;
		} else {
			networkIsAvailable = false;
			result = networkIsAvailable;
		}
		return result;
	}
	
	/**
	 * True for an active network whose type name is WIFI in any letter case, or for a mobile
	 * connection whose telephony type is one of those listed; false with no active network or any
	 * other type, such as EDGE or GPRS.
	 */
	@SuppressLint("DefaultLocale")
	public boolean is3GAndWifiAvailable() {
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools
				.getInstance().getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if(networkInfo.getTypeName() != null && "WIFI".equals(networkInfo.getTypeName().toUpperCase())){
				result = true;
			}else{
				TelephonyManager telephonyManager = (TelephonyManager) SystemTools.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

		        switch (telephonyManager.getNetworkType())
		        {
		            case TelephonyManager.NETWORK_TYPE_EVDO_0: result = true; break;
		            case TelephonyManager.NETWORK_TYPE_EVDO_A: result = true; break;
		            case TelephonyManager.NETWORK_TYPE_HSDPA: result = true; break;
		            case TelephonyManager.NETWORK_TYPE_HSPA: result = true; break;
		            case TelephonyManager.NETWORK_TYPE_HSUPA: result = true; break;
		            case TelephonyManager.NETWORK_TYPE_UMTS: result = true; break;
		            case TelephonyManager.NETWORK_TYPE_EHRPD:result = true; break;
		            case TelephonyManager.NETWORK_TYPE_EVDO_B: result = true; break;
		            case TelephonyManager.NETWORK_TYPE_HSPAP:  result = true; break;
		            case TelephonyManager.NETWORK_TYPE_LTE:  result = true; break;
		        }
			}
		}
		
		return result;
	}
	
	// Checks certificates against the platform's default trust store
	class MyX509TrustManager implements X509TrustManager{

        /**
         * Stays null when no X509 manager is found or the factory throws, and then every check
         * throws.
         */
        private X509TrustManager defaultTrustManager = null;

        MyX509TrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager == null ? new X509Certificate[0] : defaultTrustManager.getAcceptedIssuers();
        }   
    }
	
    /**
     * Field initializers run before the constructor body, so both objects exist when the
     * constructor calls initHttps, and hnv captures the default verifier in effect at that moment.
     */
    private MyX509TrustManager xtm = new MyX509TrustManager(); 
    private MyHostnameVerifier hnv = new MyHostnameVerifier();
    
    // Delegates to the platform verifier that was the default before initHttps replaced it
    class MyHostnameVerifier implements HostnameVerifier {
        private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return defaultVerifier.verify(hostname, session);
        }
    }
    
    private void initHttps(){
	    SSLContext sslContext = null;
		// sslContext stays null only when getInstance itself throws; then the default socket
		// factory is left unchanged while the hostname verifier is still replaced.
		try {
			sslContext = SSLContext.getInstance( "TLS" );
			X509TrustManager[] xtmArray = new X509TrustManager[] {xtm};
            sslContext.init(null,xtmArray, new SecureRandom());
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		
		if(sslContext != null){
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		}
		
		HttpsURLConnection.setDefaultHostnameVerifier(hnv);
	}
}
