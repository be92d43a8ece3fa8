/*
 * Shows a splash screen at launch, then opens either the main screen or the login screen. During
 * creation it stores any push message from the launch intent on the application object, clears all
 * notifications and waits 2500 ms, or only 50 ms when a push message is pending. The delayed task
 * then reads the saved credentials and, depending on the login type, may log in to the web service
 * before it chooses the next screen.
 */
package com.symetia.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.IxbeNor.client.R;
import com.symetia.config.utils.SpUtils;

public class SplashActivity extends Activity
{
	public static final String TAG = "SplashActivity";
	public MyApp mApp;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ShortcutUtil.createShortCut(this, R.drawable.icon, R.string.app_name);
		// This must be set before the onNewIntent call below, which stores push data on this
		// application object.
		mApp = (MyApp) getApplication();
		if (Build.VERSION.SDK_INT >= 9)
		{
			// Lifts every StrictMode thread check on the main thread, where the delayed task below
			// also runs.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		onNewIntent(getIntent());
		NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancelAll();
		// The title bar is removed here, before setContentView adds the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		Log.v(TAG, "[SCREEN WIDTH]" + width);
		Log.v(TAG, "[SCREEN HEIGHT]" + height);

		// a pending push message shortens the splash delay
		int nMillSeconds = 2500;
		if (mApp.mPushInfo != null)
			nMillSeconds = 50;

		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// When no AutoLogin preference is saved, the flag defaults to false.
				MyApp.autoLogin = SpUtils.getBoolean("AutoLogin", false);

				// readuser reports whether saved user data was found; if it was not, the login
				// screen opens.
				if (mApp.readuser())
				{
					// Login type 0 goes straight to the main screen; any other type must first
					// pass a web-service login.
					if (MyApp.loginType == 0)
					{
						Intent intent = new Intent(SplashActivity.this, MainActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					}
					else
					{
						webService ws = new webService(MyApp.serverType, MyApp.username, MyApp.password);
						// Only a positive result counts as success; the logged-in service is then
						// kept on the application for later screens.
						if (ws.Login() > 0)
						{
							mApp.mWebService = ws;
							Intent intent = new Intent(SplashActivity.this, MainActivity.class);
							startActivity(intent);
							SplashActivity.this.finish();
						}
						else
						{
							Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
							startActivity(intent);
							SplashActivity.this.finish();
						}
					}

				}
				else
				{
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
				}
			}
		}, nMillSeconds);

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// With a null intent or no extras there is nothing to record, so only the default handling
		// runs.
		if (intent == null)
		{
			super.onNewIntent(intent);
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null)
		{
			super.onNewIntent(intent);
			return;
		}

		int nAlarmType = extras.getInt("alarmtype");
		String message = extras.getString("message");
		// With no message, no push info is stored and the base method is not called, so the splash
		// delay stays at 2500 ms.
		if (message == null)
		{
			return;
		}

		mApp.mPushInfo = new PushInfo(message, nAlarmType);
		super.onNewIntent(intent);
		if (message != null)
		{
			super.onNewIntent(intent);
		}
	}

	/**
	 * Each of these lifecycle callbacks only logs its name under TAG and then runs the default
	 * handling.
	 */
	@Override
	protected void onDestroy()
	{
		Log.v(TAG, "[onDestroy]");
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		Log.v(TAG, "[onPause]");
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		Log.v(TAG, "[onRestart]");
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		Log.v(TAG, "[onResume]");
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		Log.v(TAG, "[onStart]");
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		Log.v(TAG, "[onStop]");
		super.onStop();
	}

}
