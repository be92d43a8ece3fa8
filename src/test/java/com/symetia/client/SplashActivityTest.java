/*
 * Builds SplashActivity with an optional launch intent and advances the main looper past its wait.
 * It then checks which activity is started next, depending on the user saved in preferences and on
 * whether the service accepts an account user. Preferences are cleared before each test, so only a
 * user saved inside the test counts. A push intent's extras end up in the application's mPushInfo.
 */
package com.symetia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.forgetPreferences();
	}

	/**
	 * Virtual time on the main looper moves forward by millis so the delayed step runs; if the
	 * splash has not finished by then, the assertion fails.
	 */
	private Intent afterSplash(Intent launch, long millis)
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void noSavedUserOpensLogin()
	{
		Intent next = afterSplash(null, 2500);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedLocalUserOpensMain()
	{
		// Type 0 with an empty password still reaches the main screen, so no password check
		// applies to that type here.
		AppTestSupport.saveUser("alice", "", 0);
		Intent next = afterSplash(null, 2500);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedAccountUserLogsInThroughTheService()
	{
		AppTestSupport.saveUser("demo", "demo123", 1);
		Intent next = afterSplash(null, 2500);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(((MyApp) RuntimeEnvironment.getApplication()).mWebService);
	}

	@Test
	public void refusedAccountUserGoesBackToLogin()
	{
		AppTestSupport.saveUser("demo", "wrong", 1);
		Intent next = afterSplash(null, 2500);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// A refused account leaves mWebService null, so the service object is kept only after
		// acceptance.
		assertNull(((MyApp) RuntimeEnvironment.getApplication()).mWebService);
	}

	@Test
	public void pushMessageShortensTheSplash()
	{
		Intent launch = new Intent().putExtra("message", "Motion on channel 1").putExtra("alarmtype", 2);
		// Only 50 ms pass here, against 2500 elsewhere, yet a next activity has already started,
		// so a push message cuts the wait.
		Intent next = afterSplash(launch, 50);
		assertNotNull(next);
		PushInfo push = ((MyApp) RuntimeEnvironment.getApplication()).mPushInfo;
		assertEquals("Motion on channel 1", push.message);
		assertEquals(2, push.alarmType);
	}
}
