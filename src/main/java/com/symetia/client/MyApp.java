package com.symetia.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.symetia.config.utils.SpUtils;

/**
 * Holds the app context and main-thread Handler that UiUtils hands out, the saved user, and the
 * relay-server settings read from res/values.
 */
public class MyApp extends Application
{
	private static Context mContext;
	private static Handler mHandler;

	// 0: local device list; any other value: the web-service account
	public static int loginType;
	public static int serverType;
	public static String username;
	public static String password;
	public static boolean autoLogin;

	public PushInfo mPushInfo;
	public webService mWebService;
	public String mRegId;
	public String mUdtServerIp;
	public int mUdtServerPort;
	public String mMsgServerIp;
	public int mMsgServerPort;
	public String mGtServerIp;
	public MainActivity mainActivity;
	public DevListViewActivity deviceActivity;
	public Activity liveViewActivity;
	// the open recorder, kept by VideoFragment for the stream pages (nDevClass)
	public static DvrNet dvrNet;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mContext = getApplicationContext();
		mHandler = new Handler();
		mUdtServerIp = getString(R.string.udt_server_ip);
		mUdtServerPort = getResources().getInteger(R.integer.udt_server_port);
		mMsgServerIp = getString(R.string.msg_server_ip);
		mMsgServerPort = getResources().getInteger(R.integer.msg_server_port);
		mGtServerIp = getString(R.string.gt_server_ip);
	}

	public static Context getContext()
	{
		return mContext;
	}

	public static Handler getHandler()
	{
		return mHandler;
	}

	/**
	 * Loads the user that LoginActivity saved; false when there is none.
	 */
	public boolean readuser()
	{
		username = SpUtils.getString("username", "");
		if (username.length() == 0)
			return false;
		password = SpUtils.getString("password", "");
		loginType = SpUtils.getInt("loginType", 0);
		serverType = SpUtils.getInt("serverType", 0);
		return true;
	}

	public String getLocalMacAddress()
	{
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
