/*
 * Drives LoginActivity through its type spinner, name and password fields and login button.
 * Refused attempts show a toast and keep the activity open. Accepted ones finish it and leave the
 * login in MyApp's static fields and in saved preferences. setUp clears saved preferences before
 * the activity is built, so one test's saved user cannot leak into the next.
 */
package com.symetia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.IxbeNor.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	private LoginActivity login;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.forgetPreferences();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Spinner position 0 needs no service check in these tests, while position 1 is refused for a
	 * wrong password.
	 */
	private void logIn(int type, String user, String pwd)
	{
		((Spinner) login.findViewById(R.id.login_type)).setSelection(type);
		((EditText) login.findViewById(R.id.login_username_edit)).setText(user);
		((EditText) login.findViewById(R.id.login_password_edit)).setText(pwd);
		login.findViewById(R.id.login_control_login).performClick();
	}

	@Test
	public void emptyNameIsRefused()
	{
		// A name of only spaces is refused like an empty one, and the activity stays open.
		logIn(0, "  ", "x");
		assertEquals(login.getString(R.string.loginprompt), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void localLoginIsSavedForTheNextStart()
	{
		logIn(0, "alice", "pw");
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The static fields are first overwritten with other values, so readuser() returning true
		// and restoring "alice", "pw" and type 0 can only come from what the login saved.
		MyApp.username = null;
		MyApp.loginType = 5;
		assertTrue(((MyApp) login.getApplication()).readuser());
		assertEquals("alice", MyApp.username);
		assertEquals("pw", MyApp.password);
		assertEquals(0, MyApp.loginType);
	}

	@Test
	public void accountLoginNeedsTheServiceToAccept()
	{
		// The same activity takes both tries, because a refused attempt leaves it running for a
		// second login.
		logIn(1, "demo", "wrong");
		assertEquals(login.getString(R.string.usernameorpassworderror), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		logIn(1, "demo", "demo123");
		assertTrue(login.isFinishing());
		// mWebService is set on the application once the service accepts the account.
		assertNotNull(((MyApp) login.getApplication()).mWebService);
		assertEquals(1, MyApp.loginType);
	}
}
