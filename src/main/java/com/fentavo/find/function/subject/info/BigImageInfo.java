/*
 * Holds one big image's address and its pixel height and width.
 */
package com.fentavo.find.function.subject.info;

/*
 * 专题大图信息
 */
public class BigImageInfo {
	public String bigImg = null;
	public int imgHeight = 0;
	public int imgWidth = 0;
}
