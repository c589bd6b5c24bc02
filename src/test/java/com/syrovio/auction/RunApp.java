/*
 * Prints what the home screen shows and renders it, in NATIVE graphics mode so drawing produces
 * real pixels. It waits first, because the home's products come from an asynchronous request.
 */
package com.syrovio.auction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.auction.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): launches MainActivity in Robolectric against the stand-in server,
 * prints what the home screen shows and writes target/home.png. -Dauction.user=ID logs in as
 * that member of the stand-in's data first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		String user = System.getProperty("auction.user");
		if (user != null) {
			login(Integer.parseInt(user));
		}
		// setup drives the activity through create, start, resume and visible.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// A product_name view exists only after ProductWallView.addData has inflated an item, so
		// this waits for the server's products.
		waitFor(() -> activity.findViewById(R.id.product_name) != null);
		View root = activity.getWindow().getDecorView();
		print(root);
		// Sized to the decor view as laid out for the 360 by 640 dp screen set in Config.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the stream fails.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	private static void print(View view) {
		// isShown is false under a hidden ancestor too, so hidden subtrees are skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Buttons and other TextView subclasses print as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[screen] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
