/*
 * Builds one comment row for a list: an avatar, a bold author name, the comment text with
 * clickable links and reply-target name, a time stamp and an action button, over a grey divider
 * line. setInfo fills the row from a CommentInfo and calls hide then display so the avatar
 * reloads. Touches on the row and on the content text feed shared down/move fields; a quick tap
 * runs myClick and a one-second still press fires myLongPress through mHandler. Every navigation
 * goes through PageManager, either by opening a new page or by sending a param map to the owning
 * page found by mPageTag and mPageId.
 */
package com.fentavo.find.function.subject.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.image.TTSTouchTextView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题评论ListView 每一项的控件
 */
public class SubjectCommentInfoView extends RelativeLayout implements
		TTSTouchTextView.Callback, View.OnClickListener {

	/**
	 * Current comment; it is null until the first non-null setInfo, and display, myClick and the
	 * click handlers read it without a null check.
	 */
	private CommentInfo mInfo = null;
	private TTSImageView mHeadImage = null;
	private TTSTouchTextView mNameView = null;
	private TextView mContent = null;
	private TextView mTime = null;
	private TTSTouchTextView mAnswerView = null;
	/**
	 * Tag and id of the page that owns this row, used by PageManager.getPage to send it delete and
	 * reply requests; myClick compares the tag with equals, so it must not be null when a tap
	 * arrives.
	 */
	private String mPageTag = null;
	private int mPageId = -1;

	private Paint mPaint = null;
	/**
	 * True while the avatar image is loaded; display and hide check it so the image is loaded or
	 * released only once per state.
	 */
	private boolean mDisplaying = false;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN and of the latest event, shared by both touch
	 * paths and the long-press handler.
	 */
	private float mDownX = 0;
	private float mDownY = 0;
	private float mMoveX = 0;
	private float mMoveY = 0;
	private long mDownTime = 0;

	/**
	 * True between ACTION_DOWN and ACTION_UP/CANCEL; the delayed long-press message does nothing
	 * once this is cleared.
	 */
	private boolean mDowning = false;

	// Message 0 fires one second after a touch down; if the finger has not moved far, it counts as a long press
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Example: down at (200, 400), latest event at (230, 420): both deltas are under 50, so
		// the press still counts as long.
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				if (mDowning && Math.abs(mMoveX - mDownX) < 50
						&& Math.abs(mMoveY - mDownY) < 50) {

					// Resetting the fields and mDowning before myLongPress means the following
					// ACTION_UP cannot also pass the tap test.
					mDownTime = 0;
					mDownX = 0;
					mDownY = 0;
					mMoveX = 0;
					mMoveY = 0;

					mDowning = false;

					myLongPress();
				}
				break;
			default:
				break;
			}
		};
	};

	public SubjectCommentInfoView(Context context, String pageTag, int pageId) {
		super(context);

		mPageTag = pageTag;
		mPageId = pageId;

		// Design sizes scaled by SystemTools; the avatar is 60 wide with 24 margins, so text
		// columns start at 24 + 60 + 24 = 108, the left margin given to mTime.
		int px60 = SystemTools.getInstance().changePixels(60);
		int px24 = SystemTools.getInstance().changePixels(24);
		int px28 = SystemTools.getInstance().changePixels(28);
		int px14 = SystemTools.getInstance().changePixels(14);
		int px98 = SystemTools.getInstance().changePixels(98);
		int px58 = SystemTools.getInstance().changePixels(58);
		int px10 = SystemTools.getInstance().changePixels(10);
		int px108 = SystemTools.getInstance().changePixels(108);
		int px48 = SystemTools.getInstance().changePixels(48);

		// AbsListView.LayoutParams is used because the row is handed to a ListView as an item
		// view.
		AbsListView.LayoutParams cell_lp = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(cell_lp);

		this.setBackgroundColor(Color.parseColor("#f0f0f0"));
		this.setLongClickable(true);

		mHeadImage = new TTSImageView(context);
		LayoutParams head_lp = new LayoutParams(px60, px60);
		head_lp.topMargin = px24;
		head_lp.leftMargin = px24;
		mHeadImage.setLayoutParams(head_lp);
		// Fixed ids 1000 to 1004 exist only so the RelativeLayout rules below can place children
		// relative to each other.
		mHeadImage.setId(1000);
		mHeadImage.setOnClickListener(this);
		this.addView(mHeadImage);

		mNameView = new TTSTouchTextView(context);
		LayoutParams name_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		name_lp.addRule(RelativeLayout.RIGHT_OF, 1000);
		name_lp.topMargin = px24;
		name_lp.leftMargin = px24;
		mNameView.setLayoutParams(name_lp);
		mNameView.setIncludeFontPadding(false);
		mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mNameView.setTextColor(Color.parseColor("#333333"));
		mNameView.setListener(this);
		mNameView.setId(1001);
		this.addView(mNameView);

		mContent = new TextView(context);
		LayoutParams content_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		content_lp.addRule(RelativeLayout.BELOW, 1001);
		content_lp.addRule(RelativeLayout.RIGHT_OF, 1000);
		content_lp.topMargin = px14;
		content_lp.leftMargin = px24;
		content_lp.rightMargin = px24;
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
		mContent.setIncludeFontPadding(false);
		mContent.setTextColor(Color.parseColor("#333333"));
		mContent.setLineSpacing(px14, 1.0f);
		mContent.setLayoutParams(content_lp);
		mContent.setLongClickable(true);
		mContent.setText("");
		mContent.setId(1002);
		this.addView(mContent);

		mTime = new TextView(context);
		LayoutParams time_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, px48);
		time_lp.addRule(RelativeLayout.BELOW, 1002);
		time_lp.topMargin = px10;
		time_lp.leftMargin = px108;
		mTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, px24);
		mTime.setIncludeFontPadding(false);
		mTime.setTextColor(Color.parseColor("#999999"));
		mTime.setLayoutParams(time_lp);
		mTime.setGravity(Gravity.TOP | Gravity.LEFT);
		mTime.setId(1003);
		this.addView(mTime);

		mAnswerView = new TTSTouchTextView(context);
		LayoutParams answer_lp = new LayoutParams(px98, px58);
		answer_lp.addRule(RelativeLayout.BELOW, 1002);
		answer_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The button gets its text from setInfo; its label is later compared in onClick to choose
		// between reply and view actions.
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

		// Paint for the bottom divider drawn in onDraw.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#c4c4c4"));
		mPaint.setStyle(Paint.Style.FILL);

		mContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The TextView handles the event first so LinkMovementMethod can run a span's
				// onClick, which sets linkPressed, before testFigureOperation1 checks it on
				// ACTION_UP.
				boolean retValue = mContent.onTouchEvent(event);
				testFigureOperation1(event);

				return retValue;
			}
		});

		// Without a movement method the ClickableSpans added by parseLink would not receive
		// clicks.
		mContent.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Releases child images and listeners; removing message 0 stops a pending long press from
	 * firing on a destroyed row.
	 */
	public void destroy() {

		this.removeAllViews();
		mHeadImage.destroy();
		mHeadImage.setOnClickListener(null);
		mAnswerView.destroy();
		mNameView.destroy();

		mHandler.removeMessages(0);
	}

	/**
	 * Requires mInfo to be set. A head image URL containing the substring "example" goes to the
	 * overload with 60 by 60 sizing; any other URL, including null, goes to the plain overload.
	 */
	public void display() {
		if (mDisplaying == false) {
			mDisplaying = true;

			String url = mInfo.commentUserHeadImgUrl;
			if (url != null && url.contains("example")) {
				mHeadImage.displayCircleImageAlphaWithBorder(url, 60, 60, 0,
						Color.parseColor("#f0f0f0"));
			} else {
				mHeadImage.displayCircleImageAlphaWithBorder(url, 0,
						Color.parseColor("#f0f0f0"));
			}
		}
	}

	/**
	 * Releasing the image lets a later display load it again.
	 */
	public void hide() {
		if (mDisplaying) {
			mDisplaying = false;

			mHeadImage.destroy();
		}
	}

	private SpannableStringBuilder parseLink(String content) {

		SpannableStringBuilder spanContent = new SpannableStringBuilder(content);

		String regexStr = "(http://).*?(?=(&nbsp;|\\s|　|<br />|$|[<>]|[一-龥]))";
		Pattern p = Pattern.compile(regexStr);
		Matcher m = p.matcher(content);
		while (m.find()) {
			MatchResult mr = m.toMatchResult();

			int start = mr.start();
			int end = mr.end();

			LinkSpan span = new LinkSpan();
			span.setLink(content.substring(start, end));
			spanContent.setSpan(span, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Uses the first occurrence of the reply label in the text; the name starts right after
		// its two characters. Example: for label + "Bob" + "：hi", indexOf gives 0, start becomes 2
		// and end is 2 + 3 = 5, covering "Bob".
		int start = content.indexOf("回复");
		if (start != -1) {
			start = start + 2;

			String beCommentUserName = mInfo.beCommentUserName;

			// The name is replaced the same way setInfo replaces it, so the span length matches
			// the text that setInfo built.
			if (mInfo.beCommentUserId == ConfigManager.getInstance()
					.getCurrentUserIdLong()) {
				beCommentUserName = "我";
			}
			if (beCommentUserName == null) {
				beCommentUserName = "";
			}
			// Clamping to the content length keeps setSpan in range if the name is longer than
			// what follows the label.
			int end = Math.min(start + beCommentUserName.length(), content.length());
			spanContent.setSpan(new MySpan(), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spanContent;
	}

	/**
	 * Greys out the "N#" prefix that setInfo adds. Example: sort 3 and name "Ann" give "3# Ann";
	 * indexOf("#") is 1, so the span covers indices 0 to 2, "3#". With no "#" the span would be
	 * empty.
	 */
	private SpannableStringBuilder parseName(String content) {

		SpannableStringBuilder spanContent = new SpannableStringBuilder(content);

		NameSpan span = new NameSpan();
		span.setLink(content.substring(0, content.indexOf("#") + 1));
		spanContent.setSpan(span, 0, content.indexOf("#") + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanContent;
	}

	public void setInfo(CommentInfo info) {

		// A null info, or one isTheSameAs the current info, leaves the row unchanged, so rebinding
		// the same item does not reload the avatar.
		if (info != null && (mInfo == null || !mInfo.isTheSameAs(info))) {
			mInfo = info;

			String commentUserName = mInfo.commentUserName;
			if (info.commentUserId == ConfigManager.getInstance()
					.getCurrentUserIdLong()) {
				commentUserName = "我";
			}

			String beCommentUserName = mInfo.beCommentUserName;
			if (info.beCommentUserId == ConfigManager.getInstance()
					.getCurrentUserIdLong()) {
				beCommentUserName = "我";
			}

			mNameView.getPaint().setFakeBoldText(true);
			// A negative sort means no number prefix and a plain, unspanned name.
			if (info.sort >= 0) {
				commentUserName = info.sort + "# " + commentUserName;
				mNameView.setText(parseName(commentUserName),
						TextView.BufferType.SPANNABLE);
			} else {
				mNameView.setText(commentUserName);
			}
			mTime.setText(mInfo.showTime);

			String content;
			// Message and fans items show the raw content; other types get the reply prefix only
			// when a target name exists.
			if ("message".equals(mInfo.type)
					|| "fans".equals(mInfo.type)) {
				content = mInfo.content;
			} else {
				if (beCommentUserName != null) {
					content = "回复" + beCommentUserName
							+ "：" + mInfo.content;
				} else {
					content = mInfo.content;
				}
			}

			// Message, mdetail and topic items get the view label, fans get an empty button, and
			// all other types get the reply label; onClick acts on this text.
			String type = mInfo.type;
			if ("message".equals(type)
					|| "mdetail".equals(type)
					|| "topic".equals(type)) {
				mAnswerView.setText("查看");
			} else if ("fans".equals(type)) {
				mAnswerView.setText("");
			} else {
				mAnswerView.setText("回复");
			}

			mContent.setText(parseLink(content), TextView.BufferType.SPANNABLE);

			// hide then display forces the avatar to reload for the new comment, since display
			// does nothing while mDisplaying is set.
			hide();
			display();
		}
	}

	public CommentInfo getInfo() {
		return mInfo;
	}

	/**
	 * Row-level touches outside the content text go through testFigureOperation before normal
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		testFigureOperation(event);
		return super.onTouchEvent(event);
	}

	// Touch handling for the content text; a tap already consumed by a link span does not trigger myClick
	private void testFigureOperation1(MotionEvent event) {
		// A tap needs movement under 10 px on both axes and under 300 ms between down and up. Each
		// down restarts the one-second long-press timer.
		int action = event.getAction();
		mMoveX = event.getRawX();
		mMoveY = event.getRawY();
		long upTime = System.currentTimeMillis();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mMoveX;
			mDownY = mMoveY;
			mDownTime = System.currentTimeMillis();

			mDowning = true;
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 1000);
			break;
		case MotionEvent.ACTION_CANCEL:
			mDowning = false;
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(mMoveX - mDownX) < 10 && Math.abs(mMoveY - mDownY) < 10
					&& (upTime - mDownTime) < 300) {
				if (!linkPressed) {
					myClick();
				}
			}
			// Cleared on every up so one span click does not suppress the next tap.
			linkPressed = false;

			mDowning = false;
			break;
		}
	}

	/**
	 * Set by a span click during the TextView's own event handling; read and cleared on ACTION_UP
	 * in testFigureOperation1.
	 */
	private boolean linkPressed = false;

	private class LinkSpan extends ClickableSpan {

		private String mLink = null;

		public void setLink(String link) {
			mLink = link;
		}

		@Override
		public void onClick(View widget) {

			// Marks the tap as handled so the row's myClick is skipped for it.
			linkPressed = true;

			if (mLink != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("httpUrl", mLink);
				Page page = PageManager.getInstance().createPage(
						"BrowserPage", params);
				PageManager.getInstance().displayPage(page);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Links draw in a red tone, underlined, on a white background.
			ds.setColor(Color.parseColor("#ea5862"));
			ds.setUnderlineText(true);
			ds.bgColor = Color.WHITE;
			ds.setShader(null);
		}
	}

	private class NameSpan extends ClickableSpan {

		public void setLink(String link) {

		}

		@Override
		public void onClick(View widget) {

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The number prefix draws in grey with no underline.
			ds.setColor(Color.parseColor("#999999"));
			ds.setUnderlineText(false);
			ds.setShader(null);
		}
	}

	private class MySpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			// Opens the reply target's profile; go2OtherTabPage does nothing when that is the
			// current user.
			linkPressed = true;
			go2OtherTabPage(mInfo.beCommentUserId);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#ea5862"));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Same tap and long-press detection as testFigureOperation1, but with no link check, since the
	 * row has no spans.
	 */
	private void testFigureOperation(MotionEvent event) {
		int action = event.getAction();
		mMoveX = event.getRawX();
		mMoveY = event.getRawY();
		long upTime = System.currentTimeMillis();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mMoveX;
			mDownY = mMoveY;
			mDownTime = System.currentTimeMillis();

			mDowning = true;
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 1000);
			break;
		case MotionEvent.ACTION_CANCEL:
			mDowning = false;
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(mMoveX - mDownX) < 10 && Math.abs(mMoveY - mDownY) < 10
					&& (upTime - mDownTime) < 300) {
				myClick();
			}

			mDowning = false;
			break;
		}
	}

	/**
	 * Asks the owning page to handle a delete request for this comment; nothing happens if that
	 * page is no longer found.
	 */
	private void myLongPress() {
		Page page = PageManager.getInstance().getPage(mPageTag, mPageId);
		if (page != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("deleteComment", true);
			params.put("info", mInfo);
			page.onReceivePageParams(params);
		}
	}

	private void myClick() {

		// Taps do nothing on DapeiDetailPage and SubjectPage.
		if (!mPageTag.equals("DapeiDetailPage") && !mPageTag.equals("SubjectPage")) {
			String type = mInfo.type;
			if ("message".equals(type)
					|| "mdetail".equals(type)) {
				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_personal_messagecenter_system_click", null,
						false);

				// For message items the group code is tried first, then the source id, and only if
				// both fail does the comment URL open.
				if ("message".equals(type)) {
					String groupCode = mInfo.groupCode;
					if (groupCode != null && !groupCode.trim().equals("")) {
						// Only the part before the first "|" is parsed. Example: "42|7" gives 42
						// and opens DapeiDetailPage. A value that does not parse leaves 0, so it
						// falls through to sourceId.
						String[] temp = groupCode.split("\\|");
						long groupId = 0;
						try {
							groupId = Long.parseLong(temp[0]);
						} catch (Exception e) {

						}
						if (groupId > 0) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("createPage", true);
							params.put("currentId", groupId);
							params.put("pageTag", mPageTag);
							params.put("pageId", mPageId);
							params.put("pageKey", "");
							params.put("dapeiId", -1);
							params.put("scrollPage", false);
							Page page = PageManager.getInstance().createPage(
									"DapeiDetailPage", params);
							PageManager.getInstance().displayPage(page);

							return;
						}
					}
					String sourceId = mInfo.sourceId;
					if (sourceId != null && !sourceId.trim().equals("")) {
						long focusId = 0;
						try {
							focusId = Long.parseLong(sourceId);
						} catch (Exception e) {
						}
						// A non-numeric or non-positive source id falls through to the comment URL
						// below.
						if (focusId > 0) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("focusId", focusId);
							Page page = PageManager.getInstance().createPage(
									"DapeiSourcePage", params);
							PageManager.getInstance().displayPage(page);

							return;
						}
					}
				}

				String commentUrl = mInfo.commentUrl;

				if (commentUrl != null) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("httpUrl", commentUrl);
					Page page = PageManager.getInstance().createPage(
							"BrowserPage", params);
					PageManager.getInstance().displayPage(page);
				}
			} else if ("topic".equals(type)) {

				// Topic items open SubjectPage for the comment's groupId.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("topicId", mInfo.groupId);
				params.put("from", "category");
				Page page = PageManager.getInstance()
						.createPage("SubjectPage", params);
				PageManager.getInstance().displayPage(page);
			} else if (!"fans".equals(type)) {
				StatisticsManager.getInstance().addStatistics(
						"V2_6_1_personal_messagecenter_comment_click", null,
						false);

				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("createPage", true);
				params.put("currentId", mInfo.groupId);
				params.put("pageTag", mPageTag);
				params.put("pageId", mPageId);
				params.put("pageKey", "");
				params.put("dapeiId", -1);
				params.put("scrollPage", false);
				Page page = PageManager.getInstance().createPage(
						"DapeiDetailPage", params);
				PageManager.getInstance().displayPage(page);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Avatar and name clicks both lead to the comment author's profile, subject to the checks
		// in clickGo2OtherTabPage.
		if (mHeadImage == v) {
			clickGo2OtherTabPage();
		} else if (mNameView == v) {
			clickGo2OtherTabPage();
		} else if (mAnswerView == v && mPageTag != null) {

			String value = mAnswerView.getText().toString();
			if (value != null) {
				// The reply label triggers a statistic or a clickReply notice chosen by page tag,
				// then a writeComment request to the owning page. On SubjectPage the page
				// therefore receives two param maps in a row.
				if (value.equals("回复")) {
					if (mPageTag.equals("MessagePage")) {
						StatisticsManager.getInstance().addStatistics(
								"V2_6_1_personal_messagecenter_comment_click",
								null, false);
					} else if (mPageTag.equals("SubjectPage")) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("clickReply", "clickReply");
						Page page = PageManager.getInstance().getPage(mPageTag,
								mPageId);
						if (page != null) {
							page.onReceivePageParams(params);
						}

					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pid", mInfo.groupId + "");
						StatisticsManager
								.getInstance()
								.addStatistics(
										"V2_6_1_collocationdetail_comment_reply",
										map, false);
					}

					Page page = PageManager.getInstance().getPage(mPageTag,
							mPageId);
					if (page != null) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("writeComment", true);
						params.put("commentInfo", mInfo);
						page.onReceivePageParams(params);
					}

				} else if (value.equals("查看")) {
					myClick();
				}
			}
		}
	}

	public String getPageTag() {
		return mPageTag;
	}

	public void setPageTag(String pageTag) {
		mPageTag = pageTag;
	}

	/**
	 * Opens MyPage for the given user, passing the id as a string; it does nothing for the current
	 * user.
	 */
	public void go2OtherTabPage(long userId) {
		if (userId != ConfigManager.getInstance().getCurrentUserIdLong()) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId + "");
			Page page = PageManager.getInstance().createPage(
					"MyPage", params);
			PageManager.getInstance().displayPage(page);
		}
	}

	/**
	 * Profiles open only for other users and not on message or fans items.
	 */
	private void clickGo2OtherTabPage() {
		if (mInfo.commentUserId != ConfigManager.getInstance()
				.getCurrentUserIdLong()) {
			if (!"message".equals(mInfo.type)
					&& !"fans".equals(mInfo.type)) {
				go2OtherTabPage(mInfo.commentUserId);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();

		int px24 = SystemTools.getInstance().changePixels(24);
		int width = SystemTools.getInstance().getScreenWidth();
		// Draws a divider along the bottom pixel row, from the 24 px inset to the full screen
		// width rather than the view width.
		canvas.drawLine(px24, height - 1, width, height , mPaint);
	}
}
