/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.fentavo.find.management.page;

public class TopNavigationState {
	
}
