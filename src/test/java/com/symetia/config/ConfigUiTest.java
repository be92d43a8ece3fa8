/*
 * Drives the configuration screen from its recorder list, checking which page each stored or
 * account recorder leads to and what happens when connecting fails. Each test first stores
 * recorders in the local database, or sets an account login. It then opens the configure tab, taps
 * rows and waits on the fragment in config_framelayout. Whether the shared ConfigFragment.dvrNet
 * handle is still open is tested through INFO_REQUEST: the call returns a value while the handle
 * is open and null once it is closed.
 */
package com.symetia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.symetia.client.AppTestSupport;
import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;
import com.symetia.client.dbHelper;
import com.symetia.client.webService;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.WebViewFragment;
import com.symetia.proxy.ConnDeviceProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigUiTest
{
	/**
	 * A one-key query whose answer only shows whether a handle can still reach the recorder; it is
	 * non-null while connected and null after the handle is closed.
	 */
	private static final String INFO_REQUEST = "{\"PARAMETER\":{\"NEWCONF\":{\"EN\":\"?\"}}}";

	private MyApp app;
	private dbHelper db;
	private ConfigUi ui;

	@Before
	public void setUp() throws Exception
	{
		// Preferences and loginType are static or stored outside the test, so they are cleared
		// before each test; otherwise a value set in one test, such as loginType 1, would leak
		// into the next.
		AppTestSupport.forgetPreferences();
		MyApp.loginType = 0;
		app = (MyApp) RuntimeEnvironment.getApplication();
		db = new dbHelper(app, "streaming.db", null, 1);
	}

	private void addDevice(String name, String ip, int mediaPort, int webPort, String user, String pwd)
	{
		DevInfoBean dev = new DevInfoBean();
		dev.mDevName = name;
		dev.mDevIp = ip;
		dev.mMediaPort = mediaPort;
		dev.mWebPort = webPort;
		dev.mUsername = user;
		dev.mPwd = pwd;
		db.insert(dev);
	}

	private Fragment current()
	{
		return ui.getSupportFragmentManager().findFragmentById(R.id.config_framelayout);
	}

	private DevNameListFragment openList() throws Exception
	{
		ui = AppTestSupport.openTab("configure", ConfigUi.class);
		AppTestSupport.idleUntil(() -> current() instanceof DevNameListFragment);
		return (DevNameListFragment) current();
	}

	/**
	 * Builds the row's view from the adapter instead of reading the on-screen ListView, so it
	 * works even when Robolectric has not laid the list out.
	 */
	private String row(ListView list, int position, int id)
	{
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Taps a recorder and waits until its page opens or the list comes back. */
	private void tap(final DevNameListFragment list, int position) throws Exception
	{
		ListView lv = list.mLvDevList;
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Either outcome ends the wait: a new page replacing the list means the connect worked,
		// and the list visible again means the connect failed and the list was restored.
		AppTestSupport.idleUntil(() -> current() != list || list.mLvDevList.getVisibility() == View.VISIBLE);
	}

	@Test
	public void recorderThatSpeaksTheProtocolOpensTheMenu() throws Exception
	{
		addDevice("Shop", "127.0.0.1", 9000, 80, "admin", "123456");
		DevNameListFragment list = openList();
		assertEquals(1, list.mLvDevList.getAdapter().getCount());
		assertEquals("Shop", row(list.mLvDevList, 0, R.id.config_tv_devicename));
		assertEquals("Device IP:127.0.0.1,Media port:9000", row(list.mLvDevList, 0, R.id.config_tv_deviceinfo));

		tap(list, 0);
		ConfigDatasFragment menu = (ConfigDatasFragment) current();
		assertEquals(9, menu.mLvDevConfig.getAdapter().getCount());
		assertEquals("Record", menu.mListDatas.get(0));
		assertEquals("Disk", menu.mListDatas.get(8));
		// After the menu opens, the shared handle answers, so the connection made from the list is
		// kept for the menu's pages.
		assertNotNull(ConfigFragment.dvrNet.GetConfig(INFO_REQUEST));

		ui.findViewById(R.id.config_title_btn_back).performClick();
		AppTestSupport.idleUntil(() -> current() instanceof DevNameListFragment);
		// Going back to the list closes that shared handle: the same query now returns null.
		assertNull(ConfigFragment.dvrNet.GetConfig(INFO_REQUEST));
		assertEquals(1, ((DevNameListFragment) current()).mLvDevList.getAdapter().getCount());
	}

	@Test
	public void olderModelOpensItsWebPage() throws Exception
	{
		addDevice("Warehouse", "127.0.0.1", 9010, 8080, "admin", "");
		DevNameListFragment list = openList();
		ListView lv = list.mLvDevList;
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// The list's own handle is taken before the wait, because the assertion below must check
		// that this exact handle was closed once the web page took over.
		DvrNet handle = list.mDvrNet;
		AppTestSupport.idleUntil(() -> current() != list);
		WebViewFragment web = (WebViewFragment) current();
		assertEquals("http://127.0.0.1:8080/", shadowOf(web.mWvContent).getLastLoadedUrl());
		// the web page needs no handle: the one the list opened is closed
		assertNull(handle.GetConfig(INFO_REQUEST));

		ui.findViewById(R.id.config_title_btn_back).performClick();
		AppTestSupport.idleUntil(() -> current() instanceof DevNameListFragment);
		assertTrue(current() instanceof DevNameListFragment);
	}

	@Test
	public void wrongPasswordShowsTheErrorAndTheList() throws Exception
	{
		addDevice("Shop", "127.0.0.1", 9000, 80, "admin", "wrong");
		DevNameListFragment list = openList();
		tap(list, 0);
		// The same fragment object stays on top, so a wrong password never replaces the list with
		// a page.
		assertTrue(current() == list);
		assertEquals(View.VISIBLE, list.mLvDevList.getVisibility());
		assertEquals(app.getString(R.string.usernameorpassworderror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recorderThatDoesNotAnswerRestoresTheList() throws Exception
	{
		// no user name: no way to connect is tried at all
		addDevice("No user", "127.0.0.1", 9000, 80, "", "");
		// Port 9999 has no recorder behind it, so this row fails to connect, while the row above
		// fails before any connect is tried.
		addDevice("Nobody", "127.0.0.1", 9999, 80, "admin", "123456");
		DevNameListFragment list = openList();
		tap(list, 0);
		tap(list, 1);
		assertTrue(current() == list);
		// Both failures hide the progress bar and show no toast, unlike the wrong password, which
		// shows one.
		assertEquals(View.GONE, list.mPbLoading.getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void noConnectThroughAMessageServerThatIsNotSet() throws Exception
	{
		// a serial that only the message server knows, and that server's address left empty
		app.mMsgServerIp = "";
		DevInfoBean dev = new DevInfoBean();
		dev.mDevIp = "DVR0002";
		dev.mRemark = "DVR0002";
		dev.mUsername = "admin";
		dev.mPwd = "";
		// A serial in place of an IP, with an empty message server address, gives no handle for
		// loginType 0 and none for loginType 1 either.
		assertNull(ConnDeviceProxy.connDeviceProxy(new DvrNet(), dev, app));
		MyApp.loginType = 1;
		assertNull(ConnDeviceProxy.connDeviceProxy(new DvrNet(), dev, app));
	}

	@Test
	public void accountRecordersConnectThroughTheRelayBySerial() throws Exception
	{
		// With loginType 1 the list comes from the account's web service instead of the database:
		// two recorders, with no row inserted by this test.
		MyApp.loginType = 1;
		app.mWebService = new webService(0, "demo", "demo123");
		DevNameListFragment list = openList();
		assertEquals(2, list.mLvDevList.getAdapter().getCount());
		assertEquals("Warehouse", row(list.mLvDevList, 1, R.id.config_tv_devicename));

		tap(list, 1);
		WebViewFragment web = (WebViewFragment) current();
		// The relayed recorder opens its web page with its serial as the host and port 80.
		assertEquals("http://DVR0002:80/", shadowOf(web.mWvContent).getLastLoadedUrl());
	}
}
