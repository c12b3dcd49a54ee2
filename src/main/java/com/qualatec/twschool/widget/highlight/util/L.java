/*
 * Writes error logs under one fixed tag, only while the debug flag is on.
 */
package com.qualatec.twschool.widget.highlight.util;

import android.util.Log;

public class L {
	private static final String TAG = "HighLight";
	private static boolean debug = true;

	public static void e(String msg) {
		if (debug) {
			Log.e(TAG, msg);
		}
	}

}
