/*
 * Shows one image at full width inside a scroll view, closes the page on a tap, and offers a
 * long-press menu that saves the image to the SD card directory. The ImageInfo must arrive through
 * onReceivePageParams, as createPage does, before onCreateView runs, since every layout height
 * comes from its displayHeight. Teardown is split: onDestroy starts the exit animation and
 * onAnimationOutFinished then releases the image view and its listeners.
 */
package com.fentavo.find.function.focus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.fentavo.find.function.dapei.info.ImageInfo;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.image.TTSImageView;
import com.fentavo.find.support.statistics.StatisticsManager;
import com.fentavo.find.support.system.SystemTools;

import java.util.HashMap;

public class BitImagePage extends Page implements View.OnClickListener{

    private RelativeLayout mBaseLayout = null;
    private ScrollView mScrollView = null;
    private RelativeLayout mImageLayout = null;
    private TTSImageView mImageView = null;
    
    /**
     * Set only by onReceivePageParams; while null no image is added, yet the image view is still
     * registered for the context menu.
     */
    private ImageInfo mInfo = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Activity activity = getActivity();
        
        mBaseLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams base_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBaseLayout.setBackgroundColor(0xff000000);
        mBaseLayout.setLayoutParams(base_lp);
        
        mScrollView = new ScrollView(activity);
        mBaseLayout.addView(mScrollView);
        
        mImageView = new TTSImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setOnClickListener(this);
        
        int screenHeight = SystemTools.getInstance().getDisplayHeight();
        
        // Images shorter than the screen are centred vertically
        if (mInfo != null && mInfo.displayHeight < screenHeight) {
            // Half the spare height becomes the top margin, e.g. a 1280 px screen and an 800 px
            // image give 240 px above and below, and the scroll view is then exactly as tall as
            // the image.
            int offset = (screenHeight - mInfo.displayHeight) / 2;
            RelativeLayout.LayoutParams s_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mInfo.displayHeight);
            s_lp.topMargin = offset;
            mScrollView.setLayoutParams(s_lp);
        } else {
            // Images at least as tall as the screen, or no ImageInfo at all, get a full-screen
            // scroll view so a tall image can be scrolled.
            RelativeLayout.LayoutParams s_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mScrollView.setLayoutParams(s_lp);
        }
        
        if (mInfo != null) {
            ViewGroup.LayoutParams image_lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mInfo.displayHeight);
            mImageView.setLayoutParams(image_lp);
            mImageView.displayImage(mInfo.scaledImgUrl);
            
            // The image sits in an inner layout of the same height because a ScrollView holds a
            // single direct child.
            mImageLayout = new RelativeLayout(activity);
            ViewGroup.LayoutParams test_lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mInfo.displayHeight);
            mImageLayout.setLayoutParams(test_lp);
            mScrollView.addView(mImageLayout);
            
            mImageLayout.addView(mImageView); 
        }

        
        registerForContextMenu(mImageView);


        return mBaseLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image view itself is released in onAnimationOutFinished, not here.
        startAnimationOut();
    }

    @Override
    public void onAnimationInFinished() {

    }

    @Override
    public void onAnimationOutFinished() {

        if (mImageView != null) {
            // Clearing the click listener and the context-menu registration drops the hooks this
            // page set in onCreateView.
            mImageView.destroy();
            mImageView.setOnClickListener(null);
            unregisterForContextMenu(mImageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        if (params != null && params.containsKey("ImageInfo")) {
            mInfo = (ImageInfo)params.get("ImageInfo");
        }
    }
    
    /**
     * Passes params in before the page builds its views, which onCreateView depends on.
     */
    public static Page createPage(HashMap<String, Object> params) {
        Page page = new BitImagePage();
        page.onReceivePageParams(params);
        return page;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // No entries are added once the page is destroyed, so a late long press offers nothing.
        if(!isDestroyed()) {
            // Item id 0 saves the image; id 1 only closes the menu, as it falls to the default
            // case below.
            menu.add(0, 0, 0, "保存图片");
            menu.add(0, 1, 1, "取消");
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(isDestroyed()) {
            return super.onContextItemSelected(item);
        }
        // Saved images go to the SD card directory from FileTools, with the file name suffix
        // passed to the save call below.
        final String keepUrl = FileTools.SDCARD_DIR;
        switch(item.getItemId()) {
        
        case 0:
            // The save is counted in statistics before the URL or the card are checked, so failed
            // attempts count too.
            StatisticsManager.getInstance().addStatistics("V2_4_save_picture_id", null, false);
            String url = mInfo.scaledImgUrl;
            if (url != null && !url.equals("")) {
                if (!FileTools.sdCardAvailable()) {
                    Toast.makeText(getActivity(), "请插入内存卡再进行图片保存", Toast.LENGTH_SHORT).show();
                    return super.onContextItemSelected(item);
                }
                // Loading and saving are asynchronous. The result toast is shown once the image
                // is written or the load or write fails.
                final android.content.Context appContext = getActivity().getApplicationContext();
                ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // An empty string from keepImageToLocal2 is taken as a failed write and
                        // routed to onLoadingFailed, so load and write failures show the same
                        // toast.
                        if ("".equals(ConfigManager.getInstance().keepImageToLocal2(loadedImage, keepUrl, "_shopfinder.jpg", false))) {
                            onLoadingFailed(imageUri, view, null);
                            return;
                        }
                        Toast.makeText(appContext, "图片已保存，请在shopfinder文件中查看", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Toast.makeText(appContext, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            break;

        default:
            break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Any tap on the image closes the page.
        PageManager.getInstance().back();
    }

}
