/*
 * Reads and writes one private preferences file named auction through the application instance, so
 * MainApplication must exist before any call.
 */
package com.syrovio.auction.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovio.auction.MainApplication;

/**
 * The app's stored settings (login, message count, photo total, city).
 */
public class SharedPreferencesUtil {
	private static SharedPreferences preferences() {
		return MainApplication.getInstance().getSharedPreferences("auction",
				Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return preferences().getInt(key, defValue);
	}

	public static String getString(String key) {
		// Missing and empty values both read as the empty string.
		return preferences().getString(key, "");
	}

	public static void put(String key, int value) {
		// commit writes at once on the calling thread, so a read right after sees the value.
		preferences().edit().putInt(key, value).commit();
	}

	public static void put(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}
}
