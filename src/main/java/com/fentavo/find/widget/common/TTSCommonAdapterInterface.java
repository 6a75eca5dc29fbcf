/*
 * Declares the show, hide, info-setting and teardown calls an adapter exposes.
 */
package com.fentavo.find.widget.common;

public interface TTSCommonAdapterInterface 
{
	public void display();
	public void hide();
	public void setInfo(Object info);
	public void destroy();
}
