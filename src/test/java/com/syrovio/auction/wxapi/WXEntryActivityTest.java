/*
 * Feeds WXEntryActivity the sign-in answers WeChat would deliver, built by reply as extras under
 * the SendAuth.Resp keys. On success, the user info must land in both static wxUnId fields and the
 * screen must finish. On any failure, a failed-login toast must show and nothing is stored. The
 * static fields are cleared before each test because they outlive the activities.
 */
package com.syrovio.auction.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.activity.AiYiPaiActivity;
import com.syrovio.auction.activity.LoginActivity2;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTestCase {

	@Before
	public void clear() {
		LoginActivity2.wxUnId = AiYiPaiActivity.wxUnId = null;
		// the login screen that asked WeChat, in front for the toasts
		Robolectric.setupActivity(LoginActivity2.class);
	}

	private static Intent reply(int errCode, String code) {
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(SendAuth.Resp.KEY_ERR_CODE, errCode).putExtra(SendAuth.Resp.KEY_CODE, code);
	}

	private static WXEntryActivity open(int errCode) {
		return Robolectric.buildActivity(WXEntryActivity.class, reply(errCode, "code123")).setup().get();
	}

	@Test
	public void signInHandsWeChatUserInfoOverAndCloses() {
		WXEntryActivity a = open(0);
		waitFor(a::isFinishing);
		assertEquals("微信用户", LoginActivity2.wxUnId.optString("nickname"));
		assertSame(LoginActivity2.wxUnId, AiYiPaiActivity.wxUnId);
	}

	@Test
	public void otherErrorCodeEndsAsAFailedLoginBeforeAnyRequest() {
		// An errCode other than 0 must stop the flow before any HTTP call, so the server's request
		// count stays the same.
		int before = server.requests().size();
		WXEntryActivity a = open(-2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests().size());
		assertNull(LoginActivity2.wxUnId);
	}

	@Test
	public void laterReplyIsTheOneRead() {
		ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class, reply(-2, "code123")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The first answer fails; newIntent then delivers a success to the same screen, which must
		// read the new intent rather than the one it started with.
		screen.newIntent(reply(0, "code123"));
		waitFor(() -> LoginActivity2.wxUnId != null);
		assertEquals("微信用户", LoginActivity2.wxUnId.optString("nickname"));
	}

	@Test
	public void tokenErrorEndsAsAFailedLoginWithoutUserData() {
		int before = requests("userinfo").size();
		// An empty code makes AuctionServer's access_token endpoint answer with an error, so no
		// userinfo request may follow.
		WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, reply(0, "")).setup().get();
		waitFor(a::isFinishing);
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, requests("userinfo").size());
		assertNull(LoginActivity2.wxUnId);
	}
}
