/*
 * Checks the date and time page and its daylight saving pages against the recorder's own tree.
 * Each test starts at the recorder's menu and opens row 2. It changes the page through clicks,
 * list rows and pickers, then reads DEVEMM.TIMEP, NWSM.NTP or STATUS back through a separate
 * handle. Where a save is meant to fail, the shared ConfigFragment.dvrNet handle is closed first
 * and reopened before going back. A later NTP switch click then uploads whatever values the page
 * kept.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.openMenu;
import static com.symetia.config.ConfigTestSupport.openRow;
import static com.symetia.config.ConfigTestSupport.settle;
import static com.symetia.config.ConfigTestSupport.tapRow;
import static com.symetia.config.ConfigTestSupport.tree;
import static com.symetia.config.PageSteps.click;
import static com.symetia.config.PageSteps.pick;
import static com.symetia.config.PageSteps.store;
import static com.symetia.config.PageSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.IxbeNor.client.R;
import com.google.gson.JsonObject;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.DateTimeFragment;
import com.symetia.config.fragment.datetime.DstOfDt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class DateTimePagesTest
{
	/**
	 * Asks for three parts at once: the time settings, the NTP settings and the status that holds
	 * the recorder's clock.
	 */
	private static final String TIME = "{\"PARAMETER\":{\"DEVEMM\":{\"TIMEP\":\"?\"},\"NWSM\":{\"NTP\":\"?\"},\"STATUS\":\"?\"}}";

	private ConfigUi ui;

	@Before
	public void setUp() throws Exception
	{
		ui = openMenu();
	}

	/**
	 * Each call opens and closes its own handle through tree, so it reads what the recorder holds,
	 * not what the page has cached.
	 */
	private static JsonObject timep()
	{
		return tree(TIME).getAsJsonObject("DEVEMM").getAsJsonObject("TIMEP");
	}

	private static JsonObject ntp()
	{
		return tree(TIME).getAsJsonObject("NWSM").getAsJsonObject("NTP");
	}

	/** Opens the list page behind a row and taps one of its rows. */
	private void choose(int id, int row) throws Exception
	{
		// The row opens a list page; tapRow then settles the pool and main looper so the choice
		// has been sent and the page has come back.
		click(ui, id);
		tapRow((ListView) current(ui).getView().findViewById(R.id.config_info_lv_content), row);
	}

	private void openDst() throws Exception
	{
		openRow(ui, 2);
		click(ui, R.id.config_datetime_rl_dst);
	}

	@Test
	public void clockIsShownAndSetFromPickedTime() throws Exception
	{
		// The stored clock value 20210506070809 is what the page then shows as 2021-05-06 07:08.
		store("{\"STATUS\":{\"TIME\":\"20210506070809\"}}");
		openRow(ui, 2);
		assertTrue(text(ui, R.id.config_datatime_tv_sync_selector).startsWith("2021-05-06 07:08"));

		// The date array is year, month, day and the two numbers are hour and minute: month 1
		// shows as January, giving 2020-01-02 03:04:00.
		pick(ui, R.id.config_datatime_tv_sync_selector, new int[] {2020, 1, 2}, 3, 4);
		assertEquals("2020-01-02 03:04:00", text(ui, R.id.config_datatime_tv_sync_selector));
		click(ui, R.id.config_datatime_tv_sync_confirm);
		// Only the prefix is checked: the confirm sends the picked minute, 202001020304, and the
		// recorder's clock may have run on by some seconds.
		assertTrue(tree(TIME).getAsJsonObject("STATUS").get("TIME").getAsString().startsWith("202001020304"));
	}

	@Test
	public void formatsAndNtpAreSaved() throws Exception
	{
		openRow(ui, 2);
		choose(R.id.config_datetime_rl_dateFormat, 1);
		choose(R.id.config_datetime_rl_timeFormat, 1);
		click(ui, R.id.config_datetime_btn_ntp_enable);
		choose(R.id.config_datetime_rl_ntpServer, 1);

		assertEquals("MM-DD-YYYY", text(ui, R.id.config_datetime_tv_dateformat));
		assertEquals("12 hours", text(ui, R.id.config_datetime_tv_timeFormat));
		assertEquals("time.nist.gov", text(ui, R.id.config_datetime_tv_ntp_server_name));
		assertEquals(1, timep().get("DATEM").getAsInt());
		assertEquals(1, timep().get("TIMEM").getAsInt());
		// Comparing the whole string also fixes the key order and rules out extra keys: interval
		// 3600, the chosen server and switch 0.
		assertEquals("{\"INTERNELTIME\":3600,\"SERVERNAME\":\"time.nist.gov\",\"NTPSWITCH\":0}", ntp().toString());
	}

	@Test
	public void timeZoneIsSavedAndClockReadAgain() throws Exception
	{
		openRow(ui, 2);
		// Row 28 of the zone list moves the zone from (GMT+08:00) to (GMT+09:00).
		assertEquals("(GMT+08:00)", text(ui, R.id.config_datetime_tv_timeZone));
		// The clock is stored only after the page has loaded, so seeing it after the zone change
		// proves the page reads the clock again after saving the zone.
		store("{\"STATUS\":{\"TIME\":\"20210506070809\"}}");
		choose(R.id.config_datetime_rl_timeZone, 28);

		assertTrue(current(ui) instanceof DateTimeFragment);
		assertEquals("(GMT+09:00)", text(ui, R.id.config_datetime_tv_timeZone));
		assertTrue(text(ui, R.id.config_datatime_tv_sync_selector).startsWith("2021-05-06 07:08"));
		assertEquals("(GMT+09:00)", timep().get("TIMEZ").getAsString());
	}

	@Test
	public void refusedZoneAndServerKeepTheRecordersValues() throws Exception
	{
		// A zone and server the lists do not offer, to show whether the page keeps them when a
		// choice is refused.
		store("{\"DEVEMM\":{\"TIMEP\":{\"TIMEZ\":\"(GMT+08:45)\"}},\"NWSM\":{\"NTP\":{\"SERVERNAME\":\"ntp.example.org\"}}}");
		openRow(ui, 2);
		// With the shared handle closed, each choice below fails and toasts Failure.
		ConfigFragment.dvrNet.CloseDeviceHandle();
		choose(R.id.config_datetime_rl_timeZone, 0);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		click(ui, R.id.config_title_btn_back);

		ShadowToast.reset();
		choose(R.id.config_datetime_rl_ntpServer, 0);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_title_btn_back);
		assertEquals("ntp.example.org", text(ui, R.id.config_datetime_tv_ntp_server_name));

		// The NTP switch uploads the page's current bean, so the recorder still holding
		// (GMT+08:45) and ntp.example.org proves the refused choices were not kept.
		click(ui, R.id.config_datetime_btn_ntp_enable);
		assertEquals("(GMT+08:45)", timep().get("TIMEZ").getAsString());
		assertEquals("ntp.example.org", ntp().get("SERVERNAME").getAsString());
	}

	@Test
	public void dstWeekRuleIsSaved() throws Exception
	{
		openDst();
		click(ui, R.id.config_datetime_dst_ivView_status);
		click(ui, R.id.config_datetime_dst_rl_offset);
		ListView offsets = (ListView) current(ui).getView().findViewById(R.id.config_info_lv_content);
		// The offset row is clicked through its own view rather than performItemClick, so settle
		// runs whatever that click queued.
		offsets.getAdapter().getView(1, null, offsets).performClick();
		settle();
		choose(R.id.config_datetime_dst_start_rl_month, 3);
		choose(R.id.config_datetime_dst_start_rl_week, 0);
		choose(R.id.config_datetime_dst_start_rl_day, 6);
		pick(ui, R.id.config_DateTime_Dst_Week_tv_startTime, null, 1, 2, 3);
		choose(R.id.config_datetime_dst_end_rl_month, 9);
		choose(R.id.config_datetime_dst_end_rl_week, 4);
		choose(R.id.config_datetime_dst_end_rl_day, 5);
		pick(ui, R.id.config_DateTime_Dst_Week_tv_endTime, null, 4, 5, 6);
		assertEquals("Sunday", text(ui, R.id.config_datetime_dst_start_tv_day));
		click(ui, R.id.config_datetime_btn_save);

		// SW 1 comes from the status switch and DSTS 2 from offset row 1; SMON 3, SWEEK 0, SWIND 6
		// and EMON 9, EWEEK 4, EWIND 5 are the rows picked, and SH..ES the picked times. STARTTIME
		// and ENDTIME match the untouched rule checked in dstPagesGoBackWithoutChangingTheRule, so
		// saving a week rule leaves them as they were.
		assertEquals("{\"SW\":1,\"DSTM\":1,\"DSTS\":2,\"SMON\":3,\"SWEEK\":0,\"SWIND\":6,\"SH\":1,\"SM\":2,\"SS\":3,"
				+ "\"EMON\":9,\"EWEEK\":4,\"EWIND\":5,\"EH\":4,\"EM\":5,\"ES\":6,\"STARTTIME\":1711846800,\"ENDTIME\":1729990800}",
				timep().get("DST").toString());
	}

	@Test
	public void dstDateRuleIsSaved() throws Exception
	{
		openDst();
		// Row 1 of the mode list switches to the date rule, which the recorder stores as DSTM 2.
		choose(R.id.config_datetime_dst_rl_mode, 1);
		pick(ui, R.id.config_DateTime_Dst_Date_tv_StartTime, new int[] {2024, 3, 31}, 2, 0);
		pick(ui, R.id.config_DateTime_Dst_Date_tv_EndTime, new int[] {2024, 10, 27}, 3, 0);
		assertEquals("2024-10-27 03:00:00", text(ui, R.id.config_DateTime_Dst_Date_tv_EndTime));
		click(ui, R.id.config_datetime_btn_save);

		SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JsonObject dst = timep().getAsJsonObject("DST");
		assertEquals(2, dst.get("DSTM").getAsInt());
		// The saved value is the picked local time in epoch seconds less 18000, that is five
		// hours: for 2024-03-31 02:00:00 it is the parsed millis / 1000 - 18000.
		assertEquals(shown.parse("2024-03-31 02:00:00").getTime() / 1000 - 18000, dst.get("STARTTIME").getAsLong());
		assertEquals(shown.parse("2024-10-27 03:00:00").getTime() / 1000 - 18000, dst.get("ENDTIME").getAsLong());
	}

	@Test
	public void dstStartNotBeforeEndIsRefused() throws Exception
	{
		openDst();
		choose(R.id.config_datetime_dst_rl_mode, 1);
		// A start of 2024-11-01 lies after the rule's end, so the save is refused with
		// time_is_error.
		pick(ui, R.id.config_DateTime_Dst_Date_tv_StartTime, new int[] {2024, 11, 1}, 2, 0);
		click(ui, R.id.config_datetime_btn_save);
		assertEquals(ui.getString(R.string.time_is_error), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		choose(R.id.config_datetime_dst_rl_mode, 0);
		// Back in week mode, an end of month 2, week 1 matches the start, so this save is refused
		// too.
		choose(R.id.config_datetime_dst_end_rl_month, 2);
		choose(R.id.config_datetime_dst_end_rl_week, 1);
		click(ui, R.id.config_datetime_btn_save);
		assertEquals(ui.getString(R.string.time_is_error), ShadowToast.getTextOfLatestToast());
		// The recorder still holds the untouched rule, so neither refused save wrote anything.
		assertEquals("{\"SW\":0,\"DSTM\":1,\"DSTS\":1,\"SMON\":2,\"SWEEK\":1,\"SWIND\":0,\"SH\":2,\"SM\":0,\"SS\":0,"
				+ "\"EMON\":9,\"EWEEK\":4,\"EWIND\":0,\"EH\":3,\"EM\":0,\"ES\":0,\"STARTTIME\":1711846800,\"ENDTIME\":1729990800}",
				timep().get("DST").toString());
	}

	@Test
	public void refusedDstSaveHandsBackTheRecordersRule() throws Exception
	{
		openDst();
		click(ui, R.id.config_datetime_dst_ivView_status);
		// The status switch is turned on, then the save is made to fail by closing the shared
		// handle.
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.config_datetime_btn_save);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_datetime_btn_ntp_enable);
		// SW 0 after the upload shows that the refused save handed the recorder's rule back to the
		// date-time page, not the switched-on one.
		assertEquals(0, timep().getAsJsonObject("DST").get("SW").getAsInt());
	}

	@Test
	public void dstPagesGoBackWithoutChangingTheRule() throws Exception
	{
		openDst();
		click(ui, R.id.config_datetime_dst_start_rl_day);
		click(ui, R.id.config_title_btn_back);
		// Back from the day list returns to the DST page, not the date-time page; a second back is
		// needed for that.
		assertTrue(current(ui) instanceof DstOfDt);
		click(ui, R.id.config_title_btn_back);
		// The NTP switch uploads the page's bean, so the unchanged times show that visiting and
		// leaving the DST pages altered nothing.
		click(ui, R.id.config_datetime_btn_ntp_enable);

		JsonObject dst = timep().getAsJsonObject("DST");
		assertEquals(1711846800L, dst.get("STARTTIME").getAsLong());
		assertEquals(1729990800L, dst.get("ENDTIME").getAsLong());
	}
}
