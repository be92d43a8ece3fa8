/*
 * Opens DeviceInfo.db at version 1 via SQLiteOpenHelper, which runs onCreate only when the file is
 * new to build one DeviceInfo table.
 */
package com.symetia.config.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceInfoHelper extends SQLiteOpenHelper {
public Context mContext;
	public DeviceInfoHelper( Context context) {
		super(context, "DeviceInfo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String devsql="Create table DeviceInfo("+
		"id integer primary key autoincrement,"+
		"dbDeviceIp varchar,"+
		"dbCurrentChannel Integer,"+
		"dbCurrentDay Integer,"+
		"dbCurrentPlan Integer,"+
		"dbCurrentTotalChannel Integer,"+
		"dbCurrentTotalPlan Integer"+
		");";
		db.execSQL(devsql);
	}

	/**
	 * Left empty, so raising the version passed to super changes nothing in the stored table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
