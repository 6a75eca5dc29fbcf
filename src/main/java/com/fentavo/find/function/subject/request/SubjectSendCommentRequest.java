package com.fentavo.find.function.subject.request;

import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.request.SendCommentRequest;

/**
 * A comment or a reply on a topic: the outfit comment request, signed the same way, naming the
 * topic instead of an outfit.
 */
public class SubjectSendCommentRequest extends SendCommentRequest {

	public SubjectSendCommentRequest(NetworkListener networkListener) {
		super(networkListener);
		setUrl("https://appfind.service1.findapp.example/cms/screataddTopicComment.do");
	}

	public void setTopicID(long topicID) {
		updateParams("topicId", "" + topicID);
	}

	public boolean isFilterStatus() {
		return filterStatus;
	}
}
