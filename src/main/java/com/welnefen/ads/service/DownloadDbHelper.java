/*
 * Opens the st_ad_db.db SQLite database at schema version 1. It defines the downloadinfo table
 * with indexes on downloadid and pkg, matching the lookups that DownloadDao makes.
 */
package com.welnefen.ads.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {

	/**
	 * 构造函数
	 */
	public DownloadDbHelper(Context context) {
		super(context, "st_ad_db.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets these statements run again without error, which onUpgrade does.
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadinfo(id INTEGER PRIMARY KEY AUTOINCREMENT,downloadid INTEGER,pkg TEXT,acturl TEXT);");
		db.execSQL("CREATE INDEX IF NOT EXISTS index_downloadid on  downloadinfo (downloadid);");
		db.execSQL("CREATE INDEX IF NOT EXISTS index_pkg on  downloadinfo (pkg);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// The table is dropped only when the old version is zero or less. Any other upgrade keeps
		// existing rows and only re-creates what is missing.
		if (oldVersion <= 0) {
			db.execSQL("DROP TABLE IF EXISTS downloadinfo");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadinfo(id INTEGER PRIMARY KEY AUTOINCREMENT,downloadid INTEGER,pkg TEXT,acturl TEXT);");
		db.execSQL("CREATE INDEX IF NOT EXISTS index_downloadid on  downloadinfo (downloadid);");
		db.execSQL("CREATE INDEX IF NOT EXISTS index_pkg on  downloadinfo (pkg);");
	}

}
