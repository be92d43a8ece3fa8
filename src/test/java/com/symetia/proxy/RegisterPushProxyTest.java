/*
 * Checks RegisterPushProxy.registerPush against the account service for user demo: the types
 * RegisterPushSingle and RegisterPushMulti must each register a device, and type 2 must register
 * none. Registrations are checked by deleting them, since Android_Delete answers true only when
 * the registration existed.
 */
package com.symetia.proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;
import com.symetia.client.webService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterPushProxyTest
{
	private MyApp app;
	private webService ws;

	@Before
	public void setUp()
	{
		app = (MyApp) RuntimeEnvironment.getApplication();
		app.mRegId = "phone";
		MyApp.username = "demo";
		MyApp.loginType = 1;
		// query only finds devices of the account these credentials match.
		ws = new webService(0, "demo", "demo123");
	}

	@Test
	public void singleAndMultiAppRegistrationsReachTheAccountService()
	{
		DevInfoBean shop = ws.query(1);
		DevInfoBean warehouse = ws.query(2);
		assertTrue(RegisterPushProxy.registerPush(RegisterPushProxy.RegisterPushSingle, ws, shop, app, app));
		assertTrue(RegisterPushProxy.registerPush(RegisterPushProxy.RegisterPushMulti, ws, warehouse, app, app));
		// each is kept under the phone's id, the user and the device, as the device list deletes it
		assertTrue(ws.Android_Delete("phone", "Shop", "demo", "0", "1"));
		assertTrue(ws.Android_Delete("phone", "Warehouse", "demo", "0", "2"));
	}

	@Test
	public void anyOtherTypeRegistersNothing()
	{
		assertFalse(RegisterPushProxy.registerPush(2, ws, ws.query(1), app, app));
		// Holds only because the other test deletes what it registered, as registrations last for
		// the whole process.
		assertFalse(ws.Android_Delete("phone", "Shop", "demo", "0", "1"));
	}
}
