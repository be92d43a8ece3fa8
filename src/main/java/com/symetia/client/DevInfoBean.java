package com.symetia.client;

/**
 * One recorder of the device list. mDevIp is an address, or the serial number when it has no dot.
 */
public class DevInfoBean
{
	public int mDevId;
	public String mDevName;
	public String mDevIp;
	public int mMediaPort;
	public int mWebPort;
	public String mUsername;
	public String mPwd;
	public int mChCounts;
	public int mPush;
	public String mRemark;
}
