/*
 * Draws TimeActivity's time bar into a bitmap and counts the hour marks crossing one pixel row,
 * expecting 25, one for each hour from 0 to 24.
 */
package com.symetia.client;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeActivityTest
{
	@Test
	public void timeBarMarksEachOfTheDaysHoursAcrossTheScreen()
	{
		TimeActivity activity = Robolectric.buildActivity(TimeActivity.class).setup().get();
		Bitmap bitmap = Bitmap.createBitmap(activity.timebar.getWidth(), activity.timebar.getHeight(), Bitmap.Config.ARGB_8888);
		activity.timebar.draw(new Canvas(bitmap));
		// just below the bar's line every hour mark crosses this row: 0 to 24
		int y = (int) (27 * activity.getResources().getDisplayMetrics().density);
		int marks = 0;
		boolean inMark = false;
		// A mark is counted at each step from a transparent pixel to a drawn one, so a mark
		// several pixels wide counts once; alphas 0,255,255,0,255 give 2.
		for (int x = 0; x < bitmap.getWidth(); x++)
		{
			boolean drawn = Color.alpha(bitmap.getPixel(x, y)) > 0;
			if (drawn && !inMark)
				marks++;
			inMark = drawn;
		}
		assertEquals(25, marks);
	}
}
