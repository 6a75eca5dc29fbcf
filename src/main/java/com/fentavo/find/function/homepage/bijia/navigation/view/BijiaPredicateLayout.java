package com.fentavo.find.function.homepage.bijia.navigation.view;

import android.content.Context;

import com.fentavo.find.function.addtag.PredicateLayout;

/**
 * The wrapping row of site tags under a price-comparison category: the tag-chip layout.
 */
public class BijiaPredicateLayout extends PredicateLayout {

	public BijiaPredicateLayout(Context context) {
		super(context);
	}
}
