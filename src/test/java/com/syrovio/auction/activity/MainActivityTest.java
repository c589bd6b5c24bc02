package com.syrovio.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startShowsTitleBarAndChannelTabs() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View title = activity.getSupportActionBar().getCustomView();
		assertEquals(View.VISIBLE, title.findViewById(R.id.ib_title_left).getVisibility());
		assertEquals("晒宝", ((android.widget.TextView) title.findViewById(R.id.tv_title_center)).getText().toString());
		TabPageIndicator indicator = (TabPageIndicator) activity.findViewById(R.id.tpi_indicator);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_menu_detail);
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("  推荐  ", pager.getAdapter().getPageTitle(0));
		assertTrue(indicator.getChildCount() > 0);
	}
}
