/*
 * Checks that a refresh against a server that is not listening still ends with the indicator
 * hidden and no products listed. The base URL is read from the auction.server property. The
 * finally block points that property back at server's port, so later tests reach it again.
 */
package com.syrovio.auction.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.syrovio.auction.activity.MainActivity;
import com.syrovio.auction.ui.view.ProductWallView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

public class HttpTest extends AppTestCase {

	@Test
	public void withTheServerDownTheRefreshCompletesAndAddsNothing() throws Exception {
		// Binding port 0 and closing at once gives a local port with nothing listening on it, so
		// connections are refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty("auction.server", "http://127.0.0.1:" + socket.getLocalPort());
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			ProductWallView wall = (ProductWallView) ((LinearLayout) activity.findViewById(R.id.products)).getChildAt(0);
			drag(wall, 300);
			TextView indicator = (TextView) wall.getChildAt(0);
			assertEquals("正在刷新...", indicator.getText().toString());
			assertEquals(View.VISIBLE, indicator.getVisibility());
			waitFor(() -> indicator.getVisibility() == View.GONE);
			assertTrue(texts(wall, R.id.product_name).isEmpty());
		} finally {
			System.setProperty("auction.server", "http://127.0.0.1:" + server.port());
		}
	}
}
