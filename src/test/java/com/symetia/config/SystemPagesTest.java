/*
 * Checks that the system page, menu row 7, sends video format, restore-default groups and reboot
 * to the recorder. The video format is read back from the DEVEMM SSP tree; restore flags and
 * reboot counts are not in that tree and are read by reflection from the first recorder that
 * DvrNet keeps in its static data. The refusal case closes the shared handle before the choice and
 * reopens it before checking.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.settle;
import static com.symetia.config.ConfigTestSupport.tapRow;
import static com.symetia.config.ConfigTestSupport.tree;
import static com.symetia.config.PageSteps.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.SystemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemPagesTest
{
	private static final String VSA = "{\"PARAMETER\":{\"DEVEMM\":{\"SSP\":{\"VSA\":\"?\"}}}}";

	private ConfigUi ui;

	/**
	 * VSA 0 is shown as PAL and 1 as NTSC.
	 */
	private int vsa()
	{
		return tree(VSA).getAsJsonObject("DEVEMM").getAsJsonObject("SSP").get("VSA").getAsInt();
	}

	/** What Shop got outside its tree: the stand-in keeps it on its recorder. */
	private static Object shop(String name) throws Exception
	{
		// DvrNet's static data holds a recorders list; entry 0 is the recorder the tests connect
		// to, and the named field is read from it.
		Field data = DvrNet.class.getDeclaredField("data");
		data.setAccessible(true);
		Object all = data.get(null);
		Field recorders = all.getClass().getDeclaredField("recorders");
		recorders.setAccessible(true);
		Object shop = ((List<?>) recorders.get(all)).get(0);
		Field field = shop.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(shop);
	}

	private void openSystem() throws Exception
	{
		ui = ConfigTestSupport.openMenu();
		ConfigTestSupport.openRow(ui, 7);
	}

	@Test
	public void videoFormatIsSaved() throws Exception
	{
		openSystem();
		TextView format = (TextView) ui.findViewById(R.id.systemset_tv_videoformat);
		assertEquals("PAL", format.getText().toString());

		click(ui, R.id.systemset_rl_videoformat);
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), 1);
		assertEquals(1, vsa());
		assertTrue(current(ui) instanceof SystemFragment);
		assertEquals("NTSC", ((TextView) ui.findViewById(R.id.systemset_tv_videoformat)).getText().toString());
	}

	@Test
	public void refusedVideoFormatKeepsTheRecordersValue() throws Exception
	{
		openSystem();
		click(ui, R.id.systemset_rl_videoformat);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), 1);
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		assertTrue(current(ui) instanceof SystemFragment);
		assertEquals("PAL", ((TextView) ui.findViewById(R.id.systemset_tv_videoformat)).getText().toString());
		assertEquals(0, vsa());
	}

	@Test
	public void restoreDefaultsSendsTheChosenGroups() throws Exception
	{
		openSystem();
		click(ui, R.id.systemset_rl_reset);
		ListView groups = (ListView) ui.findViewById(R.id.systemset_reset_lv);
		tapRow(groups, 1);
		tapRow(groups, 3);
		click(ui, R.id.systemset_reset_btn_save);
		// Each ticked group row sets its own byte of the 128 sent flags; rows 1 and 3 give ones at
		// indexes 1 and 3 only.
		byte[] sent = new byte[128];
		sent[1] = 1;
		sent[3] = 1;
		assertArrayEquals(sent, (byte[]) shop("restoreFlags"));
		assertTrue(current(ui) instanceof SystemFragment);

		click(ui, R.id.systemset_rl_reset);
		click(ui, R.id.systemset_reset_tv_all);
		click(ui, R.id.systemset_reset_btn_save);
		// "All" sets the first eight bytes, 0 to 7, and leaves the rest at zero.
		Arrays.fill(sent, 0, 8, (byte) 1);
		assertArrayEquals(sent, (byte[]) shop("restoreFlags"));
	}

	@Test
	public void rebootReachesTheRecorderOnlyAfterTheConfirmation() throws Exception
	{
		openSystem();
		click(ui, R.id.systemset_btn_reboot);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		// The negative button dismisses the dialog without any reboot reaching the recorder.
		assertEquals(0, shop("reboots"));

		click(ui, R.id.systemset_btn_reboot);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(1, shop("reboots"));
	}
}
