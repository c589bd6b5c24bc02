/*
 * Creates the channel and message tables when auction.db is first created, at version 1.
 */
package com.syrovio.auction.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the user's channels and the kept messages.
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_MESSAGE = "message";

	public SQLHelper(Context context) {
		super(context, "auction.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Channel ids have no AUTOINCREMENT; ChannelManage assigns them itself.
		db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (id INTEGER PRIMARY KEY, name TEXT,"
				+ " orderId INTEGER, selected INTEGER)");
		// The time column is an INTEGER holding the message's long time value.
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " worksId INTEGER, type TEXT, content TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
