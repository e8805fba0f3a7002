/*
 * Links DownloadManager ids to the ads they belong to in the downloadinfo table; each row holds a
 * download id, a package name and one tracking URL. AppDownloadTask looks rows up by package and
 * saves or deletes them, while DownloadReceiver maps a completed download id back to an
 * STInstance. The database opens in the constructor, and close must be called when the caller is
 * done.
 */
package com.welnefen.ads.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnefen.ads.core.STInstance;

import java.util.ArrayList;

/**
 * 数据操做类
 * 
 */
public final class DownloadDao {
	/* 数据操作帮助类实例 */
	private DownloadDbHelper helper = null;

	/* 写数据库 */
	private SQLiteDatabase database = null;

	/**
	 * 构造函数
	 */
	public DownloadDao(Context context) {
		// helper starts null, so each new DAO opens its own helper and writable database.
		if (helper == null) {
			helper = new DownloadDbHelper(context);
			database = helper.getWritableDatabase();
		}
	}

	public final long getDownloadId(String packagename) {
		long downloadid = 0l;
		Cursor cursor = database.rawQuery("select * from downloadinfo where pkg=?",
				new String[] { packagename });
		// Only the first matching row is read. When no row exists the method returns 0, which
		// callers treat as no download.
		if (cursor.moveToFirst()) {
			downloadid = cursor.getLong(cursor
					.getColumnIndex("downloadid"));
			cursor.close();
		} else {
			cursor.close();
		}
		return downloadid;
	}

	public final STInstance getInstance(long downloadid) {
		STInstance instance = null;
		Cursor cursor = database.rawQuery("select * from downloadinfo where downloadid=?",
				new String[] { String.valueOf(downloadid) });
		if (cursor.moveToFirst()) {
			// Rebuilds only pkgname and a one-element act_tk list; all other instance fields keep
			// their defaults.
			instance = new STInstance();
			instance.pkgname = cursor.getString(cursor
					.getColumnIndex("pkg"));
			instance.act_tk = new ArrayList();
			instance.act_tk.add(cursor.getString(cursor
					.getColumnIndex("acturl")));
			cursor.close();
		} else {
			cursor.close();
		}
		return instance;
	}

	public final void close() {
		database.close();
	}

	public final void saveDownload(STInstance instance, long downloadid) {
		ContentValues values = new ContentValues();
		values.put("downloadid", downloadid);
		values.put("pkg", instance.pkgname);
		// Saves only the first action-tracking URL of the TOKEN type. getActTrack must return a
		// non-empty list, or this line throws.
		values.put("acturl", (String) instance
				.getActTrack(STInstance.TOKEN).get(0));
		database.insert("downloadinfo", null, values);
	}

	public final void deleteDownload(long downloadid) {
		database.delete("downloadinfo", "downloadid=?",
				new String[] { String.valueOf(downloadid) });
	}

}
