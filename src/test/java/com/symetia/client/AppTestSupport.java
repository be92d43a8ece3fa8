package com.symetia.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.symetia.config.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;

/**
 * SpUtils keeps the preferences of the first app it saw; each test starts a new app.
 */
public class AppTestSupport
{
	public static void forgetPreferences() throws Exception
	{
		Field f = SpUtils.class.getDeclaredField("preferences");
		f.setAccessible(true);
		f.set(null, null);
	}

	public static void saveUser(String user, String pwd, int loginType)
	{
		SpUtils.putString("username", user);
		SpUtils.putString("password", pwd);
		SpUtils.putInt("loginType", loginType);
	}

	/**
	 * Starts MainActivity and the activity of its tab with that tag.
	 */
	public static <T extends Activity> T openTab(String tag, Class<T> cls)
	{
		return tab(Robolectric.buildActivity(MainActivity.class).setup().get(), tag, cls);
	}

	/**
	 * Does the host's part, which Robolectric leaves out: starts the activity of a tab.
	 */
	public static <T extends Activity> T tab(MainActivity main, String tag, Class<T> cls)
	{
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(main.getTabHost())).getSpecByTag(tag);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs what is posted to the main thread until the condition holds, for work on other threads. */
	public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 500 && !condition.call(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
