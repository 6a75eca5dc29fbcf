/*
 * Window bounds in pixels that the tiles test their vertical edges against.
 */
package com.fentavo.find.widget.pubuliu;

public class MyWaterfallViewPort {
	public int mLeft = 0;
	public int mTop = 0;
	public int mRight = 0;
	public int mBottom = 0;
}
