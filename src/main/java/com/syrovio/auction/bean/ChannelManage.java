/*
 * Keeps channels in the channel table, each with a selected flag and an orderId, and reads each
 * list sorted by orderId and then id. Every getManage call builds a new instance that opens the
 * writable database and seeds the table only when it has no rows. Adding a user channel only flips
 * its flag and gives it the next orderId.
 */
package com.syrovio.auction.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.syrovio.auction.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channels, kept in the channel table. On first use the table is filled: the user's
 * channels are the two fixed pages (推荐 for page 0, 附近 for page 1) and the first category
 * channels; the other category channels can be added later, up to MAX_USER_CHANNELS in all.
 */
public class ChannelManage {
	/** The home builds pages 0 to 12. */
	public static final int MAX_USER_CHANNELS = 13;
	/**
	 * Seeding gives these ids 1 to 10 and orderIds 0 to 9; OTHER_CHANNELS get ids 11 to 16 and
	 * orderIds 0 to 5.
	 */
	private static final String[] USER_CHANNELS = { "推荐", "附近", "饰品", "书画", "手工", "居家",
			"珠宝", "科技", "摆件", "创意" };
	private static final String[] OTHER_CHANNELS = { "文娱", "工艺品", "其他", "女性", "闲置品", "首发" };

	private SQLiteDatabase db;

	private ChannelManage(SQLHelper helper) {
		db = helper.getWritableDatabase();
		// Because only an empty table is seeded, later additions are not reset by the next
		// getManage call.
		if (countChannels() == 0) {
			int id = 0;
			for (int i = 0; i < USER_CHANNELS.length; i++) {
				insert(++id, USER_CHANNELS[i], i, true);
			}
			for (int i = 0; i < OTHER_CHANNELS.length; i++) {
				insert(++id, OTHER_CHANNELS[i], i, false);
			}
		}
	}

	public static ChannelManage getManage(SQLHelper helper) {
		return new ChannelManage(helper);
	}

	public List<ChannelItem> getUserChannel() {
		return query(true);
	}

	public List<ChannelItem> getOtherChannel() {
		return query(false);
	}

	/**
	 * Moves the channel to the end of the user's channels; false when they are full.
	 */
	public boolean addUserChannel(ChannelItem item) {
		// The user count is the next orderId. With the ten seeded channels, three adds get
		// orderIds 10, 11 and 12, and the fourth add returns false.
		int count = getUserChannel().size();
		if (count >= MAX_USER_CHANNELS) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("selected", 1);
		values.put("orderId", count);
		// The row leaves the other list, whose remaining rows keep their own orderIds.
		db.update(SQLHelper.TABLE_CHANNEL, values, "id = ?",
				new String[] { String.valueOf(item.getId()) });
		return true;
	}

	private long countChannels() {
		return DatabaseUtils.queryNumEntries(db, SQLHelper.TABLE_CHANNEL);
	}

	private void insert(int id, String name, int orderId, boolean selected) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("orderId", orderId);
		values.put("selected", selected ? 1 : 0);
		db.insert(SQLHelper.TABLE_CHANNEL, null, values);
	}

	private List<ChannelItem> query(boolean selected) {
		List<ChannelItem> items = new ArrayList<ChannelItem>();
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, "selected = ?",
				new String[] { selected ? "1" : "0" }, null, null, "orderId, id");
		while (cursor.moveToNext()) {
			items.add(new ChannelItem(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("name"))));
		}
		cursor.close();
		return items;
	}
}
