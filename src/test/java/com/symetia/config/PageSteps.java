package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.settle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A user's steps on the open configuration page. */
public class PageSteps
{
	/** Deep-merges the given parts into Shop's tree through a new handle. */
	public static void store(String parts)
	{
		DvrNet net = new DvrNet();
		net.GetDeviceHandle("127.0.0.1", 9000, "admin", "123456", "");
		net.SetConfig("{\"PARAMETER\":" + parts + "}");
		net.CloseDeviceHandle();
	}

	public static String text(ConfigUi ui, int id)
	{
		return ((TextView) ui.findViewById(id)).getText().toString();
	}

	public static void click(ConfigUi ui, int id) throws Exception
	{
		ui.findViewById(id).performClick();
		settle();
	}

	/** Taps a row of the page's list (plain or check list) whose rows answer taps themselves. */
	public static void choose(ConfigUi ui, int row) throws Exception
	{
		ListView list = (ListView) ui.findViewById(R.id.config_info_lv_content);
		if (list == null)
			list = (ListView) ui.findViewById(R.id.config_info_copyto_lv);
		list.getAdapter().getView(row, null, list).performClick();
		settle();
	}

	/** Opens the row's time picker, sets it (the date only where it has one) and confirms. */
	public static void pick(ConfigUi ui, int rowId, int[] date, int... time) throws Exception
	{
		click(ui, rowId);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<View> pickers = new ArrayList<View>();
		pickers(dialog.getWindow().getDecorView(), pickers);
		int t = 0;
		for (View p : pickers)
		{
			if (p instanceof DatePicker)
				((DatePicker) p).updateDate(date[0], date[1] - 1, date[2]);
			else
				((NumberPicker) p).setValue(time[t++]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static void pickers(View view, List<View> found)
	{
		if (view instanceof DatePicker || view instanceof NumberPicker)
			found.add(view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				pickers(((ViewGroup) view).getChildAt(i), found);
	}
}
