/*
 * Robolectric tests of the device list tab. They cover listing, adding, editing and deleting rows
 * in the local database, the channel count asked of a recorder when auto is chosen, an address
 * scanned from a QR code, and the read-only list of a web-service account. Each test starts with
 * fresh preferences and login type 0. It reaches the activity through MainActivity's device tab
 * and waits for work on other threads by idling the main looper.
 */
package com.symetia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.Zxing.app.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DevListViewActivityTest
{
	private MyApp app;
	private dbHelper db;

	@Before
	public void setUp() throws Exception
	{
		// Clears SpUtils' cached preferences so values saved by an earlier test's app are not seen
		// here.
		AppTestSupport.forgetPreferences();
		MyApp.loginType = 0;
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Rows put through this helper are expected in the activity's list, so it opens
		// streaming.db at version 1.
		db = new dbHelper(app, "streaming.db", null, 1);
	}

	/**
	 * Builds a device with web port 80 and 4 channels; push and remark stay 0 and null.
	 */
	private DevInfoBean device(String name, String ip, int mediaPort, String user, String pwd)
	{
		DevInfoBean dev = new DevInfoBean();
		dev.mDevName = name;
		dev.mDevIp = ip;
		dev.mMediaPort = mediaPort;
		dev.mWebPort = 80;
		dev.mUsername = user;
		dev.mPwd = pwd;
		dev.mChCounts = 4;
		return dev;
	}

	private DevListViewActivity open()
	{
		return AppTestSupport.openTab("device", DevListViewActivity.class);
	}

	private String row(DevListViewActivity activity, int position, int id)
	{
		ListView list = activity.mListView;
		// Builds the row straight from the adapter with no recycled view, instead of reading the
		// ListView's children.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void fill(DevListViewActivity activity, String name, String ip, String port, String pwd, int channels)
	{
		activity.etDeviceName.setText(name);
		activity.etDeviceAddress.setText(ip);
		activity.etMediaPort.setText(port);
		activity.etDevicePassword.setText(pwd);
		// channels is the id of a radio button in the segmented group, such as
		// R.id.channel_8_text, not a count.
		activity.segChannelCount.check(channels);
	}

	/** Taps save and waits until the list is back or a toast says the name is taken. */
	private void save(final DevListViewActivity activity) throws Exception
	{
		activity.mDevConfigView.findViewById(R.id.dev_add_btn_save).performClick();
		// The wait ends when the list page is attached again or the name-taken toast shows.
		// idleUntil stops after 500 rounds of 10 ms without failing, so a timeout is caught by the
		// assertions that follow.
		AppTestSupport.idleUntil(() -> activity.mDevManager.getParent() != null
				|| activity.getString(R.string.devicenameexists).equals(ShadowToast.getTextOfLatestToast()));
	}

	private void add(DevListViewActivity activity, String name, String ip, String port, String pwd, int channels) throws Exception
	{
		activity.mDevManager.findViewById(R.id.device_title_add).performClick();
		fill(activity, name, ip, port, pwd, channels);
		save(activity);
	}

	@Test
	public void listShowsTheSavedDevices()
	{
		db.insert(device("Shop", "127.0.0.1", 9000, "admin", "123456"));
		DevListViewActivity activity = open();
		assertEquals(1, activity.mListView.getAdapter().getCount());
		assertEquals("Shop", row(activity, 0, R.id.devicename));
		// The info line joins the ip and media port in one string.
		assertEquals("Device IP:127.0.0.1,Media port:9000", row(activity, 0, R.id.deviceinfo));
	}

	@Test
	public void addInsertsAndRefusesATakenName() throws Exception
	{
		DevListViewActivity activity = open();
		activity.mDevManager.findViewById(R.id.device_title_add).performClick();
		// A new form starts with media port 9000, web port 80, user admin and auto channels.
		assertEquals("9000", activity.etMediaPort.getText().toString());
		assertEquals("80", activity.etWebPort.getText().toString());
		assertEquals("admin", activity.etDeviceUsername.getText().toString());
		assertEquals(R.id.channel_auto_text, activity.segChannelCount.getCheckedRadioButtonId());

		fill(activity, "Shop", "192.168.1.20", "9000", "pw", R.id.channel_8_text);
		save(activity);
		assertEquals(1, activity.mListView.getAdapter().getCount());
		assertEquals("Shop", row(activity, 0, R.id.devicename));
		// The 8-channel button is stored as the count 8, not as its id.
		assertEquals(8, db.getlist().get(0).mChCounts);

		// A second save under the same name must toast and leave one row.
		add(activity, "Shop", "192.168.1.21", "9000", "pw", R.id.channel_4_text);
		assertEquals(activity.getString(R.string.devicenameexists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getlist().size());
	}

	@Test
	public void editShowsTheStoredValuesAndUpdatesTheRow() throws Exception
	{
		DevInfoBean dev = device("Shop", "192.168.1.20", 9000, "admin", "pw");
		dev.mPush = 1;
		db.insert(dev);
		DevListViewActivity activity = open();
		// Turns on edit mode, in which a row tap opens the form filled from the stored device.
		activity.mBtnEdit.performClick();
		View row = activity.mListView.getAdapter().getView(0, null, activity.mListView);
		activity.mListView.performItemClick(row, 0, 0);

		assertEquals("Shop", activity.etDeviceName.getText().toString());
		assertEquals("192.168.1.20", activity.etDeviceAddress.getText().toString());
		assertEquals("pw", activity.etDevicePassword.getText().toString());
		// A stored count of 4 selects the 4-channel button.
		assertEquals(R.id.channel_4_text, activity.segChannelCount.getCheckedRadioButtonId());

		activity.etDeviceName.setText("Office");
		activity.segChannelCount.check(R.id.channel_16_text);
		save(activity);
		DevInfoBean stored = db.getlist().get(0);
		assertEquals("Office", stored.mDevName);
		assertEquals(16, stored.mChCounts);
		// The push flag survives the edit because dbHelper.Update writes no push column.
		assertEquals(1, stored.mPush);
		assertEquals("Office", row(activity, 0, R.id.devicename));
	}

	@Test
	public void deleteUnregistersAPushDeviceFirst() throws Exception
	{
		DevInfoBean dev = device("Shop", "192.168.1.20", 9000, "admin", "pw");
		dev.mPush = 1;
		db.insert(dev);
		int id = db.getlist().get(0).mDevId;
		MyApp.username = "alice";
		app.mRegId = "reg-1";
		webService ws = new webService(0, "alice", "");
		// Registers the device for push first, so the false from Android_Delete at the end shows
		// the delete already removed the registration.
		assertTrue(ws.Android_Add("reg-1", null, "Shop", "alice", "0", "" + id));

		final DevListViewActivity activity = open();
		activity.mBtnEdit.performClick();
		View row = activity.mListView.getAdapter().getView(0, null, activity.mListView);
		// Snapshot of live threads, so those started by the tap can be found and joined.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		row.findViewById(R.id.img_delete).performClick();
		// Each new thread gets up to 5 s; join does not fail the test when time runs out.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t))
				t.join(5000);
		// the worker is done, but the list is told of the new count only with the notify
		assertEquals(activity.mListView.getCount(), activity.mListView.getAdapter().getCount());
		// Then runs the posted list refresh and the hiding of the busy layout on the main looper.
		AppTestSupport.idleUntil(() -> activity.mListView.getAdapter().getCount() == 0
				&& activity.mBusyLayout.getVisibility() == View.INVISIBLE);

		assertTrue(db.getlist().isEmpty());
		assertFalse(ws.Android_Delete("reg-1", "Shop", "alice", "0", "" + id));
	}

	@Test
	public void autoChannelsAskTheRecorder() throws Exception
	{
		final DevListViewActivity activity = open();
		activity.mDevManager.findViewById(R.id.device_title_add).performClick();
		// Expects a recorder answering at this address and port with password 123456 and reporting
		// 4 channels.
		fill(activity, "Direct", "127.0.0.1", "9000", "123456", R.id.channel_auto_text);
		activity.mDevConfigView.findViewById(R.id.dev_add_btn_save).performClick();
		// the recorder is asked off the UI thread: the tap comes back with the form still up
		assertNull(activity.mDevManager.getParent());
		AppTestSupport.idleUntil(() -> activity.mDevManager.getParent() != null);
		// a serial: not on the P2P relay, found through the message server
		add(activity, "Relay", "DVR0002", "9000", "", R.id.channel_auto_text);

		List<DevInfoBean> stored = db.getlist();
		// 4 channels come from the direct recorder and 8 from the serial found through the relay.
		assertEquals(4, stored.get(0).mChCounts);
		assertEquals(8, stored.get(1).mChCounts);
	}

	@Test
	public void autoChannelsStoreZeroWhenNoRecorderAnswers() throws Exception
	{
		DevListViewActivity activity = open();
		// A port where nothing answers, then the right port with a wrong password: each should
		// toast the failure and store 0.
		add(activity, "Nobody", "127.0.0.1", "9999", "123456", R.id.channel_auto_text);
		add(activity, "Wrong password", "127.0.0.1", "9000", "nope", R.id.channel_auto_text);

		assertEquals(activity.getString(R.string.getchannelcountfailed), ShadowToast.getTextOfLatestToast());
		// Exactly two toasts, one per failed lookup; the saves themselves show none.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(0, db.getlist().get(0).mChCounts);
		assertEquals(0, db.getlist().get(1).mChCounts);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannedCodeLandsInTheAddressField() throws Exception
	{
		// Encodes the text as a 200x200 QR matrix and paints it black on white, pixel by pixel,
		// into a bitmap.
		BitMatrix matrix = new QRCodeWriter().encode("DVR0001", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		// Saved as PNG in the files directory under the capture_image name, the file
		// CaptureActivity is expected to decode.
		FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), app.getString(R.string.capture_image)));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		DevListViewActivity activity = open();
		activity.mDevManager.findViewById(R.id.device_title_add).performClick();
		activity.mImgQR.performClick();
		// The QR button must start CaptureActivity for a result.
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Hands the capture's result intent back to the list activity, as if returning from it.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("DVR0001", activity.etDeviceAddress.getText().toString());
	}

	@Test
	public void accountListComesFromTheServiceWithoutAddOrEdit()
	{
		// Any non-zero login type lists the web-service account's devices; this account is
		// expected to hold two.
		MyApp.loginType = 1;
		app.mWebService = new webService(0, "demo", "demo123");
		DevListViewActivity activity = open();
		assertEquals(2, activity.mListView.getAdapter().getCount());
		assertEquals("Shop", row(activity, 0, R.id.devicename));
		// The account list hides both edit and add.
		assertEquals(View.GONE, activity.mBtnEdit.getVisibility());
		assertEquals(View.GONE, activity.mDevManager.findViewById(R.id.device_title_add).getVisibility());
	}
}
