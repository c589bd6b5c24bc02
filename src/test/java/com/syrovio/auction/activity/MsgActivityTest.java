/*
 * Sends message broadcasts the way the push service does and checks who takes them. A resumed
 * MainActivity lights its message icon and raises the sms count. A paused one ignores messages
 * until it is resumed. MsgActivity lists stored messages newest first. The sms preference and
 * MessageDb are the shared state read back after each push.
 */
package com.syrovio.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.syrovio.auction.db.MessageDb;
import com.syrovio.auction.entity.SocketMessage;
import com.syrovio.auction.receiver.MessageReceiver;
import com.syrovio.auction.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MsgActivityTest extends AppTestCase {

	/** What the push service does with a new message. */
	private static void push(String content, long time) {
		Intent intent = new Intent(MessageReceiver.ACTION);
		// The message carries the ids 101 and "101", the content and its time. The list order
		// depends on that time.
		intent.putExtra(MessageReceiver.EXTRA_MESSAGE, new SocketMessage(101, "101", content, time));
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Broadcast delivery runs on the main looper, so idling here makes push finish its
		// receivers before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int sms() {
		// A count never written reads as 0.
		return SharedPreferencesUtil.getInt("sms", 0);
	}

	@Test
	public void messageWhileMainResumedLightsIconAndCounts() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View icon = main.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_left);
		push("您的拍品已成交", 1000);
		assertEquals(R.drawable.havemessage, shadowOf(icon.getBackground()).getCreatedFromResId());
		assertEquals(1, sms());
	}

	@Test
	public void pausedMainTakesNoMessageUntilResumed() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// While paused, neither the counter nor MessageDb changes, so the message is dropped
		// rather than kept for later.
		main.pause();
		push("漏掉", 1000);
		assertEquals(0, sms());
		assertTrue(new MessageDb().getAll().isEmpty());
		// After resume only the new message is stored, and it is the first and only entry.
		main.resume();
		push("收到", 2000);
		assertEquals(1, sms());
		assertEquals("收到", new MessageDb().getAll().get(0).getContent());
	}

	@Test
	public void msgActivityListsKeptMessagesNewestFirstOnEachMessage() throws Exception {
		login(1);
		MsgActivity activity = Robolectric.setupActivity(MsgActivity.class);
		TextView msg = (TextView) activity.findViewById(R.id.msg);
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		assertEquals("订单消息", ((TextView) activity.getTitleView()).getText().toString());
		assertEquals("目前还没有消息信息！", msg.getText().toString());
		assertEquals(View.GONE, list.getVisibility());

		// Pushed out of time order: the row with time 2000 must come before the one with 1000,
		// whatever order they arrive in.
		push("新出价", 2000);
		push("早先的出价", 1000); // arrives late, yet is older
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新出价", row(list, 0));
		assertEquals("早先的出价", row(list, 1));
		// Each message shown also raised the counter once.
		assertEquals(2, sms());
	}

	private static String row(ListView list, int position) {
		// Builds a fresh row with a null convertView and reads its android.R.id.text1.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void msgActivityAsksLoggedOutUserToLogIn() {
		// Logged out, the empty-text asks for login and the list stays hidden.
		MsgActivity activity = Robolectric.setupActivity(MsgActivity.class);
		assertEquals("您还没有登录，请先登录！", ((TextView) activity.findViewById(R.id.msg)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
	}
}
