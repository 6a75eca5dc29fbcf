/*
 * Image view that swaps between two drawable resources when its selected state changes, and tracks
 * that state itself.
 */
package com.fentavo.find.support.image;

import android.content.Context;

public class TTSSelectedImageView extends TTSImageView {
	
	private int unselectedResourceId = 0;
	private int selectedResourceId = 0;
	private boolean selected = false;
	
	public TTSSelectedImageView(Context context) {
		super(context);
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}
	
	public void setSelectedResourceId(int selected) {
		selectedResourceId = selected;
	}
	
	public void setUnselectedResourceId(int unselected) {
		unselectedResourceId = unselected;
	}
	
	@Override
	public void setSelected(boolean select) {
		// A state change applies only when the matching resource id is set; with id 0, both the
		// image and the flag stay as they were. super.setSelected is not called, so isSelected
		// reports this field.
		if(select) {
			if (selectedResourceId != 0) {
				selected = true;
				displayImage(selectedResourceId, false);
			}
		}
		else {
			if (unselectedResourceId != 0) {
				selected = false;
				displayImage(unselectedResourceId, false);
			}
		}
	}
	
	@Override
	public boolean isSelected() {
		return selected;
	}
}
