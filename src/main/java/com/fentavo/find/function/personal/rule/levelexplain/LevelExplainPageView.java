/*
 * Lays out, entirely in code, a static rules page. It has two titled text sections, a divider, and
 * a two-column table whose grid is drawn from one-pixel-thick Views. The left column holds six
 * level images and the right column holds six count ranges, under a header row. Almost every view
 * is stacked with a BELOW rule that points at the id of a view added earlier, and a local counter
 * hands out those ids in sequence from 1001. display, hide and destroy act only on the six image
 * cells; the texts and lines stay as built.
 */
package com.fentavo.find.function.personal.rule.levelexplain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.rule.view.LevelChecksImageView;
import com.fentavo.find.function.personal.rule.view.LevelChecksTextView;
import com.fentavo.find.function.personal.rule.view.RuleContextTextView;
import com.fentavo.find.function.personal.rule.view.RuleTitleTextView;
import com.fentavo.find.support.system.SystemTools;

public class LevelExplainPageView extends RelativeLayout
{
	//找物达人是什么
	private RuleTitleTextView title1 = null;
	
	private RuleTitleTextView title2 = null;
	
	private View view1 = null;
	
	private View view2 = null;
	
	//找物达人解释
	private RuleContextTextView context1 = null;
	
	private RuleContextTextView context2 = null;
	
	private LevelChecksImageView levelImage1 = null;
	private LevelChecksImageView levelImage2 = null;
	private LevelChecksImageView levelImage3 = null;
	private LevelChecksImageView levelImage4 = null;
	private LevelChecksImageView levelImage5 = null;
	private LevelChecksImageView levelImage6 = null;
	
	private LevelChecksTextView levelText1 = null;
	private LevelChecksTextView levelText2 = null;
	private LevelChecksTextView levelText3 = null;
	private LevelChecksTextView levelText4 = null;
	private LevelChecksTextView levelText5 = null;
	private LevelChecksTextView levelText6 = null;
	private LevelChecksTextView levelText7 = null;
	private LevelChecksTextView levelText8 = null;
	
	private boolean isDisplaying = false;
	
	public LevelExplainPageView(Context context)
	{
		super(context);
		// Each setId call uses ++id, so the first id is 1001. After any setId, the counter equals
		// the newest view's id, and the line loop below relies on this.
		int id = 1000;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		//找物达人是什么
		title1 = new RuleTitleTextView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		title1.setLayoutParams(params1);
		// The id must be set before context1 builds its BELOW rule from title1.getId().
		title1.setId(++id);
		title1.setText("什么是找物达人的等级？");
		this.addView(title1);
		
		context1 = new RuleContextTextView(context);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.BELOW,title1.getId());
		context1.setLayoutParams(params2);
		context1.setText("普通用户可以通过申请成为找找团的一员，并获得");
		Drawable d = getResources().getDrawable(R.drawable.find_tarento);
		// ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size.
		// Without bounds the icon would take no visible space.
		d.setBounds(0 , 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		SpannableString spanString = new SpannableString(" ");  
		ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);  
		// The span covers the single space (index 0 to 1), so the icon replaces that character in
		// the middle of the sentence.
		spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		context1.append(spanString);
		context1.append("的称号。“找物达人”可以帮助小伙伴们找到宝贝的同款链接来获取金币奖励。完成的找物任务越多，相应的找物达人等级就会越高，后期会有更多的奖励给到您。");
		context1.setId(++id);
		this.addView(context1);
		
		//分隔线
		view1 = new View(context);
		// The width is the screen width minus changePixels(30), and the left margin is the same
		// value. The divider therefore runs from that margin to the right screen edge.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(30f), SystemTools.getInstance().changePixels(1f));
		params3.addRule(RelativeLayout.BELOW,context1.getId());
		params3.topMargin = SystemTools.getInstance().changePixels(30f);
		params3.leftMargin = SystemTools.getInstance().changePixels(30f);
		view1.setId(++id);
		view1.setLayoutParams(params3);
		view1.setBackgroundColor(Color.parseColor("#cccccc"));
		this.addView(view1);
		
		//找物达人等级划分
		title2 = new RuleTitleTextView(context);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.BELOW,view1.getId());
		title2.setLayoutParams(params4);
		title2.setId(++id);
		title2.setText("找物达人的等级划分？");
		this.addView(title2);
		
		context2 = new RuleContextTextView(context);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params5.addRule(RelativeLayout.BELOW,title2.getId());
		context2.setLayoutParams(params5);
		context2.setText("找物达人等级由最近三个月内通过审核的找物任务数界定，具体标准如下：");
		context2.setId(++id);
		this.addView(context2);
		
		//表格横线
		int width = SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(80f);
		int height = SystemTools.getInstance().changePixels(1f);
		view2 = new View(context);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(width, height);
		params6.addRule(RelativeLayout.BELOW,context2.getId());
		params6.topMargin = SystemTools.getInstance().changePixels(30f);
		params6.leftMargin = SystemTools.getInstance().changePixels(40f);
		view2.setId(++id);
		view2.setLayoutParams(params6);
		view2.setBackgroundColor(Color.parseColor("#cccccc"));
		this.addView(view2);
		
		// This loop adds seven more horizontal lines, one changePixels(80) below the last, each
		// BELOW the view whose id the counter holds before ++id. With view2 that makes eight
		// lines, which bound the header row plus six level rows.
		for(int i = 0; i < 7; i++)
		{
			View view = new View(context);
			RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(width, height);
			// On the first pass, id is still view2's id, so the first line sits one row height
			// under the table's top line.
			params7.addRule(RelativeLayout.BELOW,id);
			params7.topMargin = SystemTools.getInstance().changePixels(80f);
			params7.leftMargin = SystemTools.getInstance().changePixels(40f);
			view.setBackgroundColor(Color.parseColor("#cccccc"));
			view.setId(++id);
			view.setLayoutParams(params7);
			this.addView(view);
		}
		
		//颜色为背景颜色
		View view3 = new View(context);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(width, height);
		params7.addRule(RelativeLayout.BELOW,id);
		params7.topMargin = SystemTools.getInstance().changePixels(44f);
		params7.leftMargin = SystemTools.getInstance().changePixels(40f);
		view3.setBackgroundColor(Color.parseColor("#f5f5f5"));
		view3.setId(++id);
		view3.setLayoutParams(params7);
		this.addView(view3);
		
		//左侧竖线
		View view4 = new View(context);
		// A height of 566 equals seven rows of 80 plus the six inner lines of 1, in the units
		// passed to changePixels. Starting just below view2, the line therefore ends where the
		// bottom horizontal line begins.
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(height, SystemTools.getInstance().changePixels(566f));
		params8.addRule(RelativeLayout.BELOW,view2.getId());
		params8.topMargin = 0;
		params8.leftMargin = SystemTools.getInstance().changePixels(40f);
		view4.setBackgroundColor(Color.parseColor("#cccccc"));
		view4.setId(++id);
		view4.setLayoutParams(params8);
		this.addView(view4);
		
		//中间竖线
		View view5 = new View(context);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(height, SystemTools.getInstance().changePixels(566f));
		params9.addRule(RelativeLayout.BELOW,view2.getId());
		params9.topMargin = 0;
		// The table margins are equal on both sides, so half the screen width is the table's
		// centre and the line between the two columns.
		params9.leftMargin = SystemTools.getInstance().getScreenWidth() / 2;
		view5.setBackgroundColor(Color.parseColor("#cccccc"));
		view5.setId(++id);
		view5.setLayoutParams(params9);
		this.addView(view5);
		
		//右侧竖线
		View view6 = new View(context);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(height, SystemTools.getInstance().changePixels(566f));
		params10.addRule(RelativeLayout.BELOW,view2.getId());
		// Right-aligning with a changePixels(40) right margin mirrors the left line's left margin.
		params10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params10.topMargin = 0;
		params10.rightMargin = SystemTools.getInstance().changePixels(40f);
		view6.setBackgroundColor(Color.parseColor("#cccccc"));
		view6.setId(++id);
		view6.setLayoutParams(params10);
		this.addView(view6);
		
		//“等级名称”和“所需积分”表头
		int px1 = height;
		// Each column is half the table width. For example, with a 1080-pixel screen and
		// changePixels(80) giving 80, each cell is (1080 − 80) / 2 = 500 wide.
		width = (SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(80f)) / 2;
		height = SystemTools.getInstance().changePixels(80f);
		int blank = SystemTools.getInstance().changePixels(40f);
		levelText7 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(width, height);
		// The header cells sit directly below view2 with no top margin, filling the first
		// changePixels(80) row.
		params11.addRule(RelativeLayout.BELOW,view2.getId());
		params11.leftMargin = blank;
		levelText7.setLayoutParams(params11);
		levelText7.setId(++id);
		this.addView(levelText7);
		
		levelText8 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(width, height);
		params12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params12.addRule(RelativeLayout.BELOW,view2.getId());
		params12.rightMargin = blank;
		levelText8.setLayoutParams(params12);
		levelText8.setId(++id);
		this.addView(levelText8);
		
		// The right column is a chain: each range cell is BELOW the previous one, starting from
		// the header cell levelText8, and is pinned to the right margin.
		levelText1 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(width, height);
		params13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params13.addRule(RelativeLayout.BELOW,levelText8.getId());
		params13.topMargin = px1;
		params13.rightMargin = blank;
		levelText1.setLayoutParams(params13);
		levelText1.setId(++id);
		this.addView(levelText1);
		
		levelText2 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(width, height);
		params14.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params14.addRule(RelativeLayout.BELOW,levelText1.getId());
		params14.topMargin = px1;
		params14.rightMargin = blank;
		levelText2.setLayoutParams(params14);
		levelText2.setId(++id);
		this.addView(levelText2);
		
		levelText3 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(width, height);
		params15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params15.addRule(RelativeLayout.BELOW,levelText2.getId());
		params15.topMargin = px1;
		params15.rightMargin = blank;
		levelText3.setLayoutParams(params15);
		levelText3.setId(++id);
		this.addView(levelText3);
		
		levelText4 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(width, height);
		params16.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params16.addRule(RelativeLayout.BELOW,levelText3.getId());
		params16.topMargin = px1;
		params16.rightMargin = blank;
		levelText4.setLayoutParams(params16);
		levelText4.setId(++id);
		this.addView(levelText4);
		
		levelText5 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(width, height);
		params17.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params17.addRule(RelativeLayout.BELOW,levelText4.getId());
		params17.topMargin = px1;
		params17.rightMargin = blank;
		levelText5.setLayoutParams(params17);
		levelText5.setId(++id);
		this.addView(levelText5);
		
		levelText6 = new LevelChecksTextView(context);
		RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(width, height);
		params18.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params18.addRule(RelativeLayout.BELOW,levelText5.getId());
		params18.topMargin = px1;
		params18.rightMargin = blank;
		levelText6.setLayoutParams(params18);
		levelText6.setId(++id);
		this.addView(levelText6);
		
		// The left column mirrors the right, chaining down from the header cell levelText7. Cells
		// with the same index in both chains have equal heights and margins, so they line up in
		// one row.
		levelImage1 = new LevelChecksImageView(context);
		RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(width, height);
		params19.addRule(RelativeLayout.BELOW,levelText7.getId());
		params19.topMargin = px1;
		params19.leftMargin = blank;
		levelImage1.setLayoutParams(params19);
		levelImage1.setId(++id);
		this.addView(levelImage1);
		
		levelImage2 = new LevelChecksImageView(context);
		RelativeLayout.LayoutParams params20 = new RelativeLayout.LayoutParams(width, height);
		params20.addRule(RelativeLayout.BELOW,levelImage1.getId());
		params20.topMargin = px1;
		params20.leftMargin = blank;
		levelImage2.setLayoutParams(params20);
		levelImage2.setId(++id);
		this.addView(levelImage2);
		
		levelImage3 = new LevelChecksImageView(context);
		RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(width, height);
		params21.addRule(RelativeLayout.BELOW,levelImage2.getId());
		params21.topMargin = px1;
		params21.leftMargin = blank;
		levelImage3.setLayoutParams(params21);
		levelImage3.setId(++id);
		this.addView(levelImage3);
		
		levelImage4 = new LevelChecksImageView(context);
		RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(width, height);
		params22.addRule(RelativeLayout.BELOW,levelImage3.getId());
		params22.topMargin = px1;
		params22.leftMargin = blank;
		levelImage4.setLayoutParams(params22);
		levelImage4.setId(++id);
		this.addView(levelImage4);
		
		levelImage5 = new LevelChecksImageView(context);
		RelativeLayout.LayoutParams params23 = new RelativeLayout.LayoutParams(width, height);
		params23.addRule(RelativeLayout.BELOW,levelImage4.getId());
		params23.topMargin = px1;
		params23.leftMargin = blank;
		levelImage5.setLayoutParams(params23);
		levelImage5.setId(++id);
		this.addView(levelImage5);
		
		levelImage6 = new LevelChecksImageView(context);
		RelativeLayout.LayoutParams params24 = new RelativeLayout.LayoutParams(width, height);
		params24.addRule(RelativeLayout.BELOW,levelImage5.getId());
		params24.topMargin = px1;
		params24.leftMargin = blank;
		levelImage6.setLayoutParams(params24);
		levelImage6.setId(++id);
		this.addView(levelImage6);
		
		levelImage1.setInfo(R.drawable.level1_pic);
		levelImage2.setInfo(R.drawable.level2_pic);
		levelImage3.setInfo(R.drawable.level3_pic);
		levelImage4.setInfo(R.drawable.level4_pic);
		levelImage5.setInfo(R.drawable.level5_pic);
		levelImage6.setInfo(R.drawable.level6_pic);
		
		// Each range shares a row with the level image of the same index, for example levelText1
		// ("0-10") beside levelImage1.
		levelText1.setInfo("0-10");
		levelText2.setInfo("11-50");
		levelText3.setInfo("51-500");
		levelText4.setInfo("501-1500");
		levelText5.setInfo("1501-5000");
		levelText6.setInfo(">5000");
		
		levelText7.setInfo("等级名称");
		levelText8.setInfo("所需积分");
	}
	
	/**
	 * Shows the images once. hide() clears isDisplaying, so calling display() after hide()
	 * shows them again.
	 */
	public void display()
	{
		// The flag makes display() run once until the flag is cleared, so repeated calls do not
		// call display() on the images again.
		if (!isDisplaying)
		{
			isDisplaying = true;
			levelImage1.display();
			levelImage2.display();
			levelImage3.display();
			levelImage4.display();
			levelImage5.display();
			levelImage6.display();
		}
	}
	
	public void hide()
	{
		// Only the six image cells are hidden; the texts and grid lines stay visible.
		isDisplaying = false;
		levelImage1.hide();
		levelImage2.hide();
		levelImage3.hide();
		levelImage4.hide();
		levelImage5.hide();
		levelImage6.hide();
	}
	
	public void destroy()
	{
		// The child views are removed first. The image fields still hold their references, so
		// their destroy() calls run after removal. Any later display() or hide() would still reach
		// these same removed image objects.
		this.removeAllViews();
		levelImage1.destroy();
		levelImage2.destroy();
		levelImage3.destroy();
		levelImage4.destroy();
		levelImage5.destroy();
		levelImage6.destroy();
	}
}
