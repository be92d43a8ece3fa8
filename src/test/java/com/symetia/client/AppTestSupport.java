package com.symetia.client;

import com.symetia.config.utils.SpUtils;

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
}
