/*
 * Request that sends a job id as the id parameter and stores the raw response text without parsing
 * it.
 */
package com.fentavo.find.management.notification.reuqest;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;

public class UpdateJobStatusRequest extends NetworkRequest {

	private String jobId = null;
	public String retString = null;
	

	public UpdateJobStatusRequest(NetworkListener listener) {

		setUrl("http://service1.search-app.example/android/updateJobStatus.do");
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}

	@Override
	public void parseResponse(String response) {

		if (response == null || response.equals("")) {
			return;
		}
		// The body is kept as it arrived, and an empty response leaves retString null.
		this.retString = response;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
		// The parameter key is id, not jobId.
		updateParams("id", this.jobId);
	}
}
