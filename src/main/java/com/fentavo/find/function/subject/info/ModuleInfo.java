/*
 * Data for one module of a subject page, plus the layout of its views. getViewNum gives each
 * present part a position, in the order title, content, one position per big image, product grid,
 * then the more button.
 */
package com.fentavo.find.function.subject.info;

import java.util.LinkedList;

public class ModuleInfo {
	public String title = null;
	public String content = null;
	public String anName = null;
	public LinkedList<BigImageInfo> bigImgs = null;
	public LinkedList<ProductInfo> list = null;
	public int imgHeight = 0;
	public int imgWeight = 0;
	public String cName = "";
	public int cType = 0;
	public long cId = 0;

	/**
	 * A value of -1 means the count is not yet computed or the part is absent.
	 */
	public int numberOfViews = -1;
	public int moduleTitlePosition = -1;
	public int moduleContentPosition = -1;
	public int moduleBigImagePosition = -1;
	public int moduleGridViewPosition = -1;
	public int moduleMoreProductPosition = -1;

	/**
	 * The count is made once and cached, so later field changes are not picked up. Example: a
	 * title, three images, a product list and anName give title 0, images 1 to 3, grid 4, more
	 * button 5, and a result of 6.
	 */
	public int getViewNum() {
		if (numberOfViews != -1) {
			return numberOfViews;
		}

		numberOfViews = 0;

		if (title != null && !title.equals("")) {
			moduleTitlePosition = numberOfViews;
			numberOfViews++;
		}

		if (content != null && !content.equals("")) {
			moduleContentPosition = numberOfViews;
			numberOfViews++;
		}

		if (bigImgs != null && bigImgs.size() != 0) {
			moduleBigImagePosition = numberOfViews;
			numberOfViews += bigImgs.size();
		}

		if (list != null && list.size() != 0) {
			moduleGridViewPosition = numberOfViews;
			numberOfViews++;
		}

		if (anName != null && !anName.equals("")) {
			moduleMoreProductPosition = numberOfViews;
			numberOfViews++;
		}

		return numberOfViews;
	}
}
