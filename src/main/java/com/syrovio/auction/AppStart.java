/*
 * A single static Context shared across the app; it is null until setContext is first called, and
 * each call replaces it.
 */
package com.syrovio.auction;

import android.content.Context;

/**
 * Holds the screen in front (BaseActivity sets it on create); toasts are shown on it.
 */
public class AppStart {
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}
}
