/*
 * Screen helpers: one tests the configured screen size class, the other turns dip into pixels.
 */
package com.game.andalas.solitaire.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class AppUtils {
	/** True for a large or extra-large screen layout. */
	public static boolean isLargeScreen(Activity activity) {
		int size = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Size classes rise with size, so >= LARGE covers both large and xlarge.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int dipToPx(Context context, int dip) {
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5, so 5
		// px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
