/*
 * Builds a grey header card showing an avatar, a nickname, a coloured badge, a fixed prefix text
 * and a category name. init lays out every child once, and it reads userId to pick the prefix
 * wording, so the constructor must store userId before calling init. setData fills the texts, the
 * avatar and the badge colour from a FindDetailSecondFloorInfo. destroy removes the children and
 * releases both image views.
 */
package com.fentavo.find.function.findthings.detail.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.findthings.detail.info.FindDetailSecondFloorInfo;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.system.SystemTools;

/**
 * Children placed side by side are linked with RelativeLayout.RIGHT_OF, which needs fixed ids: 30
 * for the name and viewId for the prefix text.
 */
public class PersonFindTopUserInfoView extends BaseRelativeLayoutView {
    private TTSImageView headImage = null;
    private TTSImageView topView = null;
    private TextView userName = null;
    private TextView categroyName = null;
    private TextView rankingNameTextView = null;
    /**
     * Starts at 900 and is incremented once in init, so the prefix text's id is 901.
     */
    private int viewId = 900;
    /**
     * Compared in init with ConfigManager's current user id. A match picks the text addressed to
     * the viewer. Anything else, including null, picks the text about another user.
     */
    private String userId = "";

    public PersonFindTopUserInfoView(Context context,String _userId) {
        super(context);
        this.userId = _userId;
        init();
    }

    private void init() {
        // A grey card 130 tall with margins of 20 on the top and on both sides.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, SystemTools.getInstance().changePixels(130));
        lp.topMargin = SystemTools.getInstance().changePixels(20);
        lp.leftMargin = SystemTools.getInstance().changePixels(20);
        lp.rightMargin = SystemTools.getInstance().changePixels(20);
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        layout.setLayoutParams(lp);
        addView(layout);

        topView = new TTSImageView(mContext);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(588),
                SystemTools.getInstance().changePixels(10));
        lp1.topMargin = SystemTools.getInstance().changePixels(10);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topView.setLayoutParams(lp1);
        layout.addView(topView);
        // A strip image 588 wide and 10 tall, centred horizontally 10 below the card's top.
        topView.displayImage(R.drawable.find_detail_split3,false);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(60),
                SystemTools.getInstance().changePixels(60));
        lp2.leftMargin = SystemTools.getInstance().changePixels(20);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        headImage = new TTSImageView(mContext);
        headImage.setLayoutParams(lp2);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(headImage);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The name sits 38 from the top and 106 from the left, which is past the avatar's 20
        // margin and 60 width plus a gap of 26. The prefix and category line below starts 76 from
        // the top.
        lp3.topMargin = SystemTools.getInstance().changePixels(38);
        lp3.leftMargin = SystemTools.getInstance().changePixels(106);
        lp3.rightMargin = SystemTools.getInstance().changePixels(20);
        userName = new TextView(mContext);
        userName.setTextColor(Color.BLACK);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(26));
        userName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        userName.setIncludeFontPadding(false);
        userName.setSingleLine(true);
        userName.setEllipsize(TextUtils.TruncateAt.END);
        userName.setLayoutParams(lp3);
        layout.addView(userName);
        // The id is set after addView but before layout happens, which is enough for lp4's
        // RIGHT_OF rule to find the name.
        userName.setId(30);

        rankingNameTextView = new TextView(mContext);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The badge is placed directly after wherever the name's text ends.
        lp4.addRule(RelativeLayout.RIGHT_OF, 30);
        lp4.topMargin = SystemTools.getInstance().changePixels(35);
        lp4.leftMargin = SystemTools.getInstance().changePixels(10);
        rankingNameTextView.setIncludeFontPadding(false);
        rankingNameTextView.setSingleLine(true);
        rankingNameTextView.setTextColor(Color.WHITE);
        rankingNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SystemTools.getInstance().changeFontPixels(24));
        rankingNameTextView.setPadding(SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5),
                SystemTools.getInstance().changePixels(5), SystemTools.getInstance().changePixels(5));
        rankingNameTextView.setGravity(Gravity.CENTER);
        rankingNameTextView.setLayoutParams(lp4);
        layout.addView(rankingNameTextView);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp5.topMargin = SystemTools.getInstance().changePixels(76);
        lp5.leftMargin = SystemTools.getInstance().changePixels(106);
        TextView tv = new TextView(mContext);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
        tv.setIncludeFontPadding(false);
        tv.setLayoutParams(lp5);
        ++viewId;
        tv.setId(viewId);
        // equals is called on the current user id, not on userId, so a null userId takes the first
        // branch.
        if (!ConfigManager.getInstance().getCurrentUserIdString().equals(userId)) {
            tv.setText("帮Ta找到了");
        } else {
            tv.setText("帮你找到了");
        }
        layout.addView(tv);

        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp6.topMargin = SystemTools.getInstance().changePixels(76);
        // The category follows the prefix text through its id, 901.
        lp6.addRule(RelativeLayout.RIGHT_OF, tv.getId());
        categroyName = new TextView(mContext);
        categroyName.setTextColor(Color.parseColor("#ea5250"));
        categroyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemTools.getInstance().changePixels(24));
        categroyName.setIncludeFontPadding(false);
        categroyName.setLayoutParams(lp6);
        layout.addView(categroyName);

        // One-pixel borders: a horizontal one along the card's top, and vertical ones on its left
        // and right edges.
        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemTools.getInstance().changePixels(1));
        View circleView = new View(mContext);
        circleView.setBackgroundColor(Color.parseColor("#c4c4c4"));
        circleView.setLayoutParams(lp7);
        layout.addView(circleView);

        RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
        View circleView1 = new View(mContext);
        circleView1.setBackgroundColor(Color.parseColor("#c4c4c4"));
        circleView1.setLayoutParams(lp8);
        layout.addView(circleView1);

        RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(SystemTools.getInstance().changePixels(1), LayoutParams.MATCH_PARENT);
        lp9.addRule(ALIGN_PARENT_RIGHT);
        View circleView2 = new View(mContext);
        circleView2.setBackgroundColor(Color.parseColor("#c4c4c4"));
        circleView2.setLayoutParams(lp9);
        layout.addView(circleView2);
    }

    @Override
    public void destroy() {
        // removeAllViews detaches the children first. Each image view is then destroyed if init
        // created it.
        removeAllViews();
        if(headImage != null) {
            headImage.destroy();
        }

        if(topView != null) {
            topView.destroy();
        }
    }

    @Override
    public void setData(Object obj, int position) {
        if(obj != null) {
            FindDetailSecondFloorInfo mPointVO = (FindDetailSecondFloorInfo)obj;
            // A null obj changes nothing. The avatar call passes 60 and 60, the avatar's layout
            // size, and #eeeeee, the card's background colour.
            headImage.setImageBitmapIsNull();
            headImage.displayCircleImageAlphaWithBorder(mPointVO.getFindHead(), 60, 60, 0, Color.parseColor("#eeeeee"));
            userName.setText(mPointVO.getFindNick());
            categroyName.setText(mPointVO.getCategroyName());
            rankingNameTextView.setText(mPointVO.getDegree());
            String color = mPointVO.getColor();
            // The badge colour is applied only when it is non-empty. It must be a form
            // Color.parseColor accepts, such as #RRGGBB, or parseColor throws
            // IllegalArgumentException. When the value is empty, the badge keeps its current
            // background, and init never sets one.
            if(color != null && !"".equals(color)) {
                rankingNameTextView.setBackgroundColor(Color.parseColor(color));
            }
        }
    }
}
