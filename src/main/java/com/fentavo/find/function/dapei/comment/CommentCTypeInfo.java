/*
 * Parses a pipe-separated list of key:value pairs into public string fields, one field per
 * recognised key. A null or empty input leaves every field null. Keys it does not recognise are
 * ignored, and a repeated key overwrites the earlier value.
 */
package com.fentavo.find.function.dapei.comment;

public class CommentCTypeInfo {
	public String c_t = null;
	public String c_topicId = null;
	public String c_type = null;
	public String c_cid = null; // 品类
	public String c_ids = null;
	public String c_tagId = null;
	public String tuanType = null;
	public String sortType = null;
	public String firstIds = null;
	// parses "key:value|key:value|..." pairs
	public CommentCTypeInfo(final String cValue){
		if(cValue == null){
			return;
		}
		final String maps[] = cValue.split("\\|");
		if(maps == null || maps.length == 0){
			return;
		}
		for(final String s : maps){
			// Splitting on every colon keeps only the text between the first and second colon as
			// the value, so "id:1:2" stores "1".
			final String info[] = s.split(":");
			if(info == null || info.length == 0){
				continue;
			}
			// A pair with no colon, such as "t", or with an empty value, such as "t:", splits to
			// one element because split drops trailing empty strings, so it is skipped.
			if(info.length < 2){
				continue;
			}
			String key = info[0];
			String value = info[1];
			if(key.equals("t")){
				c_t = value;
			}
			if(key.equals("topicId")){
				c_topicId = value;
			}
			if(key.equals("type")){
				c_type = value;
			}
			if(key.equals("cid")){
				c_cid = value;
			}
			if(key.equals("tagId")){
				c_tagId = value;
			}
			if(key.equals("id")){
				c_ids = value;
			}
			if(key.equals("tuanType")){
				tuanType = value;
			}
			if(key.equals("sortType")){
				sortType = value;
			}
			if(key.equals("firstIds")){
				firstIds = value;
			}
		}
	}
}
