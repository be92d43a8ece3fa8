/*
 * Draws a horizontal 24-hour scale: a baseline inset 16 dp from each side, 25 hour ticks, and a
 * longer, numbered tick at every third hour, with all sizes scaled by screen density.
 */
package com.symetia.TimeBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A 24-hour time bar across the view's width: a mark for each hour, a label every three hours.
 */
public class TimeBar extends View
{
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public TimeBar(Context context)
	{
		super(context);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.DKGRAY);
		mPaint.setStrokeWidth(mDensity);
		mPaint.setTextSize(12 * mDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float margin = 16 * mDensity;
		// The inset width is split into 24 equal steps, so hours 0 and 24 fall on the two margins;
		// e.g. 1000 px wide at density 2 gives (1000 - 64) / 24 = 39 px per hour.
		float step = (getWidth() - 2 * margin) / 24;
		float top = 24 * mDensity;
		canvas.drawLine(margin, top, getWidth() - margin, top, mPaint);
		for (int hour = 0; hour <= 24; hour++)
		{
			float x = margin + hour * step;
			boolean labelled = hour % 3 == 0;
			canvas.drawLine(x, top, x, top + (labelled ? 12 : 6) * mDensity, mPaint);
			if (labelled)
				canvas.drawText(String.valueOf(hour), x, top + 28 * mDensity, mPaint);
		}
	}
}
