/*
 * Checks the user page, menu row 3, by connecting to the recorder with a fresh DvrNet after each
 * password change and comparing the errorcode it returns. A successful change makes the new
 * password give 0 and the old one 5; a failed upload (handle closed) or unequal fields leave the
 * old password working and keep the page open.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserPageTest
{
	private ConfigUi ui;

	/** The errorcode Shop answers a new connection with this password. */
	private static Object connect(String pwd)
	{
		DvrNet net = new DvrNet();
		Object code = net.GetDeviceHandle("127.0.0.1", 9000, "admin", pwd, "").get("errorcode");
		net.CloseDeviceHandle();
		return code;
	}

	/**
	 * Fills both password fields, then presses confirm and lets queued work finish.
	 */
	private void confirm(String pwd, String again) throws Exception
	{
		((EditText) ui.findViewById(R.id.config_user_et_pwd)).setText(pwd);
		((EditText) ui.findViewById(R.id.config_user_et_pwd_confirm)).setText(again);
		ui.findViewById(R.id.config_user_btn_confirm).performClick();
		settle();
	}

	@Test
	public void newPasswordIsTheOneTheRecorderThenAccepts() throws Exception
	{
		ui = ConfigTestSupport.openMenu();
		ConfigTestSupport.openRow(ui, 3);
		// Opening the page reads the user rights first and toasts the result.
		assertEquals(ui.getString(R.string.GetUserRightSuccess), ShadowToast.getTextOfLatestToast());
		confirm("4321", "4321");
		assertTrue(current(ui) instanceof ConfigDatasFragment);
		assertEquals(0, connect("4321"));
		assertEquals(5, connect("123456"));
	}

	@Test
	public void refusedPasswordIsToldAndKeepsThePage() throws Exception
	{
		ui = ConfigTestSupport.openMenu();
		ConfigTestSupport.openRow(ui, 3);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		confirm("4321", "4321");
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		assertTrue(current(ui) instanceof UserFragment);
		// The old password still connects, so the refused change did not reach the recorder.
		assertEquals(0, connect("123456"));
	}

	@Test
	public void unequalPasswordsAreRefused() throws Exception
	{
		ui = ConfigTestSupport.openMenu();
		ConfigTestSupport.openRow(ui, 3);
		confirm("4321", "1234");
		assertEquals(ui.getString(R.string.config_PwdNotEqual), ShadowToast.getTextOfLatestToast());
		assertTrue(current(ui) instanceof UserFragment);
		assertEquals(0, connect("123456"));
	}
}
