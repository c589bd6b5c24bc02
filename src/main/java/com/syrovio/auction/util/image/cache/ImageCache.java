/*
 * Hands each request to Universal Image Loader's shared instance with options built per call: one
 * default resource for loading, an empty URL and failure, plus memory and disk caching.
 */
package com.syrovio.auction.util.image.cache;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.syrovio.auction.R;

/**
 * Shows a picture from its URL, cached; the default image stands until, or unless, it loads.
 * An ImageView tagged R.string.image_round with true is shown round.
 */
public class ImageCache {

	public static void setImageBitmap(Context context, ImageView view, String url, int defaultRes) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true);
		// The tag key is the image_round resource id, so only views tagged true, such as
		// AttentionItemView's photo, get the circle displayer.
		if (Boolean.TRUE.equals(view.getTag(R.string.image_round))) {
			options.displayer(new CircleBitmapDisplayer());
		}
		ImageLoader.getInstance().displayImage(url, view, options.build());
	}
}
