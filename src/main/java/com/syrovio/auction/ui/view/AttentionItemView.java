/*
 * Builds a horizontal row in code: a 48dp square photo that ImageCache draws round because of its
 * image_round tag, then the name, set 12dp from it.
 */
package com.syrovio.auction.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.entity.Artist;
import com.syrovio.auction.util.DisplayUtil;
import com.syrovio.auction.util.image.cache.ImageCache;

/**
 * A row for a followed artist: round photo and name.
 */
public class AttentionItemView extends LinearLayout {
	private ImageView mPhoto;
	protected TextView mName;

	public AttentionItemView(Context context, Artist artist) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(DisplayUtil.dip2px(12), DisplayUtil.dip2px(8), 0, DisplayUtil.dip2px(8));
		mPhoto = new ImageView(context);
		mPhoto.setTag(R.string.image_round, true);
		addView(mPhoto, new LayoutParams(DisplayUtil.dip2px(48), DisplayUtil.dip2px(48)));
		mName = new TextView(context);
		mName.setPadding(DisplayUtil.dip2px(12), 0, 0, 0);
		addView(mName);
		// Called last, once both views exist, because ArtistItemView overrides initData and uses
		// mName.
		initData(artist);
	}

	public void initData(Artist artist) {
		ImageCache.setImageBitmap(getContext(), mPhoto, artist.getPhoto(),
				R.drawable.defult_user_photo);
		mName.setText(artist.getShowName());
	}
}
