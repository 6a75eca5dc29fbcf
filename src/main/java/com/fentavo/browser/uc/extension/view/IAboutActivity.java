/*
 * Lets the presenter set the extension toggle's state on the screen.
 */
package com.fentavo.browser.uc.extension.view;

public interface IAboutActivity
{
	
	public void setExtensionState( boolean isSwith );

}
