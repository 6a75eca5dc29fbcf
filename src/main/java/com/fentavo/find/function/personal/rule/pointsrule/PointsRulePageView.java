/*
 * Lays out the points-rule text as one vertical column of 22 child views inside a RelativeLayout,
 * all built in the constructor. Each child gets the next id from a counter, and later children
 * attach to it with BELOW or RIGHT_OF rules, so the order of construction defines the layout.
 * Eight image-and-caption views sit in rows of up to three, each a third of the screen wide,
 * between titles, labels, body text and thin divider lines. After construction only display(),
 * hide() and destroy() act on the view, and they forward only to those eight views; the
 * isDisplaying flag guards display().
 */
package com.fentavo.find.function.personal.rule.pointsrule;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.find.R;
import com.fentavo.find.function.personal.rule.view.ImageAndTextView;
import com.fentavo.find.function.personal.rule.view.RuleContextTextView;
import com.fentavo.find.function.personal.rule.view.RuleTitleTextView;
import com.fentavo.find.support.system.SystemTools;

public class PointsRulePageView extends RelativeLayout
{

    /**
     * The titles, dividers, body texts and labels are referenced only inside the constructor. Only
     * the eight image-and-caption fields are used after it.
     */
    private RuleTitleTextView title1 = null;
    private RuleTitleTextView title3 = null;
    private RuleTitleTextView title4 = null;
    private View view1 = null;
    private View view2 = null;
    private View view3 = null;
    private RuleContextTextView context3 = null;
    private RuleContextTextView context4 = null;
    private RuleContextTextView context5 = null;
    private RuleContextTextView context6 = null;
    // 这是可以显示图片和文字的View
    private ImageAndTextView imageAndTV1 = null;
    private ImageAndTextView imageAndTV2 = null;
    private ImageAndTextView imageAndTV3 = null;
    private ImageAndTextView imageAndTV4 = null;
    private ImageAndTextView imageAndTV5 = null;
    private ImageAndTextView imageAndTV6 = null;
    private ImageAndTextView imageAndTV7 = null;
    private ImageAndTextView imageAndTV8 = null;
    private TextView quickWay1 = null;
    private TextView quickWay2 = null;
    private TextView firstCheatTV = null;
    private TextView cheatAgainTV = null;
    /**
     * Set by display() and cleared by hide(). It keeps repeated display() calls from showing the
     * icons again.
     */
    private boolean isDisplaying = false;

    public PointsRulePageView(Context context)
    {
        super(context);
        RelativeLayout.LayoutParams pageViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(pageViewParams);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        // The counter is incremented before each setId, so the ids run from 1001 to 1022 for the
        // 22 children. addRule stores the id value when it is called, so a view must get its id
        // before any later view builds a rule that refers to it; otherwise that rule would point
        // at no view.
        int viewId = 1000;

        title1 = new RuleTitleTextView(context);
        RelativeLayout.LayoutParams title1Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title1.setLayoutParams(title1Params);
        viewId++;
        title1.setId(viewId);
        title1.setText("积分的作用？");
        this.addView(title1);

        // Integer division sets each icon cell's width. For example, a 1080 px screen gives 360
        // per cell, so three cells fill the row exactly, while a 1081 px screen leaves 1 px spare
        // on the right. The height comes from SystemTools.changePixels, like every other size in
        // this class.
        int imageAndTVWidth = SystemTools.getInstance().getScreenWidth() / 3;
        int imageAndTVHeight = SystemTools.getInstance().changePixels(160.0F);
        imageAndTV1 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV1Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        // The first icon in a row has only a BELOW rule, so it sits at the left edge. The next
        // icons add RIGHT_OF the one before to form the row.
        imageAndTV1Params.addRule(RelativeLayout.BELOW, title1.getId());
        imageAndTV1Params.leftMargin = 0;
        imageAndTV1.setLayoutParams(imageAndTV1Params);
        viewId++;
        imageAndTV1.setId(viewId);
        this.addView(imageAndTV1);

        imageAndTV2 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV2Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        imageAndTV2Params.addRule(RelativeLayout.BELOW, title1.getId());
        imageAndTV2Params.addRule(RelativeLayout.RIGHT_OF, imageAndTV1.getId());
        imageAndTV2Params.leftMargin = 0;
        imageAndTV2.setLayoutParams(imageAndTV2Params);
        viewId++;
        imageAndTV2.setId(viewId);
        this.addView(imageAndTV2);

        imageAndTV3 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV3Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        imageAndTV3Params.addRule(RelativeLayout.BELOW, title1.getId());
        imageAndTV3Params.addRule(RelativeLayout.RIGHT_OF, imageAndTV2.getId());
        imageAndTV3Params.leftMargin = 0;
        imageAndTV3.setLayoutParams(imageAndTV3Params);
        viewId++;
        imageAndTV3.setId(viewId);
        this.addView(imageAndTV3);

        context3 = new RuleContextTextView(context);
        RelativeLayout.LayoutParams context3Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All three icons in the row share the same top and height, so anchoring below the first
        // one places this text below the whole row.
        context3Params.addRule(RelativeLayout.BELOW, imageAndTV1.getId());
        context3.setLayoutParams(context3Params);
        context3.setText("积分不具有现金价值，并非您拥有所有权的财产，不可转让或换取现金。");
        viewId++;
        context3.setId(viewId);
        this.addView(context3);

        view1 = new View(context);
        // The divider is the screen width minus the scaled 30, and its left margin is the same
        // scaled 30, so it ends at the right edge of the screen. For example, if the scaled 30
        // were 45 on a 1080 px screen, the divider would be 1035 wide, starting at 45 and ending
        // at 1080. Its height is one scaled pixel.
        RelativeLayout.LayoutParams view1Params = new RelativeLayout.LayoutParams(SystemTools
                .getInstance().getScreenWidth()
                - SystemTools.getInstance().changePixels(30.0F), SystemTools.getInstance()
                .changePixels(1.0F));
        view1Params.addRule(RelativeLayout.BELOW, context3.getId());
        view1Params.topMargin = SystemTools.getInstance().changePixels(30.0F);
        view1Params.leftMargin = SystemTools.getInstance().changePixels(30.0F);
        viewId++;
        view1.setId(viewId);
        view1.setLayoutParams(view1Params);
        view1.setBackgroundColor(Color.parseColor("#cccccc"));
        this.addView(view1);

        // 第二个问题
        title3 = new RuleTitleTextView(context);
        RelativeLayout.LayoutParams title3Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The second section chains from the first divider, so anything inserted above must keep
        // the chain of BELOW rules unbroken.
        title3Params.addRule(RelativeLayout.BELOW, view1.getId());
        title3.setLayoutParams(title3Params);
        viewId++;
        title3.setId(viewId);
        title3.setText("如何快速赚取积分？");
        this.addView(title3);

        quickWay1 = new TextView(context);
        // COMPLEX_UNIT_PX is used because changePixels already returns a pixel value, so the size
        // is applied as given and not scaled again as sp. The same label style is repeated for the
        // other three plain labels.
        quickWay1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SystemTools.getInstance().changePixels(28.0F));
        quickWay1.setIncludeFontPadding(false);
        quickWay1.setTextColor(Color.parseColor("#8a8a8a"));
        quickWay1.setSingleLine(true);
        quickWay1.setText("捷径一：");
        quickWay1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The padding is 40 scaled units on the left and 30 above and below, with none on the
        // right.
        quickWay1.setPadding(SystemTools.getInstance().changePixels(40.0F),
                SystemTools.getInstance().changePixels(30.0F), 0,
                SystemTools.getInstance().changePixels(30.0F));
        RelativeLayout.LayoutParams quickWay1Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quickWay1Params.addRule(RelativeLayout.BELOW, title3.getId());
        quickWay1.setLayoutParams(quickWay1Params);
        viewId++;
        quickWay1.setId(viewId);
        this.addView(quickWay1);

        imageAndTV4 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV4Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        // The second icon group starts below the label; the rest of this row chains RIGHT_OF as in
        // the first group.
        imageAndTV4Params.addRule(RelativeLayout.BELOW, quickWay1.getId());
        imageAndTV4Params.leftMargin = 0;
        imageAndTV4.setLayoutParams(imageAndTV4Params);
        viewId++;
        imageAndTV4.setId(viewId);
        this.addView(imageAndTV4);

        imageAndTV5 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV5Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        imageAndTV5Params.addRule(RelativeLayout.BELOW, quickWay1.getId());
        imageAndTV5Params.addRule(RelativeLayout.RIGHT_OF, imageAndTV4.getId());
        imageAndTV5Params.leftMargin = 0;
        imageAndTV5.setLayoutParams(imageAndTV5Params);
        viewId++;
        imageAndTV5.setId(viewId);
        this.addView(imageAndTV5);

        imageAndTV6 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV6Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        imageAndTV6Params.addRule(RelativeLayout.BELOW, quickWay1.getId());
        imageAndTV6Params.addRule(RelativeLayout.RIGHT_OF, imageAndTV5.getId());
        imageAndTV6Params.leftMargin = 0;
        imageAndTV6.setLayoutParams(imageAndTV6Params);
        viewId++;
        imageAndTV6.setId(viewId);
        this.addView(imageAndTV6);

        imageAndTV7 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV7Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        // A second row starts under imageAndTV4 with a scaled 30 top margin. It holds only two
        // icons, so the third cell stays empty.
        imageAndTV7Params.addRule(RelativeLayout.BELOW, imageAndTV4.getId());
        imageAndTV7Params.leftMargin = 0;
        imageAndTV7Params.topMargin = SystemTools.getInstance().changePixels(30.0F);
        imageAndTV7.setLayoutParams(imageAndTV7Params);
        viewId++;
        imageAndTV7.setId(viewId);
        this.addView(imageAndTV7);

        imageAndTV8 = new ImageAndTextView(context);
        RelativeLayout.LayoutParams imageAndTV8Params = new RelativeLayout.LayoutParams(
                imageAndTVWidth, imageAndTVHeight);
        imageAndTV8Params.addRule(RelativeLayout.BELOW, imageAndTV4.getId());
        imageAndTV8Params.addRule(RelativeLayout.RIGHT_OF, imageAndTV7.getId());
        imageAndTV8Params.leftMargin = 0;
        imageAndTV8Params.topMargin = SystemTools.getInstance().changePixels(30.0F);
        imageAndTV8.setLayoutParams(imageAndTV8Params);
        viewId++;
        imageAndTV8.setId(viewId);
        this.addView(imageAndTV8);

        quickWay2 = new TextView(context);
        quickWay2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SystemTools.getInstance().changePixels(28.0F));
        quickWay2.setIncludeFontPadding(false);
        quickWay2.setTextColor(Color.parseColor("#8a8a8a"));
        quickWay2.setSingleLine(true);
        quickWay2.setText("捷径二：");
        quickWay2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        quickWay2.setPadding(SystemTools.getInstance().changePixels(40.0F),
                SystemTools.getInstance().changePixels(30.0F), 0,
                SystemTools.getInstance().changePixels(30.0F));
        RelativeLayout.LayoutParams quickWay2Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This label anchors to imageAndTV7, the first cell of the second row, which places it
        // below that whole row.
        quickWay2Params.addRule(RelativeLayout.BELOW, imageAndTV7.getId());
        quickWay2.setLayoutParams(quickWay2Params);
        viewId++;
        quickWay2.setId(viewId);
        this.addView(quickWay2);

        context4 = new RuleContextTextView(context);
        RelativeLayout.LayoutParams context4Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        context4Params.addRule(RelativeLayout.BELOW, quickWay2.getId());
        context4.setLayoutParams(context4Params);
        context4.setText("星河手机客户端会不定期推出积分活动，参加活动赢取积分奖励，可以快速致富！");
        viewId++;
        context4.setId(viewId);
        this.addView(context4);

        view2 = new View(context);
        RelativeLayout.LayoutParams view2Params = new RelativeLayout.LayoutParams(SystemTools
                .getInstance().getScreenWidth()
                - SystemTools.getInstance().changePixels(30.0F), SystemTools.getInstance()
                .changePixels(1.0F));
        view2Params.addRule(RelativeLayout.BELOW, context4.getId());
        view2Params.topMargin = SystemTools.getInstance().changePixels(30.0F);
        view2Params.leftMargin = SystemTools.getInstance().changePixels(30.0F);
        viewId++;
        view2.setId(viewId);
        view2.setLayoutParams(view2Params);
        view2.setBackgroundColor(Color.parseColor("#cccccc"));
        this.addView(view2);

        // 第三个
        title4 = new RuleTitleTextView(context);
        RelativeLayout.LayoutParams title4Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title4Params.addRule(RelativeLayout.BELOW, view2.getId());
        title4.setLayoutParams(title4Params);
        viewId++;
        title4.setId(viewId);
        title4.setText("作弊惩罚机制？");
        this.addView(title4);

        firstCheatTV = new TextView(context);
        firstCheatTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SystemTools.getInstance().changePixels(28.0F));
        firstCheatTV.setIncludeFontPadding(false);
        firstCheatTV.setTextColor(Color.parseColor("#8a8a8a"));
        firstCheatTV.setSingleLine(true);
        firstCheatTV.setText("第一次作弊：");
        firstCheatTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        firstCheatTV.setPadding(SystemTools.getInstance().changePixels(40.0F),
                SystemTools.getInstance().changePixels(30.0F), 0,
                SystemTools.getInstance().changePixels(30.0F));
        RelativeLayout.LayoutParams firstCheatTVParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstCheatTVParams.addRule(RelativeLayout.BELOW, title4.getId());
        firstCheatTV.setLayoutParams(firstCheatTVParams);
        viewId++;
        firstCheatTV.setId(viewId);
        this.addView(firstCheatTV);

        context5 = new RuleContextTextView(context);
        RelativeLayout.LayoutParams context5Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        context5Params.addRule(RelativeLayout.BELOW, firstCheatTV.getId());
        context5.setLayoutParams(context5Params);
        context5.setText("系统会将该用户的积分清零，并取消其获奖资格，追回已发放的奖品，将用户列入重点监控名单；");
        viewId++;
        context5.setId(viewId);
        this.addView(context5);

        cheatAgainTV = new TextView(context);
        cheatAgainTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SystemTools.getInstance().changePixels(28.0F));
        cheatAgainTV.setIncludeFontPadding(false);
        cheatAgainTV.setTextColor(Color.parseColor("#8a8a8a"));
        cheatAgainTV.setSingleLine(true);
        cheatAgainTV.setText("再次作弊：");
        cheatAgainTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cheatAgainTV.setPadding(SystemTools.getInstance().changePixels(40.0F),
                SystemTools.getInstance().changePixels(30.0F), 0,
                SystemTools.getInstance().changePixels(30.0F));
        RelativeLayout.LayoutParams cheatAgainTVParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cheatAgainTVParams.addRule(RelativeLayout.BELOW, context5.getId());
        cheatAgainTV.setLayoutParams(cheatAgainTVParams);
        viewId++;
        cheatAgainTV.setId(viewId);
        this.addView(cheatAgainTV);

        context6 = new RuleContextTextView(context);
        RelativeLayout.LayoutParams context6Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        context6Params.addRule(RelativeLayout.BELOW, cheatAgainTV.getId());
        context6.setLayoutParams(context6Params);
        context6.setText("则禁止该用户继续积攒积分，其积分永远处于零状态。");
        viewId++;
        context6.setId(viewId);
        this.addView(context6);

        view3 = new View(context);
        RelativeLayout.LayoutParams view3Params = new RelativeLayout.LayoutParams(SystemTools
                .getInstance().getScreenWidth()
                - SystemTools.getInstance().changePixels(30.0F), SystemTools.getInstance()
                .changePixels(1.0F));
        view3Params.addRule(RelativeLayout.BELOW, context6.getId());
        // The last divider has a larger top margin and a lighter color than the other two, and
        // nothing is placed below it, so it mainly adds space at the end of the scrolled content.
        view3Params.topMargin = SystemTools.getInstance().changePixels(70.0F);
        view3Params.leftMargin = SystemTools.getInstance().changePixels(30.0F);
        viewId++;
        view3.setId(viewId);
        view3.setLayoutParams(view3Params);
        view3.setBackgroundColor(Color.parseColor("#f5f5f5"));
        this.addView(view3);

        // 设置内容
        imageAndTV1.setInfo(R.drawable.launch_find, "发起找");
        // Each icon view receives a drawable resource and a caption once every child has been
        // added. The icons are shown later, through display().
        imageAndTV2.setInfo(R.drawable.gold_conversion, "积分抽奖");
        imageAndTV3.setInfo(R.drawable.points_activity, "积分活动");
        imageAndTV4.setInfo(R.drawable.open_client, "开启客户端");
        imageAndTV5.setInfo(R.drawable.register_login, "注册登录");
        imageAndTV6.setInfo(R.drawable.open_everyday, "每日启动");
        imageAndTV7.setInfo(R.drawable.invite_friends, "邀请好友");
        imageAndTV8.setInfo(R.drawable.like_collect, "喜欢收藏");
    }

    /**
     * Shows the icons at most once per display. isDisplaying is set here and cleared by hide(),
     * so a call after hide() shows them again. destroy() does not clear it.
     */
    public void display()
    {
        // Without this check, a second display() call before hide() would run display() on all
        // eight icon views again.
        if (!isDisplaying)
        {
            isDisplaying = true;
            imageAndTV1.display();
            imageAndTV2.display();
            imageAndTV3.display();
            imageAndTV4.display();
            imageAndTV5.display();
            imageAndTV6.display();
            imageAndTV7.display();
            imageAndTV8.display();
        }
    }

    /**
     * Hides the icon views, releasing their images but leaving them attached, and clears
     * isDisplaying so display() shows them again.
     */
    public void hide()
    {
        // The flag is cleared without any check, so hide() always forwards to all eight icon
        // views, even if display() never ran.
        isDisplaying = false;
        imageAndTV1.hide();
        imageAndTV2.hide();
        imageAndTV3.hide();
        imageAndTV4.hide();
        imageAndTV5.hide();
        imageAndTV6.hide();
        imageAndTV7.hide();
        imageAndTV8.hide();
    }

    /**
     * Called by PointsRulePage when the out-animation ends.
     */
    public void destroy()
    {
        // All 22 children are detached first and then the eight icon views are destroyed. The
        // fields still hold references to them afterwards, so this call is the view's last step.
        this.removeAllViews();
        imageAndTV1.destroy();
        imageAndTV2.destroy();
        imageAndTV3.destroy();
        imageAndTV4.destroy();
        imageAndTV5.destroy();
        imageAndTV6.destroy();
        imageAndTV7.destroy();
        imageAndTV8.destroy();
    }
}
