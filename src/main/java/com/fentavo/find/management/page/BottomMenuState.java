/*
 * Empty class; Page only stores and returns references to it.
 */
package com.fentavo.find.management.page;

public class BottomMenuState {
}
