/*
 * Stand-in for the time picker library (package com.pickview), which can't be had here; written
 * from the app's calls. It is a small dialog of framework pickers: Type.ALL picks a date, hours
 * and minutes, Type.HOURS_MINS_SECS picks hours, minutes and seconds. Confirming hands the picked
 * time to the OnTimeSelectListener.
 */
package com.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView
{
	public enum Type
	{
		ALL, HOURS_MINS_SECS
	}

	public interface OnTimeSelectListener
	{
		void onTimeSelect(Date date);
	}

	private static final int[] FIELDS = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

	private final DatePicker mDate;
	private final NumberPicker[] mTime;
	private final AlertDialog mDialog;
	private OnTimeSelectListener mListener;

	public TimePickerView(Context context, Type type)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(type == Type.ALL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		mDate = type == Type.ALL ? new DatePicker(context) : null;
		if (mDate != null)
			layout.addView(mDate);
		LinearLayout time = new LinearLayout(context);
		layout.addView(time);
		mTime = new NumberPicker[type == Type.ALL ? 2 : 3];
		for (int i = 0; i < mTime.length; i++)
		{
			mTime[i] = new NumberPicker(context);
			mTime[i].setMaxValue(i == 0 ? 23 : 59);
			time.addView(mTime[i]);
		}
		mDialog = new AlertDialog.Builder(context).setView(layout)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (mListener != null)
							mListener.onTimeSelect(getTime());
					}
				}).create();
	}

	public void setTime(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if (mDate != null)
			mDate.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		for (int i = 0; i < mTime.length; i++)
			mTime[i].setValue(c.get(FIELDS[i]));
	}

	private Date getTime()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		if (mDate != null)
			c.set(mDate.getYear(), mDate.getMonth(), mDate.getDayOfMonth());
		for (int i = 0; i < mTime.length; i++)
			c.set(FIELDS[i], mTime[i].getValue());
		return c.getTime();
	}

	public void setCyclic(boolean cyclic)
	{
		for (NumberPicker p : mTime)
			p.setWrapSelectorWheel(cyclic);
	}

	public void setCancelable(boolean cancelable)
	{
		mDialog.setCancelable(cancelable);
	}

	public void show()
	{
		mDialog.show();
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener)
	{
		mListener = listener;
	}
}
