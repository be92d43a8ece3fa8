/*
 * Drives the record page and its schedule page the way a user would, then reads the recorder's
 * AVSM REP list back to check what reached it. Each test opens the menu first, starts from the
 * recorder's default channels, and may rewrite a channel's day plans through seed before opening
 * any page. Schedule times are stored as seconds since midnight, so 13:00:00 is 46800. The refusal
 * cases close the shared ConfigFragment.dvrNet handle so that uploads fail with a "Failure" toast,
 * and reopen it before reading the tree again.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.openMenu;
import static com.symetia.config.ConfigTestSupport.openRow;
import static com.symetia.config.ConfigTestSupport.tapRow;
import static com.symetia.config.ConfigTestSupport.tree;
import static com.symetia.config.PageSteps.choose;
import static com.symetia.config.PageSteps.click;
import static com.symetia.config.PageSteps.pick;
import static com.symetia.config.PageSteps.store;
import static com.symetia.config.PageSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.IxbeNor.client.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.RecordFragment;
import com.symetia.config.fragment.record.ScheduleOfRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordPagesTest
{
	/**
	 * The query shape handed to tree; its answer holds AVSM with the REP list, one entry per
	 * channel.
	 */
	private static final String REP = "{\"PARAMETER\":{\"AVSM\":{\"REP\":\"?\"}}}";

	private ConfigUi ui;

	@Before
	public void setUp() throws Exception
	{
		ui = openMenu();
	}

	/**
	 * Reads the recorder again on every call, so values checked after a step are the recorder's
	 * own, not the page's.
	 */
	private JsonObject rep(int ch)
	{
		return tree(REP).getAsJsonObject("AVSM").getAsJsonArray("REP").get(ch).getAsJsonObject();
	}

	/**
	 * RSI holds one array of plans per day, Monday at index 0 and Saturday at index 5, as the
	 * day-selector tests show.
	 */
	private JsonArray day(int ch, int day)
	{
		return rep(ch).getAsJsonObject("VPLAN").getAsJsonArray("RSI").get(day).getAsJsonArray();
	}

	/** Gives the channel's day one-hour plans from 01:00 on. */
	private void seed(int ch, int day, int plans)
	{
		// Takes the recorder's current REP list, replaces one day's plans and writes the whole
		// AVSM back, so other channels and days keep their values.
		JsonObject avsm = tree(REP);
		JsonArray list = new JsonArray();
		for (int i = 0; i < plans; i++)
		{
			JsonObject plan = new JsonObject();
			// Plan i runs from hour i+1 to hour i+2; for plans = 7 the last one is 25200 to 28800,
			// that is 07:00 to 08:00.
			plan.addProperty("S", 3600 * (i + 1));
			plan.addProperty("E", 3600 * (i + 2));
			plan.addProperty("T", 0);
			list.add(plan);
		}
		avsm.getAsJsonObject("AVSM").getAsJsonArray("REP").get(ch).getAsJsonObject()
				.getAsJsonObject("VPLAN").getAsJsonArray("RSI").set(day, list);
		store(avsm.toString());
	}

	/**
	 * Menu row 0 is the record page; its to_hide row opens the schedule page for the shown
	 * channel.
	 */
	private void openSchedule() throws Exception
	{
		openRow(ui, 0);
		click(ui, R.id.config_record_rl_to_hide);
	}

	private String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void chosenChannelIsSwitchedOff() throws Exception
	{
		openRow(ui, 0);
		assertEquals("CH1", text(ui, R.id.config_record_tv_ch));
		click(ui, R.id.config_record_rl_ch_selector);
		choose(ui, 2);
		assertEquals("CH3", text(ui, R.id.config_record_tv_ch));
		assertEquals("Always", text(ui, R.id.config_record_tv_record_mode));
		click(ui, R.id.config_record_btn_enable);
		// Only the chosen third channel is switched off; the first one stays on.
		assertEquals(0, rep(2).get("EN").getAsInt());
		assertEquals(1, rep(0).get("EN").getAsInt());
	}

	@Test
	public void recordModeIsSaved() throws Exception
	{
		openRow(ui, 0);
		click(ui, R.id.config_record_rl_rm_selector);
		choose(ui, 0);
		assertEquals(0, rep(0).get("RM").getAsInt());
		assertEquals("Always", text(ui, R.id.config_record_tv_record_mode));
		// The "Always" mode hides the row that leads to the schedule page.
		assertEquals(View.GONE, ui.findViewById(R.id.config_record_rl_to_hide).getVisibility());
	}

	@Test
	public void timesOfTheChosenDayAndPlanAreSaved() throws Exception
	{
		openSchedule();
		assertEquals("Monday", text(ui, R.id.config_record_schedule_tv_date));
		click(ui, R.id.config_record_schedule_rl_day_selector);
		choose(ui, 5);
		click(ui, R.id.config_record_schedule_rl_plan_selector);
		// Saturday starts with two plans; the second one starts at 12:00:00 and is of type Alarm.
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), 1);
		assertEquals("Saturday", text(ui, R.id.config_record_schedule_tv_date));
		assertEquals("2", text(ui, R.id.config_record_schedule_tv_plan));
		assertEquals("12:00:00", text(ui, R.id.config_record_schedule_tv_start_time));
		assertEquals("Alarm", text(ui, R.id.config_record_schedule_tv_recordtype));
		pick(ui, R.id.config_record_schedule_rl_st_selector, null, 13, 0, 0);
		pick(ui, R.id.config_record_schedule_rl_et_selector, null, 17, 30, 15);
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof RecordFragment);
		JsonObject plan = day(0, 5).get(1).getAsJsonObject();
		// 13:00:00 is 13 × 3600 = 46800, and 17:30:15 is 61200 + 1800 + 15 = 63015; both are read
		// after Back has returned to the record page.
		assertEquals(46800, plan.get("S").getAsInt());
		assertEquals(63015, plan.get("E").getAsInt());
	}

	@Test
	public void endBeforeStartIsRefused() throws Exception
	{
		openSchedule();
		pick(ui, R.id.config_record_schedule_rl_st_selector, null, 19, 0, 0);
		click(ui, R.id.config_title_btn_back);
		// The start is moved to 19:00, after the plan's end, so leaving is refused and the page
		// stays open.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.time_is_error), toast());
		assertTrue(current(ui) instanceof ScheduleOfRecord);
		// The first Monday plan still starts at 08:00 (28800), so nothing was uploaded.
		assertEquals(28800, day(0, 0).get(0).getAsJsonObject().get("S").getAsInt());
	}

	@Test
	public void recordTypeIsSaved() throws Exception
	{
		openSchedule();
		click(ui, R.id.config_record_schedule_rl_rt_selector);
		choose(ui, 1);
		assertEquals("Alarm", text(ui, R.id.config_record_schedule_tv_recordtype));
		assertEquals(1, day(0, 0).get(0).getAsJsonObject().get("T").getAsInt());
	}

	@Test
	public void plansAreAddedUpToEight() throws Exception
	{
		// Seven plans from 01:00 to 08:00 on Monday leave room for exactly one more.
		seed(0, 0, 7);
		openSchedule();
		click(ui, R.id.config_record_schedule_btn_add);
		pick(ui, R.id.alarm_schedule_time_rl_st, null, 19, 0, 0);
		pick(ui, R.id.alarm_schedule_time_rl_et, null, 20, 0, 0);
		click(ui, R.id.alarm_schedule_time_btn_save);
		assertEquals("8", text(ui, R.id.config_record_schedule_tv_plan));
		JsonArray monday = day(0, 0);
		assertEquals(8, monday.size());
		// The added plan, 19:00 to 20:00, becomes the eighth at index 7: 19 × 3600 = 68400 and 20
		// × 3600 = 72000.
		assertEquals(68400, monday.get(7).getAsJsonObject().get("S").getAsInt());
		assertEquals(72000, monday.get(7).getAsJsonObject().get("E").getAsInt());

		click(ui, R.id.config_record_schedule_btn_add);
		// With eight plans already, Add only shows the limit toast and does not open the time
		// page.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.planTotalMoreThanEight), toast());
		assertTrue(current(ui) instanceof ScheduleOfRecord);
	}

	@Test
	public void otherPlanKeepsTheEditAndOnePlanDayTypesItsOwnPlan() throws Exception
	{
		// The second channel gets two plans on Wednesday and seven on Thursday; Friday is left as
		// it was.
		seed(1, 2, 2);
		seed(1, 3, 7);
		openRow(ui, 0);
		click(ui, R.id.config_record_rl_ch_selector);
		choose(ui, 1);
		click(ui, R.id.config_record_rl_rm_selector);
		// Mode row 1 keeps the schedule row shown; row 0 ("Always") would hide it.
		choose(ui, 1);
		click(ui, R.id.config_record_rl_to_hide);
		click(ui, R.id.config_record_schedule_rl_day_selector);
		choose(ui, 2);
		click(ui, R.id.config_record_schedule_rl_plan_selector);
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), 1);
		pick(ui, R.id.config_record_schedule_rl_et_selector, null, 19, 45, 0);
		click(ui, R.id.config_record_schedule_rl_plan_selector);
		// The second plan's end is changed to 19:45, then the first plan is chosen before leaving;
		// the edit must survive that switch.
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), 0);
		click(ui, R.id.config_title_btn_back);
		// 19:45:00 is 68400 + 2700 = 71100.
		assertEquals(71100, day(1, 2).get(1).getAsJsonObject().get("E").getAsInt());

		click(ui, R.id.config_record_rl_to_hide);
		click(ui, R.id.config_record_schedule_rl_day_selector);
		choose(ui, 3);
		click(ui, R.id.config_record_schedule_btn_add);
		pick(ui, R.id.alarm_schedule_time_rl_st, null, 19, 0, 0);
		pick(ui, R.id.alarm_schedule_time_rl_et, null, 20, 0, 0);
		click(ui, R.id.alarm_schedule_time_btn_save);
		// Adding on Thursday fills the eighth slot of the seeded seven.
		assertEquals(8, day(1, 3).size());
		click(ui, R.id.config_record_schedule_rl_day_selector);
		choose(ui, 4);
		click(ui, R.id.config_record_schedule_rl_rt_selector);
		choose(ui, 1);
		// On a day with a single plan, the chosen type is written to that plan at index 0.
		assertEquals(1, day(1, 4).get(0).getAsJsonObject().get("T").getAsInt());
	}

	@Test
	public void deletedPlanIsGone() throws Exception
	{
		openSchedule();
		click(ui, R.id.config_record_schedule_rl_day_selector);
		choose(ui, 5);
		click(ui, R.id.config_record_schedule_btn_delete);
		// Deleting Saturday's first plan shows the remaining one, which starts at 12:00:00.
		assertEquals("12:00:00", text(ui, R.id.config_record_schedule_tv_start_time));
		click(ui, R.id.config_title_btn_back);
		JsonArray saturday = day(0, 5);
		assertEquals(1, saturday.size());
		// Only the 12:00 plan (43200) is left, so the deletion was uploaded when leaving the page.
		assertEquals(43200, saturday.get(0).getAsJsonObject().get("S").getAsInt());
	}

	@Test
	public void settingsAreCopiedToCheckedChannels() throws Exception
	{
		openRow(ui, 0);
		click(ui, R.id.config_btn_copy_to);
		choose(ui, 3);
		// The copy-to page shares its save button id with the alarm trigger page.
		click(ui, R.id.config_alarm_trigger_btn_save);
		assertTrue(current(ui) instanceof RecordFragment);
		assertEquals(rep(0).get("VPLAN"), rep(3).get("VPLAN"));
		assertEquals(1, rep(3).get("EN").getAsInt());
		assertEquals(1, rep(3).get("RM").getAsInt());
		// The second channel was not ticked and keeps its own mode.
		assertEquals(0, rep(1).get("RM").getAsInt());
	}

	@Test
	public void refusedModeAndCopyLeaveTheRecordersValues() throws Exception
	{
		openRow(ui, 0);
		click(ui, R.id.config_record_rl_rm_selector);
		// With the handle closed, the mode upload fails; the page must still show the recorder's
		// "Schedule".
		ConfigFragment.dvrNet.CloseDeviceHandle();
		choose(ui, 0);
		assertEquals("Failure", toast());
		click(ui, R.id.config_title_btn_back);
		assertEquals("Schedule", text(ui, R.id.config_record_tv_record_mode));

		click(ui, R.id.config_btn_copy_to);
		choose(ui, 3);
		click(ui, R.id.config_alarm_trigger_btn_save);
		assertEquals("Failure", toast());
		// The handle is reopened only after the refused copy, so the Enable switch below uploads
		// normally.
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_record_btn_enable);
		// The later successful upload must not carry the refused copy along to the fourth channel.
		assertEquals(0, rep(3).get("RM").getAsInt());
	}

	@Test
	public void emptyDayIsCopiedInItsPlace() throws Exception
	{
		// Wednesday of the first channel is emptied, so its copy has an empty day in the middle of
		// the week.
		seed(0, 2, 0);
		openRow(ui, 0);
		click(ui, R.id.config_btn_copy_to);
		choose(ui, 3);
		click(ui, R.id.config_alarm_trigger_btn_save);
		// The whole VPLAN matches, so the empty day keeps its position and later days do not shift
		// into it.
		assertEquals(rep(0).get("VPLAN"), rep(3).get("VPLAN"));
	}

	@Test
	public void refusedScheduleUploadsLeaveTheRecordersPlans() throws Exception
	{
		openSchedule();
		// Every upload on the schedule page now fails: the added plan, the record type and the
		// start time.
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.config_record_schedule_btn_add);
		pick(ui, R.id.alarm_schedule_time_rl_st, null, 19, 0, 0);
		pick(ui, R.id.alarm_schedule_time_rl_et, null, 20, 0, 0);
		click(ui, R.id.alarm_schedule_time_btn_save);
		assertEquals("Failure", toast());
		// The failed add leaves the page on the first Monday plan at 08:00:00.
		assertEquals("08:00:00", text(ui, R.id.config_record_schedule_tv_start_time));
		click(ui, R.id.config_record_schedule_rl_rt_selector);
		choose(ui, 1);
		assertEquals("Normal", text(ui, R.id.config_record_schedule_tv_recordtype));
		pick(ui, R.id.config_record_schedule_rl_st_selector, null, 9, 0, 0);
		click(ui, R.id.config_title_btn_back);
		// Leaving after a refused time change still returns to the record page.
		assertTrue(current(ui) instanceof RecordFragment);
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_record_rl_to_hide);
		// Reopening the schedule after the handle is back shows the recorder's 08:00 again, not
		// the refused 09:00.
		assertEquals("08:00:00", text(ui, R.id.config_record_schedule_tv_start_time));
		click(ui, R.id.config_title_btn_back);
		JsonArray monday = day(0, 0);
		assertEquals(1, monday.size());
		assertEquals(28800, monday.get(0).getAsJsonObject().get("S").getAsInt());
		// Monday keeps its single plan at 08:00 with type 0, the value behind "Normal".
		assertEquals(0, monday.get(0).getAsJsonObject().get("T").getAsInt());
	}

	@Test
	public void lastPlanDeletedThenTypeChosen() throws Exception
	{
		openSchedule();
		click(ui, R.id.config_record_schedule_rl_day_selector);
		choose(ui, 5);
		click(ui, R.id.config_record_schedule_rl_plan_selector);
		tapRow((ListView) ui.findViewById(R.id.config_info_lv_content), 1);
		// Deleting the second Saturday plan leaves only the first one on the page.
		click(ui, R.id.config_record_schedule_btn_delete);
		click(ui, R.id.config_record_schedule_rl_rt_selector);
		choose(ui, 1);
		JsonArray saturday = day(0, 5);
		assertEquals(1, saturday.size());
		// The type chosen after the deletion goes to the remaining plan, not to the deleted index.
		assertEquals(1, saturday.get(0).getAsJsonObject().get("T").getAsInt());
	}
}
