/*
 * Stand-in for the recorder's native network SDK, which can't be had here. The recorders it plays
 * (address and media port, serial number and the relays it is registered with, users, disks and
 * configuration tree) come from the data file dvrnet.json beside this file. All instances share
 * that state for as long as the process runs; an instance only remembers which recorder its handle
 * has open.
 */
package com.dvr.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DvrNet
{
	static class Server
	{
		String ip;
		int port;
	}

	static class Disk
	{
		long total;
		long free;
		int status;
		int type;
		int unit;
	}

	static class Recorder
	{
		String name;
		String address;
		int mediaPort;
		String serial;
		List<String> relays;
		int channels;
		int nDevClass;
		List<JsonObject> users;
		List<Disk> disks;
		JsonObject config;
		/** The tree as the data file gave it, for restoring defaults. */
		transient JsonObject pristine;
		/** The recorder's clock minus the system clock, in milliseconds. */
		transient long clockOffset;
		/** Reboots asked of it and the flags of its last restore of defaults, for a client's test to read. */
		transient int reboots;
		transient byte[] restoreFlags;
	}

	static class Data
	{
		Server udtServer;
		Server msgServer;
		List<Recorder> recorders;
	}

	private static final String TIME_FORMAT = "yyyyMMddHHmmss";
	private static Data data;

	public int nDevClass;
	private volatile Recorder open;

	private static synchronized Data data()
	{
		if (data == null)
		{
			data = new Gson().fromJson(new InputStreamReader(
					DvrNet.class.getResourceAsStream("/dvrnet.json")), Data.class);
			for (Recorder r : data.recorders)
				if (r.config != null)
					r.pristine = r.config.deepCopy();
		}
		return data;
	}

	/** Direct: the recorder at this address and media port. */
	public Map<String, Object> GetDeviceHandle(String ip, int mediaPort, String user, String pwd, String localMac)
	{
		synchronized (DvrNet.class)
		{
			Recorder found = null;
			for (Recorder r : data().recorders)
				if (r.address.equals(ip) && r.mediaPort == mediaPort)
					found = r;
			return openHandle(found, user, pwd);
		}
	}

	/** Through the P2P (udt) relay server, by serial number. */
	public Map<String, Object> GetDeviceHandle(String udtServerIp, int udtServerPort, String localMac, String devId, String user, String pwd)
	{
		synchronized (DvrNet.class)
		{
			return openHandle(byRelay("udt", data().udtServer, udtServerIp, udtServerPort, devId), user, pwd);
		}
	}

	/** Through the message server, by serial number; a and b are fixed parameters of the callers. */
	public Map<String, Object> GetDeviceHandle(String msgServerIp, int msgServerPort, String gtServerIp, int a, int b, String devId, String user, String pwd)
	{
		synchronized (DvrNet.class)
		{
			return openHandle(byRelay("msg", data().msgServer, msgServerIp, msgServerPort, devId), user, pwd);
		}
	}

	private static Recorder byRelay(String relay, Server server, String ip, int port, String serial)
	{
		if (server == null || !server.ip.equals(ip) || server.port != port)
			return null;
		for (Recorder r : data().recorders)
			if (r.serial.equals(serial) && r.relays.contains(relay))
				return r;
		return null;
	}

	private Map<String, Object> openHandle(Recorder r, String user, String pwd)
	{
		open = null;
		Map<String, Object> answer = new HashMap<String, Object>();
		JsonObject entry = r == null ? null : user(r, user);
		if (r == null)
			answer.put("errorcode", Integer.valueOf(-1));
		else if (entry == null || !text(entry, "PW").equals(pwd == null ? "" : pwd))
			answer.put("errorcode", Integer.valueOf(5));
		else
		{
			open = r;
			nDevClass = r.nDevClass;
			answer.put("errorcode", Integer.valueOf(0));
			answer.put("channel", Integer.valueOf(r.channels));
		}
		return answer;
	}

	public int CloseDeviceHandle()
	{
		open = null;
		return 0;
	}

	/** Answers the parts of the configuration tree the request's PARAMETER names, without the wrapper. */
	public String GetConfig(String json)
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			if (r == null)
				return null;
			if (r.config == null)
				return "NOT SUPPORTED";
			JsonObject request = parameter(json);
			if (request == null)
				return null;
			JsonObject status = r.config.has("STATUS") ? r.config.getAsJsonObject("STATUS") : new JsonObject();
			status.addProperty("TIME", new SimpleDateFormat(TIME_FORMAT).format(new Date(System.currentTimeMillis() + r.clockOffset)));
			r.config.add("STATUS", status);
			return walk(request, r.config).toString();
		}
	}

	private static JsonObject walk(JsonObject request, JsonObject node)
	{
		JsonObject answer = new JsonObject();
		for (Map.Entry<String, JsonElement> e : request.entrySet())
		{
			JsonElement value = node.get(e.getKey());
			if (value == null)
				continue;
			if (e.getValue().isJsonObject() && value.isJsonObject())
				answer.add(e.getKey(), walk(e.getValue().getAsJsonObject(), value.getAsJsonObject()));
			else
				answer.add(e.getKey(), value.deepCopy());
		}
		return answer;
	}

	/** Deep-merges {"PARAMETER":{...}} into the tree; STATUS.TIME sets the recorder's clock. */
	public int SetConfig(String json)
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			JsonObject payload = parameter(json);
			if (r == null || r.config == null || payload == null)
				return -1;
			JsonElement status = payload.get("STATUS");
			if (status != null && status.isJsonObject() && status.getAsJsonObject().has("TIME"))
			{
				try
				{
					Date time = new SimpleDateFormat(TIME_FORMAT).parse(status.getAsJsonObject().get("TIME").getAsString());
					r.clockOffset = time.getTime() - System.currentTimeMillis();
				}
				catch (ParseException e)
				{
					return -1;
				}
			}
			merge(r.config, payload);
			return 0;
		}
	}

	private static void merge(JsonObject target, JsonObject source)
	{
		for (Map.Entry<String, JsonElement> e : source.entrySet())
		{
			JsonElement old = target.get(e.getKey());
			if (old != null && old.isJsonObject() && e.getValue().isJsonObject())
				merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
			else
				target.add(e.getKey(), e.getValue().deepCopy());
		}
	}

	/** The recorder's disks; sizes in KB. */
	public String GetStorageInfo()
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			if (r == null)
				return null;
			List<Disk> disks = r.disks == null ? new ArrayList<Disk>() : r.disks;
			List<Integer> index = new ArrayList<Integer>();
			List<Long> last = new ArrayList<Long>();
			List<Integer> status = new ArrayList<Integer>();
			List<Long> total = new ArrayList<Long>();
			List<Integer> type = new ArrayList<Integer>();
			List<Integer> unit = new ArrayList<Integer>();
			for (int i = 0; i < disks.size(); i++)
			{
				Disk d = disks.get(i);
				index.add(i);
				last.add(d.free);
				status.add(d.status);
				total.add(d.total);
				type.add(d.type);
				unit.add(d.unit);
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("ERRORCAUSE", "");
			info.put("ERRORCODE", 0);
			info.put("STORAGECOUNT", disks.size());
			info.put("STORAGEINDEX", index);
			info.put("STORAGELASTSIZE", last);
			info.put("STORAGESTATUS", status);
			info.put("STORAGETOTALSIZE", total);
			info.put("STORAGETYPE", type);
			info.put("STORAGEUNIT", unit);
			return new Gson().toJson(info);
		}
	}

	/** Formats the disks whose bits are set in diskMask (bit i = disk i). */
	public int FormatStorage(int diskMask)
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			int count = r == null || r.disks == null ? 0 : r.disks.size();
			if (diskMask == 0 || count == 0 || (count < 31 && (diskMask >>> count) != 0))
				return -1;
			for (int i = 0; i < count; i++)
				if ((diskMask & (1 << i)) != 0)
					r.disks.get(i).free = r.disks.get(i).total;
			return 0;
		}
	}

	/** 0 is reboot, the only command the recorder takes. */
	public int SendCtrlCommand(int cmd)
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			if (r == null || cmd != 0)
				return -1;
			r.reboots++;
			return 0;
		}
	}

	/** Keeps the flags; restores the configuration tree the data file gave when any flag is set. */
	public int SetRestoreDefault3(byte[] flags, int len)
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			if (r == null || flags == null)
				return -1;
			r.restoreFlags = Arrays.copyOf(flags, Math.min(len, flags.length));
			boolean any = false;
			for (int i = 0; i < Math.min(len, flags.length); i++)
				any |= flags[i] != 0;
			if (any && r.pristine != null)
				r.config = r.pristine.deepCopy();
			return 0;
		}
	}

	/** json is {"PARAMETER":{"USERNAME":...}}; answers that user's entry. */
	public String GetUserRigth(String json)
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			JsonObject request = parameter(json);
			if (r == null || request == null || !request.has("USERNAME"))
				return null;
			JsonObject entry = user(r, request.get("USERNAME").getAsString());
			return entry == null ? null : entry.toString();
		}
	}

	/** json is a user entry without wrapper; it replaces the entry of that user. */
	public int SetUserRigth(int cmd, String username, String json)
	{
		synchronized (DvrNet.class)
		{
			Recorder r = open;
			if (r == null)
				return -1;
			JsonObject entry = user(r, username);
			if (entry == null)
				return -1;
			JsonObject replacement;
			try
			{
				replacement = JsonParser.parseString(json).getAsJsonObject();
			}
			catch (RuntimeException e)
			{
				return -1;
			}
			if (!replacement.has("UN"))
				replacement.addProperty("UN", username);
			r.users.set(r.users.indexOf(entry), replacement);
			return 0;
		}
	}

	private static JsonObject user(Recorder r, String name)
	{
		for (JsonObject u : r.users)
			if (text(u, "UN").equals(name))
				return u;
		return null;
	}

	private static String text(JsonObject o, String key)
	{
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The request's PARAMETER object, null when the text is not such a request. */
	private static JsonObject parameter(String json)
	{
		try
		{
			JsonElement p = JsonParser.parseString(json).getAsJsonObject().get("PARAMETER");
			return p != null && p.isJsonObject() ? p.getAsJsonObject() : null;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
