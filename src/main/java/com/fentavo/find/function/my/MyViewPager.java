/*
 * Sizes the pager below the navigation bar in one of two layouts. The small layout has a top
 * margin of px(436), and the full layout has px(168). On the user's own page both are a further
 * px(88) shorter. mSmallLayout records the current layout, so switching to the layout already in
 * place does nothing.
 */
package com.fentavo.find.function.my;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.fentavo.find.support.common.PxTools;

public class MyViewPager extends ViewPager
{
	private boolean mSmallLayout = false;
	
	private boolean mMyPage = false;
	
	public MyViewPager(Context context, boolean myPage)
	{
		super(context);
		
		mMyPage = myPage;
		
		// mSmallLayout starts false, so this call always applies the small layout.
		changeToSmallLayout();
		
		this.setBackgroundColor(0xff000000);
	}
	
	public void changeToSmallLayout(){
		if(mSmallLayout == false){
			mSmallLayout = true;
			
			int px436 = PxTools.px(436);
			int height;
			if(mMyPage == true){
				// Subtracting the margin makes the pager end where MyPageView ends: a top margin
				// of px(436) plus this height equals SCREEN_HEIGHT minus px(88).
				height = PxTools.SCREEN_HEIGHT - px436 - PxTools.px(88);
			}
			else{
				height = PxTools.SCREEN_HEIGHT - px436;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			lp.topMargin = px436;
			
			this.setLayoutParams(lp);
		}
	}
	
	public void changeToFullLayout(){
		if(mSmallLayout == true){
			mSmallLayout = false;
			
			int px168 = PxTools.px(168);
			int height;
			if(mMyPage == true){
				height = PxTools.SCREEN_HEIGHT - px168 - PxTools.px(88);
			}
			else{
				height = PxTools.SCREEN_HEIGHT - px168;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			lp.topMargin = px168;
			
			this.setLayoutParams(lp);
		}
	}
}
