/*
 * Holds one page's tag, owning module tag, single-instance flag and class name as mutable fields,
 * set one by one through setters after construction.
 */
package com.fentavo.find.management.page;

public class PageInfo {

	private String mTag = null;
	private String mModuleTag = null;
	private boolean mSingleInstance = false;
	private String mClassName = null;
	
	/**
	 * Sets the same defaults as the field initializers, so an unset flag reads false.
	 */
	public PageInfo() {
		mTag = null;
		mModuleTag = null;
		mSingleInstance = false;
		mClassName = null;
	}
	
	public void setTag(String tag) {
		mTag = tag;
	}
	
	public String getTag() {
		return mTag;
	}
	
	public void setModuleTag(String tag) {
		mModuleTag = tag;
	}
	
	public String getModuleTag() {
		return mModuleTag;
	}
	
	public void setSingleInstance(boolean bool) {
		mSingleInstance = bool;
	}
	
	public boolean getSingleInstance() {
		return mSingleInstance;
	}
	
	public void setClassName(String name) {
		mClassName = name;
	}
	
	public String getClassName() {
		return mClassName;
	}
	
}
