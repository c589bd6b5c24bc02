/*
 * Converts dp to pixels by the device density and rounds: 48 dp at density 1.5 is 72.5 after the
 * half is added, then 72.
 */
package com.syrovio.auction.util;

import android.content.res.Resources;

public class DisplayUtil {

	public static int dip2px(int dip) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
