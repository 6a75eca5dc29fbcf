/*
 * Plain rectangle in content coordinates; changeViewPort and refresh fill it, and isInViewPort
 * reads only its top and bottom.
 */
package com.fentavo.find.widget.pubuliu;

public class NewWaterfallViewPort {
	public int mLeft = 0;
	public int mTop = 0;
	public int mRight = 0;
	public int mBottom = 0;
}
