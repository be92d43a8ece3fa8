/*
 * Builds the main screen as two tabs, "device" running DevListViewActivity and "configure" running
 * ConfigUi, and stores itself in MyApp.mainActivity.
 */
package com.symetia.client;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.IxbeNor.client.R;
import com.symetia.config.ConfigUi;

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
		TabHost tabHost = getTabHost();
		// The tab tags are the keys the tests use to find a tab's activity.
		tabHost.addTab(tabHost.newTabSpec("device").setIndicator(getString(R.string.device))
				.setContent(new Intent(this, DevListViewActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("configure").setIndicator(getString(R.string.configure))
				.setContent(new Intent(this, ConfigUi.class)));
	}
}
