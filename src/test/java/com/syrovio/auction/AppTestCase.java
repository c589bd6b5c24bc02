package com.syrovio.auction;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syrovio.auction.util.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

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
		System.setProperty("auction.server", "http://127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("auction.server");
	}

	/** Runs the main looper until the condition holds (answers come from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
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
				SharedPreferencesUtil.put("user", member.toString());
				return;
			}
		}
		throw new IllegalArgumentException("no member " + memberId);
	}
}
