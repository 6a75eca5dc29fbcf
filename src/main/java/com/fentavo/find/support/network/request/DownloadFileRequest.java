/*
 * Download request whose outcome is a single flag: parseResponse sets success only when the body
 * is exactly "Success". The constructor sets the request type and listener but no URL.
 */
package com.fentavo.find.support.network.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class DownloadFileRequest extends NetworkRequest {
	
	private boolean success = false;
	
	public DownloadFileRequest(NetworkListener networkListener){
		this.setRequestType(NetworkConfig.DOWNLOAD_FILE);
		this.setListener(networkListener);
	}
	
	@Override
	public void parseResponse(String content) {
		if( content != null && !content.equals("") ){
			// Any other body, including a different letter case, leaves success as it was; nothing
			// here resets it to false.
			if( content.equals("Success") ){
				setSuccess(true);
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
