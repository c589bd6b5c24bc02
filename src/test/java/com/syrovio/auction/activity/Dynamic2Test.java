/*
 * Exercises the dynamic2 screen under Robolectric. open builds a DongTai by setting its private
 * fields by name and passes it as the "dongtai" extra. link taps a picker entry, checks which
 * screen was started for result and answers it with a work id and picture. The tests then either
 * publish and read what the AuctionServer recorded, or inspect the GridView of linked works: equal
 * cell sizes, the limit of three and deleting a cell. Login and the tupian_about preference are
 * set before the screen is opened.
 */
package com.syrovio.auction.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.R;
import com.syrovio.auction.entity.DongTai;
import com.syrovio.auction.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.AuctionServer;

public class Dynamic2Test extends AppTestCase {

	/**
	 * Arguments are alternating field-name/value pairs, so open("label", "x", "worksId", 101) sets
	 * two fields. An odd count throws ArrayIndexOutOfBoundsException, and a wrong name or value
	 * type fails in getDeclaredField or set. With no arguments the entity keeps its defaults.
	 */
	private static dynamic2 open(Object... fields) throws Exception {
		DongTai d = new DongTai();
		for (int i = 0; i < fields.length; i += 2) {
			Field f = DongTai.class.getDeclaredField((String) fields[i]);
			f.setAccessible(true);
			f.set(d, fields[i + 1]);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), dynamic2.class).putExtra("dongtai", d);
		// setup() runs create, start and resume, so the returned activity is already displaying
		// the entity's data.
		return Robolectric.buildActivity(dynamic2.class, intent).setup().get();
	}

	/** Taps a picker entry and returns a work from the picker with the given result code. */
	private static void link(dynamic2 a, int entry, Class<?> picker, int resultCode, int worksId) {
		// The default picture URL is built from the id, so 105 gives ".../w105.jpg" and each
		// linked work has its own picture.
		link(a, entry, picker, resultCode, worksId, "http://img.example/works/w" + worksId + ".jpg");
	}

	private static void link(dynamic2 a, int entry, Class<?> picker, int resultCode, int worksId, String picture) {
		a.findViewById(entry).performClick();
		// Consumes the tap's start-for-result entry and checks it is the expected picker before
		// answering, so a wrong entry-to-picker wiring fails here.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		// Delivers the answer as if the picker had finished with this result code, with the chosen
		// work as the "id" and "img" extras.
		shadowOf(a).receiveResult(started.intent, resultCode,
				new Intent().putExtra("id", worksId).putExtra("img", picture));
		// Idling runs whatever the result handling posted, so the grid is already updated when the
		// caller asserts.
		shadowOf(a.getMainLooper()).idle();
	}

	/**
	 * The file holds only the given text. The test compares uploaded bytes with this text, so the
	 * file need not be a real image.
	 */
	private static File photo(String content) throws Exception {
		File f = File.createTempFile("photo", ".jpg");
		Files.writeString(f.toPath(), content);
		return f;
	}

	@Test
	public void publishPostsPhotosTextsAndLinkedWorks() throws Exception {
		login(1);
		// Seeded at 5 so the later check can see it reach 7 after this single publish with two
		// photos.
		SharedPreferencesUtil.put("tupian_about", 5);
		// header is the empty string and worksId 101 is set directly. photo and photo1 carry the
		// files expected as the pics1 and pics2 uploads.
		dynamic2 a = open("photo", photo("one"), "photo1", photo("two"), "headLine", "青花", "content1", "好瓶",
				"header", "", "label", "瓷器", "worksId", 101);
		link(a, R.id.goumai, List_mybuy.class, 2, 105);
		link(a, R.id.xihuan, PeoPleliuranjiru.class, 3, 107);
		// The publish button lives in the action bar's custom view, not in the content layout.
		a.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo).performClick();
		// Publishing does not finish synchronously, so the test waits for the activity to finish
		// itself before reading the server's record.
		waitFor(a::isFinishing);

		// The last recorded request must be the publish.
		AuctionServer.Req req = server.requests().get(server.requests().size() - 1);
		assertTrue(req.path.endsWith("/addDynamic.action"));
		// Map.equals compares the whole map: linked works appear in link order as commodity1=105
		// and commodity2=107, memberId comes from login(1), and header must not be sent at all.
		assertEquals(Map.of("headLine", "青花", "content1", "好瓶", "label", "瓷器", "commodity1", "105",
				"commodity2", "107", "worksId", "101", "memberId", "1"), req.params);
		assertEquals("one", new String(req.files.get("pics1")));
		assertEquals("two", new String(req.files.get("pics2")));
		assertEquals(2, req.files.size());
		// The first recorded post's "pics" value is a comma-separated list of two local paths, and
		// the second path must name an existing file.
		String pics = server.posts().get(0).get("pics");
		assertEquals(2, pics.split(",").length);
		assertTrue(new File(pics.split(",")[1]).isFile());

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(7, SharedPreferencesUtil.getInt("tupian_about", 0));
		// After publishing, the screen starts FenXiang with the same pics string as "img" and the
		// post text as "content".
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(FenXiang.class.getName(), share.getComponent().getClassName());
		assertEquals(pics, share.getStringExtra("img"));
		assertEquals("好瓶", share.getStringExtra("content"));
	}

	@Test
	public void linkedCellsHaveOneSizeWhateverTheirPicture() throws Exception {
		// No fields are set, so only the linked works fill the grid.
		dynamic2 a = open();
		// A small landscape picture and a large portrait one make sure the cell size does not
		// follow the bitmap's size or shape.
		link(a, R.id.goumai, List_mybuy.class, 2, 105, picture(64, 48));
		link(a, R.id.xihuan, PeoPleliuranjiru.class, 3, 107, picture(900, 1200));
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// Sizes are compared only after both cells have replaced the default drawable with their
		// own pictures.
		waitFor(() -> loaded(gv, 0) && loaded(gv, 1));
		View cell = gv.getChildAt(0);
		assertEquals(cell.getHeight(), gv.getChildAt(1).getHeight());
		// The first cell's image view must be square, and both cells must be equally tall.
		assertEquals(cell.findViewById(R.id.img).getWidth(), cell.findViewById(R.id.img).getHeight());
	}

	private static String picture(int width, int height) throws Exception {
		File f = File.createTempFile("picture", ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
		return Uri.fromFile(f).toString();
	}

	/** Whether the cell shows its own picture rather than the 160 px default. */
	private static boolean loaded(GridView gv, int cell) {
		// A null drawable or any non-bitmap drawable fails instanceof, so it counts as not loaded.
		Drawable picture = ((ImageView) gv.getChildAt(cell).findViewById(R.id.img)).getDrawable();
		return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() != 160;
	}

	@Test
	public void linksStopAtThreeAndDeleteRemovesACell() throws Exception {
		dynamic2 a = open();
		link(a, R.id.goumai, List_mybuy.class, 2, 105);
		link(a, R.id.xihuan, PeoPleliuranjiru.class, 3, 107);
		// The third link, through the favourites picker, fills all three slots.
		link(a, R.id.shoucang, WoDeShouCang.class, 4, 109);
		GridView gv = (GridView) a.findViewById(R.id.gv);
		assertEquals(3, gv.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_guanlian).getVisibility());

		// A fourth tap only shows the limit toast and starts no picker, so the limit is checked
		// before launching.
		a.findViewById(R.id.goumai).performClick();
		assertEquals("最多关联三个商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// The delete button inside the first cell removes that work, and the adapter count drops
		// from 3 to 2.
		gv.getChildAt(0).findViewById(R.id.delect).performClick();
		assertEquals(2, gv.getAdapter().getCount());
	}
}
