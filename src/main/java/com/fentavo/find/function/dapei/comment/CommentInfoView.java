/*
 * Builds a list cell that shows one comment: avatar, author name, comment text, time and an action
 * label. The text can hold clickable spans for web links and for the replied-to user. setInfo must
 * run before display, touches or clicks, because each of them reads mInfo. Taps, long presses and
 * span clicks lead to myClick, myLongPress or span handlers, which open pages through PageManager
 * or hand parameters to the owning page found by mPageTag and mPageId. Touch fields, the
 * linkPressed flag and the delayed handler message are shared by both touch paths, so a link tap
 * is not also taken as a cell tap.
 */
package com.fentavo.find.function.dapei.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.function.category.info.CategoryInfo;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchTextView;
import com.fentavo.find.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relative-layout row sized for an AbsListView. It is both the click listener and the
 * TTSTouchTextView callback for its own child views.
 */
@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class CommentInfoView 
	extends RelativeLayout 
	implements TTSTouchTextView.Callback, View.OnClickListener{

	// Stays null until setInfo gets a non-null value, and display, parseLink and the click paths
	// dereference it without a check.
	private CommentInfo mInfo = null;
	
	private TTSImageView mHeadImage = null;
	private TTSTouchTextView mNameView = null;
	private TextView mContent = null;
	private TextView mTime = null;
	private TTSTouchTextView mAnswerView = null;
	
	// Together with mPageId, it is passed to PageManager.getPage to find the page that receives
	// write and delete requests, and it is compared in myClick.
	private String mPageTag = null;
	private int mPageId = -1;
	
	private Paint mPaint = null;
	
	// Ensures the avatar loads only once between a display call and a hide call.
	private boolean mDisplaying = false;
	
	public CommentInfoView(final Context context, final String pageTag, final int pageId) {
		super(context);
		
		mPageTag = pageTag;
		mPageId = pageId;
		
		// Design sizes are converted once through changePixels, and the layout below uses only
		// these values.
		final int px60 =  SystemTools.getInstance().changePixels(60.0f);
		final int px24 =  SystemTools.getInstance().changePixels(24.0f);
		final int px28 =  SystemTools.getInstance().changePixels(28.0f);
		final int px14 =  SystemTools.getInstance().changePixels(14.0f);
		final int px98 =  SystemTools.getInstance().changePixels(98.0f);
		final int px58 =  SystemTools.getInstance().changePixels(58.0f);
		final int px10 =  SystemTools.getInstance().changePixels(10.0f);
		final int px108 =  SystemTools.getInstance().changePixels(108.0f);
		final int px48 =  SystemTools.getInstance().changePixels(48.0f);
		
		
		final AbsListView.LayoutParams cell_lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(cell_lp);
		this.setBackgroundColor(Color.parseColor("#f5f5f5"));
		this.setLongClickable(true);
		
		mHeadImage = new TTSImageView(context);
		LayoutParams head_lp = new LayoutParams(px60, px60);
		head_lp.topMargin = px24;
		head_lp.leftMargin = px24;
		mHeadImage.setLayoutParams(head_lp);
		// The ids 1000 to 1004 are what the RIGHT_OF and BELOW rules below point to, so changing
		// an id means updating every rule that names it.
		mHeadImage.setId(1000);
		mHeadImage.setOnClickListener(this);
		this.addView(mHeadImage);
		
		mNameView = new TTSTouchTextView(context);
		LayoutParams name_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		name_lp.addRule(RelativeLayout.RIGHT_OF, 1000);
		name_lp.topMargin = px24;
		name_lp.leftMargin = px24;
		mNameView.setLayoutParams(name_lp);
		mNameView.setIncludeFontPadding(false);
		mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mNameView.setTextColor(Color.parseColor("#eb6870"));
		mNameView.setListener(this);
		mNameView.setId(1001);
		this.addView(mNameView);
		
		mContent = new TextView(context);
		LayoutParams content_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		content_lp.addRule(RelativeLayout.BELOW, 1001);
		content_lp.addRule(RelativeLayout.RIGHT_OF, 1000);
		content_lp.topMargin = px14;
		content_lp.leftMargin = px24;
		content_lp.rightMargin = px24;
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mContent.setIncludeFontPadding(false);
		mContent.setTextColor(Color.parseColor("#000000"));
		mContent.setLineSpacing(px14, 1.0f);
		mContent.setLayoutParams(content_lp);
		mContent.setLongClickable(true);
		mContent.setText("");
		mContent.setId(1002);
		this.addView(mContent);
		
		mTime = new TextView(context);
		LayoutParams time_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, px48);
		time_lp.addRule(RelativeLayout.BELOW, 1002);
		time_lp.topMargin = px10;
		// The left margin of 108 equals 24 + 60 + 24, the avatar margin plus the avatar width plus
		// the name margin, so the time lines up under the name and content column.
		time_lp.leftMargin = px108;
		mTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, px24);
		mTime.setIncludeFontPadding(false);
		mTime.setTextColor(Color.parseColor("#999999"));
		mTime.setLayoutParams(time_lp);
		mTime.setGravity(Gravity.TOP | Gravity.LEFT);
		mTime.setId(1003);
		this.addView(mTime);
		
		mAnswerView = new TTSTouchTextView(context);
		// The label has a fixed size of 98 by 58, and its text is later replaced by setInfo
		// according to the comment type.
		LayoutParams answer_lp = new LayoutParams(px98, px58);
		answer_lp.addRule(RelativeLayout.BELOW, 1002);
		answer_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mAnswerView.setPadding(px24, px10, px24, px24);
		mAnswerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px24);
		mAnswerView.setIncludeFontPadding(false);
		mAnswerView.setTextColor(Color.parseColor("#999999"));
		mAnswerView.setGravity(Gravity.CENTER);
		mAnswerView.setLayoutParams(answer_lp);
		mAnswerView.setText("回复");
		mAnswerView.setListener(this);
		mAnswerView.setId(1004);
		this.addView(mAnswerView);
		
		// This fill paint is used only by onDraw for the bottom divider.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#c4c4c4"));
		mPaint.setStyle(Style.FILL);
		
		
		// The TextView handles the event first, so that LinkMovementMethod can fire a span's
		// onClick and set linkPressed. testFigureOperation1 then sees that flag and skips the cell
		// tap. Reversing the order would open both the link and the cell target.
		mContent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final boolean retValue = mContent.onTouchEvent(event);
				testFigureOperation1(event);
				return retValue;
			}
		});
		
		// Without this movement method the ClickableSpans set by parseLink would not receive
		// clicks.
		mContent.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// Removing message 0 stops a pending long-press check from firing after the view is torn down.
	public void destroy(){
		this.removeAllViews();
		mHeadImage.destroy();
		mHeadImage.setOnClickListener(null);;
		mAnswerView.destroy();
		mNameView.destroy();
		mHandler.removeMessages(0);
	}
	
	// Loads the author avatar as a 60 by 60 circle with a border in the background colour.
	// Repeated calls do nothing until hide resets the flag.
	public void display(){
		if(mDisplaying == false){
			mDisplaying = true;
			String url = mInfo.commentUserHeadImgUrl;
			
			mHeadImage.displayCircleImageAlphaWithBorder(url, 60, 60, 0, Color.parseColor("#f5f5f5"));
			
		}
	}
	
	public void hide(){
		if(mDisplaying == true){
			mDisplaying = false;
			mHeadImage.destroy();
		}
	}
	
	// Span over a matched web address. A click sets linkPressed and opens the address in
	// BrowserPage.
	private class LinkSpan extends ClickableSpan {    
	    private String mLink = null;

		public void setLink(String link){
	    	mLink = link;
	    }
		@Override      
	    public void onClick(View widget) {        
	        linkPressed = true;
	        if(mLink != null){
	        	HashMap<String, Object> params = new HashMap<String, Object>();
	        	params.put("httpUrl", mLink);
	        	Page page = PageManager.getInstance().createPage("BrowserPage", params);
	        	PageManager.getInstance().displayPage(page);
	        }
	    }      
		
	    
	    @Override      
	    public void updateDrawState(TextPaint ds) {        
	        ds.setColor(Color.parseColor("#ea5862"));
	        ds.setUnderlineText(true);
	        ds.bgColor = Color.WHITE;
	        ds.setShader(null);
	    }    

	}  
	
	// Span over the replied-to user's name. A click sets linkPressed and opens that user's page,
	// which go2OtherTabPage skips when the id is the current user.
	private class MySpan extends ClickableSpan{

		@Override
		public void onClick(View widget) {
			linkPressed = true;
			go2OtherTabPage(mInfo.beCommentUserId);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			
			ds.setColor(Color.parseColor("#ea5862"));
			ds.setUnderlineText(false);
		}
		
	}
	
	// Returns the content with a LinkSpan over every web address it finds and, for reply-style
	// types, a MySpan over the replied-to name.
	private SpannableStringBuilder parseLink(String content){
		SpannableStringBuilder spanContent = new SpannableStringBuilder(content);  
        String regexStr="(http://).*?(?=" +
        		"(&nbsp;|\\s|\u3000|<br />|$|[<>]|[\u4E00-\u9FA5]))";
        Pattern p = Pattern.compile(regexStr);  
        Matcher m = p.matcher(content);  
        
        int start = 0;
    	int end = 0;
        while(m.find()){  
            MatchResult mr = m.toMatchResult();
            
            start = mr.start();
        	end = mr.end();
        	LinkSpan span = new LinkSpan();
        	span.setLink(content.substring(start, end));
        	spanContent.setSpan(span,  
            			start, end,    
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
        }
        
         //MySpan
        start = content.indexOf("回复");
        if(start != -1 && !"message".equals(mInfo.type) && !"fans".equals(mInfo.type)){
        	start = start + 2;
        	String beCommentUserName = mInfo.beCommentUserName;
        	if(mInfo.beCommentUserId == ConfigManager.getInstance().getCurrentUserIdLong()){
        		beCommentUserName = "我";
        	}
        	if(beCommentUserName == null){
        		beCommentUserName = "";
        	}
        	end = start + beCommentUserName.length();
        	spanContent.setSpan(new MySpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return spanContent;  
	}
	
	// A null argument is ignored, and an item that isTheSameAs the current one is not rebound.
	// Otherwise every text is rebuilt and the avatar reloads through hide followed by display.
	public void setInfo(CommentInfo info){
		if(info == null){
			return;
		}
		
		if(mInfo == null || !mInfo.isTheSameAs(info)){
			mInfo = info;
			
			String commentUserName = mInfo.commentUserName;
			// The current user's own name is shown as 我, both for the author and for the
			// replied-to user.
			if(info.commentUserId == ConfigManager.getInstance().getCurrentUserIdLong()){
				commentUserName = "我";
			}
			String beCommentUserName = mInfo.beCommentUserName;
			if(info.beCommentUserId == ConfigManager.getInstance().getCurrentUserIdLong()){
				beCommentUserName = "我";
			}
			
			mNameView.setText(commentUserName);
			mTime.setText(mInfo.showTime);
			String content = null;
			// The message and fans types show the raw content. Other types are prefixed with the
			// reply marker and the target name when that name is known.
			if("message".equals(mInfo.type) || "fans".equals(mInfo.type)){
				content = mInfo.content;
			}
			else{
				if(beCommentUserName != null){
					content = "回复" + (beCommentUserName + "：" + mInfo.content);
				}
				else{
					content = mInfo.content;
				}
			}
			
			String type = mInfo.type;
			// This label decides the action in onClick: 查看 opens the item through myClick, 回复 asks
			// the owning page to write a reply, and an empty label matches neither branch.
			if("message".equals(type) || "mdetail".equals(type) || "topic".equals(type)){
				mAnswerView.setText("查看");
			}
			else if("fans".equals(type)){
				mAnswerView.setText("");
			}
			else{
				mAnswerView.setText("回复");
			}
			mContent.setText(parseLink(content), TextView.BufferType.SPANNABLE);
			this.hide();
			this.display();
		}
	}
	
	public CommentInfo getInfo(){
		return mInfo;
	}
	
	
	
	// Touch state in raw screen coordinates, shared by both touch handlers and the long-press
	// handler.
	private float mDownX = 0;  
    private float mDownY = 0;  
      
    private float mMoveX = 0;  
    private float mMoveY = 0;  
      
    private long mDownTime = 0;  
    
    // Set by either span's onClick during the TextView's own handling. It is cleared on every
    // ACTION_UP.
    private boolean linkPressed = false;
    
    // Touch path for the content text. A tap counts only if the finger moved less than 10 px on
    // each axis and was down under 300 ms. Each ACTION_DOWN schedules a long-press check 1000 ms
    // later and cancels any earlier one.
    private void testFigureOperation1(final MotionEvent event){
    	
    	int action = event.getAction();
    	mMoveX = event.getRawX();  
        mMoveY = event.getRawY();  
        long upTime = System.currentTimeMillis();
        switch(action){
        case MotionEvent.ACTION_DOWN:
        	mDownX = mMoveX;  
            mDownY = mMoveY;  
            mDownTime = System.currentTimeMillis(); 
            mDowning = true;
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000L);
        	break;
        case MotionEvent.ACTION_MOVE:
        	break;
        case MotionEvent.ACTION_POINTER_DOWN:
        	break;
        case MotionEvent.ACTION_POINTER_UP:
        	break;
        case MotionEvent.ACTION_UP:
        	if (Math.abs(mMoveX - mDownX) < 10  
                    && Math.abs(mMoveY - mDownY) < 10 
                    && upTime - mDownTime < 300){
        			// When a span consumed the tap, the cell click is skipped so that only the
        			// span's target opens.
        			if(!linkPressed){
        				myClick();
        			}
        			else{
        				linkPressed = false;
        			}
        	}
        	linkPressed = false;
        	mDowning = false;
        	break;
        case MotionEvent.ACTION_CANCEL:
        	mDowning = false;
        	break;
    	}
    }
    
    // Touch path for the row itself. It uses the same tap test, but without the linkPressed check,
    // because spans live only in the content text.
    private void testFigureOperation(final MotionEvent event){
    	int action = event.getAction();
    	mMoveX = event.getRawX();  
        mMoveY = event.getRawY();  
        long upTime = System.currentTimeMillis();
        switch(action){
        case MotionEvent.ACTION_DOWN:
        	mDownX = mMoveX;  
            mDownY = mMoveY;  
            mDownTime = System.currentTimeMillis(); 
            mDowning = true;
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000L);
        	break;
        case MotionEvent.ACTION_MOVE:
        	break;
        case MotionEvent.ACTION_POINTER_DOWN:
        	break;
        case MotionEvent.ACTION_POINTER_UP:
        	break;
        case MotionEvent.ACTION_UP:
        	if (Math.abs(mMoveX - mDownX) < 10  
                    && Math.abs(mMoveY - mDownY) < 10 
                    && upTime - mDownTime < 300){
        			myClick();
        	}
        	mDowning = false;
        	break;
        case MotionEvent.ACTION_CANCEL:
        	mDowning = false;
        	break;
    	}
    }
    
    // True only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. The long-press message acts
    // only while it holds.
    private boolean mDowning = false;
    
    // fires a long press if the finger stayed down and near its start point
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		int what = msg.what;
    		if(what == 0){
    			if(mDowning){
	    			// A long press allows up to 50 px of drift, which is looser than the 10 px tap
	    			// limit.
	    			if(Math.abs(mMoveX - mDownX) < 50  
	                        && Math.abs(mMoveY - mDownY) < 50){
		    				// Zeroing mDownTime makes upTime - mDownTime far above 300 on the
		    				// following ACTION_UP, so the release after a long press is not also
		    				// taken as a tap.
		    				mDownTime = 0;
		    				mDownX = 0;
		    				mDownY = 0;
		    				mMoveX = 0;
		    				mMoveY = 0;
	    					mDowning = false;
	    					myLongPress();
	    			}
    			}
    		}
    	}
    };
    
    
    // Runs the row's gesture tracking and still lets RelativeLayout handle the event normally.
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	testFigureOperation(event);
		return super.onTouchEvent(event);
	}

	// Asks the owning page to handle deleting this comment. Nothing happens if PageManager no
	// longer holds that page.
	private void myLongPress(){
    	Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
    	if(page != null){
    		HashMap<String, Object> params = new HashMap<String, Object>();
    		params.put("deleteComment", true);
    		params.put("info", mInfo);
    		page.onReceivePageParams(params);
    	}
    	
    }
    
    // Does nothing inside the DapeiDetailPage and SubjectPage tags. Elsewhere it routes by type:
    // message goes to the c-field or group-code handlers, mdetail opens commentUrl, fans does
    // nothing, topic opens SubjectPage with groupId, and any other type opens DapeiDetailPage for
    // groupId.
    private void myClick(){
    	if(mPageTag.equals("DapeiDetailPage") || mPageTag.equals("SubjectPage")){
    		return;
    	}
    	
    	String type = mInfo.type;
    	if("message".equals(type)){
    		MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_messagecenter_system_click");
    		if(mInfo.c != null){
    			dealCMessage();
    		}
    		else{
    			dealUCMessage();
    		}
    	}
    	else if("mdetail".equals(type)){
    		MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_messagecenter_system_click");
    		String commentUrl = mInfo.commentUrl;
    		if(commentUrl != null){
    			HashMap<String, Object> params = new HashMap<String, Object>();
    			params.put("httpUrl", commentUrl);
    			Page page = PageManager.getInstance().createPage("BrowserPage", params);
    			PageManager.getInstance().displayPage(page);
    		
    		}
    	}
    	else if("fans".equals(type)){
    		
    	}
    	else if("topic".equals(type)){
    		HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("topicId", mInfo.groupId);
			params.put("from", "category");
			Page page = PageManager.getInstance().createPage("SubjectPage", params);
			PageManager.getInstance().displayPage(page);
    	}
    	else{
        	MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_messagecenter_comment_click");
        	
        	HashMap<String, Object> params = new HashMap<String, Object>();
    		params.put("createPage", true);
    		params.put("currentId", mInfo.groupId);
    		params.put("pageTag", mPageTag);
    		params.put("pageId", mPageId);
    		params.put("pageKey", "");
    		params.put("dapeiId", -1);
    		params.put("scrollPage", false);
    		Page page = PageManager.getInstance().createPage("DapeiDetailPage", params);
    		PageManager.getInstance().displayPage(page);
        }
    }

	// Dispatches by the view that was clicked. The avatar and the name both open the author's
	// page. The action label is read back as text, so its behaviour follows what setInfo wrote
	// there.
	@Override
	public void onClick(View v) {
		if(mHeadImage == v){
			clickGo2OtherTabPage();
		}
		else if(mNameView == v){
			clickGo2OtherTabPage();
		}
		else if(mAnswerView == v && mPageTag != null){
			String value = mAnswerView.getText().toString();
			if(value != null){
				if(value.equals("回复")){
					// Only the analytics event differs by page. In both cases the owning page then
					// receives the writeComment request with this comment.
					if(mPageTag.equals("MessagePage")){
						MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_personal_messagecenter_comment_click");
					}
					else{
			    		HashMap<String, String> map = new HashMap<String, String>();
			    		map.put("pid", "" + mInfo.groupId);
			    		MobclickAgent.onEvent(SystemTools.getInstance().getAppContext(), "V2_6_1_collocationdetail_comment_reply", map);
						
					}
					Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
					if(page != null){
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("writeComment", true);
						params.put("commentInfo", mInfo);
						
						page.onReceivePageParams(params);
					}
				}
				else if(value.equals("查看")){
					myClick();
				}
			}
			
		}
	}
	
	public String getPageTag(){
		return mPageTag;
	}
	
	public void setPageTag(final String pageTag){
		mPageTag = pageTag;
	}
	
	// Opens MyPage for the given user. It returns early for the current user, and the id is passed
	// on as a string.
	public void go2OtherTabPage(final long userId){
		if(userId == ConfigManager.getInstance().getCurrentUserIdLong()){
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", "" + userId);
		Page page = PageManager.getInstance().createPage("MyPage", params);
		PageManager.getInstance().displayPage(page);
	}
	
	// Skips the current user's own comments and the message and fans types.
	private void clickGo2OtherTabPage(){
		if(mInfo.commentUserId != ConfigManager.getInstance().getCurrentUserIdLong()
				 && !"message".equals(mInfo.type) && !"fans".equals(mInfo.type)){
			go2OtherTabPage(mInfo.commentUserId);
		}
	}
	
	// Draws the row divider along the bottom edge, starting 24 design units from the left and
	// ending at the screen width rather than the view width.
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = this.getHeight();
		final int px24 =  SystemTools.getInstance().changePixels(24.0f);
		
		int width = SystemTools.getInstance().getScreenWidth();
		
		canvas.drawLine(px24, height - 1, width, height, mPaint);
	}

	// Tries three targets in order and stops at the first that works. The first is the number
	// before the first pipe in groupCode, so "123|x" gives 123 and opens DapeiDetailPage. The
	// second is a numeric sourceId, which opens DapeiSourcePage. The last is commentUrl, which
	// opens BrowserPage. A blank, non-numeric or non-positive value leaves its id at 0 and falls
	// through to the next option.
	public void dealUCMessage() {
		String groupCode = mInfo.groupCode;
		if(groupCode == null || groupCode.trim().equals("")){
			
		}
		else{
			String[] temp = groupCode.split("\\|");
			long groupId = 0;
			try{
				groupId = Long.parseLong(temp[0]);
			}
			catch(Exception e){
				
			}
			if(groupId > 0){
				HashMap<String, Object> params = new HashMap<String, Object>();
        		params.put("createPage", true);
        		params.put("currentId", groupId);
        		params.put("pageTag", mPageTag);
        		params.put("pageId", mPageId);
        		params.put("pageKey", "");
        		params.put("dapeiId", -1);
        		params.put("scrollPage", false);
        		Page page = PageManager.getInstance().createPage("DapeiDetailPage", params);
        		PageManager.getInstance().displayPage(page);
        		return;
			}
		}
		
		String sourceId = mInfo.sourceId;
		if(sourceId == null || sourceId.trim().equals("")){
			
		}
		else{
			long focusId = 0;
			try{
				focusId = Long.parseLong(sourceId);
			}
			catch(Exception e){
				
			}
			if(focusId > 0){
				HashMap<String, Object> params = new HashMap<String, Object>();
	        	params.put("focusId", focusId);
	        	Page page = PageManager.getInstance().createPage("DapeiSourcePage", params);
	        	PageManager.getInstance().displayPage(page);
	        	return;
			}
		}
		
		String commentUrl = mInfo.commentUrl;
		
				if(commentUrl != null){
        			HashMap<String, Object> params = new HashMap<String, Object>();
        			params.put("httpUrl", commentUrl);
        			Page page = PageManager.getInstance().createPage("BrowserPage", params);
        			PageManager.getInstance().displayPage(page);
        		
				}
		
	}
	
	
	
	// Parses the c field and switches on its t value. Integer.parseInt throws
	// NumberFormatException on a non-numeric t, and nothing here catches it. Cases 1, 2, 3, 4 and
	// 7 each open a page; any other value does nothing.
	public void dealCMessage() {
		CommentCTypeInfo cTypeInfo = new CommentCTypeInfo(mInfo.c);
		
		if(cTypeInfo.c_t != null){
			switch(Integer.parseInt(cTypeInfo.c_t)){
			case 1:
				// params and page are declared in case 1 but are in scope for the whole switch, so
				// the later cases assign them without declaring them again.
				HashMap<String, Object> params = new HashMap<String, Object>();
				
				params.put("createPage", true);
				params.put("tagId", cTypeInfo.c_tagId);
				params.put("dapeiIds", cTypeInfo.c_ids);
				params.put("title", mInfo.content);
				Page page = PageManager.getInstance().createPage("DapeiListPage", params);
				if(page != null){
					
					PageManager.getInstance().displayPage(page);
				}
				break;
			case 2:
				
				if(cTypeInfo.c_cid != null){
					params = new HashMap<String, Object>();
					
					CategoryInfo mCategoryInfo = new CategoryInfo();
					mCategoryInfo.cateName3=mInfo.content;
					// A non-numeric cid throws here, because Integer.parseInt is not guarded.
					mCategoryInfo.id= Integer.parseInt(cTypeInfo.c_cid);
					
					params.put("category", mCategoryInfo);
					params.put("firstPid", cTypeInfo.c_ids);
					params.put("refchannel", 4);
					
					page = PageManager.getInstance().createPage("NavigationProductListPage", params);
					if(page != null){
						
						PageManager.getInstance().displayPage(page);
					}
				}
				break;
			case 3:
				if(cTypeInfo.c_topicId != null){
					params = new HashMap<String, Object>();
					// The topic id is passed as a Long here, and a non-numeric value throws.
					params.put("topicId", Long.parseLong(cTypeInfo.c_topicId));
					
					page = PageManager.getInstance().createPage("SubjectPage", params);
					if(page != null){
						
						PageManager.getInstance().displayPage(page);
					}
				}
				break;
			case 4:
				params = new HashMap<String, Object>();
				params.put("httpUrl", mInfo.commentUrl);
				params.put("banner", true);
				params.put("isBannerMessage", true);
				params.put("shareUrl", mInfo.commentUrl);
				params.put("name", mInfo.content);
				page = PageManager.getInstance().createPage("BrowserPage", params);
				if(page != null){
					PageManager.getInstance().displayPage(page);
				}
				break;
			case 7:
				//团购
				params = new HashMap<String, Object>();
				params.put("TuanGouId", cTypeInfo.tuanType);
				params.put("TuanGouSortType", cTypeInfo.sortType);
				params.put("TopId", cTypeInfo.firstIds);
				page = PageManager.getInstance().createPage("TuanGouListPage", params);
				PageManager.getInstance().displayPage(page);
				break;
			default:
				break;
			}
		}
	}
}
