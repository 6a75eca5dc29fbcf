/*
 * Stand-in for the UnionPay payment SDK (the real one can't be had): its pay screen. The
 * stand-in shows none; UPPayAssistEx answers in its place.
 */
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}
