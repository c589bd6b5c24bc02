/*
 * Checks MainActivity under Robolectric: its title bar and channel pager at start, which fragment
 * each bottom tab shows and hides, what survives recreation, the message tab with and without
 * login, the upload panel and the exit dialog. Most tests tap a view, then idle the main looper so
 * posted fragment transactions run. They then find the fragment by class with the helper at the
 * bottom and check that its view is shown. Started screens are compared through nextStarted, using
 * short names such as ".activity.LoginActivity".
 */
package com.syrovio.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.MainApplication;
import com.syrovio.auction.R;
import com.syrovio.auction.fragment.AboutFragment;
import com.syrovio.auction.fragment.AuctionFragment;
import com.syrovio.auction.fragment.FinderFragment;
import com.syrovio.auction.fragment.HomeFragment3;
import com.syrovio.auction.fragment.NullFragment;
import com.syrovio.auction.util.SharedPreferencesUtil;
import com.viewpagerindicator.TabPageIndicator;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startShowsTitleBarAndChannelTabs() {
		// setupActivity creates, starts and resumes the activity, so the action bar's custom view
		// already exists.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View title = activity.getSupportActionBar().getCustomView();
		assertEquals(View.VISIBLE, title.findViewById(R.id.ib_title_left).getVisibility());
		assertEquals("晒宝", ((TextView) title.findViewById(R.id.tv_title_center)).getText().toString());
		TabPageIndicator indicator = (TabPageIndicator) activity.findViewById(R.id.tpi_indicator);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_menu_detail);
		// There are ten channel pages. Page 0's title keeps its surrounding spaces, so trimming
		// titles would fail this check.
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("  推荐  ", pager.getAdapter().getPageTitle(0));
		assertTrue(indicator.getChildCount() > 0);
		title.findViewById(R.id.ib_title_left).performClick();
		// The left title button opens search.
		assertEquals(".activity.SearchActivity", nextStarted(activity));
	}

	@Test
	public void auctionTabListsAuctionsAndHomeShowsAgainAfterIt() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Idling after the tap lets the fragment transaction run, so AuctionFragment has a view to
		// inspect.
		activity.findViewById(R.id.rb_main_order).performClick();
		shadowOf(activity.getMainLooper()).idle();
		Fragment order = fragment(activity, AuctionFragment.class);
		View auction = order.getView();
		// Both child lists load from the server asynchronously. Six product names under the
		// fragment means both have finished.
		waitFor(() -> texts(auction, R.id.product_name).size() == 6);
		// Child fragments are taken by index: 0 is the list under tab1 and 1 the list under tab2,
		// each holding three names.
		View auctioning = order.getChildFragmentManager().getFragments().get(0).getView();
		View upcoming = order.getChildFragmentManager().getFragments().get(1).getView();
		assertEquals("[紫砂茶壶, 唐卡, 景泰蓝花瓶]", texts(auctioning, R.id.product_name).toString());
		assertEquals("[书法条幅, 银錾花壶, 端砚]", texts(upcoming, R.id.product_name).toString());
		// tab1 starts selected, and a tap on tab2 moves the selection.
		assertTrue(auction.findViewById(R.id.tab1).isSelected());
		assertFalse(auction.findViewById(R.id.tab2).isSelected());
		auction.findViewById(R.id.tab2).performClick();
		assertTrue(auction.findViewById(R.id.tab2).isSelected());
		// Going home must hide the auction fragment's view and show HomeFragment3's view.
		activity.findViewById(R.id.rb_main_home).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(auction.isShown());
		assertTrue(fragment(activity, HomeFragment3.class).getView().isShown());
	}

	@Test
	public void reCreatedScreenShowsOnlyItsNewHome() {
		// Keeping the controller lets the same screen be recreated.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.rb_main_order).performClick();
		shadowOf(controller.get().getMainLooper()).idle();
		// recreate destroys and rebuilds the activity. The auction tab chosen before must not come
		// back alongside the new home fragment.
		controller.recreate();
		shadowOf(controller.get().getMainLooper()).idle();
		List<Fragment> added = new ArrayList<>();
		// getFragments can hold null entries, hence the null check. Only fragments still added
		// count.
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded()) {
				added.add(f);
			}
		}
		// Exactly one added fragment is allowed, the home one, and it must be shown with the home
		// radio button checked.
		assertEquals(1, added.size());
		assertTrue(added.get(0) instanceof HomeFragment3);
		assertTrue(added.get(0).getView().isShown());
		assertTrue(((RadioButton) controller.get().findViewById(R.id.rb_main_home)).isChecked());
	}

	@Test
	public void msgTabAsksLoggedOutUserToLogIn() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Logged out, the message tab shows NullFragment and starts login.
		activity.findViewById(R.id.rb_main_msg).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(fragment(activity, NullFragment.class).getView().isShown());
		assertEquals(".activity.LoginActivity", nextStarted(activity));
	}

	@Test
	public void msgTabShowsConversationsMessageIconAndContacts() throws Exception {
		login(1);
		// A nonzero sms count makes the left title icon use havemessage.
		SharedPreferencesUtil.put("sms", 2);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.rb_main_msg).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(fragment(activity, ConversationListFragment.class).getView().isShown());
		View title = activity.getSupportActionBar().getCustomView();
		ImageView icon = (ImageView) title.findViewById(R.id.tv_title_left);
		assertEquals(R.drawable.havemessage, shadowOf(icon.getBackground()).getCreatedFromResId());
		// Tapping the icon resets sms to 0, swaps the icon to nomessage and opens MsgActivity, in
		// that one tap.
		icon.performClick();
		assertEquals(0, SharedPreferencesUtil.getInt("sms", -1));
		assertEquals(R.drawable.nomessage, shadowOf(icon.getBackground()).getCreatedFromResId());
		assertEquals(".activity.MsgActivity", nextStarted(activity));
		// On the message tab, the right title text opens the contacts screen.
		title.findViewById(R.id.tv_title_no_sosuo).performClick();
		assertEquals(".activity.TongXunLu", nextStarted(activity));
	}

	@Test
	public void finderAndAboutTabsShowTheirPages() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// One title TextView is kept for all tabs; only its text changes.
		TextView center = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_center);
		activity.findViewById(R.id.rb_main_finder).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("发现", center.getText().toString());
		assertTrue(fragment(activity, FinderFragment.class).getView().isShown());
		activity.findViewById(R.id.rb_main_about).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("关于", center.getText().toString());
		assertTrue(fragment(activity, AboutFragment.class).getView().isShown());
		// Switching from finder to about must also hide the finder fragment's view.
		assertFalse(fragment(activity, FinderFragment.class).getView().isShown());
	}

	@Test
	public void uploadAsksLoginThenOffersItsTwoPathsAndCancel() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View panel = activity.findViewById(R.id.donghua);
		// Logged out, the upload tap goes to login and the panel stays hidden.
		activity.findViewById(R.id.rb_main_upload).performClick();
		assertEquals(".activity.LoginActivity", nextStarted(activity));
		assertEquals(View.GONE, panel.getVisibility());
		login(1);
		// Each panel icon is tried in turn. Each one closes the panel and opens AlbumsActivity,
		// with ispaipin true only for main_upload.
		for (int icon : new int[] { R.id.main_upload, R.id.main_dongtai }) {
			activity.findViewById(R.id.rb_main_upload).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			activity.findViewById(icon).performClick();
			assertEquals(View.GONE, panel.getVisibility());
			Intent albums = shadowOf(activity).getNextStartedActivity();
			assertEquals(AlbumsActivity.class.getName(), albums.getComponent().getClassName());
			assertEquals(icon == R.id.main_upload, albums.getBooleanExtra("ispaipin", false));
		}
		activity.findViewById(R.id.rb_main_upload).performClick();
		// Cancel closes the panel and starts nothing.
		activity.findViewById(R.id.main_quxiao).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(nextStarted(activity));
	}

	@Test
	public void openUploadPanelKeepsTapsFromTheTabsUnderIt() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		login(1);
		activity.findViewById(R.id.rb_main_upload).performClick();
		// Idling runs anything posted while the panel opens, before the touch is sent.
		shadowOf(activity.getMainLooper()).idle();
		RadioButton order = (RadioButton) activity.findViewById(R.id.rb_main_order);
		// A real down/up pair at the centre of the auction tab goes through the decor view, so
		// whatever lies on top receives it. performClick would bypass the panel.
		int[] at = new int[2];
		order.getLocationInWindow(at);
		View window = activity.getWindow().getDecorView();
		// Window coordinates of the tab's top-left plus half its width and height give its centre.
		float x = at[0] + order.getWidth() / 2f, y = at[1] + order.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(activity.getMainLooper()).idle();
		// The tab stays unchecked and the panel stays visible, so the panel took the touch.
		assertFalse(order.isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.donghua).getVisibility());
	}

	@Test
	public void titleLabelStaysAtTheRightWhenTheRightButtonIsGone() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View title = activity.getSupportActionBar().getCustomView();
		((ViewPager) activity.findViewById(R.id.vp_menu_detail)).setCurrentItem(1);
		// Page 1 hides the right title button; idling lets the page change take effect.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(View.GONE, title.findViewById(R.id.tv_title_right).getVisibility());
		// The label's left edge lies past half the title width, so it stays on the right even with
		// the button gone.
		assertTrue(title.findViewById(R.id.tv_title_no_sosuo).getLeft() > title.getWidth() / 2);
	}

	@Test
	public void backKeyAsksAndExitFinishesEveryScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// A second screen is registered with the application so that exit must finish it too.
		Activity other = Robolectric.setupActivity(MsgActivity.class);
		MainApplication.getInstance().setActivity(other);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A posted notification checks that exit also clears notifications.
		notifications.notify(1, new Notification());
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// Keys other than back are not consumed, so onKeyDown returns false.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		// Back is consumed and opens the confirm dialog instead of finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// quxiao only closes the dialog, and the activity keeps running.
		dialog.findViewById(R.id.quxiao).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// queding finishes this activity and the registered one, and leaves no notifications.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.queding).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
		assertEquals(0, shadowOf(notifications).size());
	}

	/**
	 * Searches only the activity's own fragment manager, not child managers, and returns the first
	 * fragment of the type, subclasses included. It throws an AssertionError naming the type when
	 * none exists, so a missing fragment fails with a readable message.
	 */
	private static Fragment fragment(MainActivity activity, Class<? extends Fragment> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
