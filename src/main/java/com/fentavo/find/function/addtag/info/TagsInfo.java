package com.fentavo.find.function.addtag.info;

/**
 * One keyword of the tag lists (the "wordList" of hotWords.do and fandWord.do).
 */
public class TagsInfo {
	private String tags;

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
