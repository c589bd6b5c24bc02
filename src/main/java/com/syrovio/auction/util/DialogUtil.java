/*
 * Builds dialogs without showing them: a progress dialog with a fixed loading message, which
 * Response shows during a request, and an alert around a custom view.
 */
package com.syrovio.auction.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context context) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("加载中...");
		return pd;
	}

	/** A dialog around the given view. */
	public static Dialog getWindowAlertDialog(Context context, View view) {
		return new AlertDialog.Builder(context).setView(view).create();
	}
}
