/*
 * Sets up the shared harness for Robolectric tests: one AuctionServer per test class serves the
 * data file, and the auction.server property makes Http.target send every request to it. After
 * each test it waits until Http's pool is idle and runs the main looper, so posted answers land in
 * the test that caused them. Helpers log in, wait, drag, and read back requests, started screens
 * and shown texts.
 */
package com.syrovio.auction;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syrovio.auction.util.SharedPreferencesUtil;
import com.syrovio.auction.util.http.Http;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.AuctionServer;

/**
 * Runs the app against the stand-in server, which auction.server points every request at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final String DATA = "stubs/server/data.json";
	protected static AuctionServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = AuctionServer.start(0, Paths.get(DATA));
		// The URL uses whatever port server.port() reports.
		System.setProperty("auction.server", "http://127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Cleared so later classes use the URLs as written.
		System.clearProperty("auction.server");
	}

	/** Lets the answers a test asked for reach that test, and not the one after it. */
	@After
	public void takeOutstandingAnswers() throws ReflectiveOperationException {
		// EXECUTOR is private, so it is read by reflection; it is a ThreadPoolExecutor because
		// Executors.newCachedThreadPool builds one.
		Field field = Http.class.getDeclaredField("EXECUTOR");
		field.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
		waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
		// One more idle runs the callbacks the last worker posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (answers come from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds, checking about every 20 ms; the looper idles before each
		// check so posted answers count.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in as a member of the stand-in's data, as the app keeps a logged-in member. */
	protected static void login(int memberId) throws IOException {
		for (JsonElement member : JsonParser.parseReader(new FileReader(DATA)).getAsJsonObject()
				.getAsJsonArray("members")) {
			if (member.getAsJsonObject().get("memberId").getAsInt() == memberId) {
				// Stored under the key UserUtil reads, so getUser returns this member.
				SharedPreferencesUtil.put("user", member.toString());
				return;
			}
		}
		// Reached only when no member in the file has that memberId.
		throw new IllegalArgumentException("no member " + memberId);
	}

	/** Drags over the view by dy pixels: positive pulls down, negative pulls up. */
	protected static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// Down, move and up share one x and are 50 ms apart, so the view sees a single straight
		// vertical drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The requests the stand-in received on paths ending with the given name. */
	protected static List<AuctionServer.Req> requests(String name) {
		return server.requests().stream().filter(r -> r.path.endsWith(name)).collect(Collectors.toList());
	}

	/** The class name of the next screen the activity started. */
	protected static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Null when no screen was started.
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	/** The texts of the shown views with the given id under root, in tree order. */
	protected static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		// isShown also needs every ancestor visible; the matching view is cast, so the id must be
		// a TextView's.
		if (root.getId() == id && root.isShown()) {
			texts.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Parent before children, which gives tree order.
				texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return texts;
	}
}
