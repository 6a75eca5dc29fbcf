/*
 * Mutable pair of integer x and y values, both 0 by default.
 */
package com.fentavo.find.support.image;

public class ImgSize {
	public int x = 0;
	public int y = 0;
	
	public ImgSize() {}
	
	public ImgSize(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
