/*
 * Saves SocketMessage rows in the message table and reads them all back.
 */
package com.syrovio.auction.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovio.auction.MainApplication;
import com.syrovio.auction.entity.SocketMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept messages.
 */
public class MessageDb {
	/**
	 * Fetched when the object is built, so MainApplication must already have run onCreate.
	 */
	private SQLiteDatabase db = MainApplication.getInstance().getSQLHelper().getWritableDatabase();

	public void save(SocketMessage message) {
		ContentValues values = new ContentValues();
		values.put("worksId", message.getWorksId());
		values.put("type", message.getType());
		values.put("content", message.getContent());
		values.put("time", message.getTime());
		// id is left out so that the table assigns it.
		db.insert(SQLHelper.TABLE_MESSAGE, null, values);
	}

	/** Newest first. */
	public List<SocketMessage> getAll() {
		List<SocketMessage> messages = new ArrayList<SocketMessage>();
		Cursor cursor = db.query(SQLHelper.TABLE_MESSAGE, null, null, null, null, null,
				"time DESC, id DESC");
		while (cursor.moveToNext()) {
			messages.add(new SocketMessage(cursor.getInt(cursor.getColumnIndex("worksId")),
					cursor.getString(cursor.getColumnIndex("type")),
					cursor.getString(cursor.getColumnIndex("content")),
					cursor.getLong(cursor.getColumnIndex("time"))));
		}
		// Closed after reading; the returned list holds the copied values.
		cursor.close();
		return messages;
	}
}
