/*
 * Adds nothing to ProductWallView: the constructor passes straight through, so only the banner
 * header sits above the columns.
 */
package com.syrovio.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The product wall of HomeFragment2: banner header over the wall.
 */
public class ProductWallView1 extends ProductWallView {

	public ProductWallView1(Context context, AttributeSet attrs, LinearLayout products) {
		super(context, attrs, products);
	}
}
