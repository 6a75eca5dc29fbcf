package com.fentavo.find.management.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.fentavo.find.support.system.SystemTools;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * DESCRIPTION：管理显示页面配置文件，管理Module的创建和销毁，并为各个Module传递Page管理信息
 */
public class PageManager {
	//reference
	private Context mContext;
	
	//singleton instance
	private static PageManager mInstance = null;
	
	//Module
	private SparseArray<Module> mModuleIdMap;		//通过ID获取Module对象
	private LinkedList<Module> mModuleStack;		//模块堆栈
	private HashMap<String, LinkedList<Module>> mModuleTagMap;
	
	//Display Config
	private PageConfig mDisplayConfig;
	
	/**
	 * Only the first call creates the instance; later calls ignore the context passed and return
	 * the existing manager.
	 */
	public static PageManager createInstance(Context context) {
	    if (mInstance == null) {
	        mInstance = new PageManager(context);
	    }
	    return mInstance;
	}
	
	/**
	 * Falls back to the application context from SystemTools when createInstance was never called.
	 */
	public static PageManager getInstance() {
        if (mInstance == null) {
            mInstance = new PageManager(SystemTools.getInstance().getAppContext());
        }
        return mInstance;
    }
	
	private PageManager(Context context) {
		mContext = context;
		
		//create the PageConfig object
		mDisplayConfig = new PageConfig();
		
		//create module stack object
		mModuleStack = new LinkedList<Module>();
		
		//create id map
		mModuleIdMap = new SparseArray<Module>();
		
		//create tag map
		mModuleTagMap = new HashMap<String, LinkedList<Module>>();
	}
	
	//destroy all modules and release the manager's references
	public synchronized void destroy() {
		// The stack is passed as its own list, so each module is taken off the front and destroyed
		// without animation before the maps are cleared.
		deleteModuleList(mModuleStack);
		mModuleStack.clear();
		mModuleStack = null;
		mModuleIdMap.clear();
		mModuleIdMap = null;
		mModuleTagMap.clear();
		mModuleTagMap = null;
		
		mDisplayConfig = null;
		mContext = null;
		mInstance = null;
	}
	
	//hide the pages
	public synchronized void hide() {
		// After destroy the stack is null; only hide and display check for that, the other methods
		// expect a live manager.
		if (mModuleStack != null) {
			for (Module module : mModuleStack) {
				module.hidePages();
			}
		}
	}
	
	//display the pages
	public synchronized void display() {
		if (mModuleStack != null) {
			for (Module module : mModuleStack) {
				module.displayPages();
			}
		}
	}

	//change display state
	public synchronized void changeState(int eventId) {
		Iterator<Module> iter = mModuleStack.iterator();
		while (iter.hasNext()) {
			Module module = iter.next();
			module.changeState(eventId);
		}
	}
	
	//hide the input method
	public synchronized void hideInputMethod() {
		Iterator<Module> iter = mModuleStack.iterator();
		while (iter.hasNext()) {
			Module module = iter.next();
			module.hideInputMethod();
		}
	}
	
	//show the notification message
	public synchronized void showNotification(String notification) {
		Iterator<Module> iter = mModuleStack.iterator();
		while (iter.hasNext()) {
			Module module = iter.next();
			module.displayNotificationView(notification);
		}
	}
	
	//back
	public synchronized void back() {
		// The top module gets the first chance to handle back; when it returns false it is
		// destroyed with animation.
		if (!mModuleStack.isEmpty()) {
			Module module = mModuleStack.getLast();
			if (!module.back()) {
				// destroyModule does not touch the stack or maps; the module leaves them only
				// through onDestroyModule.
				destroyModule(module, true);
			}
		}
	}
	
	public synchronized void home() {
		Intent intent = mDisplayConfig.getHomeModuleInfo().createIntent(null);
		mContext.startActivity(intent);
	}
	
	public synchronized void jumpToHome() {
	    // getPage may return null here, which displayPageWithOutAnimation ignores.
	    Page page = getPage("FirstPage");
	    displayPageWithOutAnimation(page);
	}
	
	//create a module
	public synchronized void createModule(String moduleTag, Bundle bundle) {
		// The module is started as an activity; it joins the stack later, when it calls
		// onCreateModule.
		ModuleInfo moduleInfo = mDisplayConfig.getModuleInfo(moduleTag);
		Intent intent = moduleInfo.createIntent(bundle);
		// The bundle must not be null; "homePage" is copied onto the intent only when it is
		// non-empty.
		String homepage = bundle.getString("homePage");
		if (homepage != null && !homepage.equals("")) {
			intent.putExtra("homePage", homepage);
		}
		mContext.startActivity(intent);
	}
	
	private void destroyModule(Module module, boolean withAnimation) {
		// Modules not registered in the stack are ignored.
		if (module == null || !mModuleStack.contains(module)) {
			return;
		}
		
		if (withAnimation) {
			//destroy with animation
			module.destroyWithAnimation();
		} else {
			//destroy without animation
			module.destroyWithoutAnimation();
		}
	}
	
	public synchronized void onCreateModule(Module module) {
		// The contains check keeps a module from being registered twice.
		if (module != null && !mModuleStack.contains(module)) {
			addModule(module);
		}
	}
	
	public synchronized void onDestroyModule(Module module) {
		if (module != null && mModuleStack.contains(module)) {
			removeModule(module, 0, null);
		}
	}
	
	private LinkedList<Module> getModule(int moduleID, String moduleTag) {
		LinkedList<Module> moduleList = new LinkedList<Module>();
		
		//get module by ID
		if (moduleID != 0) {
			Module module = getModuleFromIdMap(moduleID);
			if (module != null) {
				moduleList.add(module);
				return moduleList;
			}
		}
		
		//get module by Tag
		if (moduleTag != null) {
			LinkedList<Module> tempModuleList = getModulesFromTagMap(moduleTag);
			if (tempModuleList == null || tempModuleList.isEmpty()) {
				return moduleList;
			}
			// A copy is returned so callers cannot change the list held in the tag map.
			moduleList = (LinkedList<Module>)tempModuleList.clone();
		}
		
		return moduleList;
	}
	
	private void addModule(Module module) {
		if (module != null) {
			// Each module is added to all three indexes together.
			addModuleToStack(module);
			addModuleToTagMap(module);
			addModuleToIdMap(module);
		}
	}
	
	private void removeModule(Module module, int moduleID, String moduleTag) {
		//remove by the module
		if (module != null) {
			removeModuleFromStack(module);
			removeModuleFromTagMap(module, null);
			removeModuleFromIdMap(module, 0);
			return;
		}
		
		//remove by the module id
		if (moduleID != 0) {
			Module tempModule = getModuleFromIdMap(moduleID);
			if (tempModule != null) {
				removeModuleFromStack(tempModule);
				removeModuleFromTagMap(tempModule, null);
				removeModuleFromIdMap(tempModule, 0);
				return ;
			}
		}
		
		//remove by the module tag
		if (moduleTag != null) {
			LinkedList<Module> moduleList = getModulesFromTagMap(moduleTag);
			Iterator<Module> iter = moduleList.iterator();
			while (iter.hasNext()) {
				Module tempModule = iter.next();
				if (tempModule != null) {
					removeModuleFromStack(tempModule);
					removeModuleFromTagMap(tempModule, null);
					removeModuleFromIdMap(tempModule, 0);
				}
			}
		}
	}
	
	//the operation of module stack, add the module to the LAST of the stack
	private void addModuleToStack(Module module) {
		if (module != null) {
			mModuleStack.addLast(module);
		}
	}
	
	//the operation of module stack, remove the module from the stack
	private void removeModuleFromStack(Module module) {
		if (module != null) {
			mModuleStack.remove(module);
		}
	}
	
	//the operation of module tag map, add the module to the tag map according to the module tag.
	//if there were more than one modules of the same tag, the LAST one is active
	private void addModuleToTagMap(Module module) {
		if (module != null) {
			String tag = module.getTag();
			if (mModuleTagMap.containsKey(tag)) {
				//current the tag was exists
				LinkedList<Module> moduleList = mModuleTagMap.get(tag);
				// Lists keep creation order, so getLast gives the newest module of a tag.
				moduleList.addLast(module);
			} else {
				//the tag not exists
				LinkedList<Module> moduleList = new LinkedList<Module>();
				moduleList.addLast(module);
				mModuleTagMap.put(tag, moduleList);
			}
		}
	}
	
	//the operation of module tag map, remove the module with the key name moduleTag from the module tag map.
	//if moduleTag is not null, the key name will be replaced by the moduleTag.
	//if moduleTag is null, the key name will be the attribute name of the module.
	//if module is not null, only remove the certain modules in the module tag map
	//if module is null, remove the modules whose keyname is the moduleTag
	private void removeModuleFromTagMap(Module module, String moduleTag) {
		// At least one of module and moduleTag must be non-null to get a key.
		String tag = null;
		//check the value of parameter moduleTag
		if (moduleTag != null) {
			//use moduleTag as the key name
			tag = moduleTag;
		} else {
			//use the module tag as the key name
			tag = module.getTag();
		}
		//check if the tag was exists
		if (!mModuleTagMap.containsKey(tag)) {
			return;
		}
		
		//process the modules which match the key name
		if (module == null) {
			//remove the certain tag and all modules in the tag map
			mModuleTagMap.remove(tag);
		} else {
			//remove only one module in the tag map
			LinkedList<Module> moduleList = mModuleTagMap.get(tag);
			if (moduleList.contains(module)) {
				moduleList.remove(module);
			} 
			//if the module list was empty, remove the tag list
			if (moduleList.isEmpty()) {
				moduleList.clear();
				mModuleTagMap.remove(tag);
			}
		}
	}
	
	//add the module to the id map, if the key id exists, only the first module with the id will be added to the map
	private void addModuleToIdMap(Module module) {
		if (module != null) {
			int id = module.getId();
			// The first module registered under an id keeps the slot; later modules with that id
			// are not indexed.
			if (mModuleIdMap.get(id) == null) {
				mModuleIdMap.put(id, module);
			}
		}
	}
	
	//remove the module in id map. if the moduleID is 0, the key id will be the attribute id of the module
	//else, the key id will be the moduleID
	private void removeModuleFromIdMap(Module module, int moduleID) {			
		int id = moduleID;
		if (id == 0) {
			id = module.getId();
		}
		//remove the entry whose key id is the id, unless it belongs to another module
		if (module == null || mModuleIdMap.get(id) == module) {
			mModuleIdMap.remove(id);
		}
	}
	
	private Module getModuleFromIdMap(int moduleID) {
		return mModuleIdMap.get(moduleID);
	}
	
	/**
	 * Returns the live list from the map, or null for a null or unknown tag.
	 */
	private LinkedList<Module> getModulesFromTagMap(String moduleTag) {
		if (moduleTag == null) {
			return null;
		} else if (mModuleTagMap.containsKey(moduleTag)) {
			return mModuleTagMap.get(moduleTag);
		} else {
			return null;
		}
	}
	
	//delete the all modules in the list and remove from the stack
	private void deleteModuleList(LinkedList<Module> moduleList) {
		while (!moduleList.isEmpty()) {
			Module module = moduleList.removeFirst();
			module.destroyWithoutAnimation();
			// When the list is the stack itself, removeFirst already took the module off the
			// stack.
			if (mModuleStack != moduleList) {
				mModuleStack.remove(module);
			}
		}
	}
	
	//get page from PageConfig according to the PageInfoTag
	public synchronized Page getPage(String pageTag) {
		Page page = null;
		// The tag must exist in the config; there is no null check on pageInfo here.
		PageInfo pageInfo = mDisplayConfig.getPageInfo(pageTag);
		Module module = null;
		//get current module, try the parent module first,if no module tag, get the last module in the stack
		String moduleTag = pageInfo.getModuleTag();
		if (moduleTag == null) {
			// Without a module tag the top of the stack is used, so the stack must not be empty.
			module = mModuleStack.getLast();
		}else {
			LinkedList<Module> moduleList = getModulesFromTagMap(moduleTag);
			if (moduleList != null && !moduleList.isEmpty()) {
				module = moduleList.getLast();
			}
		}
		
		//if no module, no page is returned
		if (module != null) {
			LinkedList<Page> pageList = module.getPagesByTag(pageInfo.getTag());
			if (pageList != null && !pageList.isEmpty()) {
				// The newest page with the tag is returned.
				page = pageList.getLast();
			}
		}
		
		return page;
	}
	
	public synchronized Page getPage(String pageTag, int pageId) {
		Page page = null;
		PageInfo pageInfo = mDisplayConfig.getPageInfo(pageTag);
		// Unlike getPage(String), an unknown tag gives null here.
		if (pageInfo == null) {
			page = null;
		} else {
			Module module = null;
			//get current module, try the parent module first,if no module tag, get the last module in the stack
			String moduleTag = pageInfo.getModuleTag();
			if (moduleTag == null) {
				module = mModuleStack.getLast();
			}else {
				LinkedList<Module> moduleList = getModulesFromTagMap(moduleTag);
				if (moduleList != null && !moduleList.isEmpty()) {
					module = moduleList.getLast();
				}
			}
			
			//if no module, no page is returned
			if (module != null) {
				LinkedList<Page> pageList = module.getPagesByTag(pageInfo.getTag());
				if (pageList != null && !pageList.isEmpty()) {
					page = pageList.getLast();
					int tempPageId = page.getPageId();
					// Only the newest page of the tag is compared; an older page with a matching
					// id still gives null.
					if(pageId != tempPageId){
						page = null;
					}
				}
			}
			
		}
		return page;
	}
	
	/**
	 * @param pageTag 
	 * 		Tag of the page in the page config
	 * @param arrayList 
	 * 		The parameters passed to the page's createPage method
	 * @return the created page, or the existing one for a single instance page
	 */
	public synchronized Page createPage(String pageTag, HashMap<String, Object> arrayList) {
		Page page = null;
		PageInfo pageInfo = mDisplayConfig.getPageInfo(pageTag);
		Module module = null;
		//get current module, try the parent module first,if no module tag, get the last module in the stack
		String moduleTag = pageInfo.getModuleTag();
		if (moduleTag == null) {
			module = mModuleStack.getLast();
		}else {
			LinkedList<Module> moduleList = getModulesFromTagMap(moduleTag);
			if (moduleList != null && !moduleList.isEmpty()) {
				module = moduleList.getLast();
			}
		}
		
		//if no module, no page is created
		if (module != null) {
			//get the single instance page
			if (pageInfo.getSingleInstance()) {
				// A single instance page is returned as is, without calling createPage or changing
				// the home button.
				LinkedList<Page> pageList = module.getPagesByTag(pageInfo.getTag());
				if (pageList != null && !pageList.isEmpty()) {
					page = pageList.getLast();
					return page;
				}
			}
			
			try {
				//create page
				Class<?> mPageClass = Class.forName(pageInfo.getClassName());
				
				Class<?>[] args = new Class<?>[] { HashMap.class };
				Method createMethod = mPageClass.getMethod("createPage", args);
				// createPage is looked up as a public method taking a HashMap; the receiver passed
				// to invoke is ignored when that method is static.
				page = (Page)createMethod.invoke(mPageClass, arrayList);
				
				//set the page tag
				page.setPageTag(pageInfo.getTag());
				//set the page's id with hashcode
				
				page.setPageId(page.hashCode());
				
				page.setModule(module);
			} catch (Exception e) {
				// A failed creation is only printed; the method then returns whatever page value
				// was reached.
				e.printStackTrace();
			}
			// The home button shows once the stacked modules hold 4 or more pages in total, e.g. 3
			// + 1 across two modules.
			if (getPageSizeInStack() >= 4 && page != null) {
				page.setDisplayHomeButton(true);
			}
		}
		return page;
	}
	
	/**
	 * 获取当前显示的堆栈里存有多少个page
	 */
	private int getPageSizeInStack(){
		// Sums getPageSize over every module in the stack.
		int size = 0;
		for(Module module : mModuleStack){
			size += module.getPageSize();
		}
		return size;
	}
	
	/**
	 * Below method can be used to switch to designated page. if designated page is from another module,
	 * the <strong>module stack</strong> will be modified.
	 * 
	 * @param page
	 */
	
	public synchronized void displayPageWithOutAnimation(Page page) {
		if (page != null) {
			Module module = page.getModule();
			if (module != null) {
				if (!mModuleStack.isEmpty()) {
					Module moduleInStack = mModuleStack.getLast();
					// back is called on the top module until it returns true; the loop ends only
					// then, and the page is shown in its own module afterwards.
					if (moduleInStack != module) {
						while (!moduleInStack.back());
					}	
				}
				module.displayPageWithOutAnimation(page);
			}
		}		
	}
	
	/**
	 * Below method can be used to display designated page, however, the page is already existing
	 * in current display page stack and page type is single instance.
	 * 
	 * @param page
	 * @see #addPageNotInStack(Page page)
	 */
	public synchronized void displayPage(Page page) {
		if (page != null) {
			Module module = page.getModule();
			if (module != null) {
				if (!mModuleStack.isEmpty()) {
					Module moduleInStack = mModuleStack.getLast();
					// Same back loop as displayPageWithOutAnimation before the page is shown.
					if (moduleInStack != module) {
						while (!moduleInStack.back());
					}	
				}
				module.displayPage(page);
			}
		}
		
	}
	
	/**
	 * Below method can be used to add page with multiple instance into the page stack.
	 * 
	 * When using it, if multiple page in the same page type is being shown. page stack will remain
	 * the same before and after the method is being called.
	 * 
	 * @param page
	 */
	public synchronized void addPageNotInStack(Page page) {
		if (page != null) {
			Module module = page.getModule();
			if (module != null) {
				if (!mModuleStack.isEmpty()) {
					Module moduleInStack = mModuleStack.getLast();
					// Same back loop as displayPageWithOutAnimation before the page is added.
					if (moduleInStack != module) {
						while (!moduleInStack.back());
					}	
				}
				module.addPageNotInStack(page);
			}
		}
		
	}
	
	/**
	 * Below method can be used to hide designated page through the module it belongs to.
	 * 
	 * @param page
	 */
	public synchronized void hidePage(Page page) {
		if (page != null) {
			Module module = page.getModule();
			if (module != null) {
				module.hidePage(page);
			}
		}
		
	}
	
	/**
	 * Event ids passed to changeState and on to every module in the stack.
	 */
	public static final int USER_LOGIN_STATE_CHANGED = 0;			//用户登录状态发生变化 0
	public static final int LIKE_STATE_CHANGED = 1;					//用户点赞状态发生变化 1
	public static final int COMMENT_STATE_CHANGED = 2;				//评论状态发生变化 2
	public static final int PRAISE_STATE_CHANGED = 3;				//点赞状态发生变化 3
	public static final int FOCUS_SOURCE_STATE_CHANGED = 4;			//关注状态发生变化 4
	public static final int COLLECT_STATE_CHANGED = 5;				//收藏状态发生变化 5
	public static final int NETWORK_AVAILABLE = 6;					//网络可用 6
	public static final int FOCUS_PEOPLE_STATE_CHANGED = 7;			//关注的人状态发生变化 7
	public static final int FANS_PEOPLE_STATE_CHANGED = 8;			//粉丝状态发生变化 8
	public static final int PERSON_PREFERENCE_CHANGED = 9;			//个人喜好发生变化 9
}
