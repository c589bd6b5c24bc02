/*
 * Checks that a picture chosen from the album reaches getCameraPic scaled down and turned by its
 * EXIF orientation. PickActivity only records the bitmap that BaseActivity hands over. The test
 * writes a JPEG carrying a rotate-90 tag, opens the pick dialog and taps item 1, the album entry.
 * It then answers the ACTION_PICK request with the file's URI and reads the recorded size.
 */
package com.syrovio.auction.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.syrovio.auction.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class BaseActivityTest extends AppTestCase {

	public static class PickActivity extends BaseActivity {
		Bitmap pic;

		@Override
		protected void getCameraPic(Bitmap bitmap) {
			pic = bitmap;
		}
	}

	@Test
	public void albumImageIsZoomedTurnedAndHandedToGetCameraPic() throws Exception {
		File file = File.createTempFile("album", ".jpg");
		ImageIO.write(new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		PickActivity a = Robolectric.setupActivity(PickActivity.class);
		a.showPickDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("从相册选择", shadowOf(dialog).getItems()[1].toString());
		shadowOf(dialog).clickOnItem(1);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		// A 1600×1000 image turned by 90 degrees is 1000×1600, so the expected 500×800 is half of
		// that in each direction; BaseActivity picks the scale.
		assertEquals(500, a.pic.getWidth());
		assertEquals(800, a.pic.getHeight());
	}
}
