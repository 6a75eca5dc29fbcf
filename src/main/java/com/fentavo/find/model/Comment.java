/*
 * Carries one comment record built from an org.json object. Both constructors funnel into init,
 * which copies the message ids, counts, text and times from top-level keys, and the author's id,
 * crowd, nick and head image from a nested user object. Parse errors are printed and swallowed, so
 * bad input yields an object whose unread fields keep their Java defaults of 0 or null. toJson
 * goes the other way through Gson and writes every instance field flat at top level.
 */
package com.fentavo.find.model;

import com.google.gson.Gson;
import com.fentavo.find.support.system.JsonOperations;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表评论数据
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = -6988572965002754015L;
	/**
	 * 评论昵称
	 */
	private String nick;
	/**
	 * 评论头像
	 */
	private String headImage;
	/**
	 * 评论user crowdtype
	 */
	private int crowd;
	/**
	 * user id
	 */
	private int userid;
	/**
	 * 评论创建时间
	 */
	private String createTimeString;
	private String modifyTimeString;
	/**
	 * 评论内容
	 */
	private String content;
	private int msgTypeId;
	/**
	 * 回复数量
	 */
	private int commentCount;
	/**
	 * destUserId, destMsgId, sourceMsgId, sourceUserId and id are each read from the top-level key
	 * of the same name, while userid instead comes from user.id.
	 */
	private int destUserId;
	private int destMsgId;
	private int sourceMsgId;
	private int sourceUserId;
	private int id;

	/**
	 * Parses the fields from a JSON string.
	 * 
	 * @param json
	 *            JSON text of the comment
	 */
	public Comment(String json) {
		JSONObject object;
		try {
			// Malformed text throws here before init runs, so every field stays at its default.
			object = new JSONObject(json);
			init(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Comment(JSONObject object) {
		init(object);
	}

	public void init(JSONObject object) {
		try {
			this.id = JsonOperations.getInt(object, "id");
			this.sourceMsgId = JsonOperations.getInt(object, "sourceMsgId");
			this.sourceUserId = JsonOperations.getInt(object, "sourceUserId");
			this.destUserId = JsonOperations.getInt(object, "destUserId");
			this.destMsgId = JsonOperations.getInt(object, "destMsgId");
			this.msgTypeId = JsonOperations.getInt(object, "msgTypeId");
			this.commentCount = JsonOperations.getInt(object, "commentCount");
			this.content = JsonOperations.getString(object, "content");
			this.createTimeString = JsonOperations.getString(object, "createTimeString");
			this.modifyTimeString = JsonOperations.getString(object, "modifyTimeString");

			// The user block is read last, so when that key is absent getJSONObject throws into
			// the catch after the message fields are already set, and only the author fields stay
			// empty.
			JSONObject tagObject = object.getJSONObject("user");
			this.userid = JsonOperations.getInt(tagObject, "id");
			this.crowd = JsonOperations.getInt(tagObject, "crowd");
			this.nick = JsonOperations.getString(tagObject, "nick");
			this.headImage = JsonOperations.getString(tagObject, "headImage");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public int getCrowd() {
		return crowd;
	}

	public void setCrowd(int crowd) {
		this.crowd = crowd;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getCreateTimeString() {
		return createTimeString;
	}

	public void setCreateTimeString(String createTimeString) {
		this.createTimeString = createTimeString;
	}

	public String getModifyTimeString() {
		return modifyTimeString;
	}

	public void setModifyTimeString(String modifyTimeString) {
		this.modifyTimeString = modifyTimeString;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(int msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getDestUserId() {
		return destUserId;
	}

	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}

	public int getDestMsgId() {
		return destMsgId;
	}

	public void setDestMsgId(int destMsgId) {
		this.destMsgId = destMsgId;
	}

	public int getSourceMsgId() {
		return sourceMsgId;
	}

	public void setSourceMsgId(int sourceMsgId) {
		this.sourceMsgId = sourceMsgId;
	}

	public int getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gson skips the static serialVersionUID, and the author fields appear as plain keys such as
	 * nick rather than under user, so this output is not in the shape init reads.
	 */
	public String toJson() {
		String str = "";
		Gson gson = new Gson();
		str = gson.toJson(this);
		return str;
	}
}
