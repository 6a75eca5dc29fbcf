/*
 * Describes how to launch a module: its tag, single-instance flag, activity class name, action and
 * home page. createIntent packs these into an Intent whose "moduleTag" and "homePage" extras
 * Module.onCreate reads back. Fields start null or false and are only filled through the setters.
 */
package com.fentavo.find.management.page;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class ModuleInfo {

    private String mTag = null;
    private boolean mSingleInstance = false;
    private String mClassName = null;
    private String mAction = null;
    private String mHomePage = null;
    
    public ModuleInfo() {
        mTag = null;
        mSingleInstance = false;
        mClassName = null;
        mAction = null;
        mHomePage = null;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
    
    public String getTag() {
        return mTag;
    }
    
    public void setSingleInstance(boolean singleInstance) {
        mSingleInstance = singleInstance;
    }
    
    public boolean getSingleInstance() {
        return mSingleInstance;
    }
    
    public void setClassName(String className) {
        mClassName = className;
    }
    
    public String getClassName() {
        return mClassName;
    }
    
    public void setAction(String action) {
        mAction = action;
    }
    
    public String getAction() {
        return mAction;
    }
    
    public void setHomePage(String homePage) {
        mHomePage = homePage;
    }
    
    public String getHomePage() {
        return mHomePage;
    }
    
    /**
     * Extras are written in order, so a "singleInstance" key in params replaces mSingleInstance,
     * while mHomePage, written last, replaces any "homePage" in params.
     */
    public Intent createIntent(Bundle params) {
        
        Intent intent = new Intent();
        if ( mAction != null ) {
            intent.setAction(mAction);
        }
        if ( mTag != null ) intent.putExtra("moduleTag", mTag);
        if ( mClassName != null ) {
            // The class name goes into a component with a fixed package, so it must be the fully
            // qualified activity class name.
            ComponentName cn = new ComponentName(
                    "com.fentavo.find", mClassName); 
            intent.setComponent(cn);
        }
        intent.putExtra("singleInstance", mSingleInstance);
        if ( params != null ) {
            intent.putExtras(params);
        }
        if ( mHomePage != null ) {
            intent.putExtra("homePage", mHomePage);
        }
        // setFlags replaces every flag, leaving only NEW_TASK, which lets a non-activity context
        // start the module.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
        
    }
}
