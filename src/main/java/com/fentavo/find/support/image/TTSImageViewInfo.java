/*
 * Holds one view's current image request and turns an original image URL into the URL actually
 * requested. The dealUrl variants set url and derive scaledUrl by appending a size and format
 * suffix for recognized hosts, choosing .webp on API 14 and above. Otherwise scaledUrl equals url.
 * parseOriginalUrl undoes the _WxH.jpg form so that a sized URL can be sized again.
 */
package com.fentavo.find.support.image;

import android.os.Build;

public class TTSImageViewInfo {

	public String url = null;
	public String scaledUrl = null;
	public int marginColor = 0;
	public int borderColor = 0;
	public int borderWidth = 0;
	public boolean cirlce = false;
	public boolean alpha = false;
	
	public int hashCode = 0;
	
	/**
	 * No size is added here. For the first host group, a URL containing size gets only .webp
	 * appended on API 14 and above, and stays unchanged below 14.
	 */
	public void dealUrl(String newUrl) {
		if (newUrl != null) {
			this.url = newUrl;
			if (url.contains("fentavo") && url.contains("size")) {
				if (!url.endsWith(".webp")) {
					if (Build.VERSION.SDK_INT >= 14) {
						this.scaledUrl = this.url + ".webp";
					}
					else {
						this.scaledUrl = this.url;
					}
				}
				else {
					this.scaledUrl = this.url;
				}
			}
			else if (url.contains("203.0.113.199") && url.contains("size")) {
				if (!url.endsWith(".webp")) {
					this.scaledUrl = this.url + ".jpg";
				}
				else {
					this.scaledUrl = this.url;
				}
			}
			else {
				this.scaledUrl = this.url;
			}
		}
	}
	
	public void dealUrl(String newUrl, int w, int h) {
		if (newUrl != null) {
			this.url = newUrl;
			// Example: with w=100 and h=200, a matching URL becomes url_100x200.webp on API 14+ or
			// url_100x200.jpg below. The second branch sizes the listed CDN hosts even when the
			// URL has no size in it.
			if (url.contains("fentavo") && url.contains("size") && !url.endsWith(".webp")) {
				if (Build.VERSION.SDK_INT >= 14) {
					this.scaledUrl = this.url + "_" + w + "x" + h + ".webp";
				}
				else {
					this.scaledUrl = this.url + "_" + w + "x" + h + ".jpg";
				}
			}
			else if (url.contains("taobaocdn") || url.contains("alicdn")) {
				this.scaledUrl = this.url + "_" + w + "x" + h + ".jpg";
			}
			else if (url.contains("203.0.113.199") && url.contains("size")) {
				if (!url.endsWith(".webp")) {
					this.scaledUrl = this.url + "_" + w + "x" + h + ".jpg";
				}
				else {
					this.scaledUrl = this.url;
				}
			}
			else {
				this.scaledUrl = this.url;
			}
		}
	}
	
	/**
	 * Every non-null URL is rewritten here, recognized or not, with the alpha value after the !.
	 * For w=100, h=200 and alpha=80, an unrecognized URL becomes url_100x200!80.jpg.
	 */
	public void dealUrl(String newUrl, int w, int h, int alpha) {
		if (newUrl != null) {
			this.url = newUrl;
			if (url.contains("fentavo") && url.contains("size") && !url.endsWith(".webp")) {
				if (Build.VERSION.SDK_INT >= 14) {
					this.scaledUrl = this.url + "_" + w + "x" + h + "!" + alpha + ".webp";
				}
				else {
					this.scaledUrl = this.url + "_" + w + "x" + h + "!" + alpha + ".jpg";
				}
			}
			else {
				this.scaledUrl = this.url + "_" + w + "x" + h + "!" + alpha + ".jpg";
			}
		}
	}
	
	/**
	 * Returns true only when both URLs are non-null and differ. A null on either side counts as
	 * unchanged.
	 */
	public boolean changedUrl(String newUrl) {
		boolean bFlag = false;
		if (newUrl != null && url != null) {
			if (!url.equals(newUrl)) {
				bFlag = true;
			}
		}
		return bFlag;
	}
	
	// strips a trailing "_<width>x<height>.jpg" suffix
	public String parseOriginalUrl(String url) {
		if (url != null && url.endsWith(".jpg")) {
			int length = url.length();
			int end_index = length - 1;
			// number_index is the index of the dot in .jpg. For a_100x200.jpg: length 13,
			// number_index 9, last x at 5 and last _ at 1, so width 100 and height 200 parse and
			// the result is a.
			int number_index = end_index - 3;
			int last_x_index = -1;
			int last___index = -1;
			
			last_x_index = url.lastIndexOf("x");
			last___index = url.lastIndexOf("_");
			
			if (last_x_index != -1 && last___index != -1 && number_index > 0) {
				if (last_x_index > last___index && last_x_index < number_index) {
					String widthString = url.substring(last___index+1, last_x_index);
					String heightString = url.substring(last_x_index+1, number_index);
					// Parsing both parts as integers serves only as a check. If either fails, as
					// in a_abcx200.jpg, the exception is printed and the URL is returned
					// unchanged.
					try {
						Integer.parseInt(widthString);
						Integer.parseInt(heightString);
						url = url.substring(0, last___index);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return url;
	}
}
