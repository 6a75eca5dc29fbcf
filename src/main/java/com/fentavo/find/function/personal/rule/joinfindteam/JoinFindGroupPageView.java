/*
 * Lays out, in code, a scrollable rules screen inside one RelativeLayout. It shows a banner, four
 * titled sections with body text, two rows of three icon tiles, an underlined link line and thin
 * separators. Each child below the banner is placed with BELOW or RIGHT_OF rules that point at
 * sibling ids, taken in order from a counter starting at 1001. The constructor builds the views
 * but loads no banner image. display() loads the banner and tile images once, guarded by
 * isDisplaying. hide() releases them and clears the flag, and destroy() removes every child and
 * then releases the banner and tiles.
 */
package com.fentavo.find.function.personal.rule.joinfindteam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.rule.view.ImageAndTextView;
import com.fentavo.find.function.personal.rule.view.RuleContextTextView;
import com.fentavo.find.function.personal.rule.view.RuleTitleTextView;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

public class JoinFindGroupPageView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Its image is set only in display() and released in hide() or destroy().
	 */
	private TTSImageView banner = null;
	
	private RuleTitleTextView title1 = null;
	private RuleTitleTextView title2 = null;
	private RuleTitleTextView title3 = null;
	private RuleTitleTextView title4 = null;
	
	private View view = null;
	private View view1 = null;
	private View view2 = null;
	private View view3 = null;
	private RuleContextTextView context1 = null;
	private RuleContextTextView context2 = null;
	private RuleContextTextView context3 = null;
	private RuleContextTextView context4 = null;
	private RuleContextTextView context5 = null;
	
	private ImageAndTextView imageAndTV1 = null;
	private ImageAndTextView imageAndTV2 = null;
	private ImageAndTextView imageAndTV3 = null;
	private ImageAndTextView imageAndTV4 = null;
	private ImageAndTextView imageAndTV5 = null;
	private ImageAndTextView imageAndTV6 = null;

	private TextView link = null;
	
	/**
	 * True between a display() and the next hide(); destroy() leaves it unchanged.
	 */
	private boolean isDisplaying = false;
	
	public JoinFindGroupPageView(Context context) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		//baner
		banner = new TTSImageView(context);
		// changePixels(260) is also title1's topMargin, so title1 starts exactly where the banner
		// ends; change both together.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,SystemTools.getInstance().changePixels(260));
		params.topMargin = 0;
		banner.setLayoutParams(params);
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.addView(banner);
		
		// Pre-increment hands out ids 1001, 1002 and so on. A rule can only name a sibling by id,
		// so each view gets its id before any later view refers to it; RelativeLayout resolves the
		// rules at layout time, so setting the id after setLayoutParams is fine.
		int viewId = 1000;
		
		//找找团的工作内容？
		title1 = new RuleTitleTextView(context);
		RelativeLayout.LayoutParams titleLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The banner has no id, so title1 is positioned by margin rather than by a BELOW rule.
		titleLayoutParams1.topMargin = SystemTools.getInstance().changePixels(260);
		title1.setLayoutParams(titleLayoutParams1);
		title1.setId(++viewId);
		title1.setText("找找团的工作内容？");
		this.addView(title1);

		//找找团是帮大家找同款的小团队
		context1 = new RuleContextTextView(context);
		RelativeLayout.LayoutParams ruleLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// From here the sections form a single vertical chain: each block sits BELOW the id of the
		// block before it.
		ruleLayoutParams1.addRule(RelativeLayout.BELOW,title1.getId());
		context1.setLayoutParams(ruleLayoutParams1);
		context1.setText("找找团是帮大家找同款的小团队。");
		context1.setId(++viewId);
		this.addView(context1);
	
		//在这里你可以动动自己的小手指，帮小伙伴寻找商品同款链接，完成任务还可以赚取金币哦。
		context2 = new RuleContextTextView(context);
		RelativeLayout.LayoutParams ruleLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ruleLayoutParams2.addRule(RelativeLayout.BELOW,context1.getId());
		context2.setLayoutParams(ruleLayoutParams2);
		context2.setText("在这里你可以动动自己的小手指，帮小伙伴寻找商品同款链接，完成任务还可以赚取金币哦。");
		context2.setId(++viewId);
		this.addView(context2);
		
		//inside line
		view = new View(context);
		// Width is the screen width minus changePixels(30), and the left margin is the same
		// changePixels(30), so the line runs from that inset to the screen's right edge.
		RelativeLayout.LayoutParams insideLayoutParams = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(30), SystemTools.getInstance().changePixels(1));
		insideLayoutParams.addRule(RelativeLayout.BELOW, context2.getId());
		// This first separator uses a top gap of changePixels(44), while the later separators use
		// 30 and 40.
		insideLayoutParams.topMargin = SystemTools.getInstance().changePixels(44);
		insideLayoutParams.leftMargin = SystemTools.getInstance().changePixels(30);
		view.setId(++viewId);
		view.setLayoutParams(insideLayoutParams);
		view.setBackgroundColor(Color.parseColor("#cccccc"));
		this.addView(view);
		
		//找找团需要怎么样的你？
		title2 = new RuleTitleTextView(context);
		RelativeLayout.LayoutParams titleLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams2.addRule(RelativeLayout.BELOW, view.getId());
		title2.setLayoutParams(titleLayoutParams2);
		title2.setId(++viewId);
		title2.setText("找找团需要怎么样的你？");
		this.addView(title2);
		
		//three  image and textView
		int itemWidth = SystemTools.getInstance().getScreenWidth() / 3;
		int itemHeight = SystemTools.getInstance().changePixels(160);
		
		//潮流达人
		imageAndTV1 = new ImageAndTextView(context);
		// Row layout: all three tiles sit BELOW title2; the second is RIGHT_OF the first and the
		// third RIGHT_OF the second, so they line up left to right.
		RelativeLayout.LayoutParams tvLayoutParams1 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		tvLayoutParams1.addRule(RelativeLayout.BELOW, title2.getId());
		tvLayoutParams1.leftMargin = 0;
		imageAndTV1.setLayoutParams(tvLayoutParams1);
		imageAndTV1.setId(++viewId);
		this.addView(imageAndTV1);
		
		//剁手族
		imageAndTV2 = new ImageAndTextView(context);
		RelativeLayout.LayoutParams tvLayoutParams2 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		tvLayoutParams2.addRule(RelativeLayout.BELOW, title2.getId());
		tvLayoutParams2.addRule(RelativeLayout.RIGHT_OF, imageAndTV1.getId());
		tvLayoutParams2.leftMargin = 0;
		imageAndTV2.setLayoutParams(tvLayoutParams2);
		imageAndTV2.setId(++viewId);
		this.addView(imageAndTV2);
				
		//美衣控
		imageAndTV3 = new ImageAndTextView(context);
		RelativeLayout.LayoutParams tvLayoutParams3 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		tvLayoutParams3.addRule(RelativeLayout.BELOW, title2.getId());
		tvLayoutParams3.addRule(RelativeLayout.RIGHT_OF, imageAndTV2.getId());
		tvLayoutParams3.leftMargin = 0;
		imageAndTV3.setLayoutParams(tvLayoutParams3);
		imageAndTV3.setId(++viewId);
		this.addView(imageAndTV3);
		
		//只要你属于以上3个类里边的任意一个，那你就可以成为找找团的一员啦。
		context3 = new RuleContextTextView(context);
		RelativeLayout.LayoutParams ruleLayoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchoring only to the first tile works because all three share itemHeight, so their
		// bottoms line up.
		ruleLayoutParams3.addRule(RelativeLayout.BELOW,imageAndTV1.getId());
		context3.setLayoutParams(ruleLayoutParams3);
		context3.setText("只要你属于以上3个类里边的任意一个，那你就可以成为找找团的一员啦。");
		context3.setId(++viewId);
		this.addView(context3);
		
		//inside line
		view1 = new View(context);
		RelativeLayout.LayoutParams insideLayoutParams1 = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(30), SystemTools.getInstance().changePixels(1));
		insideLayoutParams1.addRule(RelativeLayout.BELOW, context3.getId());
		insideLayoutParams1.topMargin = SystemTools.getInstance().changePixels(30);
		insideLayoutParams1.leftMargin = SystemTools.getInstance().changePixels(30);
		view1.setId(++viewId);
		view1.setLayoutParams(insideLayoutParams1);
		view1.setBackgroundColor(Color.parseColor("#cccccc"));
		this.addView(view1);
		
		//找找团成员的福利？
		title3 = new RuleTitleTextView(context);
		RelativeLayout.LayoutParams titleLayoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams3.addRule(RelativeLayout.BELOW,view1.getId());
		title3.setLayoutParams(titleLayoutParams3);
		title3.setId(++viewId);
		title3.setText("找找团成员的福利？");
		this.addView(title3);
		
		//six
		//金币奖励
		imageAndTV4 = new ImageAndTextView(context);
		// The second row repeats the first row's pattern, anchored under title3 instead of title2.
		RelativeLayout.LayoutParams tvLayoutParams4 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		tvLayoutParams4.addRule(RelativeLayout.BELOW, title3.getId());
		tvLayoutParams4.leftMargin = 0;
		imageAndTV4.setLayoutParams(tvLayoutParams4);
		imageAndTV4.setId(++viewId);
		this.addView(imageAndTV4);
			
		//奖品兑换
		imageAndTV5 = new ImageAndTextView(context);
		RelativeLayout.LayoutParams tvLayoutParams5 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		tvLayoutParams5.addRule(RelativeLayout.BELOW, title3.getId());
		tvLayoutParams5.addRule(RelativeLayout.RIGHT_OF, imageAndTV4.getId());
		tvLayoutParams5.leftMargin = 0;
		imageAndTV5.setLayoutParams(tvLayoutParams5);
		imageAndTV5.setId(++viewId);
		this.addView(imageAndTV5);
				
		//神秘大礼
		imageAndTV6 = new ImageAndTextView(context);
		RelativeLayout.LayoutParams tvLayoutParams6 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		tvLayoutParams6.addRule(RelativeLayout.BELOW, title3.getId());
		tvLayoutParams6.addRule(RelativeLayout.RIGHT_OF, imageAndTV5.getId());
		tvLayoutParams6.leftMargin = 0;
		imageAndTV6.setLayoutParams(tvLayoutParams6);
		imageAndTV6.setId(++viewId);
		this.addView(imageAndTV6);

		//context
		//金币和积分是不一样的哦，只有加入找找团才能获得金币。金币可以在独有的兑换商城换取奖品（Q币、话费、充值卡、优惠券等，还有神秘大礼哦~）赶快加入吧。
		context4 = new RuleContextTextView(context);
		RelativeLayout.LayoutParams ruleLayoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// As with context3, the first tile of the row is enough to clear the whole row.
		ruleLayoutParams4.addRule(RelativeLayout.BELOW, imageAndTV4.getId());
		context4.setLayoutParams(ruleLayoutParams4);
		context4.setText("金币和积分是不一样的哦，只有加入找找团才能获得金币。金币可以在独有的兑换商城换取奖品（Q币、话费、充值卡、优惠券等，还有神秘大礼哦~）赶快加入吧。");
		context4.setId(++viewId);
		this.addView(context4);
		
		//inside line
		view2 = new View(context);
		RelativeLayout.LayoutParams insideLayoutParams2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(30), SystemTools.getInstance().changePixels(1));
		insideLayoutParams2.addRule(RelativeLayout.BELOW, context4.getId());
		insideLayoutParams2.topMargin = SystemTools.getInstance().changePixels(30);
		insideLayoutParams2.leftMargin = SystemTools.getInstance().changePixels(30);
		view2.setId(++viewId);
		view2.setLayoutParams(insideLayoutParams2);
		view2.setBackgroundColor(Color.parseColor("#cccccc"));
		this.addView(view2);
		
		//如何加入找找团？
		title4 = new RuleTitleTextView(context);
		RelativeLayout.LayoutParams titleLayoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams4.addRule(RelativeLayout.BELOW, view2.getId());
		title4.setLayoutParams(titleLayoutParams4);
		title4.setId(++viewId);
		title4.setText("如何加入找找团？");
		this.addView(title4);
		
		
		//使用电脑打开示例网站找物任务抢答页，登陆注册并加入找找团，你就可以领取找物任务，帮助小伙伴寻找商品的同款链接。完成任务将有机会获得金币奖励，兑换丰富的礼品！
		context5 = new RuleContextTextView(context);
		RelativeLayout.LayoutParams ruleLayoutParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ruleLayoutParams5.addRule(RelativeLayout.BELOW,title4.getId());
		context5.setLayoutParams(ruleLayoutParams5);
		context5.setText("使用电脑打开示例网站找物任务抢答页，登陆注册并加入找找团，你就可以领取找物任务，帮助小伙伴寻找商品的同款链接。完成任务将有机会获得金币奖励，兑换丰富的礼品！");
		context5.setId(++viewId);
		this.addView(context5);

		link = new TextView(context);
		// WRAP_CONTENT keeps the line only as wide as its text plus padding; the click listener is
		// this view's onClick.
		RelativeLayout.LayoutParams link_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		link_LayoutParams.addRule(RelativeLayout.BELOW,context5.getId());
		link.setLayoutParams(link_LayoutParams);
		link.setText("portal.example");
		// COMPLEX_UNIT_PX takes the changePixels result as raw pixels, so it is not scaled again
		// as sp.
		link.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28));
		link.setIncludeFontPadding(false);
		link.setTextColor(Color.parseColor("#ea5250"));
		link.setSingleLine(true);
		link.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The left padding of changePixels(40) and the equal top and bottom padding of
		// changePixels(30) set both the text's indent and the height of the line.
		link.setPadding(SystemTools.getInstance().changePixels(40), SystemTools.getInstance().changePixels(30), 0, SystemTools.getInstance().changePixels(30));
		link.setOnClickListener(this);
		link.setId(++viewId);
		// The underline flag is OR-ed into the existing paint flags so that flags already set stay
		// on.
		link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
		this.addView(link);
		
		//inside line
		view3 = new View(context);
		// This is the last child and nothing is placed below it, so this line marks the bottom of
		// the content the scroll view measures; it is drawn in a lighter grey than the other
		// separators.
		RelativeLayout.LayoutParams insideLayoutParams3 = new RelativeLayout.LayoutParams(SystemTools.getInstance().getScreenWidth() - SystemTools.getInstance().changePixels(30), SystemTools.getInstance().changePixels(1));
		insideLayoutParams3.addRule(RelativeLayout.BELOW, link.getId());
		insideLayoutParams3.topMargin = SystemTools.getInstance().changePixels(40);
		insideLayoutParams3.leftMargin = SystemTools.getInstance().changePixels(30);
		view3.setId(++viewId);
		view3.setLayoutParams(insideLayoutParams3);
		view3.setBackgroundColor(Color.parseColor("#f5f5f5"));
		this.addView(view3);
		
		// Each tile gets its drawable id and label here; display(), hide() and destroy() below
		// then act on these same six tiles.
		imageAndTV1.setInfo(R.drawable.fashion_tarento, "潮流达人");
		imageAndTV2.setInfo(R.drawable.cut_hand, "剁手族");
		imageAndTV3.setInfo(R.drawable.mei_yi_kong, "美衣控");
		
		imageAndTV4.setInfo(R.drawable.gold_award, "金币奖励");
		imageAndTV5.setInfo(R.drawable.gold_conversion, "奖品兑换");
		imageAndTV6.setInfo(R.drawable.mystery_gift, "神秘大礼");

	}
	
	/**
	 * The page calls this once its in-animation finishes, so image loading does not overlap the
	 * transition.
	 */
	public void display(){

		// The flag makes repeated display() calls load the banner and tile images only once until hide() releases them.
		if(!isDisplaying){
			isDisplaying = true;
			banner.displayImage(R.drawable.rule_banner,false);
			imageAndTV1.display();
			imageAndTV2.display();
			imageAndTV3.display();
			
			imageAndTV4.display();
			imageAndTV5.display();
			imageAndTV6.display();
		}
	}
	
	/**
	 * Releases the banner and the six tiles and clears the flag, so the next display() loads
	 * everything again.
	 */
	public void hide(){
		isDisplaying = false;
		banner.destroy();
		imageAndTV1.hide();
		imageAndTV2.hide();
		imageAndTV3.hide();
		
		imageAndTV4.hide();
		imageAndTV5.hide();
		imageAndTV6.hide();
	}
	
	/**
	 * Children are detached from the layout first, then the banner and each tile are released; the
	 * page calls this only after its out-animation finishes.
	 */
	public void destroy(){
		this.removeAllViews();
		banner.destroy();
		imageAndTV1.destroy();
		imageAndTV2.destroy();
		imageAndTV3.destroy();
		
		imageAndTV4.destroy();
		imageAndTV5.destroy();
		imageAndTV6.destroy();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
}
