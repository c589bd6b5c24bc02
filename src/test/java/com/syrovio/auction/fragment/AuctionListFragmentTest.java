/*
 * Hosts AuctionListFragment alone in a FenXiang activity and checks two lifecycle cases. After
 * recreate, the rebuilt list must show the same three product names. When the list is closed
 * before its reply arrives, its progress dialog must still end up hidden.
 */
package com.syrovio.auction.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.syrovio.auction.activity.FenXiang;
import com.syrovio.auction.enums.ProductListEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AuctionListFragmentTest extends AppTestCase {

	@Test
	public void reCreatedListShowsTheSameAuctions() {
		ActivityController<FenXiang> host = Robolectric.buildActivity(FenXiang.class).setup();
		AuctionListFragment f = new AuctionListFragment(ProductListEnum.AUCTIONING_2, null);
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		waitFor(() -> texts(f.getView(), R.id.product_name).size() == 3);
		host.recreate();
		// The activity rebuilds its fragments from saved state on recreate, so the restored list
		// is found by container id instead of reusing f.
		Fragment restored = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		waitFor(() -> texts(restored.getView(), R.id.product_name).size() == 3);
		assertEquals("[书法条幅, 银錾花壶, 端砚]", texts(restored.getView(), R.id.product_name).toString());
	}

	@Test
	public void replyAfterTheListIsClosedIsDropped() {
		FragmentManager fm = Robolectric.setupActivity(FenXiang.class).getSupportFragmentManager();
		AuctionListFragment f = new AuctionListFragment(ProductListEnum.AUCTIONING_1, null);
		fm.beginTransaction().add(android.R.id.content, f).commitNow();
		fm.beginTransaction().remove(f).commitNow();
		// The list is removed right after it is added, so whatever the late reply does, pd must
		// still stop showing.
		waitFor(() -> !f.pd.isShowing());
	}
}
