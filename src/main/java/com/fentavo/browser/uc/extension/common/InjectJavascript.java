package com.fentavo.browser.uc.extension.common;

/**
 * Builds one JS string for page injection. It defines window.ucaddonInvoke and appends a script
 * element that carries the device attributes.
 */
public class InjectJavascript {

	/** 站点标识 */
	private String id = "0001";

	/** 真实设备的guid(imei/mac/uuid) */
	private String guid = "unknow";

	/** 屏幕分辩率 */
	private String screen = "unknow";

	/** Android系统版本号 */
	private String android = "unknow";

	/** 手机型号 */
	private String model = "unknow";

	/** 网络类型 */
	private String network = "unknow";

	/** 来源 */
	private String source = "uc";

	/** api版本号 */
	private String version = "1.1.2";

	/** 脚本地址 */
	private String jsUrl = "https://re.shopfinder.example/browser-static/mobile/api.js";

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setAndroidVersion(String android) {
		this.android = android;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	/**
	 * 获得创建放置接入script元素的js代码
	 * 
	 * @return js脚本
	 */
	private String getCreateScriptElement() {
		// Positional placeholders %1$s to %9$s match the argument order on the next line. Values
		// are inserted unescaped, so none may contain a quote.
		String js = "var js = document.createElement('script');js.id=\"J---TK-load\";js.type = \"text/javascript\";js.charset='utf-8';js.src = \"%1$s\";js.setAttribute('data-id','%2$s');js.setAttribute('data-guid','%3$s');js.setAttribute('data-screen','%4$s');js.setAttribute('data-android','%5$s');js.setAttribute('data-model','%6$s');js.setAttribute('data-network','%7$s');js.setAttribute('data-source','%8$s');js.setAttribute('data-version','%9$s');document.body.appendChild(js);";
		js = String.format(js, jsUrl, id, guid, screen, android, model, network, source, version);
		return js;
	}

	private String getUCAddonInvokeScript() {
		// The try brace opened here is closed in endJs, so the three parts only form valid JS when
		// joined in this order. Only EVENT_SHARE_PRICE and SEND_LOG reach UCAddon.invoke. Other
		// ids do nothing, and errors go to console.error.
		String share = "window.ucaddonInvoke = function(params) { try{" + "  if( typeof(params.id) != \"undefined\" && params.id == \"EVENT_SHARE_PRICE\") {" + "    UCAddon.invoke(" + "      \"com.fentavo.find\"," + " "
				+ "      \"com.fentavo.browser.uc.extension.presenter.UCPagePrestener\"," + "      \"sharePrice\"," + "      JSON.stringify({text: params.text})," + "      \"{{UC_ADDON_EXT}}\");" + "}";

		String sendLog = "  if( typeof(params.id) != \"undefined\" && params.id == \"SEND_LOG\") {" + "    UCAddon.invoke(" + "      \"com.fentavo.find\"," + " "
				+ "      \"com.fentavo.browser.uc.extension.presenter.UCPagePrestener\"," + "      \"getLog\"," + "      JSON.stringify({text: params.text})," + "      \"{{UC_ADDON_EXT}}\");" + "}";
		String endJs = "   } catch (e) {console.error(e);} };";
		return share + sendLog + endJs;
	}

	/**
	 * 获得放置API脚本
	 * 
	 * @return js脚本
	 */
	public String getJavascript() {
		// The guard uses the same id given to the appended script, so once it is in the page, a
		// repeat injection neither redefines ucaddonInvoke nor adds a second script.
		String js = "if (document.getElementById('J---TK-load') == null) { %1$s %2$s}";
		js = String.format(js, getUCAddonInvokeScript(), getCreateScriptElement());
		return js;
	}

}
