/*
 * Shows the work's name and price on the pay_external layout, reading both from the hosting
 * activity each time the view is built.
 */
package com.syrovio.auction.zhifubao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.activity.PayDemoActivity;

public class ExternalFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pay_external, container, false);
		TextView workname = (TextView) view.findViewById(R.id.workname);
		TextView product_price = (TextView) view.findViewById(R.id.product_price);
		// The host must be a PayDemoActivity, or this cast throws ClassCastException.
		PayDemoActivity payDemoActivity=(PayDemoActivity)getActivity();
		workname.setText(payDemoActivity.getWorkName());
		// The price's text is followed by the yuan sign, so a price of 99 shows as "99元".
		product_price.setText(payDemoActivity.getWorkPrice() + "元");

		return view;
	}
}
