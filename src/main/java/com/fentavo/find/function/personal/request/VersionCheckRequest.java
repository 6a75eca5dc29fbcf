/*
 * Asks the version service whether this Android build needs an update, sending platform "android"
 * and the app's version name. Parsing stores the download URL, the needUpdate and mustUpdate
 * strings as given, and the needFind flag.
 */
package com.fentavo.find.function.personal.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检测请求
 */
public class VersionCheckRequest extends NetworkRequest{
	private String downloadURL;//下载地址
	private String needUpdate;
	private String enforceUpdate;//是否强制更新
	private boolean needFind;

	public VersionCheckRequest(NetworkListener listener) {
		super();
		this.setUrl("http://service1.shopsearch.example/versionCheckNew.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
		this.updateParams("platform", "android");
		String version = SystemTools.getInstance().getVersionName();
		// The version name is read when the request is built, not when it is sent.
		this.updateParams("version", version);
	}

	@Override
	public void parseResponse(String data) {
		// A null or empty response sets nothing, leaving the strings null and needFind false.
		if (data != null && !data.equals("")) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data);
				downloadURL = JsonOperations.getString(jsonObject, "downloadURL");
				needUpdate = JsonOperations.getString(jsonObject, "needUpdate");
				// The server key "mustUpdate" is stored in enforceUpdate.
				enforceUpdate = JsonOperations.getString(jsonObject, "mustUpdate");
				needFind = JsonOperations.getBoolean(jsonObject, "needFind");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public String getNeedUpdate() {
		return needUpdate;
	}

	public String getEnforceUpdate() {
		return enforceUpdate;
	}

	public boolean isNeedFind() {
		return needFind;
	}

	public void setNeedFind(boolean needFind) {
		this.needFind = needFind;
	}
}
