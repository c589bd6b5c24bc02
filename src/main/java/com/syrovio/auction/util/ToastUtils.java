/*
 * Shows toasts on AppStart's app-wide context: showToast briefly, showToast1 for the long
 * duration.
 */
package com.syrovio.auction.util;

import android.widget.Toast;

import com.syrovio.auction.AppStart;

public class ToastUtils {

	public static void showToast(String text) {
		Toast.makeText(AppStart.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast1(String text) {
		Toast.makeText(AppStart.getContext(), text, Toast.LENGTH_LONG).show();
	}
}
