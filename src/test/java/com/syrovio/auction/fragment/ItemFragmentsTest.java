/*
 * Runs the same two checks over every page class in PAGES. First, each banner must end up with
 * five adapter items. Second, a page rebuilt by recreate must be a new instance of the same class
 * that loads its banner again. open builds each page through its (BaseActivity, Context)
 * constructor, with the host passed as both. field reads private state by reflection on the page's
 * concrete class.
 */
package com.syrovio.auction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.activity.FenXiang;
import com.syrovio.auction.base.BaseActivity;
import com.syrovio.auction.ui.view.AdViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The pages of the app's other versions, each hosted alone. */
public class ItemFragmentsTest extends AppTestCase {
	private static final List<Class<? extends Fragment>> PAGES = Arrays.asList(HomeFragment.class,
			HomeFragment1.class, HomeFragment2.class, ItemFragment2.class, ItemFragment3.class,
			ItemFragment4.class, ItemFragment5.class, ItemFragment6.class, ItemFragment7.class,
			ItemFragment8.class, ItemFragment9.class, ItemFragment10.class, ItemFragment11.class,
			ItemFragment12.class, ItemFragment13.class);

	@Test
	public void bannersShowTheServedAds() throws Exception {
		for (Class<? extends Fragment> type : PAGES) {
			Fragment f = open(Robolectric.setupActivity(FenXiang.class), type);
			waitFor(() -> field(f, "loadImageUrlStatus").equals(true));
			// A missing adapter counts as 0 below, so a failure names the page class instead of
			// throwing NullPointerException.
			PagerAdapter banner = ((AdViewPager) field(f, "mImagePager")).getAdapter();
			// the three ads of the stand-in's data and a copy at each end
			assertEquals(type.getSimpleName(), 5, banner == null ? 0 : banner.getCount());
		}
	}

	@Test
	public void reCreatedPagesLoadAgain() throws Exception {
		for (Class<? extends Fragment> type : PAGES) {
			ActivityController<FenXiang> host = Robolectric.buildActivity(FenXiang.class).setup();
			Fragment f = open(host.get(), type);
			waitFor(() -> field(f, "loadImageUrlStatus").equals(true));
			host.recreate();
			Fragment restored = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
			// restored != f shows the fragment was built anew rather than kept, so the next wait
			// checks a fresh load.
			assertTrue(type.getSimpleName(), type.isInstance(restored) && restored != f);
			waitFor(() -> field(restored, "loadImageUrlStatus").equals(true));
		}
	}

	private static Fragment open(FenXiang host, Class<? extends Fragment> type) throws Exception {
		Fragment f = type.getConstructor(BaseActivity.class, Context.class).newInstance(host, host);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	private static Object field(Fragment f, String name) {
		try {
			// getDeclaredField looks only at the page's own class, so a field declared in a
			// superclass would fail here as an AssertionError.
			Field field = f.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(f);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
