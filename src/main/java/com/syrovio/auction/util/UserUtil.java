/*
 * Derives every answer from the stored member JSON, parsed again on each call, so being logged in
 * just means that value is not empty; loginOut stores the empty string.
 */
package com.syrovio.auction.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syrovio.auction.activity.LoginActivity;
import com.syrovio.auction.entity.User;

/**
 * The logged-in member, kept as the server's member JSON under "user".
 */
public class UserUtil {
	private static final String KEY_USER = "user";
	/** certificationFlag of a member whose V is granted */
	private static final int CERTIFICATED = 3;

	public static User getUser() {
		String json = SharedPreferencesUtil.getString(KEY_USER);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// AppTestCase.login stores a member from its data file under the same key, and it is read
		// back here.
		return new Gson().fromJson(json, User.class);
	}

	public static boolean isLogin() {
		return getUser() != null;
	}

	/**
	 * Opens the login screen and returns false when nobody is logged in.
	 */
	public static boolean checkLogin(Context context) {
		if (isLogin()) {
			return true;
		}
		context.startActivity(new Intent(context, LoginActivity.class));
		return false;
	}

	public static String getUserId() {
		User user = getUser();
		// Logged out gives the empty string rather than null.
		return user == null ? "" : String.valueOf(user.getId());
	}

	public static boolean getCertificated() {
		User user = getUser();
		// Only flag value 3 counts; any other value, or no member, gives false.
		return user != null && user.getCertificationFlag() == CERTIFICATED;
	}

	public static void loginOut() {
		SharedPreferencesUtil.put(KEY_USER, "");
	}
}
