package com.symetia.client;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * The main screen: one tab for each part of the app.
 */
public class MainActivity extends TabActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((MyApp) getApplication()).mainActivity = this;
	}
}
