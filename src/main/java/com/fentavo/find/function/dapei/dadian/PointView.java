/*
 * A marker dot of fixed size SIZE. display loads the dot drawable, and both hide and destroy
 * release it through TTSImageView.destroy.
 */
package com.fentavo.find.function.dapei.dadian;

import android.content.Context;

import com.fentavo.find.R;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class PointView extends TTSImageView
{
	/**
	 * Computed once, when the class is first initialised, from whatever SystemTools state exists
	 * at that moment.
	 */
	public static int SIZE = SystemTools.getInstance().changePixels(38); 

	
	public PointView(Context context)
	{
		super(context);
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
	}
	
	public void display()
	{
		displayImage(R.drawable.dadian, false);
	}

	@Override
	public void hide()
	{
		super.destroy();
	}
}
