/*
 * Builds a native device-handle request for one of three connection routes, and returns null
 * without calling DvrNet when that route's required fields are missing. Each nested strategy
 * checks its own inputs, then passes them to a different GetDeviceHandle overload. ConnDeviceProxy
 * uses these strategies when MyApp.loginType is 0. All three identify the device by its mDevIp.
 */
package com.symetia.proxy;

import android.text.TextUtils;

import com.dvr.net.DvrNet;
import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;

import java.util.Map;

// 连接设备的具体策略
public interface ConnDeviceModeLocal
{
    /**
     * Returns null when the strategy's inputs are incomplete; otherwise it returns whatever
     * GetDeviceHandle returns, and the proxy reads an Integer "errorcode" from that map.
     */
    Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp);


    // 内网
    class ConnDeviceByLocal implements ConnDeviceModeLocal
    {
        @Override
        public Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
        {
            Map<String, Object> mMapGetDeviceHandle = null;

            //内网
            if (!TextUtils.isEmpty(devInfo.mDevIp) && devInfo.mMediaPort != 0 && !TextUtils.isEmpty(devInfo.mUsername))
            {
                // Connects straight to the device's own address and media port. The password is
                // not checked, so an empty one is passed through.
                mMapGetDeviceHandle = dvrnet.GetDeviceHandle(devInfo.mDevIp, devInfo.mMediaPort, devInfo.mUsername, devInfo.mPwd, mMyApp.getLocalMacAddress());
            }

            return mMapGetDeviceHandle;
        }
    }


    // P2P
    class ConnDeviceByP2P implements ConnDeviceModeLocal
    {
        @Override
        public Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
        {
            Map<String, Object> mMapGetDeviceHandle = null;

            //P2P
            if (!TextUtils.isEmpty(mMyApp.mUdtServerIp) && mMyApp.mUdtServerPort != 0 &&
                    !TextUtils.isEmpty(devInfo.mDevIp) && !TextUtils.isEmpty(devInfo.mUsername))
            {
                // Goes through the UDT server, sending the local MAC first and then the device IP
                // as the device identifier.
                mMapGetDeviceHandle = dvrnet.GetDeviceHandle(mMyApp.mUdtServerIp, mMyApp.mUdtServerPort, mMyApp.getLocalMacAddress(), devInfo.mDevIp, devInfo.mUsername, devInfo.mPwd);
            }

            return mMapGetDeviceHandle;
        }
    }


    // Udt
    class ConnDeviceByUdt implements ConnDeviceModeLocal
    {
        @Override
        public Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
        {
            Map<String, Object> mMapGetDeviceHandle = null;

            //Udt
            if (!TextUtils.isEmpty(mMyApp.mMsgServerIp) &&
                    mMyApp.mMsgServerPort != 0 && !TextUtils.isEmpty(mMyApp.mGtServerIp) &&
                    !TextUtils.isEmpty(devInfo.mDevIp) && !TextUtils.isEmpty(devInfo.mUsername))
            {
                // 17891、124 为固定参数
                mMapGetDeviceHandle = dvrnet.GetDeviceHandle(mMyApp.mMsgServerIp, mMyApp.mMsgServerPort, mMyApp.mGtServerIp, 17891, 124, devInfo.mDevIp, devInfo.mUsername, devInfo.mPwd);
            }
            // Null here means a guarded field was empty or a port was 0, so DvrNet was never
            // called.
            return mMapGetDeviceHandle;
        }
    }
}
