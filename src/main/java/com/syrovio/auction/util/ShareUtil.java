/*
 * Sends plain text whose subject is the title and whose body is the content, a space, then the
 * URL; the chooser is headed by the title too.
 */
package com.syrovio.auction.util;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {

	/** Offers the text and the link through the system share sheet. */
	public static void showShare(Context context, String title, String url, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
