/*
 * Shows a single TimeBar view as the whole screen; FindViews must build it before setContentView
 * receives it.
 */
package com.symetia.client;

import android.app.Activity;
import android.os.Bundle;

import com.symetia.TimeBar.TimeBar;

public class TimeActivity extends Activity
{

	TimeBar timebar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FindViews();
		setContentView(timebar);

	}

	public void FindViews()
	{
		timebar = new TimeBar(this);
	}

}
