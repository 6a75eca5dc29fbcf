/*
 * A dimmed overlay that lets the user type a keyword or pick one from a list of tags, then hands
 * the chosen text to the page registered as "AddTagPage". displayNow attaches it to a parent and
 * fills the tag area either from the hot-keyword JSON cached in ConfigManager or, when that cache
 * is blank, from a network request. Typing sends suggestion requests instead, and
 * onNetworkCallback decides whether each response is cached, shown, or both. Tapping a tag copies
 * its text into the box, and the confirm button hides the overlay and passes the text and the
 * stored index onward. The isInput and isfandWord flags and hotTagsRequest are the state shared
 * between the text, click and network callbacks.
 */
package com.fentavo.find.function.addtag;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.find.R;
import com.fentavo.find.function.addtag.info.TagsInfo;
import com.fentavo.find.function.addtag.request.GetTagsRequest;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.common.CommonTools;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.JsonOperations;
import com.fentavo.find.support.system.SystemTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is its own network listener, text watcher and click listener, so every callback
 * path ends up in the methods below.
 */
public class ChoooseTagsView extends RelativeLayout implements NetworkListener, TextWatcher, View.OnClickListener
{
	private RelativeLayout topRelativeLayout = null;
	private EditText searchEditText = null;
	private TTSImageView clearImageView = null;
	private TTSImageView sureImageView = null;
	private View top_split_view = null;
	
	private RelativeLayout tagsRelativeLayout = null;
	private RelativeLayout tagsTextRelativeLayout=null;
	private TextView tagsTextView = null;
	private TextView hotTextView =null;
	private ImageView editBg =null;
	/**
	 * Rebuilt on each fill of the tag area, so its order matches the tag views currently shown and
	 * onClick can look a tapped view up in it.
	 */
	private ArrayList<TextView> textViewList= null;
	private Context mContext = null;
	/**
	 * Set to true by displayNow and to false by hideNow; it only reports state and drives nothing
	 * here.
	 */
	private boolean mDisplaying = false;
	/**
	 * True means the next text change came from typing; onClick sets it to false just before
	 * copying a tag's text in, so that change does not trigger a suggestion request.
	 */
	private boolean isInput=true;
	private InputMethodManager mInputMethodMananger = null;
	/**
	 * Passed through untouched to AddTagPage with the chosen text.
	 */
	private int index=0;
	/**
	 * Chooses the request kind in getRequest: true asks for suggestions for the typed word, false
	 * asks for the hot list.
	 */
	private boolean isfandWord=true;
	/**
	 * Holds the latest hot-list request so onNetworkCallback can tell its response apart by
	 * identity.
	 */
	private GetTagsRequest hotTagsRequest = null;
	
	public ChoooseTagsView(Context context) 
	{
		super(context);
		
		mContext = context;
		mInputMethodMananger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.topMargin = SystemTools.getInstance().changePixels(88.0f);
		setLayoutParams(lp);
		
		
		// Alpha 153 of 255 gives roughly 60% opaque black behind the panels.
		setBackgroundColor(Color.argb(153, 0, 0, 0));
		
		// Making the overlay clickable lets it consume taps on the dimmed area instead of passing
		// them to the views underneath.
		setClickable(true);
		
		
		//输入框最上层view
		topRelativeLayout = new RelativeLayout(mContext);
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(88.0f));
		lp1.leftMargin=SystemTools.getInstance().changePixels(24.0f);
		lp1.rightMargin=SystemTools.getInstance().changePixels(24.0f);
		lp1.topMargin=SystemTools.getInstance().changePixels(28.0f);
		topRelativeLayout.setLayoutParams(lp1);
		topRelativeLayout.setBackgroundResource(R.drawable.white_cell_top_normal);
		// This id is the anchor for the BELOW rule on the tag panel.
		topRelativeLayout.setId(10);
		
		
		
		// The subtraction reserves the row's fixed parts: 24 + 24 outer margins + 18 left margin +
		// 12 gap + 110 confirm button = 188 units, leaving 18 units spare at the right end.
		int editBgWidth=SystemTools.getInstance().getScreenWidth()-SystemTools.getInstance().changePixels(206.0f);  //输入框背景图片宽度
		//输入框背景图
		
		editBg=new ImageView(mContext);
		LayoutParams lp2 = new LayoutParams(editBgWidth, SystemTools.getInstance().changePixels(60.0f));
		lp2.leftMargin=SystemTools.getInstance().changePixels(18.0f);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		editBg.setLayoutParams(lp2);
		editBg.setImageResource(R.drawable.search_bg);
		editBg.setScaleType(ImageView.ScaleType.FIT_XY);
		topRelativeLayout.addView(editBg);
		// This id is the anchor for the RIGHT_OF rule on the confirm button.
		editBg.setId(20);
		
		
		
		
		//输入框
		searchEditText = new EditText(mContext);
		// 48 units narrower than the background so the text stops short of the clear button, which
		// sits over the background's right end.
		LayoutParams lp3 = new LayoutParams(editBgWidth-SystemTools.getInstance().changePixels(48.0f), LayoutParams.WRAP_CONTENT);
	
		lp3.leftMargin=SystemTools.getInstance().changePixels(18.0f);
		lp3.topMargin=SystemTools.getInstance().changePixels(15.0f);
		searchEditText.setLayoutParams(lp3);
		searchEditText.setBackgroundColor(Color.TRANSPARENT);
		searchEditText.setTextColor(Color.BLACK);
		searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26.0f));
		searchEditText.setSingleLine(true);
		searchEditText.setHint("商品关键词");
		searchEditText.setHintTextColor(Color.parseColor("#999999"));
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setCompoundDrawablePadding(0);
		searchEditText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		searchEditText.addTextChangedListener(this);
		topRelativeLayout.addView(searchEditText);
		
		// The filter limits the text to 10 characters.
		searchEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)}); 
		
		//清除按钮
		clearImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(48.0f),SystemTools.getInstance().changePixels(60.0f));
		lp4.leftMargin=SystemTools.getInstance().changePixels(18.0f)+editBgWidth-SystemTools.getInstance().changePixels(48.0f);
		lp4.addRule(RelativeLayout.CENTER_VERTICAL);
		clearImageView.setLayoutParams(lp4);
		
		clearImageView.displayImage(R.drawable.fs_delete, false);
		topRelativeLayout.addView(clearImageView);
		clearImageView.setOnClickListener(this);
		// Stays hidden until onTextChanged sees text with at least one letter, digit or CJK
		// character.
		clearImageView.setVisibility(View.GONE);
		clearImageView.setPadding(SystemTools.getInstance().changePixels(2.0f), SystemTools.getInstance().changePixels(16.0f), SystemTools.getInstance().changePixels(18.0f), 
				SystemTools.getInstance().changePixels(16.0f));
		
		
		//确定按钮
		sureImageView = new TTSImageView(mContext);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(110.0f),SystemTools.getInstance().changePixels(60.0f));
		lp5.addRule(RelativeLayout.RIGHT_OF, 20);
		lp5.addRule(RelativeLayout.CENTER_VERTICAL);
		
		lp5.leftMargin=SystemTools.getInstance().changePixels(12.0f);
		sureImageView.setLayoutParams(lp5);
		sureImageView.displayImage(R.drawable.new_add2, false);
		// No click listener is set here, so the button stays inert until onTextChanged enables it.
		topRelativeLayout.addView(sureImageView);
		
		//子view 间的分割线
		top_split_view = new View(mContext);
		RelativeLayout.LayoutParams  lp6= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1.0f));
		lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		top_split_view.setLayoutParams(lp6);
		top_split_view.setBackgroundColor(Color.parseColor("#b2b2b2"));
		topRelativeLayout.addView(top_split_view);
		
		addView(topRelativeLayout);
		
		
		
		
		
		tagsRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams  lpTags= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpTags.addRule(RelativeLayout.BELOW, 10);
		lpTags.leftMargin=SystemTools.getInstance().changePixels(24.0f);
		lpTags.rightMargin=SystemTools.getInstance().changePixels(24.0f);
		tagsRelativeLayout.setLayoutParams(lpTags);
		tagsRelativeLayout.setBackgroundColor(Color.WHITE);
		addView(tagsRelativeLayout);
		
		
		
		hotTextView=new TextView(mContext);
		LayoutParams lpHot = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpHot.addRule(RelativeLayout.BELOW, 10);
		lpHot.leftMargin=SystemTools.getInstance().changePixels(18.0f);
		lpHot.topMargin=SystemTools.getInstance().changePixels(24.0f);
		hotTextView.setLayoutParams(lpHot);
		tagsRelativeLayout.addView(hotTextView);
		hotTextView.setIncludeFontPadding(false); 
		hotTextView.setSingleLine(true);
		hotTextView.setTextColor(Color.parseColor("#666666"));
		hotTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(24.0f));
		hotTextView.setGravity(Gravity.CENTER);
		hotTextView.setText("热门关键词");
		// This id is the anchor for the BELOW rule on the tag container.
		hotTextView.setId(30);
		
		tagsTextRelativeLayout= new RelativeLayout(mContext);
		LayoutParams lp9 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.BELOW, 30);
		
		lp9.leftMargin=SystemTools.getInstance().changePixels(18.0f);
		lp9.rightMargin=SystemTools.getInstance().changePixels(18.0f);
		lp9.topMargin=SystemTools.getInstance().changePixels(20.0f);
		tagsTextRelativeLayout.setLayoutParams(lp9);
		tagsRelativeLayout.addView(tagsTextRelativeLayout);
		
		
		
	}

	//给流式布局填充数据
	private void addTagText(List<TagsInfo> list){
		  
		
				// Each call builds a new wrapping layout; getTags empties the container first, so
				// only one is ever attached.
				PredicateLayout predicateLayout = new PredicateLayout(mContext);
				predicateLayout.setOrientation(PredicateLayout.HORIZONTAL);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				predicateLayout.setLayoutParams(lp);
				textViewList= new ArrayList<TextView>();
				
				// On a null list nothing is attached, leaving the tag area empty.
				if (list!=null) {
					int size = list.size();

					for (int i = 0; i < size; i++) {
						String tagStr = list.get(i).getTags();
	
						new RelativeLayout(mContext);
						RelativeLayout relativeLayout = new RelativeLayout(mContext);
						LayoutParams lpOther = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						relativeLayout.setLayoutParams(lpOther);
						predicateLayout.addView(relativeLayout);
						// The field is overwritten on every pass, so after the loop it refers only
						// to the last tag created.
						tagsTextView = new TextView(mContext);
						LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
						tagsTextView.setLayoutParams(lp2);
						tagsTextView.setIncludeFontPadding(false); 
						tagsTextView.setSingleLine(true);
						tagsTextView.setTextColor(Color.parseColor("#999999"));
						tagsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changeFontPixels(24.0f));
						tagsTextView.setText(tagStr);
						relativeLayout.addView(tagsTextView);
						textViewList.add(tagsTextView);
						// onClick recognises tag views by this tag string.
						tagsTextView.setTag("tagsTextView");
						tagsTextView.setGravity(Gravity.CENTER);
	
						tagsTextView.setPadding(SystemTools.getInstance().changePixels(20.0f), 
								SystemTools.getInstance().changePixels(18.0f), SystemTools.getInstance().changePixels(20.0f), 
								SystemTools.getInstance().changePixels(18.0f));
						tagsTextView.setBackgroundResource(R.drawable.tags_cell_all_focus);
						tagsTextView.setOnClickListener(this);
					}
					tagsTextRelativeLayout.addView(predicateLayout);
					
				
			}
		}
	
	
	
	public void destroy(){

		// Runs first, while the view may still be attached, so the keyboard is hidden and the view
		// is detached from its parent.
		hideNow();
		// Unregistering stops late responses from reaching this instance after teardown.
		NetworkManager.getInstance().removeNetworkListener(this);

		removeAllViews();
		if (topRelativeLayout!=null) {

			topRelativeLayout.setBackgroundResource(0);
		}
		
		if (tagsTextView!=null) {

			tagsTextView.setBackgroundResource(0);
		}
		
		
		if (clearImageView != null)
		{
			clearImageView.destroy();
		}
		
		if (sureImageView != null)
		{
			sureImageView.destroy();
		}
		

		if (tagsTextView!=null) {

			tagsTextView.setBackgroundResource(0);
		}
		
		if (editBg!=null) {
			editBg.setBackgroundResource(0);
			
		}
		
		
		
	}
	
	public void setDisplaying(boolean displaying)
	{
		mDisplaying = displaying;
	}
	
	public boolean isDisplaying()
	{
		return mDisplaying;
	}
	
	public void hideNow()
	{
		if (getParent() != null)
		{
			mDisplaying = false;	
			// The keyboard must be hidden before removeView, because the window token is only
			// available while the view is attached.
			mInputMethodMananger.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			ViewGroup parentView = (ViewGroup)getParent();
			if (parentView != null)
			{
				parentView.removeView(this);
			}
		}
	}

	public void displayNow(ViewGroup parentView,int _index)
	{
		// Does nothing if the view is already attached; otherwise parentView must not be null.
		if (getParent() == null)
		{		
			parentView.addView(this);
			
			searchEditText.requestFocus();
			searchEditText.setFocusable(true);
			// toggleSoftInput flips the keyboard state rather than forcing it open.
			mInputMethodMananger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			mDisplaying = true;
			index = _index;
	    	
	    	// A null or empty cache triggers a hot-list request, whose response will be cached;
	    	// otherwise the cached JSON is parsed and shown at once with no network call.
	    	if (ConfigManager.getInstance().getTags()==null||"".equals(ConfigManager.getInstance().getTags())) {
	    		isfandWord=false;
				getRequest();
			}else {

				getTags(getJson());
				
			}
			
			StatisticsManager.getInstance().addStatistics("V2_6_1_find_dot_description", null, false);

		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count,
			int after) 
	{
		
		
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {

		if (searchEditText.getText().toString().length()>0) {

			// Matches one ASCII letter or digit or one character in the common CJK ideograph
			// range, and find succeeds if any such character appears anywhere. For example "!a"
			// enables the confirm button, but "!!!" does not.
			String regexStr = "(([a-zA-Z0-9]|[\u4e00-\u9fa5]))";
			Pattern p = Pattern.compile(regexStr);
			Matcher m = p.matcher(searchEditText.getText().toString());
			if (m.find()) {
				sureImageView.setImageResource(R.drawable.new_add1);
				sureImageView.setOnClickListener(this);
				clearImageView.setVisibility(View.VISIBLE);
				// Skipped when the change came from tapping a tag, so picking a tag does not
				// replace the list with suggestions for it.
				if (isInput) {
					hotTextView.setText("你可能想找");
					isfandWord=true;
					getRequest();
				}
				// Resetting here makes the next keystroke count as typing again.
				isInput=true;

			}else {
				sureImageView.setImageResource(R.drawable.new_add2);
				sureImageView.setOnClickListener(null);
			}

		}else {
			// Once the box is empty, the hot list is shown again from the cache; if the cache is
			// blank or cannot be parsed, the area is left empty.
			hotTextView.setText("热门关键词");
			sureImageView.setImageResource(R.drawable.new_add2);
			sureImageView.setOnClickListener(null);
			clearImageView.setVisibility(View.GONE);
			getTags(getJson());
		}

	}
		
	
	
	@Override
	public void afterTextChanged(Editable editable) 
	{
	}
	
	
	@Override
	public void onClick(View view)
	{
		//防止重复点击
		if (!CommonTools.isFastDoubleClick()) {
			
		if (view == sureImageView )
		{
			
			StatisticsManager.getInstance().addStatistics("V2_6_1_find_dot_show", null, false);
			// The overlay is detached before the parameters are delivered, so the receiving page
			// handles them with the overlay already gone.
			hideNow();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("searchEditText", searchEditText.getText().toString());
			params.put("index", index);
			params.put("isText", true);
			Page page = PageManager.getInstance().getPage("AddTagPage");
			if (page != null)
			{
				page.onReceivePageParams(params);
			}
		}else if (view==clearImageView) {
			// Setting empty text runs onTextChanged's empty branch, which hides this button and
			// restores the hot list.
			searchEditText.setText("");
			
		}else if (view.getTag().equals("tagsTextView")) {
			
			// This local index shadows the field, which keeps the value passed to displayNow.
			int index=textViewList.indexOf(view);
			tagsTextView=textViewList.get(index);
			// Must be cleared before setText, because setText fires onTextChanged synchronously.
			isInput=false;
			searchEditText.setText(tagsTextView.getText().toString());
			searchEditText.setSelection(tagsTextView.getText().toString().length());
		}
		}
	}
	
	public void setEditText(){
		// Like typing, this fires onTextChanged and so can send a suggestion request.
		searchEditText.setText("条纹T恤");
	}
	
	private void getRequest(){
		// Reads isfandWord at call time, so callers set the flag before calling.
		GetTagsRequest getTagsRequest = new GetTagsRequest(this,isfandWord);
		getTagsRequest.setType(7);
		if (!isfandWord) {
			// Only hot-list requests are remembered, and a newer one replaces the older, so a
			// stale hot-list response no longer matches by identity.
			hotTagsRequest = getTagsRequest;
		}
		if (isfandWord) {
			
				try {
					// The word is URL-encoded as UTF-8 before being attached; if the encoding
					// fails, the request is still sent without a word.
					getTagsRequest.setWord(URLEncoder.encode(searchEditText.getText().toString(),"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			
		}
		NetworkManager.getInstance().sendNetworkRequest(getTagsRequest);
	}
	
	@Override
	public void onNetworkCallback(NetworkRequest request)
	{
		if (request.isNetworkException()) {
			Toast.makeText(SystemTools.getInstance().getAppContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}else {
			
			GetTagsRequest response = (GetTagsRequest)request;
			// Only the hot-list response (the request sent with isfandWord false) is cached, with
			// its time; suggestion results for typed words are shown but never stored.
			boolean isHotList = (request == hotTagsRequest);
			if (isHotList) {
				ConfigManager.getInstance().setTags(response.getTagsString());
				ConfigManager.getInstance().setTagsTime(System.currentTimeMillis());
			}
			boolean isEmptyText = searchEditText.getText().toString().length() == 0;
			// Each response is shown only when it still fits the box: the hot list when the box is
			// empty, suggestions when it is not. For example, if "ab" is typed and then cleared
			// before its suggestions arrive, they are dropped.
			if (isHotList != isEmptyText) {
				return;
			}
			List<TagsInfo> list = response.getTagList();
			getTags(list);
		}
	}
	
	private void getTags(List<TagsInfo> list){
		if (tagsTextRelativeLayout!=null) {
			tagsTextRelativeLayout.removeAllViews();
			addTagText(list);
		}
	}

	
	private List<TagsInfo> getJson(){
			
			List<TagsInfo> tagList =null;
			
			// Only null returns early; an empty string reaches the parser, which throws, and null
			// is returned from the catch path.
			if (ConfigManager.getInstance().getTags() == null) {
				return tagList;
			}
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(ConfigManager.getInstance().getTags());
			
				// The list is created only after the outer object parses, so a bad object yields
				// null while a bad "wordList" yields an empty list.
				tagList =new ArrayList<TagsInfo>();
				JSONArray jsonArray = new JSONArray(JsonOperations.getString(jsonObject, "wordList"));

				for (int i = 0; i < jsonArray.length(); i++) {
					TagsInfo tagsInfo=new TagsInfo();
					// Each array element's toString becomes a tag text, so non-string entries
					// appear as their JSON text.
					tagsInfo.setTags(jsonArray.get(i).toString());
					tagList.add(tagsInfo);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}	

			return tagList;
		}
}
