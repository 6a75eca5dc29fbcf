/*
 * A single-line, centred, bold red title whose size comes from changeFontPixels. setPosition makes
 * it fill its RelativeLayout parent, and when given sibling ids it keeps the title between the
 * left and right buttons, so the text centres in the space left over.
 */
package com.fentavo.find.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.support.system.SystemTools;

public class TitleView extends TextView {

	public TitleView(Context context) {
		super(context);
		setSingleLine(true);
		setTextColor(Color.parseColor("#ea5250"));
		setBackgroundColor(Color.TRANSPARENT);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(34));
		setGravity(Gravity.CENTER);
		getPaint().setFakeBoldText(true);
	}
	
	//leftButtonId,rightButtonId , -1代表 不围绕的意思
	public void setPosition(int leftButtonId,int rightButtonId){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// An id of -1 adds no rule on that side, so the title may extend to that edge of the
		// parent.
		if(leftButtonId!=-1){
			lp.addRule(RelativeLayout.RIGHT_OF, leftButtonId);			
		}		
		if(rightButtonId!=-1){
			lp.addRule(RelativeLayout.LEFT_OF, rightButtonId);
		}
		this.setLayoutParams(lp);
	}
	
}
