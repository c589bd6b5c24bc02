/*
 * Opens PayDemoActivity with a work name and a price string and checks both are shown. The price
 * is shown as passed with 元 appended, so "128.00" keeps its two decimals.
 */
package com.syrovio.auction.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PayDemoActivityTest extends AppTestCase {

	@Test
	public void showsTheWorkNameAndPriceInYuan() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDemoActivity.class)
				.putExtra("name", "青花瓷瓶").putExtra("price", "128.00");
		PayDemoActivity a = Robolectric.buildActivity(PayDemoActivity.class, intent).setup().get();
		assertEquals("青花瓷瓶", ((TextView) a.findViewById(R.id.workname)).getText().toString());
		assertEquals("128.00元", ((TextView) a.findViewById(R.id.product_price)).getText().toString());
	}
}
