/*
 * Builds the address row in code as two stacked TextViews with 12dp left and 8dp top and bottom
 * padding, then fills them from the Addres.
 */
package com.syrovio.auction.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auction.entity.Addres;
import com.syrovio.auction.util.DisplayUtil;

/**
 * A row for a delivery address: consignee and phone over the address.
 */
public class AddresItemView extends LinearLayout {
	private TextView mConsignee;
	private TextView mAddress;

	public AddresItemView(Context context, Addres addres, ProgressDialog pd) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(DisplayUtil.dip2px(12), DisplayUtil.dip2px(8), 0, DisplayUtil.dip2px(8));
		mConsignee = new TextView(context);
		mAddress = new TextView(context);
		addView(mConsignee);
		addView(mAddress);
		resetData(addres);
	}

	/**
	 * Can be called again to reuse the row for another address; consignee and phone are joined by
	 * two spaces.
	 */
	public void resetData(Addres addres) {
		mConsignee.setText(addres.getConsignee() + "  " + addres.getPhone());
		mAddress.setText(addres.getAddress());
	}
}
