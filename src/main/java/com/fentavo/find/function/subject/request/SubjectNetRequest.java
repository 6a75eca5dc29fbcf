/*
 * Builds the topic-detail request from its setters and reads the reply's "topic" object into
 * subjectItem. Every parameter is sent as a decimal string.
 */
package com.fentavo.find.function.subject.request;

import com.fentavo.find.function.subject.info.SubjectInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import org.json.JSONObject;

/**
 * One topic: the first page (direction 1, request time 0) carries the whole topic, the next pages
 * (direction 2 from the last comment's time) carry only more comments in commentList.
 */
public class SubjectNetRequest extends NetworkRequest {

	/**
	 * This stays null when the reply is empty or cannot be parsed, so a null value means no topic
	 * was read.
	 */
	public SubjectInfo subjectItem = null;

	public SubjectNetRequest(NetworkListener listener) {
		setUrl("http://service1.example/cms/25/topicDetail.do");
		setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		if (response == null || response.equals("")) {
			return;
		}

		// Any exception from the JSON or from SubjectInfo is swallowed, and subjectItem keeps the
		// value it had.
		try {
			JSONObject rootJson = new JSONObject(response);
			String dataString = JsonOperations.getString(rootJson, "topic");
			subjectItem = SubjectInfo.createFromJsonString(dataString);
		} catch (Exception e) {
		}
	}

	public void setType(int type) {
		// Each setter stores its number as text, for example setTopicId(42) sends topicId "42".
		updateParams("type", "" + type);
	}

	public void setUserId(long userId) {
		updateParams("userId", "" + userId);
	}

	public void setDirection(int direction) {
		updateParams("direction", "" + direction);
	}

	public void setRequestTime(long requestTime) {
		updateParams("requestTime", "" + requestTime);
	}

	public void setTopicId(long topicId) {
		updateParams("topicId", "" + topicId);
	}
}
