/*
 * Fetches a list of tag words with an HTTP GET from one of two endpoints chosen by the constructor
 * flag, and parses the reply's "wordList" array into TagsInfo items. The word and type setters
 * also pass their values to updateParams under matching keys.
 */
package com.fentavo.find.function.addtag.request;

import com.fentavo.find.function.addtag.info.TagsInfo;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkConfig;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.system.JsonOperations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTagsRequest extends NetworkRequest{
	private String tagsString = null;
	private List<TagsInfo> tagList = null;
	private TagsInfo tagsInfo = null;
	private String word = null;
	/**
	 * The default 7 stays a field value; it reaches updateParams only when setType is called.
	 */
	private int type = 7;
	
	public GetTagsRequest(NetworkListener listener, boolean isfandWord) {
		if(isfandWord) {
			setUrl("http://service1.tagsearch.example/fandWord.do");
		}else {
			setUrl("http://service1.tagsearch.example/hotWords.do");
		}
		setRequestType(NetworkConfig.HTTP_GET);
		setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		// A null or empty reply leaves tagsString and tagList unchanged, null on first use.
		if (response == null || response.equals("")) {
			return;
		}
		try {
			tagsString = response;
			JSONObject jsonObject = new JSONObject(response);
			// The list is created before the array is parsed, so a JSONException can leave it
			// empty or partly filled while tagsString already holds the raw reply.
			tagList = new ArrayList<TagsInfo>();
			JSONArray jsonArray = new JSONArray(JsonOperations.getString(jsonObject, "wordList"));
			for (int i=0; i<jsonArray.length(); i++) {
				tagsInfo = new TagsInfo();
				// Each element is stored via toString, so numbers or nested objects become their
				// text form.
				tagsInfo.setTags(jsonArray.get(i).toString());
				tagList.add(tagsInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTagsString() {
		return tagsString;
	}

	public List<TagsInfo> getTagList() {
		return tagList;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
		// String concatenation turns a null word into the text "null".
		updateParams("word", "" + word);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		updateParams("type", "" + type);
	}

}
