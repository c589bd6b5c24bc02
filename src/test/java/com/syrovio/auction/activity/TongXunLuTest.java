/*
 * Checks the contacts screen. For member 1 it loads three names from the server into the pager and
 * moves tab selection on tap. For member 3, who has no fans, it shows the empty text.
 */
package com.syrovio.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TongXunLuTest extends AppTestCase {

	@Test
	public void listsTheMembersFansAndFollows() throws Exception {
		login(1);
		TongXunLu activity = Robolectric.setupActivity(TongXunLu.class);
		View root = activity.findViewById(R.id.order_pager);
		// Rows arrive asynchronously, so the test waits until exactly three names are present.
		waitFor(() -> texts(root, android.R.id.text1).size() == 3);
		assertEquals("[李四, 王五, 赵六]", texts(root, android.R.id.text1).toString());
		assertTrue(activity.findViewById(R.id.tab1).isSelected());
		activity.findViewById(R.id.tab2).performClick();
		assertTrue(activity.findViewById(R.id.tab2).isSelected());
		// The last getfouceRelational request must carry memberId 1 from login(1).
		assertEquals("1", requests("getfouceRelational.action").get(requests("getfouceRelational.action").size() - 1).params.get("memberId"));
	}

	@Test
	public void memberWithoutFansSeesTheEmptyText() throws Exception {
		login(3);
		TongXunLu activity = Robolectric.setupActivity(TongXunLu.class);
		View root = activity.findViewById(R.id.order_pager);
		waitFor(() -> texts(root, R.id.center).contains("没有粉丝"));
	}
}
