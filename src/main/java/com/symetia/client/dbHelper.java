/*
 * Keeps the local device list in one SQLite table, "device", created on first open. values() and
 * bean() map a DevInfoBean to and from a row. Each lookup, update and delete is keyed by the
 * autoincrement id, passed as a string argument. Every query closes its cursor before returning.
 */
package com.symetia.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local device list: one row per DevInfoBean, id given by the database.
 */
public class dbHelper extends SQLiteOpenHelper
{
	public dbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("Create table device(" +
				"id integer primary key autoincrement," +
				"name varchar," +
				"ip varchar," +
				"mediaport Integer," +
				"webport Integer," +
				"username varchar," +
				"password varchar," +
				"channels Integer," +
				"push Integer," +
				"remark varchar" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Holds only the columns the edit form sets; push and remark are left out, so insert adds them
	 * itself and Update leaves the stored ones untouched.
	 */
	private ContentValues values(DevInfoBean devinfo)
	{
		ContentValues values = new ContentValues();
		values.put("name", devinfo.mDevName);
		values.put("ip", devinfo.mDevIp);
		values.put("mediaport", devinfo.mMediaPort);
		values.put("webport", devinfo.mWebPort);
		values.put("username", devinfo.mUsername);
		values.put("password", devinfo.mPwd);
		values.put("channels", devinfo.mChCounts);
		return values;
	}

	/**
	 * Reads the row at the cursor's current position, finding each column by name; the caller must
	 * already have moved the cursor onto a row.
	 */
	private DevInfoBean bean(Cursor c)
	{
		DevInfoBean devinfo = new DevInfoBean();
		devinfo.mDevId = c.getInt(c.getColumnIndex("id"));
		devinfo.mDevName = c.getString(c.getColumnIndex("name"));
		devinfo.mDevIp = c.getString(c.getColumnIndex("ip"));
		devinfo.mMediaPort = c.getInt(c.getColumnIndex("mediaport"));
		devinfo.mWebPort = c.getInt(c.getColumnIndex("webport"));
		devinfo.mUsername = c.getString(c.getColumnIndex("username"));
		devinfo.mPwd = c.getString(c.getColumnIndex("password"));
		devinfo.mChCounts = c.getInt(c.getColumnIndex("channels"));
		devinfo.mPush = c.getInt(c.getColumnIndex("push"));
		devinfo.mRemark = c.getString(c.getColumnIndex("remark"));
		return devinfo;
	}

	public DevInfoBean query(int id)
	{
		Cursor c = getReadableDatabase().query("device", null, "id=?", new String[] { "" + id }, null, null, null);
		// An id with no row gives null rather than an empty bean.
		DevInfoBean devinfo = c.moveToFirst() ? bean(c) : null;
		c.close();
		return devinfo;
	}

	public boolean queryDeviceName(String name)
	{
		Cursor c = getReadableDatabase().query("device", null, "name=?", new String[] { name }, null, null, null);
		// The name must match exactly; any matching row, even several, gives true.
		boolean exists = c.getCount() > 0;
		c.close();
		return exists;
	}

	public long insert(DevInfoBean devinfo)
	{
		ContentValues values = values(devinfo);
		values.put("push", devinfo.mPush);
		values.put("remark", devinfo.mRemark);
		// Returns the new row id, or -1 when SQLite refuses the insert.
		return getWritableDatabase().insert("device", null, values);
	}

	/**
	 * The form holds no push flag or remark, so an update keeps the stored ones.
	 */
	public int Update(int id, DevInfoBean devinfo)
	{
		// Returns the number of rows changed, 0 when no row has that id.
		return getWritableDatabase().update("device", values(devinfo), "id=?", new String[] { "" + id });
	}

	public int delete(int id)
	{
		return getWritableDatabase().delete("device", "id=?", new String[] { "" + id });
	}

	public List<DevInfoBean> getlist()
	{
		List<DevInfoBean> list = new ArrayList<DevInfoBean>();
		// Ordered by the growing autoincrement id, so rows come back in the order they were
		// inserted.
		Cursor c = getReadableDatabase().query("device", null, null, null, null, null, "id");
		while (c.moveToNext())
			list.add(bean(c));
		c.close();
		return list;
	}
}
