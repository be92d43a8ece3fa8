package com.symetia.config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symetia.client.AppTestSupport;
import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;
import com.symetia.client.dbHelper;
import com.symetia.config.factory.ThreadPoolProxyFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opens the configuration pages of the recorder "Shop" the way the app joins them (device list,
 * recorder, menu row) and reads the recorder's tree back as another client would.
 */
public class ConfigTestSupport
{
	/** A fresh recorder and preferences, Shop in the device list, its menu open. */
	public static ConfigUi openMenu() throws Exception
	{
		AppTestSupport.forgetPreferences();
		Field data = DvrNet.class.getDeclaredField("data");
		data.setAccessible(true);
		data.set(null, null);
		MyApp.loginType = 0;
		DevInfoBean dev = new DevInfoBean();
		dev.mDevName = "Shop";
		dev.mDevIp = "127.0.0.1";
		dev.mMediaPort = 9000;
		dev.mWebPort = 80;
		dev.mUsername = "admin";
		dev.mPwd = "123456";
		new dbHelper(RuntimeEnvironment.getApplication(), "streaming.db", null, 1).insert(dev);
		final ConfigUi ui = AppTestSupport.openTab("configure", ConfigUi.class);
		AppTestSupport.idleUntil(() -> current(ui) instanceof DevNameListFragment);
		ListView recorders = ((DevNameListFragment) current(ui)).mLvDevList;
		recorders.performItemClick(recorders.getAdapter().getView(0, null, recorders), 0, 0);
		AppTestSupport.idleUntil(() -> current(ui) instanceof ConfigDatasFragment);
		return ui;
	}

	/** Taps a row of the menu and returns its page once it has loaded. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T openRow(ConfigUi ui, int row) throws Exception
	{
		tapRow(((ConfigDatasFragment) current(ui)).mLvDevConfig, row);
		return (T) current(ui);
	}

	public static void tapRow(ListView list, int row) throws Exception
	{
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		settle();
	}

	public static Fragment current(ConfigUi ui)
	{
		return ui.getSupportFragmentManager().findFragmentById(R.id.config_framelayout);
	}

	/** Runs the device calls queued on the configuration pool and what they post back, until none is left. */
	public static void settle() throws Exception
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (true)
		{
			CountDownLatch done = new CountDownLatch(1);
			ThreadPoolProxyFactory.getDevConfigThreadPoolProxy().execute(done::countDown);
			done.await(10, TimeUnit.SECONDS);
			if (looper.isIdle())
				return;
			looper.idle();
		}
	}

	/** The parts of Shop's tree that the request names, through a new handle. */
	public static JsonObject tree(String request)
	{
		DvrNet net = new DvrNet();
		net.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		String answer = net.GetConfig(request);
		net.CloseDeviceHandle();
		return JsonParser.parseString(answer).getAsJsonObject();
	}
}
