/*
 * Stand-in for the UC browser's addon SDK (the browser can't be had): a browser event.
 */
package com.uc.addon.sdk.remote;

public class EventBase {
}
