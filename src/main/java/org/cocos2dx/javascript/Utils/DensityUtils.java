package org.cocos2dx.javascript.Utils;

import android.content.Context;

public class DensityUtils {

	/**
	 * Converts dp to pixels at the display's density, rounded.
	 */
	public static int dip2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
