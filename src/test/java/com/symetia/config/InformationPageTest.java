/*
 * Checks the information page, row 5 of the menu. It shows five label and value pairs from the
 * recorder. Going back returns to a visible menu titled config_Config. A load made through a
 * closed handle shows a failure toast and an error layout. The retry button reloads the page once
 * the handle is open again.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.SystemInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InformationPageTest
{
	/**
	 * Builds the row from the adapter, so rows are read whether or not the list has been laid out.
	 */
	private static String row(ListView list, int position, int id)
	{
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void showsWhatTheRecorderTellsAndGoesBackToTheMenu() throws Exception
	{
		ConfigUi ui = ConfigTestSupport.openMenu();
		SystemInfoFragment info = ConfigTestSupport.openRow(ui, 5);
		ListView list = info.mLvContent;
		String[] values = {"DVR", "32", "DVR0001", "DVR_V1.0.0_20160506", "00:11:22:33:44:55"};
		assertEquals(values.length, list.getAdapter().getCount());
		for (int i = 0; i < values.length; i++)
		{
			// The labels come in the order of the InfoSelector array, each paired with the value
			// at the same index.
			assertEquals(ui.getResources().getStringArray(R.array.InfoSelector)[i], row(list, i, R.id.config_info_item_up));
			assertEquals(values[i], row(list, i, R.id.config_info_item_down));
		}

		ui.findViewById(R.id.config_title_btn_back).performClick();
		// Going back queues work on the pool and main looper, so settle runs it before the menu is
		// checked.
		settle();
		assertTrue(current(ui) instanceof ConfigDatasFragment);
		assertFalse(current(ui).isHidden());
		assertEquals(ui.getString(R.string.config_Config), ((TextView) ui.findViewById(R.id.config_title_tv_name)).getText().toString());
	}

	@Test
	public void triesAgainAfterAFailure() throws Exception
	{
		ConfigUi ui = ConfigTestSupport.openMenu();
		// The shared handle is closed before the page opens, so its first load fails.
		ConfigFragment.dvrNet.CloseDeviceHandle();
		SystemInfoFragment info = ConfigTestSupport.openRow(ui, 5);
		assertEquals(ui.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, info.mLlError.getVisibility());

		// With the handle open again, retry alone reloads: the error layout hides and the list
		// shows the serial at row 2.
		ConfigFragment.dvrNet.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		info.getView().findViewById(R.id.btn_retry).performClick();
		settle();
		assertEquals(View.GONE, info.mLlError.getVisibility());
		assertEquals(View.VISIBLE, info.mLvContent.getVisibility());
		assertEquals("DVR0001", row(info.mLvContent, 2, R.id.config_info_item_down));
	}
}
