/*
 * Reuses the followed-artist row and only changes the text under the photo.
 */
package com.syrovio.auction.ui.view;

import android.content.Context;

import com.syrovio.auction.entity.Artist;

/**
 * A row for an artist: round photo, name and introduction.
 */
public class ArtistItemView extends AttentionItemView {

	public ArtistItemView(Context context, Artist artist) {
		super(context, artist);
	}

	/**
	 * Runs from the superclass constructor after mName exists; the text is the name, a line break,
	 * then the introduction.
	 */
	@Override
	public void initData(Artist artist) {
		super.initData(artist);
		mName.setText(artist.getShowName() + "\n" + artist.getIntroduction());
	}
}
