package com.symetia.client;

/**
 * The alarm push that launched the app.
 */
public class PushInfo
{
	public String message;
	public int alarmType;

	public PushInfo(String message, int alarmType)
	{
		this.message = message;
		this.alarmType = alarmType;
	}
}
