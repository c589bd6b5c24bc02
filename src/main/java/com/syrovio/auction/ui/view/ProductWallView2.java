/*
 * Puts the entries layout under the banner, because the superclass constructor adds the banner
 * first and addHeader always inserts just above the wall.
 */
package com.syrovio.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrovio.auction.R;

/**
 * The home's product wall: the banner header, then the four entry blocks, over the wall.
 */
public class ProductWallView2 extends ProductWallView {

	public ProductWallView2(Context context, AttributeSet attrs, LinearLayout products) {
		super(context, attrs, products);
		addHeader(R.layout.product_wall_entries);
	}
}
