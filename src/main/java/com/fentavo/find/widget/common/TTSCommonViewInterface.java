/*
 * Declares the same show, hide, info-setting and teardown calls for views, which TTSImageViewNew
 * implements.
 */
package com.fentavo.find.widget.common;

public interface TTSCommonViewInterface 
{
	public void display();
	public void hide();
	public void setInfo(Object info);
	public void destroy();
}
