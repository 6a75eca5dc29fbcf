/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): the browser's tabs
 * (Browser.tabs). It keeps each tab's address, the scripts loaded into each tab and the JS
 * extension that answers the tab's page.
 */
package com.uc.addon.sdk.remote;

import com.uc.addon.sdk.remote.protocol.JSParam;
import com.uc.addon.sdk.remote.protocol.TabProperties;
import com.uc.addon.sdk.remote.protocol.TabUpdateProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tabs {

	/** Each open tab's address, by tab id, in the order they were opened. */
	public final Map<Integer, String> urls = new LinkedHashMap<Integer, String>();
	/** The scripts loaded into each tab, by tab id. */
	public final Map<Integer, List<String>> scripts = new HashMap<Integer, List<String>>();
	private final Map<Integer, AbstractJSExtension> extensions = new HashMap<Integer, AbstractJSExtension>();
	private final Browser browser;
	private int currentId = -1;
	private int nextId = 1;

	Tabs(Browser browser) {
		this.browser = browser;
	}

	/** Opens a tab at url, made the current one if active; answers its id. */
	public int create(String url, boolean active) {
		int id = nextId++;
		urls.put(id, url);
		if (active || currentId < 0) {
			currentId = id;
		}
		return id;
	}

	/** The current tab, or null when no tab is open. */
	public TabProperties getCurrentTab() {
		if (currentId < 0) {
			return null;
		}
		TabProperties properties = new TabProperties();
		properties.id = currentId;
		return properties;
	}

	/** Loads properties.url into tab id (if set), and makes it current if properties.isActive. */
	public void update(int id, TabUpdateProperties properties) {
		if (!urls.containsKey(id)) {
			return;
		}
		if (properties.url != null) {
			urls.put(id, properties.url);
		}
		if (properties.isActive) {
			currentId = id;
		}
	}

	/**
	 * Runs param.javascript in tab id's page; extension answers the page's UCAddon.invoke calls
	 * from then on.
	 */
	public void loadJavascript(int id, JSParam param, AbstractJSExtension extension) {
		List<String> loaded = scripts.get(id);
		if (loaded == null) {
			loaded = new ArrayList<String>();
			scripts.put(id, loaded);
		}
		loaded.add(param.javascript);
		if (extension != null) {
			browser.bind(extension);
			extensions.put(id, extension);
		}
	}

	/**
	 * A page's UCAddon.invoke(method, argsJson) in tab id: the answer of the JS extension loaded
	 * into the tab, or null when there is none.
	 */
	public String invoke(int id, String method, String argsJson) {
		AbstractJSExtension extension = extensions.get(id);
		if (extension == null) {
			return null;
		}
		return extension.onInvoke(id, method, argsJson);
	}
}
