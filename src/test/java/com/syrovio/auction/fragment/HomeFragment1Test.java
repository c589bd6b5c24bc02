/*
 * Hosts HomeFragment1 alone and waits until both its banner answer, seen through the private
 * loadImageUrlStatus flag, and its first product view are in, then checks the name shown.
 */
package com.syrovio.auction.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.syrovio.auction.activity.FenXiang;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class HomeFragment1Test extends AppTestCase {

	@Test
	public void fillsItsWallAndTakesTheBannerAnswer() throws Exception {
		FenXiang host = Robolectric.setupActivity(FenXiang.class);
		HomeFragment1 f = new HomeFragment1(host, host);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		// The flag is private, so setAccessible must run before getBoolean, or the read throws
		// IllegalAccessException.
		Field banner = HomeFragment1.class.getDeclaredField("loadImageUrlStatus");
		banner.setAccessible(true);
		waitFor(() -> {
			try {
				return banner.getBoolean(f) && f.getView().findViewById(R.id.product_name) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("青花瓷瓶", ((TextView) f.getView().findViewById(R.id.product_name)).getText().toString());
	}
}
