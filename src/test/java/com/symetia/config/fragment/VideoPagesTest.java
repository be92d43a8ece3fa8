/*
 * Checks the video pages, reached from menu row 1: the stream list, the main and sub stream pages
 * with their selectors and bit-rate slider, the mobile page, and copy-to. Each change is read back
 * from the recorder's AVSM MAIN, SUB, MOB and REP lists. nDevClass on the shared handle decides
 * how many streams the list offers, and closing the handle makes uploads fail so the tests can
 * check that page and recorder keep their values.
 */
package com.symetia.config.fragment;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.openMenu;
import static com.symetia.config.ConfigTestSupport.openRow;
import static com.symetia.config.ConfigTestSupport.settle;
import static com.symetia.config.ConfigTestSupport.tree;
import static com.symetia.config.PageSteps.click;
import static com.symetia.config.PageSteps.store;
import static com.symetia.config.PageSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.IxbeNor.client.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.ConfigUi;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.RsfrBean;
import com.symetia.config.fragment.video.MainOfVideo;
import com.symetia.config.fragment.video.MobOfVideo;
import com.symetia.config.fragment.video.main.QltOfMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Menu row 1: the stream list and the main, sub and mobile stream pages, read back from Shop.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest
{
	private ConfigUi ui;

	/**
	 * Builds the query for one AVSM list and returns the channel's entry from the recorder's
	 * answer.
	 */
	private JsonObject avsm(String list, int ch)
	{
		return tree("{\"PARAMETER\":{\"AVSM\":{\"" + list + "\":\"?\"}}}").getAsJsonObject("AVSM").getAsJsonArray(list).get(ch).getAsJsonObject();
	}

	private int field(String list, int ch, String name)
	{
		return avsm(list, ch).get(name).getAsInt();
	}

	/**
	 * Pages show either a plain content list or, on copy-to, a check list; the first one found is
	 * used.
	 */
	private ListView list()
	{
		View page = current(ui).getView();
		ListView list = (ListView) page.findViewById(R.id.config_info_lv_content);
		return list != null ? list : (ListView) page.findViewById(R.id.config_info_copyto_lv);
	}

	/** Taps a row of the page's list: each row listens on its own button. */
	private void pick(int row) throws Exception
	{
		ListView list = list();
		// Rows ignore a tap on the row view itself; only their own button acts.
		list.getAdapter().getView(row, null, list).findViewById(R.id.config_info_item_rb).performClick();
		settle();
	}

	/** Menu, Video, then the stream in that row of the list. */
	private void openStream(int row) throws Exception
	{
		openRow(ui, 1);
		pick(row);
	}

	@Test
	public void threeStreamsForDeviceClassOneOrTwoElseTwo() throws Exception
	{
		ui = openMenu();
		openRow(ui, 1);
		assertEquals(3, list().getCount());
		pick(2);
		assertTrue(current(ui) instanceof MobOfVideo);
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof ConfigDatasFragment);
		// With device class 0 the list drops the mobile stream and offers two rows.
		ConfigFragment.dvrNet.nDevClass = 0;
		openRow(ui, 1);
		assertEquals(2, list().getCount());
	}

	/**
	 * On the main or sub page: resolution, frame rate and quality rows, the bit-rate slider, the
	 * second bit-rate mode and the Enable switch.
	 */
	private void changeEachSetting(int rst, int fr, int progress, int qlt) throws Exception
	{
		click(ui, R.id.config_video_stream_rl_rst);
		pick(rst);
		click(ui, R.id.config_video_stream_rl_fr);
		pick(fr);
		click(ui, R.id.config_video_stream_rl_br);
		((SeekBar) ui.findViewById(R.id.config_video_br_sb_process)).setProgress(progress);
		click(ui, R.id.config_video_br_btn_save);
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_video_stream_rl_qlt);
		pick(qlt);
		click(ui, R.id.config_video_stream_rl_brm);
		pick(1);
		click(ui, R.id.config_video_stream_btn_enable);
	}

	private void assertStream(String list, String resolution, int rst, int fr, int br, int qlt)
	{
		assertEquals(resolution, text(ui, R.id.config_video_stream_tv_rst));
		JsonObject stream = avsm(list, 0);
		assertEquals(rst, stream.get("RST").getAsInt());
		assertEquals(fr, stream.get("FR").getAsInt());
		assertEquals(br, stream.get("BR").getAsInt());
		assertEquals(qlt, stream.get("QLT").getAsInt());
		assertEquals(1, stream.get("BRM").getAsInt());
		// The Enable switch on the stream page writes EN of the first channel in REP, turning it
		// off.
		assertEquals(0, field("REP", 0, "EN"));
	}

	/** Chooses another channel and sets its quality to the third level; the first channel stays off. */
	private void thirdQualityOnChannel(String list, int row) throws Exception
	{
		click(ui, R.id.config_video_stream_rl_ch);
		pick(row);
		assertEquals("CH" + (row + 1), text(ui, R.id.config_video_stream_tv_ch));
		click(ui, R.id.config_video_stream_rl_qlt);
		pick(2);
		// Quality row 2 is saved as QLT 3; the value is always one more than the row.
		assertEquals(3, field(list, row, "QLT"));
		assertEquals(0, field("REP", 0, "EN"));
	}

	@Test
	public void mainStreamChangesReachTheRecorder() throws Exception
	{
		ui = openMenu();
		openStream(0);
		assertTrue(current(ui) instanceof MainOfVideo);
		click(ui, R.id.config_video_stream_rl_fr);
		// The default resolution offers 25 frame rates.
		assertEquals(25, list().getCount());
		click(ui, R.id.config_title_btn_back);
		changeEachSetting(1, 14, 1000, 0);
		// Resolution row 1 is 1080P with RST 3, frame-rate row 14 is FR 15, slider 1000 gives BR
		// 2024 and quality row 0 is QLT 1.
		assertStream("MAIN", "1080P", 3, 15, 2024, 1);
		click(ui, R.id.config_video_stream_rl_fr);
		// After the change to 1080P only 20 frame rates are offered.
		assertEquals(20, list().getCount());
		click(ui, R.id.config_title_btn_back);
		thirdQualityOnChannel("MAIN", 2);
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof ConfigDatasFragment);
		// Switching channel and changing its quality left the first channel's quality at 1.
		assertEquals(1, field("MAIN", 0, "QLT"));
	}

	@Test
	public void subStreamChangesReachTheRecorder() throws Exception
	{
		ui = openMenu();
		openStream(1);
		changeEachSetting(1, 9, 100, 1);
		// On the sub page resolution row 1 is D1 with RST 1, and slider 100 gives BR 228.
		assertStream("SUB", "D1", 1, 10, 228, 2);
		thirdQualityOnChannel("SUB", 3);
	}

	@Test
	public void mobileStreamSwitchAndSettingsReachTheRecorder() throws Exception
	{
		ui = openMenu();
		openStream(2);
		click(ui, R.id.config_video_stream_btn_enable);
		// The mobile page's switch writes VEN in MOB, not EN in REP.
		assertEquals(0, field("MOB", 0, "VEN"));
		// The mobile rows react to taps on their text views.
		click(ui, R.id.config_video_stream_tv_rst);
		pick(1);
		assertEquals("D1", text(ui, R.id.config_video_stream_tv_rst));
		click(ui, R.id.config_video_stream_tv_qlt);
		pick(0);
		click(ui, R.id.config_video_stream_tv_brm);
		pick(1);
		click(ui, R.id.config_video_stream_tv_et);
		pick(1);
		assertEquals(1, field("MOB", 0, "RST"));
		assertEquals(0, field("MOB", 0, "QLT"));
		assertEquals(1, field("MOB", 0, "BRM"));
		assertEquals(1, field("MOB", 0, "ET"));
		click(ui, R.id.config_video_stream_tv_ch);
		pick(3);
		click(ui, R.id.config_video_stream_btn_enable);
		// The fourth channel's switch turns its VEN to 1, separate from the first channel's 0.
		assertEquals(1, field("MOB", 3, "VEN"));
		click(ui, R.id.config_title_btn_back);
		assertTrue(current(ui) instanceof VideoFragment);
	}

	@Test
	public void copyToGivesTheChosenChannelsTheSettings() throws Exception
	{
		ui = openMenu();
		ConfigFragment.dvrNet.nDevClass = 0;
		openStream(0);
		click(ui, R.id.config_btn_copy_to);
		pick(2);
		click(ui, R.id.config_alarm_trigger_btn_save);
		assertTrue(current(ui) instanceof MainOfVideo);
		// The whole main entry of the first channel is copied to the third; the unticked fourth
		// keeps BR 1024.
		assertEquals(avsm("MAIN", 0), avsm("MAIN", 2));
		assertEquals(1024, field("MAIN", 3, "BR"));
		click(ui, R.id.config_title_btn_back);
		pick(1);
		click(ui, R.id.config_btn_copy_to);
		click(ui, R.id.config_info_copyto_tv_all);
		click(ui, R.id.config_alarm_trigger_btn_save);
		JsonObject first = avsm("SUB", 0);
		// VEN is dropped before comparing, so only the remaining sub-stream keys must match on
		// every channel.
		first.remove("VEN");
		for (int ch = 1; ch < 4; ch++)
		{
			JsonObject sub = avsm("SUB", ch);
			sub.remove("VEN");
			assertEquals(first, sub);
		}
	}

	@Test
	public void bitRateSavedUntouchedStaysAsItWas() throws Exception
	{
		ui = openMenu();
		openStream(0);
		click(ui, R.id.config_video_stream_rl_br);
		click(ui, R.id.config_video_br_btn_save);
		// Saving without moving the slider keeps BR at 2048 on the main page and 512 on the sub
		// page.
		assertEquals(2048, field("MAIN", 0, "BR"));
		click(ui, R.id.config_title_btn_back);
		click(ui, R.id.config_title_btn_back);
		pick(1);
		click(ui, R.id.config_video_stream_rl_br);
		click(ui, R.id.config_video_br_btn_save);
		assertEquals(512, field("SUB", 0, "BR"));
	}

	@Test
	public void refusedUploadToastsAndKeepsTheValue() throws Exception
	{
		ui = openMenu();
		openStream(0);
		click(ui, R.id.config_video_stream_rl_qlt);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		pick(0);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
		assertTrue(current(ui) instanceof QltOfMain);
		click(ui, R.id.config_title_btn_back);
		// The page still shows "High" and the recorder still has QLT 3.
		assertEquals("High", text(ui, R.id.config_video_stream_tv_qlt));
		assertEquals(3, field("MAIN", 0, "QLT"));
	}

	@Test
	public void refusedResolutionThatIsNotOfferedKeepsTheOldOne() throws Exception
	{
		ui = openMenu();
		JsonObject avsm = tree("{\"PARAMETER\":{\"AVSM\":{\"MAIN\":\"?\"}}}").getAsJsonObject("AVSM");
		// The main stream is set to RST 1 before the page opens, so D1 is the value the refusal
		// must keep.
		avsm.getAsJsonArray("MAIN").get(0).getAsJsonObject().addProperty("RST", 1);
		store("{\"AVSM\":" + avsm + "}");
		openStream(0);
		click(ui, R.id.config_video_stream_rl_rst);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		pick(0);
		click(ui, R.id.config_title_btn_back);
		assertEquals("D1", text(ui, R.id.config_video_stream_tv_rst));
	}

	/** Copies to the third channel, refused; then to the fourth only: the third keeps its settings. */
	@Test
	public void refusedCopyLeavesNoLongerChosenChannelsAlone() throws Exception
	{
		ui = openMenu();
		ConfigFragment.dvrNet.nDevClass = 0;
		openStream(0);
		copyAfterRefusal("MAIN");
		click(ui, R.id.config_title_btn_back);
		pick(1);
		copyAfterRefusal("SUB");
	}

	private void copyAfterRefusal(String list) throws Exception
	{
		// The third channel's entry is taken before any copy so it can be compared after.
		JsonObject third = avsm(list, 2);
		click(ui, R.id.config_btn_copy_to);
		pick(2);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.config_alarm_trigger_btn_save);
		// Tapping row 2 again unticks the third channel, and row 3 ticks the fourth, before the
		// save is retried.
		pick(2);
		pick(3);
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		click(ui, R.id.config_alarm_trigger_btn_save);
		assertEquals(field(list, 0, "BR"), field(list, 3, "BR"));
		// The retried copy reaches only the fourth channel; the third is exactly as before.
		assertEquals(third, avsm(list, 2));
	}

	@Test
	public void resolutionRangesCrossAParcel()
	{
		RsfrBean bean = new Gson().fromJson("{\"ENC\":2,\"RSFR\":[{\"BR\":\"64-1024\",\"FR\":\"1-25\",\"RST\":1}]}", RsfrBean.class);
		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		// Rewinds the parcel so the creator reads from the first byte written.
		parcel.setDataPosition(0);
		assertEquals("64-1024", RsfrBean.CREATOR.createFromParcel(parcel).RSFR.get(0).BR);
	}
}
