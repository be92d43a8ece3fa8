/*
 * Drives the alarm settings page (menu row 4) and its schedule, trigger and copy-to pages through
 * PageSteps and ConfigTestSupport. Afterwards it reads the stored EVEM tree to check what each
 * action saved. Several tests close the dvrNet device handle so an upload fails, check the
 * "Failure" toast, then reopen the handle with GetDeviceHandle before reading. This shows that
 * refused uploads leave the stored values as they were. Each test starts from a fresh settings
 * menu opened in setUp.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.openMenu;
import static com.symetia.config.ConfigTestSupport.openRow;
import static com.symetia.config.ConfigTestSupport.settle;
import static com.symetia.config.ConfigTestSupport.tapRow;
import static com.symetia.config.ConfigTestSupport.tree;
import static com.symetia.config.PageSteps.choose;
import static com.symetia.config.PageSteps.click;
import static com.symetia.config.PageSteps.pick;
import static com.symetia.config.PageSteps.store;
import static com.symetia.config.PageSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.IxbeNor.client.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.fragment.alarm.CopyToOfAlarm;
import com.symetia.config.fragment.alarm.TriggerOfAlarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmPagesTest
{
	/**
	 * MDA and MDP are sent as "?"; in the tree read back, both are arrays indexed by channel.
	 */
	private static final String EVEM = "{\"PARAMETER\":{\"EVEM\":{\"MDA\":\"?\",\"MDP\":\"?\"}}}";

	private ConfigUi ui;

	@Before
	public void setUp() throws Exception
	{
		ui = openMenu();
	}

	/**
	 * Each helper reads the tree again, so values are fetched after the action, not cached from
	 * before it.
	 */
	private JsonObject mdp(int ch)
	{
		return tree(EVEM).getAsJsonObject("EVEM").getAsJsonArray("MDP").get(ch).getAsJsonObject();
	}

	private JsonObject mda(int ch)
	{
		return tree(EVEM).getAsJsonObject("EVEM").getAsJsonArray("MDA").get(ch).getAsJsonObject();
	}

	/**
	 * RSI holds one array of plans per day, with index 0 read as Monday and 5 as Saturday; each
	 * plan has start S and end E.
	 */
	private JsonArray day(int day)
	{
		return mda(0).getAsJsonObject("APLAN").getAsJsonArray("RSI").get(day).getAsJsonArray();
	}

	/**
	 * Reads one integer setting of channel 0 from its APRO section, such as part "AR" and key
	 * "CH".
	 */
	private int apro(String part, String key)
	{
		return mda(0).getAsJsonObject("APRO").getAsJsonObject(part).get(key).getAsInt();
	}

	private void tapListRow(int row) throws Exception
	{
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), row);
	}

	@Test
	public void chosenChannelIsSwitchedOn() throws Exception
	{
		openRow(ui, 4);
		assertEquals("CH1", text(ui, R.id.config_alarm_tv_ch));
		click(ui, R.id.config_alarm_rl_ch);
		choose(ui, 2);
		assertEquals("CH3", text(ui, R.id.config_alarm_tv_ch));
		click(ui, R.id.config_alarm_btn);
		// List position 2 is shown as CH3 and switches on MDP entry 2; entry 3 stays off.
		assertEquals(1, mdp(2).get("EN").getAsInt());
		assertEquals(0, mdp(3).get("EN").getAsInt());
	}

	@Test
	public void sensitivityIsSaved() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_sst);
		choose(ui, 2);
		assertEquals("High", text(ui, R.id.config_alarm_tv_sst));
		// Position 2 is shown as "High" and stored as SST 2, the list position itself.
		assertEquals(2, mdp(0).get("SST").getAsInt());
	}

	@Test
	public void timesOfTheChosenDayAndPlanAreSaved() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_schedule);
		click(ui, R.id.alarm_schedule_rl_date);
		tapListRow(5);
		click(ui, R.id.alarm_schedule_rl_plan);
		tapListRow(1);
		assertEquals("Saturday", text(ui, R.id.alarm_schedule_tv_date));
		assertEquals("2", text(ui, R.id.alarm_schedule_tv_plan));
		assertEquals("18:00:00", text(ui, R.id.alarm_schedule_tv_starttime));
		pick(ui, R.id.alarm_schedule_rl_startTime, null, 20, 0, 0);
		pick(ui, R.id.alarm_schedule_rl_endTime, null, 22, 30, 0);
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof AlarmFragment);
		JsonObject plan = day(5).get(1).getAsJsonObject();
		// S and E are seconds since midnight: 20:00:00 is 20×3600 = 72000, and 22:30:00 is 22×3600
		// + 30×60 = 81000. Plan position 1 is the one shown as "2".
		assertEquals(72000, plan.get("S").getAsInt());
		assertEquals(81000, plan.get("E").getAsInt());
	}

	@Test
	public void addedPlanIsSaved() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_schedule);
		click(ui, R.id.alarm_schedule_btn_add);
		pick(ui, R.id.alarm_schedule_time_rl_st, null, 6, 0, 0);
		pick(ui, R.id.alarm_schedule_time_rl_et, null, 7, 0, 0);
		click(ui, R.id.alarm_schedule_time_btn_save);
		JsonArray monday = day(0);
		// Monday starts with one stored plan, so the added one is second, with 06:00 = 21600 and
		// 07:00 = 25200.
		assertEquals(2, monday.size());
		assertEquals(21600, monday.get(1).getAsJsonObject().get("S").getAsInt());
		assertEquals(25200, monday.get(1).getAsJsonObject().get("E").getAsInt());
	}

	@Test
	public void deletedPlanIsGone() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_schedule);
		click(ui, R.id.alarm_schedule_rl_date);
		tapListRow(5);
		click(ui, R.id.alarm_schedule_btn_delete);
		click(ui, R.id.config_title_btn_back);
		JsonArray saturday = day(5);
		assertEquals(1, saturday.size());
		// Delete removes the plan selected when the page opens, leaving the other one, which
		// starts at 64800 s, i.e. 18:00:00.
		assertEquals(64800, saturday.get(0).getAsJsonObject().get("S").getAsInt());
	}

	@Test
	public void triggerTimesAreSaved() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_trigger);
		click(ui, R.id.config_alarm_trigger_rl_bt);
		choose(ui, 3);
		click(ui, R.id.config_alarm_trigger_rl_prs);
		choose(ui, 2);
		click(ui, R.id.config_alarm_trigger_rl_drs);
		choose(ui, 4);
		click(ui, R.id.config_alarm_trigger_rl_sot);
		choose(ui, 1);
		assertEquals("40s", text(ui, R.id.config_alarm_trigger_tv_bt));
		assertEquals("5m", text(ui, R.id.config_alarm_trigger_tv_drs));
		// The chosen positions are stored as seconds: BT position 3 gives 40, PRS position 2 gives
		// 10, DRS position 4 gives 300 (shown as "5m") and SOT position 1 gives 10.
		assertEquals(40, apro("AB", "BT"));
		assertEquals(10, apro("AR", "PRS"));
		assertEquals(300, apro("AR", "DRS"));
		assertEquals(10, apro("AS", "SOT"));
	}

	@Test
	public void recordAndSnapshotChannelsAreSaved() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_trigger);
		click(ui, R.id.config_alarm_trigger_rl_ar);
		choose(ui, 2);
		click(ui, R.id.config_alarm_trigger_btn_save);
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_alarm_trigger_rl_sps);
		click(ui, R.id.config_info_copyto_tv_all);
		click(ui, R.id.config_alarm_trigger_btn_save);
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof TriggerOfAlarm);
		// CH is read as a channel mask. Adding position 2 to the starting 1 gives 1 + 4 = 5, and
		// "all" on four channels gives 1 + 2 + 4 + 8 = 15.
		assertEquals(5, apro("AR", "CH"));
		assertEquals(15, apro("SPS", "CH"));
	}

	@Test
	public void triggerSwitchesAreSaved() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_trigger);
		click(ui, R.id.config_alarm_ivView_emailBSE);
		click(ui, R.id.config_alarm_ivView_push);
		click(ui, R.id.config_alarm_ivView_soid);
		click(ui, R.id.config_alarm_ivView_ftpUpload);
		// One click on each switch stores 1 in its own APRO part.
		assertEquals(1, apro("AE", "BSE"));
		assertEquals(1, apro("PUS", "EN"));
		assertEquals(1, apro("AS", "SOID"));
		assertEquals(1, apro("FTPUP", "EN"));
	}

	@Test
	public void settingsAreCopiedToAllChannels() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_btn_copy_to);
		click(ui, R.id.config_info_copyto_tv_all);
		click(ui, R.id.config_alarm_trigger_btn_save);
		assertTrue(current(ui) instanceof AlarmFragment);
		for (int ch = 1; ch < 4; ch++)
		{
			// Copying to all channels gives channels 1 to 3 channel 0's plans and switches them
			// on. Channel 3's AR mask is 1, the same value as channel 0.
			assertEquals(mda(0).get("APLAN"), mda(ch).get("APLAN"));
			assertEquals(1, mdp(ch).get("EN").getAsInt());
		}
		assertEquals(1, mda(3).getAsJsonObject("APRO").getAsJsonObject("AR").get("CH").getAsInt());
	}

	@Test
	public void buzzerTimeOffTheListIsKeptWhenTheUploadFails() throws Exception
	{
		// BT is stored as 15, which the page must still show after a failed change.
		JsonObject evem = tree(EVEM);
		evem.getAsJsonObject("EVEM").getAsJsonArray("MDA").get(0).getAsJsonObject()
				.getAsJsonObject("APRO").getAsJsonObject("AB").addProperty("BT", 15);
		store(evem.toString());
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_trigger);
		click(ui, R.id.config_alarm_trigger_rl_bt);
		// With the handle closed, the upload after choosing fails, so the page keeps showing
		// "15s".
		ConfigFragment.dvrNet.CloseDeviceHandle();
		choose(ui, 1);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		click(ui, R.id.config_title_btn_back);
		assertEquals("15s", text(ui, R.id.config_alarm_trigger_tv_bt));
	}

	@Test
	public void pageOpenedBeforeAnyVisitLoadsFromTheRecorder() throws Exception
	{
		// The fragment is put in place directly instead of through the menu, so it has to load
		// from the recorder itself.
		ui.getSupportFragmentManager().beginTransaction().replace(R.id.config_framelayout, new AlarmFragment()).commit();
		settle();
		assertEquals("CH1", text(ui, R.id.config_alarm_tv_ch));
	}

	@Test
	public void refusedScheduleUploadsLeaveTheRecordersPlans() throws Exception
	{
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_schedule);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.alarm_schedule_btn_add);
		pick(ui, R.id.alarm_schedule_time_rl_st, null, 6, 0, 0);
		pick(ui, R.id.alarm_schedule_time_rl_et, null, 7, 0, 0);
		click(ui, R.id.alarm_schedule_time_btn_save);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		pick(ui, R.id.alarm_schedule_rl_startTime, null, 20, 0, 0);
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof AlarmFragment);
		// The handle is reopened before the schedule page is opened again, so "18:00:00" comes
		// from the recorder and not from the refused edits.
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_alarm_rl_schedule);
		assertEquals("18:00:00", text(ui, R.id.alarm_schedule_tv_starttime));
		click(ui, R.id.config_title_btn_back);
		JsonArray monday = day(0);
		assertEquals(1, monday.size());
		assertEquals(64800, monday.get(0).getAsJsonObject().get("S").getAsInt());
	}

	@Test
	public void refusedChannelsAreNotStoredByTheTriggerPage() throws Exception
	{
		// The starting snapshot mask is kept so it can be compared after the refused save.
		int sps = apro("SPS", "CH");
		openRow(ui, 4);
		click(ui, R.id.config_alarm_rl_trigger);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.config_alarm_trigger_rl_ar);
		choose(ui, 2);
		click(ui, R.id.config_alarm_trigger_btn_save);
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_alarm_trigger_rl_sps);
		click(ui, R.id.config_info_copyto_tv_all);
		click(ui, R.id.config_alarm_trigger_btn_save);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		click(ui, R.id.config_title_btn_back);
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof AlarmFragment);
		// Both masks are unchanged: AR is still 1 and SPS still has its starting value.
		assertEquals(1, apro("AR", "CH"));
		assertEquals(sps, apro("SPS", "CH"));
	}

	@Test
	public void refusedCopyIsTakenBackAndAnEmptyDayIsCopiedInItsPlace() throws Exception
	{
		JsonObject evem = tree(EVEM);
		// Day 2 of channel 0 is emptied, so the later copy must carry an empty day as well.
		evem.getAsJsonObject("EVEM").getAsJsonArray("MDA").get(0).getAsJsonObject()
				.getAsJsonObject("APLAN").getAsJsonArray("RSI").set(2, new JsonArray());
		store(evem.toString());
		openRow(ui, 4);
		click(ui, R.id.config_alarm_btn_copy_to);
		click(ui, R.id.config_info_copyto_tv_all);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.config_alarm_trigger_btn_save);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		// The refused copy keeps the copy-to page open, and channel 3 keeps EN 0, so nothing was
		// applied partway.
		assertTrue(current(ui) instanceof CopyToOfAlarm);
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_title_btn_back);
		assertEquals(0, mdp(3).get("EN").getAsInt());

		openRow(ui, 4);
		click(ui, R.id.config_alarm_btn_copy_to);
		click(ui, R.id.config_info_copyto_tv_all);
		click(ui, R.id.config_alarm_trigger_btn_save);
		// With the handle open, the second copy succeeds, and channel 3's plans equal channel 0's,
		// including the emptied day.
		assertEquals(mda(0).get("APLAN"), mda(3).get("APLAN"));
	}
}
