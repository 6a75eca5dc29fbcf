/*
 * Builds a horizontal row with an icon and a bold caption naming another subject; the bracketed
 * title is a red, clickable link. setInfo takes a SubjectInfo, writes the caption from its
 * nextName and loads the icon. Tapping the title logs a statistics event and sends the subject's
 * nextId to the page found by the tag and ID given at construction. display and hide load and
 * release the icon, with isDisplay tracking whether it is shown.
 */
package com.fentavo.find.function.subject.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.subject.info.SubjectInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class NextSubjectView extends RelativeLayout {
	
	private Context mContext = null;
	
	private TextView textView = null;
	private TTSImageView mImageView = null;
	
	private String pageTag = "";
	private int pageID = 0;
	private SubjectInfo mSubjectInfo = null;
	
	/**
	 * Guards display so the icon loads only once until hide or setInfo clears the flag.
	 */
	private boolean isDisplay = false;
	
	public NextSubjectView(Context context, String tag,
			int pageID) {
		super(context);
		
		this.pageTag = tag;
		this.pageID = pageID;
		
		mContext = context;
		init();
	}

	/**
	 * All sizes go through changePixels; the text's left margin of 140 places it just right of the
	 * 50-wide icon at left margin 90.
	 */
	private void init() {
		mImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams mImageViewParams = new
			RelativeLayout.LayoutParams(
					SystemTools.getInstance().changePixels(50.0F), SystemTools.getInstance().changePixels(50.0F));
		mImageViewParams.topMargin = SystemTools.getInstance().changePixels(35.0F);
		mImageViewParams.leftMargin = SystemTools.getInstance().changePixels(90.0F);
		mImageView.setLayoutParams(mImageViewParams);
		
		int temp = SystemTools.getInstance().changePixels(10.0F);
		mImageView.setPadding(temp, temp, temp, temp);
		
		this.addView(mImageView);
		
		textView = new TextView(mContext);
		RelativeLayout.LayoutParams textViewParams = 
			new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					SystemTools.getInstance().changePixels(58.0F));
		
		textViewParams.topMargin =SystemTools.getInstance().changePixels( 30.0F);
		textViewParams.leftMargin = SystemTools.getInstance().changePixels(140.0F);
		// The unit is pixels, because the size is already converted by changePixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(28f));
		textView.getPaint().setFakeBoldText(true);
		textView.setTextColor(Color.parseColor("#333333"));
		
		textView.setLayoutParams(textViewParams);
		
		textView.setPadding(0, temp, temp, temp);
		
		this.addView(textView);
	}
	
	private void setText(String text){
		// Names longer than 8 characters are cut, so a 10-character name shows its first 8
		// characters plus "..." inside the brackets.
		String content = "上一个专题：  《" + (text.length()>8?text.substring(0, 8) + "...":text) + "》";
		textView.setText(parseLink(content), TextView.BufferType.SPANNABLE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private SpannableStringBuilder parseLink(String content){
		SpannableStringBuilder spanContent = new SpannableStringBuilder(content);
		
		LinkSpan spanTemp = new LinkSpan();
		// The link text runs from the opening bracket to the end, brackets included.
		spanTemp.setLink(content.substring(content.indexOf("《"), content.length()));
		
		// The span starts one character before the bracket, on the prefix's second trailing space,
		// and runs to the end of the text.
		spanContent.setSpan(spanTemp, content.indexOf("《") - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanContent;
	}
	
	public void setInfo(SubjectInfo subjectInfo){
		if(subjectInfo != null){
			mSubjectInfo = subjectInfo;
			this.setText(mSubjectInfo.nextName);
			
			// Clearing the flag forces display to load the icon again even if it is already shown.
			isDisplay = false;
			display();
		}
	}

	public void display(){
		if(!isDisplay){
			mImageView.displayImage(R.drawable.subject_next, false);
			isDisplay = true;
		}
	}
	
	/**
	 * Releases the icon's image; a later display call reloads it.
	 */
	public void hide(){
		isDisplay = false;
		mImageView.destroy();
	}
	
	public void destory(){
	  mContext = null;
		this.removeAllViews();
		mImageView.destroy();
	}
	
	
	private class LinkSpan extends ClickableSpan{
		
		private String mLink = null;
		
		public void setLink(String link){
			mLink = link;
		}
		
		/**
		 * mSubjectInfo is set before any span exists, because spans are only created through
		 * setInfo.
		 */
		@Override
		public void onClick(View widget) {
			if(mLink != null){
				mLink = mLink.replace("《", "");
				mLink = mLink.replace("》", "");
				
				StatisticsManager.getInstance().addStatistics("V2_6_1_topic_next", null, false);
				// The page is looked up on every click, and nothing is sent if it is no longer
				// registered.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("topicId", mSubjectInfo.nextId);
				params
						.put("nextSubject", "");
				
				Page page = PageManager.getInstance().getPage(pageTag, pageID);
				if(page != null){
					page.onReceivePageParams(params);
				}
			}
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#ea5250"));
			ds.setUnderlineText(false);
			ds.setShader(null);
		}
	}
	
}
