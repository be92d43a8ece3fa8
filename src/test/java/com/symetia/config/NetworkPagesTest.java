/*
 * Checks the Network page, row 6 of the menu, and its five pages in NetWorkSelector order: LAN,
 * DDNS, email, FTP and UPnP. Each test types into fields, taps switches and list rows, then saves.
 * It then reads NWSM or NWPM back through a separate handle and compares the JSON string, which
 * also fixes key order. Refused saves are checked by the toast and by the recorder keeping its old
 * values. UPnP, which saves at once, is used to upload whatever bean a page hands back.
 */
package com.symetia.config;

import static com.symetia.config.ConfigTestSupport.current;
import static com.symetia.config.ConfigTestSupport.openMenu;
import static com.symetia.config.ConfigTestSupport.openRow;
import static com.symetia.config.ConfigTestSupport.settle;
import static com.symetia.config.ConfigTestSupport.tapRow;
import static com.symetia.config.ConfigTestSupport.tree;
import static com.symetia.config.PageSteps.click;
import static com.symetia.config.PageSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.google.gson.JsonObject;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.network.DdnsOfNetwork;
import com.symetia.config.fragment.network.EmailOfNetwork;
import com.symetia.config.fragment.network.email.SlOfEmail;
import com.symetia.config.utils.FragmentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkPagesTest
{
	/**
	 * Asks for the whole of both network parts, so any sub-object can be picked from one answer.
	 */
	private static final String NWSM = "{\"PARAMETER\":{\"NWSM\":\"?\",\"NWPM\":\"?\"}}";

	private ConfigUi ui;

	@Before
	public void setUp() throws Exception
	{
		ui = openMenu();
	}

	/** Opens row of NetWorkSelector from the Network page of the menu. */
	private void openPage(int row) throws Exception
	{
		openRow(ui, 6);
		tapRow(list(), row);
	}

	private View view(int id)
	{
		return ui.findViewById(id);
	}

	/** The list of the page on top: the menu stays under the Network page with a list of the same id. */
	private ListView list()
	{
		return (ListView) current(ui).getView().findViewById(R.id.config_info_lv_content);
	}

	private void type(int id, String text)
	{
		((TextView) view(id)).setText(text);
	}

	private static JsonObject nwsm(String part)
	{
		return tree(NWSM).getAsJsonObject("NWSM").getAsJsonObject(part);
	}

	/** Goes back to the Network page and switches UPnP there, which uploads the bean handed back. */
	private void backAndUploadThroughUpnp() throws Exception
	{
		click(ui, R.id.config_title_btn_back);
		// Row 4 of the Network list is UPnP; its switch saves without a save button.
		tapRow(list(), 4);
		click(ui, R.id.network_upnp_btn);
		// ENABLE 1 confirms the upload happened, so the checks that follow see what the bean held,
		// not an older tree.
		assertEquals(1, nwsm("UPNP").get("ENABLE").getAsInt());
	}

	/** A port too long for a number and one above 65535 are refused on save. */
	private void refusesBadPorts(int portId, int saveId) throws Exception
	{
		for (String port : new String[] {"99999999999", "65536"})
		{
			// Cleared for each port, so the toast checked is the one this save raised.
			ShadowToast.reset();
			type(portId, port);
			click(ui, saveId);
			assertEquals("Please enter a port", ShadowToast.getTextOfLatestToast());
		}
	}

	/** The check mark of a row of the page's list. */
	private Object mark(int row)
	{
		View item = list().getAdapter().getView(row, null, list());
		// Index 2 of getCompoundDrawables is the right-hand drawable, set only on the marked row,
		// so null means unmarked.
		return ((TextView) item.findViewById(R.id.config_info_item_rb)).getCompoundDrawables()[2];
	}

	@Test
	public void lanIsSaved() throws Exception
	{
		openPage(0);
		click(ui, R.id.network_lan_btn_staticip);
		type(R.id.network_lan_et_ip, "127.0.0.2");
		type(R.id.network_lan_et_sm, "255.255.255.0");
		type(R.id.network_lan_et_dg, "127.0.0.1");
		type(R.id.network_lan_et_firstdns, "127.0.0.53");
		type(R.id.network_lan_et_seconddns, "127.0.0.54");
		click(ui, R.id.network_lan_btn_save);

		JsonObject lan = nwsm("ETHERNET");
		// After the static IP switch is tapped, the recorder stores mode 0 for both the address
		// and the DNS.
		assertEquals(0, lan.get("IPMODE").getAsInt());
		assertEquals(0, lan.get("DNSMODE").getAsInt());
		assertEquals("{\"IPADDR\":\"127.0.0.2\",\"SUBMASK\":\"255.255.255.0\",\"GATEWAY\":\"127.0.0.1\"}",
				lan.get("PIP").toString());
		assertEquals("{\"PDNS\":\"127.0.0.53\",\"ADNS\":\"127.0.0.54\"}", lan.get("DNS").toString());
		assertTrue(current(ui) instanceof ConfigDatasFragment);
	}

	@Test
	public void lanSaveThatFailsSaysSo() throws Exception
	{
		openPage(0);
		ConfigFragment.dvrNet.CloseDeviceHandle();
		click(ui, R.id.network_lan_btn_save);
		assertEquals("Failure", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ddnsIsSaved() throws Exception
	{
		openPage(1);
		click(ui, R.id.network_ddns_btn_ddns);
		type(R.id.network_ddns_et_sa, "ddns.example.com");
		type(R.id.network_ddns_et_sp, "8890");
		click(ui, R.id.network_ddns_btn_default);
		click(ui, R.id.network_ddns_btn_save);
		// DDNSTYPE 0 is the default server; the typed address and port are kept while host name,
		// user and password stay empty.
		assertEquals("{\"DDNSSWITCH\":1,\"HOSTNAME\":\"\",\"SNAME\":\"ddns.example.com\",\"USERID\":\"\",\"PWD\":\"\","
				+ "\"PORT\":8890,\"DE81\":1,\"DDNSTYPE\":0}", nwsm("DDNS").toString());

		click(ui, R.id.network_ddns_rl_server);
		// Server row 1 is DynDNS, saved as DDNSTYPE 1 together with the host name, user and
		// password typed after it.
		tapRow(list(), 1);
		assertTrue(current(ui) instanceof DdnsOfNetwork);
		assertEquals("DynDNS", ((TextView) view(R.id.network_ddns_tv_server)).getText().toString());
		type(R.id.network_ddns_et_hostName, "shop.dyndns.org");
		type(R.id.network_ddns_et_userName, "shop");
		type(R.id.network_ddns_et_pwd, "secret");
		click(ui, R.id.network_ddns_btn_save);
		assertEquals("{\"DDNSSWITCH\":1,\"HOSTNAME\":\"shop.dyndns.org\",\"SNAME\":\"ddns.example.com\",\"USERID\":\"shop\","
				+ "\"PWD\":\"secret\",\"PORT\":8890,\"DE81\":1,\"DDNSTYPE\":1}", nwsm("DDNS").toString());
	}

	@Test
	public void ddnsShowsAnUnknownTypeRefusesABadPortAndDropsUnsavedEdits() throws Exception
	{
		store("{\"NWSM\":{\"DDNS\":{\"DDNSTYPE\":7}}}");
		openPage(1);
		// Type 7 has no entry in the server list, so the name shown is empty.
		assertEquals("", ((TextView) view(R.id.network_ddns_tv_server)).getText().toString());
		click(ui, R.id.network_ddns_btn_ddns);
		refusesBadPorts(R.id.network_ddns_et_sp, R.id.network_ddns_btn_save);
		backAndUploadThroughUpnp();
		// The switch turned on and the ports typed were never saved, so the uploaded bean still
		// holds switch 0 and port 8889.
		assertEquals(0, nwsm("DDNS").get("DDNSSWITCH").getAsInt());
		assertEquals(8889, nwsm("DDNS").get("PORT").getAsInt());
	}

	@Test
	public void emailIsSaved() throws Exception
	{
		openPage(2);
		click(ui, R.id.network_email_btn_email);
		click(ui, R.id.network_email_tv_sstg);
		tapRow(list(), 4);
		// Interval row 4 shows 5m and is saved as SENDINTERVAL 300.
		assertEquals("5m", ((TextView) view(R.id.network_email_tv_sstg)).getText().toString());
		type(R.id.network_email_et_smtp, "smtp.example.com");
		type(R.id.network_email_et_port, "465");
		click(ui, R.id.network_email_btn_safelink);
		type(R.id.network_email_et_username, "shop@example.com");
		type(R.id.network_email_et_pwd, "secret");
		type(R.id.network_email_et_recipient, "a@example.com");
		type(R.id.network_email_et_copysend1, "b@example.com");
		type(R.id.network_email_et_copysend2, "c@example.com");
		type(R.id.network_email_et_copysend3, "d@example.com");
		type(R.id.network_email_et_copysend4, "e@example.com");
		click(ui, R.id.network_email_btn_save);
		// The username field becomes SENDERNAME and SENDERUSER stays empty; RECVLIST holds the
		// recipient and then the four copies, in field order.
		assertEquals("{\"EMAILSWITCH\":1,\"SENDINTERVAL\":300,\"SENDERNAME\":\"shop@example.com\",\"SENDERPWD\":\"secret\","
				+ "\"SENDERUSER\":\"\",\"SMTPSERVER\":\"smtp.example.com\",\"SSLSWITCH\":1,\"SSERVERPORT\":465,"
				+ "\"RECVLIST\":[\"a@example.com\",\"b@example.com\",\"c@example.com\",\"d@example.com\",\"e@example.com\"]}",
				nwsm("EMAIL").toString());
	}

	@Test
	public void emptyPortIsRefused() throws Exception
	{
		openPage(1);
		type(R.id.network_ddns_et_sp, "");
		click(ui, R.id.network_ddns_btn_save);
		assertEquals("Please enter a port", ShadowToast.getTextOfLatestToast());
		// An empty port is refused on the DDNS page and the recorder keeps 8889; the email page
		// below does the same with 25.
		assertEquals(8889, nwsm("DDNS").get("PORT").getAsInt());

		ShadowToast.reset();
		click(ui, R.id.config_title_btn_back);
		tapRow(list(), 2);
		type(R.id.network_email_et_port, "");
		click(ui, R.id.network_email_btn_save);
		assertEquals("Please enter a port", ShadowToast.getTextOfLatestToast());
		assertEquals(25, nwsm("EMAIL").get("SSERVERPORT").getAsInt());
	}

	@Test
	public void emailTakesAnEmptyPortToTheIntervalAndDropsUnsavedEdits() throws Exception
	{
		openPage(2);
		click(ui, R.id.network_email_btn_email);
		// The port is emptied before the interval list opens, to check that the empty field
		// survives the trip to the list and back.
		type(R.id.network_email_et_port, "");
		click(ui, R.id.network_email_tv_sstg);
		tapRow(list(), 4);
		refusesBadPorts(R.id.network_email_et_port, R.id.network_email_btn_save);
		backAndUploadThroughUpnp();
		// None of the edits were saved, so the recorder still holds its defaults, including
		// interval 60 and port 25, and five empty recipients.
		assertEquals("{\"EMAILSWITCH\":0,\"SENDINTERVAL\":60,\"SENDERNAME\":\"\",\"SENDERPWD\":\"\",\"SENDERUSER\":\"\","
				+ "\"SMTPSERVER\":\"\",\"SSLSWITCH\":0,\"SSERVERPORT\":25,\"RECVLIST\":[\"\",\"\",\"\",\"\",\"\"]}",
				nwsm("EMAIL").toString());
	}

	@Test
	public void safeLinkPageMarksTheStoredChoiceAndKeepsTheNewOne() throws Exception
	{
		store("{\"NWSM\":{\"EMAIL\":{\"EMAILSWITCH\":1,\"SSLSWITCH\":1}}}");
		openPage(2);
		EmailOfNetwork email = (EmailOfNetwork) current(ui);
		Bundle args = new Bundle();
		// The safe link page is built by hand with the email page's bean under the key
		// DdnsOfNetwork uses, as the page would receive it.
		args.putSerializable(DdnsOfNetwork.SerializableKey, email.mNetworkBean);
		SlOfEmail safeLink = new SlOfEmail();
		safeLink.setArguments(args);
		FragmentUtils.fragmentReplace(email, safeLink);
		settle();
		// With SSL stored on, row 1 is marked and row 0 is not.
		assertNull(mark(0));
		assertNotNull(mark(1));

		// Choosing row 0 and saving on the email page turns SSL off on the recorder.
		tapRow(list(), 0);
		click(ui, R.id.network_email_btn_save);
		assertEquals(0, nwsm("EMAIL").get("SSLSWITCH").getAsInt());
	}

	@Test
	public void ftpIsSaved() throws Exception
	{
		openPage(3);
		click(ui, R.id.network_ftp_btn_upload);
		type(R.id.network_ftp_et_setver, "127.0.0.1");
		type(R.id.network_ftp_et_port, "2121");
		type(R.id.network_ftp_et_username, "shop");
		type(R.id.network_ftp_et_pwd, "secret");
		type(R.id.network_ftp_et_dir, "snapshots");
		click(ui, R.id.network_ftp_btn_save);
		// FTP lives under NWPM.FTPS, not NWSM; EN 1 comes from the upload switch.
		assertEquals("{\"EN\":1,\"SERVERIP\":\"127.0.0.1\",\"PORT\":2121,\"LOGINUSER\":\"shop\",\"LOGINPWD\":\"secret\","
				+ "\"SUBFOLDER\":\"snapshots\"}",
				tree(NWSM).getAsJsonObject("NWPM").getAsJsonObject("FTPS").toString());
	}

	@Test
	public void ftpRefusesABadPortAndDropsUnsavedEdits() throws Exception
	{
		openPage(3);
		click(ui, R.id.network_ftp_btn_upload);
		refusesBadPorts(R.id.network_ftp_et_port, R.id.network_ftp_btn_save);
		backAndUploadThroughUpnp();
		// None of the edits were saved, so the recorder keeps switch 0, port 21 and empty strings.
		assertEquals("{\"EN\":0,\"SERVERIP\":\"\",\"PORT\":21,\"LOGINUSER\":\"\",\"LOGINPWD\":\"\",\"SUBFOLDER\":\"\"}",
				tree(NWSM).getAsJsonObject("NWPM").getAsJsonObject("FTPS").toString());
	}

	@Test
	public void upnpSwitchIsSavedAtOnce() throws Exception
	{
		openPage(4);
		click(ui, R.id.network_upnp_btn);
		assertEquals(1, nwsm("UPNP").get("ENABLE").getAsInt());
	}
}
