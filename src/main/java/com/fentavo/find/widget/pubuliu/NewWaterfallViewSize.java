/*
 * Rectangle for one placed cell, filled by setLayoutParams and tested against viewports by
 * refresh.
 */
package com.fentavo.find.widget.pubuliu;

public class NewWaterfallViewSize {

	public int mLeft = 0;
	public int mTop = 0;
	public int mRight = 0;
	public int mBottom = 0;
	public int mWidth = 0;
	public int mHeight = 0;

	public boolean isInViewPort(NewWaterfallViewPort viewPort) {
		// mBottom is derived on each call. A match requires the cell's top or bottom edge to lie
		// inclusively within the port's vertical range; horizontal fields are not checked.
		mBottom = mTop + mHeight;
		if ((viewPort.mTop <= mTop && viewPort.mBottom >= mTop)
				|| (viewPort.mTop <= mBottom && viewPort.mBottom >= mBottom)) {
			return true;
		}
		return false;
	}

}
