/*
 * Starts the given intent from the stored context; the view argument is not used.
 */
package com.syrovio.auction.handler;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/**
 * Opens the screen a tapped image leads to.
 */
public class ImageClickHandler {
	private Context mContext;

	public ImageClickHandler(Context context) {
		mContext = context;
	}

	public void click(ImageView view, Intent intent) {
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK on the intent.
		mContext.startActivity(intent);
	}
}
