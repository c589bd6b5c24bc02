/*
 * Builds adapters over lists parsed by Gson and checks row text, row striping by position that
 * survives view recycling, moving an address to the front, and that a null list gives no rows. Row
 * cells are read by child index through text.
 */
package com.syrovio.auction.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrovio.auction.AppTestCase;
import com.syrovio.auction.entity.Addres;
import com.syrovio.auction.entity.Artist;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListAdaptersTest extends AppTestCase {
	private final Context c = RuntimeEnvironment.getApplication();
	private final ViewGroup parent = new ListView(c);

	private static <T> List<T> list(Class<T[]> type, String json) {
		// Copying into an ArrayList gives a resizable list, which Arrays.asList alone is not.
		return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
	}

	private static String text(View row, int child) {
		// Throws ClassCastException when the row is not a ViewGroup or the child is not a
		// TextView.
		return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
	}

	@Test
	public void artistRowsStripeByPositionAlsoWhenRecycled() {
		List<Artist> artists = list(Artist[].class,
				"[{showName:'张三',introduction:'瓷器'},{showName:'李四',introduction:'书画'}]");
		BaseAdapter[] adapters = { new ArtistAdapter(c, artists), new AttentionAdapter(c, artists) };
		for (BaseAdapter adapter : adapters) {
			View row = adapter.getView(0, null, parent);
			// Row 0 is white. When the same view is recycled for row 1 it turns 0xFFECEFF1, so the
			// background is set on every call, not only when the row is created.
			assertEquals(0xFFFFFFFF, ((ColorDrawable) row.getBackground().getCurrent()).getColor());
			assertSame(row, adapter.getView(1, row, parent));
			assertEquals(0xFFECEFF1, ((ColorDrawable) row.getBackground().getCurrent()).getColor());
		}
		// ArtistAdapter shows the name and introduction on two lines; AttentionAdapter shows the
		// name only.
		assertEquals("李四\n书画", text(adapters[0].getView(1, null, parent), 1));
		assertEquals("李四", text(adapters[1].getView(1, null, parent), 1));
	}

	@Test
	public void addressMovesToFirstAndNullListsStartEmpty() {
		List<Addres> address = list(Addres[].class, "[{consignee:'张三',phone:'130',address:'北京'},"
				+ "{consignee:'李四',phone:'131',address:'上海'},{consignee:'王五',phone:'132',address:'杭州'}]");
		AddresItemAdapter adapter = new AddresItemAdapter(c, address, null);
		// Moving the third address to the front keeps the count at 3. Row 0 then shows consignee
		// and phone joined by two spaces, with the address below.
		adapter.moveToFirst(address.get(2));
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(0, null, parent);
		assertEquals("王五  132", text(row, 0));
		assertEquals("杭州", text(row, 1));
		assertEquals(0, new AddresItemAdapter(c, null, null).getCount());
		assertEquals(0, new ArtistAdapter(c, null).getCount());
		assertEquals(0, new AttentionAdapter(c, null).getCount());
	}
}
