/*
 * Checks the Disk page, row 8 of the menu: which disk is shown, the overwrite mode with its days,
 * and formatting one or all disks. Overwrite settings are read back from STORM.PDM.PADM. Disk
 * sizes are read from GetStorageInfo, each time through a separate handle. Format steps go through
 * a confirmation dialog, and settle runs the format call it queues. A refused save is made by
 * closing the shared handle and reopening it before going back.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.settle;
import static com.symetia.config.ConfigTestSupport.tapRow;
import static com.symetia.config.ConfigTestSupport.tree;
import static com.symetia.config.PageSteps.click;
import static com.symetia.config.PageSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.symetia.client.AppTestSupport;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.StorageBean;
import com.symetia.config.fragment.DiskFragment;
import com.symetia.config.fragment.disk.FormatOfDisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiskPagesTest
{
	/**
	 * Asks only for the overwrite settings under STORM.PDM.
	 */
	private static final String PADM = "{\"PARAMETER\":{\"STORM\":{\"PDM\":{\"PADM\":\"?\"}}}}";

	private ConfigUi ui;

	/** The menu's Disk row; the disks come on a thread of their own. */
	private void openDisk() throws Exception
	{
		ui = ConfigTestSupport.openMenu();
		ConfigTestSupport.openRow(ui, 8);
		AppTestSupport.idleUntil(() -> text(ui, R.id.disk_tv_capacity).length() > 0);
	}

	private JsonObject padm()
	{
		return tree(PADM).getAsJsonObject("STORM").getAsJsonObject("PDM").getAsJsonObject("PADM");
	}

	/** Shop's disks as another client reads them. */
	private static StorageBean storage()
	{
		DvrNet net = new DvrNet();
		net.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		StorageBean info = new Gson().fromJson(net.GetStorageInfo(), StorageBean.class);
		net.CloseDeviceHandle();
		return info;
	}

	private void chooseOverwriteRow(int row) throws Exception
	{
		click(ui, R.id.disk_rl_method_overwrite);
		tapRow((ListView) ui.findViewById(R.id.disk_om_lv_content), row);
	}

	@Test
	public void showsTheChosenDisk() throws Exception
	{
		openDisk();
		assertEquals("1", text(ui, R.id.disk_tv_id));
		assertEquals("Normal", text(ui, R.id.disk_tv_status));
		assertEquals("931.51G/298.1G", text(ui, R.id.disk_tv_capacity));

		click(ui, R.id.disk_rl_dev_serial);
		assertEquals(ui.getString(R.string.config_ID), text(ui, R.id.config_title_tv_name));
		// Row 1 of the ID list selects the second disk, so the page shows ID 2 and that disk's
		// sizes.
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), 1);
		assertTrue(current(ui) instanceof DiskFragment);
		assertEquals("2", text(ui, R.id.disk_tv_id));
		assertEquals("1863.02G/976.56G", text(ui, R.id.disk_tv_capacity));
	}

	@Test
	public void overwriteModeAndDaysAreSaved() throws Exception
	{
		openDisk();
		// Overwrite row 1 is mode OM 1, the one that asks for a number of days, stored as SVD.
		chooseOverwriteRow(1);
		((EditText) ui.findViewById(R.id.disk_om_lv_et)).setText("7");
		click(ui, R.id.disk_om_btn_save);

		assertEquals(1, padm().get("OM").getAsInt());
		assertEquals(7, padm().get("SVD").getAsInt());
		assertEquals(ui.getResources().getStringArray(R.array.OmSelector)[1], text(ui, R.id.disk_tv_method));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.disk_rl_days).getVisibility());
		assertEquals("7 days", text(ui, R.id.disk_tv_days));
	}

	@Test
	public void daysMustBeGivenOnlyWhereTheModeAsksForThem() throws Exception
	{
		openDisk();
		chooseOverwriteRow(1);
		click(ui, R.id.disk_om_btn_save);
		assertEquals(ui.getString(R.string.time_is_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, padm().get("OM").getAsInt());

		// Row 0 is mode OM 2, which needs no days: the save goes through and SVD reads 3, though
		// no days were typed.
		tapRow((ListView) ui.findViewById(R.id.disk_om_lv_content), 0);
		click(ui, R.id.disk_om_btn_save);
		assertEquals(2, padm().get("OM").getAsInt());
		assertEquals(3, padm().get("SVD").getAsInt());
		assertTrue(current(ui) instanceof DiskFragment);
	}

	@Test
	public void refusedOverwriteModeIsNotShownAsKept() throws Exception
	{
		openDisk();
		chooseOverwriteRow(1);
		((EditText) ui.findViewById(R.id.disk_om_lv_et)).setText("7");
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.disk_om_btn_save);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_title_btn_back);

		assertTrue(current(ui) instanceof DiskFragment);
		// The recorder's OM 0 shows as OmSelector entry 2. Across these tests the entry is 2 - OM:
		// OM 1 shows entry 1 and OM 2 is row 0. The days row is hidden because the mode on show
		// takes no days.
		assertEquals(ui.getResources().getStringArray(R.array.OmSelector)[2], text(ui, R.id.disk_tv_method));
		assertEquals(View.GONE, ui.findViewById(R.id.disk_rl_days).getVisibility());
	}

	@Test
	public void formatsTheChosenDiskAfterTheConfirmation() throws Exception
	{
		openDisk();
		click(ui, R.id.disk_rl_disk_format);
		tapRow((ListView) ui.findViewById(R.id.disk_format_lv), 1);
		click(ui, R.id.disk_format_btn_save);
		// Cancelling the confirmation formats nothing: disk 2 still has 1024000000 left.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(1024000000L, (long) storage().STORAGELASTSIZE.get(1));

		click(ui, R.id.disk_format_btn_save);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		StorageBean info = storage();
		// Only the chosen disk is formatted: disk 1 keeps 312581808, and disk 2's left size now
		// equals its total.
		assertEquals(312581808L, (long) info.STORAGELASTSIZE.get(0));
		assertEquals(info.STORAGETOTALSIZE.get(1), info.STORAGELASTSIZE.get(1));
		assertTrue(current(ui) instanceof DiskFragment);
	}

	@Test
	public void formatsAllDisksAndNothingWhenNoneIsChosen() throws Exception
	{
		openDisk();
		click(ui, R.id.disk_rl_disk_format);
		click(ui, R.id.disk_format_btn_save);
		// With no disk chosen the save shows no confirmation, and the format page stays on top.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(current(ui) instanceof FormatOfDisk);

		click(ui, R.id.disk_format_tv_all);
		click(ui, R.id.disk_format_btn_save);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		StorageBean info = storage();
		// Choosing all and confirming makes every disk's left size equal its total.
		assertEquals(info.STORAGETOTALSIZE, info.STORAGELASTSIZE);
	}
}
