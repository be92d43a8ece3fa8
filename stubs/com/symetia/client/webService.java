/*
 * Stand-in for the vendor's account web service, which can't be had here. Its accounts and their
 * recorders come from the data file webservice.json beside this file; push registrations are kept
 * in memory for as long as the process runs.
 */
package com.symetia.client;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class webService
{
	static class Account
	{
		String username;
		String password;
		List<DevInfoBean> devices;
	}

	static class Data
	{
		List<Account> accounts;
	}

	private static Data data;
	private static final Set<String> registrations = new HashSet<String>();

	private final String user;
	private final String pwd;

	public webService(int serverType, String user, String pwd)
	{
		this.user = user;
		this.pwd = pwd;
	}

	private static synchronized Data data()
	{
		if (data == null)
			data = new Gson().fromJson(new InputStreamReader(
					webService.class.getResourceAsStream("/webservice.json")), Data.class);
		return data;
	}

	private Account account()
	{
		for (Account a : data().accounts)
			if (a.username.equals(user) && a.password.equals(pwd))
				return a;
		return null;
	}

	/** The account's number, 0 when user or password is wrong. */
	public int Login()
	{
		return data().accounts.indexOf(account()) + 1;
	}

	public List<DevInfoBean> GetTerminalInfoAndroid(boolean all)
	{
		Account a = account();
		// a new list each time, as a list read off the service would be
		return a == null ? new ArrayList<DevInfoBean>() : new ArrayList<DevInfoBean>(a.devices);
	}

	public DevInfoBean query(int id)
	{
		for (DevInfoBean dev : GetTerminalInfoAndroid(true))
			if (dev.mDevId == id)
				return dev;
		return null;
	}

	public boolean Android_Add(String regId, String remark, String devName, String user, String loginType, String devId)
	{
		synchronized (registrations)
		{
			return registrations.add(regId + "/" + user + "/" + devId);
		}
	}

	public boolean Android_AddForMultiApp(String regId, String remark, String devName, String user, String loginType, String devId, String pkg)
	{
		return Android_Add(regId, remark, devName, user, loginType, devId);
	}

	public boolean Android_Delete(String regId, String devName, String user, String loginType, String devId)
	{
		synchronized (registrations)
		{
			return registrations.remove(regId + "/" + user + "/" + devId);
		}
	}
}
