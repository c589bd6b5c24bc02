/*
 * Tests UserCenterActivity's header and entries: the logged-out and logged-in headers, which
 * screen each entry opens with or without login, the V certification dialog and logout. The
 * dialog's buttons query certificateStatusMember and act on the status returned. The activity
 * field is set by open and read by every helper. Most tests log in or store a user before calling
 * open.
 */
package com.syrovio.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.syrovio.auction.util.SharedPreferencesUtil;
import com.syrovio.auction.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AuctionServer;

public class UserCenterActivityTest extends AppTestCase {
	private UserCenterActivity activity;

	private void open() {
		activity = Robolectric.setupActivity(UserCenterActivity.class);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String name() {
		return ((TextView) view(R.id.user_name)).getText().toString();
	}

	/** The next screen opened; a tap that opens nothing starts an Intent without a target. */
	private Intent next() {
		// Skips started intents that have neither component nor action, and returns the first real
		// one, or null when none is left.
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (intent != null && intent.getComponent() == null && intent.getAction() == null);
		return intent;
	}

	private Intent opens(View tapped, Class<?> screen) {
		tapped.performClick();
		// The tap must open exactly one screen; the following assertNull fails if another real
		// intent comes next.
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertNull(next());
		return intent;
	}

	private Dialog openVDialog(int tapped) {
		view(tapped).performClick();
		// The latest dialog must be the one this tap showed, and it must be showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Taps a dialog button and waits for the server's answer to close the dialog. */
	private AuctionServer.Req ask(Dialog dialog, int button) {
		// The dialog closing is the sign that the server answered. The last request is then taken
		// and must be the certificate status query.
		dialog.findViewById(button).performClick();
		waitFor(() -> !dialog.isShowing());
		AuctionServer.Req req = server.requests().get(server.requests().size() - 1);
		assertTrue(req.path.endsWith("/certificateStatusMember.action"));
		return req;
	}

	@Test
	public void loggedOutHeaderShowsDefaultPhotoAndOpensLogin() {
		open();
		ImageView photo = (ImageView) view(R.id.user_photo);
		assertEquals(R.drawable.defult_user_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
		assertEquals("您还没有登录，点击登录", name());
		assertEquals(View.GONE, view(R.id.login_out).getVisibility());
		assertEquals(View.GONE, view(R.id.add_v).getVisibility());
		opens(view(R.id.login_layot), LoginActivity.class);
	}

	@Test
	public void loggedInHeaderShowsMemberRoundPhotoNameAndAddV() throws Exception {
		login(1);
		// the member's photo as the loader holds it once fetched, for the 64dp view
		int px = Math.round(64 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
		// The key uses the same URL and pixel size the view asks for, so the loader hits memory
		// and skips downloading. For example, density 1.5 gives round(96.0) = 96 px.
		ImageLoader.getInstance().getMemoryCache().put(MemoryCacheUtils.generateKey(
				"http://img.example/m1.jpg", new ImageSize(px, px)), Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888));
		open();
		// A CircleDrawable shows the round displayer was applied.
		assertTrue(((ImageView) view(R.id.user_photo)).getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
		assertEquals("张三 (已登录)", name());
		assertEquals(View.VISIBLE, view(R.id.add_v).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.login_out).getVisibility());
		// An uncertified member gets add_v, and the V mark is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, view(R.id.v).getVisibility());
	}

	@Test
	public void certifiedMemberShowsVMarkAndNoVDialog() throws Exception {
		// Member 4 is certified: add_v is gone, the V mark shows and a header tap opens no dialog.
		login(4);
		open();
		assertEquals(View.GONE, view(R.id.add_v).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.v).getVisibility());
		view(R.id.login_layot).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void entriesOpenTheirScreensAndAskLoginFirstWhenLoggedOut() throws Exception {
		open();
		// Member-only entries open login when logged out; setting and about open directly.
		for (int id : new int[] { R.id.my_auction, R.id.order, R.id.weishop, R.id.addres, R.id.finish_user_info }) {
			opens(view(id), LoginActivity.class);
		}
		opens(view(R.id.setting), SettingActivity.class);
		opens(view(R.id.about), AboutActivity.class);
		// Logging in after open changes what the same activity's entries do, so the login check
		// happens on tap, not at setup.
		login(2);
		opens(view(R.id.my_auction), MyAuctionActivity.class);
		opens(view(R.id.order), OrderActivity.class);
		opens(view(R.id.addres), AddresListActivity.class);
		opens(view(R.id.finish_user_info), FinishUserInfoActivity.class);
		// weishop passes the member id as the string "2".
		assertEquals("2", opens(view(R.id.weishop), DetailArtistActivity.class).getStringExtra("member_id"));
	}

	@Test
	public void vStatus0OpensAuthenticationAndClosesDialog() throws Exception {
		login(1);
		open();
		Dialog dialog = openVDialog(R.id.login_layot);
		// Member 1's answer leads to AuthenticationActivity with status 0 and
		// certification_type_key_handler 2, plus a toast.
		assertEquals("1", ask(dialog, R.id.share).params.get("memberId"));
		Intent intent = next();
		assertEquals(AuthenticationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("status", -1));
		assertEquals(2, intent.getIntExtra("certification_type_key_handler", -1));
		assertEquals("还没有认证", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vStatus1OnlyToastsUnderReview() throws Exception {
		login(2);
		open();
		// Member 2's answer only toasts, and nothing is started.
		ask(openVDialog(R.id.add_v), R.id.now);
		assertEquals("审核中,审核需要1-2个工作日，请稍后在进行认证...", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void vStatus3SharesInvitationOrToastsComingSoon() {
		// stored before the server granted the V
		SharedPreferencesUtil.put("user", "{\"memberId\":4,\"showName\":\"赵六\",\"certificationFlag\":1}");
		// No login call is made here, so the header is built from this stored JSON alone.
		open();
		Dialog dialog = openVDialog(R.id.add_v);
		// Share starts a chooser wrapping a send intent. The send subject equals the chooser
		// title, and the text carries the invitation code and ends with ".apk".
		ask(dialog, R.id.share);
		Intent chooser = next();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(chooser.getStringExtra(Intent.EXTRA_TITLE), send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("注册时填写邀请码 INV004") && text.endsWith(".apk"));

		// The dialog is shown again because the answer closed it. The other button then only
		// toasts and starts nothing.
		dialog.show();
		ask(dialog, R.id.now);
		assertEquals("即将开始，敬请期待", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void aboutVShowsPageInBrowserAndTitleClosesDialog() throws Exception {
		login(1);
		open();
		Dialog dialog = openVDialog(R.id.add_v);
		// Building BrowserActivity from the very intent about_v started proves the url extra is
		// what the WebView loads and that the title is set.
		Intent intent = opens(dialog.findViewById(R.id.about_v), BrowserActivity.class);
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		assertEquals("关于加V", ((TextView) browser.getTitleView()).getText().toString());

		// The dialog's title view closes the dialog.
		dialog.findViewById(R.id.title).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutAsksThenShowsLoggedOutHeaderAtOnce() throws Exception {
		login(4);
		open();
		view(R.id.login_out).performClick();
		// Logout asks through a list dialog: item 1 cancels and keeps the login, and item 0
		// confirms.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", shadowOf(ask).getItems()[1].toString());
		shadowOf(ask).clickOnItem(1);
		assertTrue(UserUtil.isLogin());

		view(R.id.login_out).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", shadowOf(ask).getItems()[0].toString());
		shadowOf(ask).clickOnItem(0);
		assertFalse(UserUtil.isLogin());
		// The header switches to the logged-out state at once, without reopening the screen.
		assertEquals("您还没有登录，点击登录", name());
		assertEquals(View.GONE, view(R.id.login_out).getVisibility());
		assertTrue(view(R.id.v).getVisibility() != View.VISIBLE);
	}
}
