/*
 * Stand-in for the update service's agent (the service can't be had here): it lets the start run
 * and finds no update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;

	public static void update(Context context) {
		// Only logs; the real agent asks the update service and may prompt the user.
		Log.i("UmengUpdateAgent", "no update service here (only on wifi: " + updateOnlyWifi + ")");
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}
}
