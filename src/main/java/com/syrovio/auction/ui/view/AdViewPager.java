/*
 * Loops and auto-scrolls an ad banner. setBannerAdapter opens on page 1, and a page listener snaps
 * from an end copy to the real page whenever scrolling stops. startAutoScroll steps one page at a
 * time on the view's own message queue.
 */
package com.syrovio.auction.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ad banner. Its adapter has an extra page at each end (a copy of the last ad first, a copy
 * of the first ad last): landing on one jumps to the real page it copies, so the banner loops.
 */
public class AdViewPager extends ViewPager {
	private static final long INTERVAL = 4000;
	private final Runnable mAutoScroll = new Runnable() {
		@Override
		public void run() {
			setCurrentItem(getCurrentItem() + 1);
			// Reposting itself keeps the banner turning until the callback is removed.
			postDelayed(this, INTERVAL);
		}
	};

	public AdViewPager(Context context) {
		super(context);
	}

	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the first real ad; a null adapter leaves the banner empty. */
	public void setBannerAdapter(PagerAdapter adapter) {
		if (adapter == null) {
			return;
		}
		setAdapter(adapter);
		setCurrentItem(1, false);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE) {
					// With 3 ads the adapter has 5 pages: page 0 jumps to page 3 (last - 1), page
					// 4 jumps to page 1, both without animation.
					int last = getAdapter().getCount() - 1;
					if (getCurrentItem() == 0) {
						setCurrentItem(last - 1, false);
					} else if (getCurrentItem() == last) {
						setCurrentItem(1, false);
					}
				}
			}
		});
	}

	/** Turns to the next page every INTERVAL ms while the banner has an adapter. */
	public void startAutoScroll() {
		// Removing first keeps a second call from running two loops at once.
		removeCallbacks(mAutoScroll);
		if (getAdapter() != null) {
			postDelayed(mAutoScroll, INTERVAL);
		}
	}
}
