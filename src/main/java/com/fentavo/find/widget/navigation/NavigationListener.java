package com.fentavo.find.widget.navigation;

/**
 * Tap callbacks, one for each clickable element of a navigation bar.
 */
public interface NavigationListener {

	// left button
	void onLeftButtonClicked();

	// title
	void onTitleViewClicked();

	// right button 1
	void onRightButton1Clicked();

	// fenlei
	void onFenLeiViewClicked();

	// right button 2
	void onRightButton2Clicked();

	// right button 3
	void onRightButton3Clicked();

}
