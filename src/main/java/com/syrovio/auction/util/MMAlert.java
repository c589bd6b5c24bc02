/*
 * Shows a titled item list at once and returns it; tapping an item closes the dialog and passes
 * the item's 0-based index to onClick.
 */
package com.syrovio.auction.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list dialog: tapping an item hands its index to the listener.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/** exit, when not null, is the text of a button that only closes the dialog. */
	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDo.onClick(which);
					}
				});
		if (exit != null) {
			// A null listener still lets the button close the dialog.
			builder.setNegativeButton(exit, null);
		}
		return builder.show();
	}
}
