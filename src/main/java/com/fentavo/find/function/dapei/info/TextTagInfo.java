/*
 * Holds one text tag's name and id for a group.
 */
package com.fentavo.find.function.dapei.info;

public class TextTagInfo {
	public String tagName = null;
	public long tagId = 0;

	public TextTagInfo() {
		super();
	}
}
