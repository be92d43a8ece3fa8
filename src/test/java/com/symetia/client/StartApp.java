/*
 * Runs one pass through the app, building each activity from the intent the previous one started:
 * splash, login as "guest", main, adding a device, then every settings page of the first recorder.
 * show() idles the main looper, prints visible text in tree order and draws the window's decor
 * view to a PNG. tap() clicks a view on the configure screen and settles. visit() opens a menu row
 * and one of its pages, then backs out twice. The configure steps depend on the menu's row order
 * and on each back press going up one level.
 */
package com.symetia.client;

import static com.symetia.config.ConfigTestSupport.current;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.ConfigTestSupport;
import com.symetia.config.ConfigUi;
import com.symetia.config.DevNameListFragment;
import com.symetia.config.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a new user would: splash, login, the main screen and its tabs. Prints what each
 * screen shows and writes a PNG of it under target/screens/. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show("splash", splash);
		// 2500 ms of virtual time lets the splash's delayed start run, so its next intent is
		// available for the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.login_username_edit)).setText("guest");
		show("login", login);
		// The click uses the default spinner position with an empty password, and the intent it
		// starts is used to build the main screen.
		login.findViewById(R.id.login_control_login).performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		show("main", main);

		DevListViewActivity devices = AppTestSupport.tab(main, "device", DevListViewActivity.class);
		// The title's add button swaps the device list for the add form, whose three fields are
		// filled before saving.
		devices.mDevManager.findViewById(R.id.device_title_add).performClick();
		devices.etDeviceName.setText("Shop");
		devices.etDeviceAddress.setText("127.0.0.1");
		devices.etDevicePassword.setText("123456");
		show("device-add", devices);
		devices.mDevConfigView.findViewById(R.id.dev_add_btn_save).performClick();
		// Saving finishes after further looper work; the list is back once mDevManager has a
		// parent again.
		AppTestSupport.idleUntil(() -> devices.mDevManager.getParent() != null);
		show("device-list", devices);

		final ConfigUi config = AppTestSupport.tab(main, "configure", ConfigUi.class);
		// The configure tab shows its recorder list only after loading, so the test waits for the
		// device name fragment.
		AppTestSupport.idleUntil(() -> current(config) instanceof DevNameListFragment);
		show("config-list", config);
		ListView recorders = ((DevNameListFragment) current(config)).mLvDevList;
		// Clicking the first recorder opens its settings menu, which the next wait checks for.
		recorders.performItemClick(recorders.getAdapter().getView(0, null, recorders), 0, 0);
		AppTestSupport.idleUntil(() -> current(config) instanceof ConfigDatasFragment);
		show("config-menu", config);

		// Settings menu rows, going by the screen names used below: 0 record, 1 video, 2 date and
		// time, 3 user, 4 alarm, 5 information, 6 network, 7 system, 8 disk.
		visit(config, 0, "record", R.id.config_record_rl_to_hide, "record-schedule");

		// Video: the stream list, each stream's page, and back to the menu
		ConfigTestSupport.openRow(config, 1);
		show("video", config);
		String[] streams = {"video-main", "video-sub", "video-mobile"};
		for (int row = 0; row < streams.length; row++)
		{
			ListView list = ((VideoFragment) current(config)).mLvContent;
			// Each stream opens from the button inside a row view built by the adapter; settle()
			// lets the page open before it is shown, and back returns to the stream list for the
			// next row.
			list.getAdapter().getView(row, null, list).findViewById(R.id.config_info_item_rb).performClick();
			ConfigTestSupport.settle();
			show(streams[row], config);
			tap(config, R.id.config_title_btn_back);
		}
		// A second back leaves the stream list for the menu.
		tap(config, R.id.config_title_btn_back);

		visit(config, 2, "datetime", R.id.config_datetime_rl_dst, "datetime-dst");
		visit(config, 4, "alarm", R.id.config_alarm_rl_trigger, "alarm-trigger");

		// Network and each of its pages, then back to the menu.
		ConfigTestSupport.openRow(config, 6);
		show("network", config);
		String[] networkPages = {"lan", "ddns", "email", "ftp", "upnp"};
		for (int i = 0; i < networkPages.length; i++)
		{
			// Network pages open by list position, so networkPages must follow the list's row
			// order.
			ConfigTestSupport.tapRow((ListView) current(config).getView().findViewById(R.id.config_info_lv_content), i);
			show("network-" + networkPages[i], config);
			tap(config, R.id.config_title_btn_back);
		}
		tap(config, R.id.config_title_btn_back);

		// Disk, System, Information and User, each then back to the menu.
		ConfigTestSupport.openRow(config, 8);
		// The disk capacity text is filled after the page opens, so the screenshot waits until it
		// is not empty.
		AppTestSupport.idleUntil(() -> ((TextView) config.findViewById(R.id.disk_tv_capacity)).length() > 0);
		show("config-disk", config);
		String[] names = {"config-system", "config-information", "config-user"};
		// rows and names are paired by index, and each pass first backs out of the previous page;
		// the back after the loop leaves the user page.
		int[] rows = {7, 5, 3};
		for (int i = 0; i < rows.length; i++)
		{
			tap(config, R.id.config_title_btn_back);
			ConfigTestSupport.openRow(config, rows[i]);
			show(names[i], config);
		}
		tap(config, R.id.config_title_btn_back);
		show("config-menu-again", config);

		// nothing in the app opens the time bar screen; it is started on its own
		show("time-bar", Robolectric.buildActivity(TimeActivity.class).setup().get());
	}

	/** Opens a menu row and one of its pages, shows both and goes back to the menu. */
	static void visit(ConfigUi config, int row, String name, int page, String pageName) throws Exception
	{
		ConfigTestSupport.openRow(config, row);
		show(name, config);
		tap(config, page);
		show(pageName, config);
		// The first back leaves the page for the row's screen, and the second returns to the menu.
		tap(config, R.id.config_title_btn_back);
		tap(config, R.id.config_title_btn_back);
	}

	static void tap(ConfigUi config, int id) throws Exception
	{
		config.findViewById(id).performClick();
		// settle() runs the work queued by the click, so the next lookup or screenshot sees the
		// new fragment.
		ConfigTestSupport.settle();
	}

	static void show(String name, Activity activity) throws Exception
	{
		// Idling first finishes queued layout and fragment work before the tree is read and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(root, "  ");
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path is resolved against the working directory the tests run in.
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void print(View view, String indent)
	{
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
		{
			TextView tv = (TextView) view;
			// Empty text prints the hint in angle brackets instead, so blank fields still show
			// what they hold; a null hint prints as "<null>".
			String text = tv.getText().length() > 0 ? tv.getText().toString() : "<" + tv.getHint() + ">";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
		}
		// Children keep the same indent, so the output is a flat list in tree order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
