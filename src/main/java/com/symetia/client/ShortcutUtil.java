/*
 * Sends the launcher's install-shortcut broadcast at most once per saved preferences: the
 * "ShortCut" flag in SpUtils is checked first and set after sending.
 */
package com.symetia.client;

import android.app.Activity;
import android.content.Intent;

import com.symetia.config.utils.SpUtils;

public class ShortcutUtil
{
	/**
	 * Asks the launcher once for a home-screen shortcut that starts the given activity.
	 */
	public static void createShortCut(Activity activity, int iconResId, int labelResId)
	{
		if (SpUtils.getBoolean("ShortCut", false))
			return;
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut relaunches the caller's own activity class as a launcher entry.
		launch.setClass(activity, activity.getClass());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(labelResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, iconResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		activity.sendBroadcast(shortcut);
		SpUtils.putBoolean("ShortCut", true);
	}
}
