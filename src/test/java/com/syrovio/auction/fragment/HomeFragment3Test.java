/*
 * Drives MainActivity's home screen against AuctionServer: first-page works and nearby shops,
 * paging on pull-up, category pages, channel edits, picture loading of off-screen pages and the
 * looping banner. Server-side checks read the params of the recorded requests. editChannels plays
 * a whole channel-edit round trip. pageAt and page find pager children by their left edge, since a
 * child's index need not match its page.
 */
package com.syrovio.auction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.syrovio.auction.activity.ChannelActivity;
import com.syrovio.auction.activity.MainActivity;
import com.syrovio.auction.ui.view.AdViewPager;
import com.syrovio.auction.ui.view.ProductWallView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.IntStream;

import stubserver.AuctionServer;

public class HomeFragment3Test extends AppTestCase {

	@Test
	public void homeShowsPageZeroWorksAndNearbyShopsOfBeijing() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> texts(activity.getWindow().getDecorView(), R.id.product_name).size() == 10);
		assertEquals("青花瓷瓶", texts(activity.getWindow().getDecorView(), R.id.product_name).get(0));
		List<AuctionServer.Req> works = requests("listWorks.action");
		// The last recorded request is read because other pages built with the activity may also
		// call listWorks.action.
		assertEquals("4", works.get(works.size() - 1).params.get("type"));
		assertEquals("-1", works.get(works.size() - 1).params.get("memberId"));
		waitFor(() -> activity.findViewById(android.R.id.text2) != null);
		List<AuctionServer.Req> shops = requests("findNearbyShop.action");
		assertEquals("北京", shops.get(shops.size() - 1).params.get("province"));
	}

	@Test
	public void pullingUpLoadsTheNextPageThenStopsAtTheLast() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ProductWallView wall = (ProductWallView) ((LinearLayout) activity.findViewById(R.id.products)).getChildAt(0);
		waitFor(() -> texts(wall, R.id.product_name).size() == 10);
		// A pull up should only count with the content at its bottom, so toBottom runs first; a
		// negative drag moves upward.
		toBottom(wall);
		drag(wall, -300);
		// 18 is 10 from page 1 plus 8 from page 2, which holds matches 10 to 19, so there are 18
		// matches in all and page 2 is the last.
		waitFor(() -> texts(wall, R.id.product_name).size() == 18);
		List<AuctionServer.Req> sent = requests("listWorks.action");
		assertEquals("2", sent.get(sent.size() - 1).params.get("pageNo"));
		toBottom(wall);
		drag(wall, -300);
		// Past the last page the wall answers with a toast and sends nothing, so the listWorks
		// count must equal the one taken after page 2.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(sent.size(), requests("listWorks.action").size());
	}

	@Test
	public void categoryPageAsksForItsCategory() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Requests recorded during setup are skipped by this count, so only a request sent after
		// selecting page 2 can carry categoryId 24 and end the wait.
		int before = requests("listWorks.action").size();
		((ViewPager) activity.findViewById(R.id.vp_menu_detail)).setCurrentItem(2);
		waitFor(() -> requests("listWorks.action").stream().skip(before).anyMatch(r -> "24".equals(r.params.get("categoryId"))));
	}

	@Test
	public void addedChannelRebuildsTheHomeAtItsIndex() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Tapping the first item of other_gridview adds a channel; the answer flags the change and
		// gives the new page's index, 10, so the rebuilt home has 11 pages and opens on it.
		Intent data = editChannels(activity, R.id.other_gridview, 0);
		assertTrue(data.getBooleanExtra("ischanged", false));
		assertEquals(10, data.getIntExtra("index", -1));
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		ViewPager pager = (ViewPager) fragments.get(fragments.size() - 1).getView().findViewById(R.id.vp_menu_detail);
		assertEquals(11, pager.getAdapter().getCount());
		assertEquals("  文娱  ", pager.getAdapter().getPageTitle(10));
		assertEquals(10, pager.getCurrentItem());
	}

	@Test
	public void channelEditsLeaveOneHomeInTheFrame() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		editChannels(activity, R.id.user_gridview, 2);
		editChannels(activity, R.id.user_gridview, 3);
		assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeFragment3).count());
		activity.findViewById(R.id.rb_main_finder).performClick();
		shadowOf(activity.getMainLooper()).idle();
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.frame_maincontent);
		// After switching to the finder tab, exactly one child of frame_maincontent may be
		// visible, so no earlier home stays drawn.
		assertEquals(1, IntStream.range(0, frame.getChildCount())
				.filter(i -> frame.getChildAt(i).getVisibility() == View.VISIBLE).count());
	}

	@Test
	public void rebuiltHomeShowsTheMapExactlyOnNearby() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView map = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo);
		editChannels(activity, R.id.user_gridview, 1);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals("地图", map.getText().toString());
		// The map is shown after the edit at position 1 and hidden after the one at position 3,
		// following the page the rebuilt home opens on.
		editChannels(activity, R.id.user_gridview, 3);
		assertEquals(View.INVISIBLE, map.getVisibility());
	}

	@Test
	public void pageFilledOffScreenLoadsItsPicturesOnceSwipedIn() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_menu_detail);
		// ViewPager keeps one page on each side of the current one by default, so page 2 is built
		// and filled while off screen.
		pager.setCurrentItem(1, false);
		waitFor(() -> pageAt(pager, 2) != null && !texts(pageAt(pager, 2), R.id.product_name).isEmpty());
		ImageView picture = (ImageView) pageAt(pager, 2).findViewById(R.id.product_img);
		// No picture load starts for a page off screen; it starts only once page 2 is current and
		// the looper has run.
		assertNull(ImageLoader.getInstance().getLoadingUriForView(picture));
		pager.setCurrentItem(2, false);
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture).startsWith("http://img.example/works/"));
	}

	/** Opens channel editing from the home, taps a channel in the grid and hands the answer back. */
	private static Intent editChannels(MainActivity activity, int grid, int position) {
		activity.findViewById(R.id.btn_next).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, request).setup().get();
		((GridView) channels.findViewById(grid)).performItemClick(null, position, 0);
		Intent data = shadowOf(channels).getResultIntent();
		// The result goes back as RESULT_OK whatever code ChannelActivity set, and idling lets the
		// home rebuild finish before the caller checks it.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		shadowOf(activity.getMainLooper()).idle();
		return data;
	}

	/** The pager's page at the position, once laid out. */
	private static View pageAt(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side at position times the pager width, so page 2 of a 480 px
			// pager has left 960; null means that page is not laid out yet.
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void bannerLoopsOnItsTimerAndEntriesOpenTheirScreens() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AdViewPager banner = (AdViewPager) activity.findViewById(R.id.img_view_pager);
		waitFor(() -> banner.getAdapter() != null);
		// There are five adapter items for three ads, with a copy at each end, so the first real
		// ad is item 1.
		assertEquals(5, banner.getAdapter().getCount());
		assertEquals(1, banner.getCurrentItem());
		page(banner).performClick();
		assertEquals(".activity.Lunbotu", nextStarted(activity));
		// each turn of the timer; drawing frames (computeScroll) ends the page's scroll
		for (int page : new int[] { 2, 3, 1 }) {
			// After item 3, the last real ad, the timer moves onto the end copy and the pager
			// returns to item 1, hence the order 2, 3, 1.
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(4));
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
			banner.computeScroll();
			banner.computeScroll();
			shadowOf(activity.getMainLooper()).idle();
			assertEquals(page, banner.getCurrentItem());
		}
		login(1);
		banner.setCurrentItem(2, false);
		page(banner).performClick();
		assertEquals("1683", shadowOf(activity).getNextStartedActivity().getStringExtra("member_id"));
		activity.findViewById(R.id.line_xiangoumiaosha).performClick();
		assertEquals(".activity.XianShiGou", nextStarted(activity));
		activity.findViewById(R.id.line_xinyonghuzhuanqu).performClick();
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.line_kaixuejili).performClick();
		assertEquals(102, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
		((ViewPager) activity.findViewById(R.id.vp_menu_detail)).setCurrentItem(1);
		TextView map = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo);
		assertEquals("地图", map.getText().toString());
		map.performClick();
		assertEquals(".activity.BaiDuMap", nextStarted(activity));
	}

	/** The banner page on screen. */
	private static View page(AdViewPager banner) {
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				return banner.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}

	private static void toBottom(ProductWallView wall) {
		// Idling first runs posted work, so newly added works are in place before the content
		// height is read; otherwise scrollTo could stop short of the bottom.
		shadowOf(wall.getContext().getMainLooper()).idle();
		ScrollView scroll = wall.getRefreshableView();
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
	}
}
