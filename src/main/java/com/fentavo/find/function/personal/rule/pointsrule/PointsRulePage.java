/*
 * Builds a screen that explains the points rules: a navigation bar with a title, and below it a
 * scroll view holding a PointsRulePageView. The content is shown and released in step with the
 * page animations. onCreateView builds the views and starts the in-animation, and
 * onAnimationInFinished then calls display() on the content. onDestroy starts the out-animation,
 * and onAnimationOutFinished destroys the content, so the content's display and destroy calls
 * always follow the matching animation.
 */
package com.fentavo.find.function.personal.rule.pointsrule;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.widget.navigation.NavigationBar;
import com.fentavo.find.widget.navigation.NavigationState;

import java.util.HashMap;

public class PointsRulePage extends Page implements NavigationBar.RightTextViewOnClickListener
{
    private NavigationState mNavigationState = null;
    private NavigationBar mNavigationBar = null;
    private PointsRulePageView mPointsRulePageView = null;
    private RelativeLayout mBaseLayout = null;
    private ScrollView scrollView = null;

    /**
     * Factory that builds the page and then hands it the parameters. Since onReceivePageParams has
     * an empty body, the map is never read, so any map, or null, gives the same page.
     */
    public static Page createPage(HashMap<String, Object> paramMap)
    {
        Page page = new PointsRulePage();
        page.onReceivePageParams(paramMap);
        return page;
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> paramMap)
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The state is filled before the NavigationBar is built, because the bar is constructed
        // from it.
        mNavigationState = new NavigationState();
        mNavigationState.setLeftButtonType(1);
        mNavigationState.setTitle("积分说明");

        mBaseLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams baseLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mBaseLayout.setBackgroundColor(Color.WHITE);
        mBaseLayout.setLayoutParams(baseLayoutParams);

        mNavigationBar = new NavigationBar(getActivity(), mNavigationState);
        RelativeLayout.LayoutParams navigationBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, NavigationBar.NAVIGATION_BAR_HEIGHT);
        navigationBarParams.topMargin = 0;
        mNavigationBar.setLayoutParams(navigationBarParams);
        mBaseLayout.addView(mNavigationBar);

        // Both children of mBaseLayout have no position rules, so both would sit at the top. The
        // scroll view's top margin equals the bar height so the content starts just under the bar
        // instead of under it.
        scrollView = new ScrollView(getActivity());
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollViewParams.topMargin = NavigationBar.NAVIGATION_BAR_HEIGHT;
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(scrollViewParams);
        mPointsRulePageView = new PointsRulePageView(getActivity());
        scrollView.addView(mPointsRulePageView);
        mBaseLayout.addView(scrollView);

        // The content is not displayed here; that waits for onAnimationInFinished.
        startAnimationIn();

        return mBaseLayout;
    }

    @Override
    public void onAnimationInFinished()
    {

        // The icons are shown only once the in-animation has finished.
        mPointsRulePageView.display();
    }

    @Override
    public void onHide()
    {

    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
        // The out-animation starts after super.onDestroy(), and the content is released later, in
        // onAnimationOutFinished.
        startAnimationOut();
    }

    @Override
    public void onAnimationOutFinished()
    {
        mPointsRulePageView.destroy();
    }

    @Override
    public void onRightTextViewClickListener()
    {

    }
}
