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

public class WXEntryActivityTest extends AppTestCase {

	@Before
	public void clear() {
		LoginActivity2.wxUnId = AiYiPaiActivity.wxUnId = null;
	}

	private static WXEntryActivity open(int errCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(SendAuth.Resp.KEY_ERR_CODE, errCode).putExtra(SendAuth.Resp.KEY_CODE, "code123");
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	@Test
	public void signInHandsWeChatUserInfoOverAndCloses() {
		WXEntryActivity a = open(0);
		waitFor(a::isFinishing);
		assertEquals("微信用户", LoginActivity2.wxUnId.optString("nickname"));
		assertSame(LoginActivity2.wxUnId, AiYiPaiActivity.wxUnId);
	}

	@Test
	public void otherErrorCodeStopsBeforeAnyRequest() {
		int before = server.requests().size();
		WXEntryActivity a = open(-2);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertEquals(before, server.requests().size());
		assertNull(LoginActivity2.wxUnId);
	}
}
