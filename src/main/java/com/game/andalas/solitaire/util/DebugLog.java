/*
 * Writes debug messages to logcat under the tag "solitaire".
 */
package com.game.andalas.solitaire.util;

import android.util.Log;

public class DebugLog {
	public static void log(String msg) {
		Log.d("solitaire", msg);
	}
}
