/*
 * Mirrors ConnDeviceModeLocal for the case ConnDeviceProxy uses when MyApp.loginType is not 0. The
 * direct route still uses mDevIp and mMediaPort. The P2P and Udt routes instead identify the
 * device by mRemark, so a device without a remark can only be reached directly. Each strategy
 * returns null, without calling DvrNet, when a guarded field is empty or a port is 0.
 */
package com.symetia.proxy;

import android.text.TextUtils;

import com.dvr.net.DvrNet;
import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;

import java.util.Map;

// 连接设备的具体策略
public interface ConnDeviceModeServer
{
    /**
     * Shared contract for the three strategies below: when the result is not null, the proxy reads
     * an Integer "errorcode" from it, and -1 there makes it try the next route.
     */
    Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp);


    // 内网
    class ConnDeviceByLocal implements ConnDeviceModeServer
    {
        @Override
        public Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
        {
            Map<String, Object> mMapGetDeviceHandle = null;

            //内网
            if (!TextUtils.isEmpty(devInfo.mDevIp) && devInfo.mMediaPort != 0 && !TextUtils.isEmpty(devInfo.mUsername))
            {
                mMapGetDeviceHandle = dvrnet.GetDeviceHandle(devInfo.mDevIp, devInfo.mMediaPort, devInfo.mUsername, devInfo.mPwd, mMyApp.getLocalMacAddress());
            }

            return mMapGetDeviceHandle;
        }
    }


    // P2P
    class ConnDeviceByP2P implements ConnDeviceModeServer
    {
        @Override
        public Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
        {
            Map<String, Object> mMapGetDeviceHandle = null;

            //P2P
            if (!TextUtils.isEmpty(mMyApp.mUdtServerIp) && mMyApp.mUdtServerPort != 0 && !TextUtils.isEmpty(devInfo.mRemark) && !TextUtils.isEmpty(devInfo.mUsername))
            {
                // The identifier sent is mRemark, the field the guard above tests.
                mMapGetDeviceHandle = dvrnet.GetDeviceHandle(mMyApp.mUdtServerIp, mMyApp.mUdtServerPort, mMyApp.getLocalMacAddress(), devInfo.mRemark, devInfo.mUsername, devInfo.mPwd);
            }

            return mMapGetDeviceHandle;
        }
    }


    // Udt
    class ConnDeviceByUdt implements ConnDeviceModeServer
    {
        @Override
        public Map<String, Object> connDeviceMode(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
        {
            Map<String, Object> mMapGetDeviceHandle = null;

            //Udt
            if (!TextUtils.isEmpty(mMyApp.mMsgServerIp) &&
                    mMyApp.mMsgServerPort != 0 && !TextUtils.isEmpty(mMyApp.mGtServerIp) &&
                    !TextUtils.isEmpty(devInfo.mRemark) && !TextUtils.isEmpty(devInfo.mUsername))
            {
                // 17891、124 为固定参数
                mMapGetDeviceHandle = dvrnet.GetDeviceHandle(mMyApp.mMsgServerIp, mMyApp.mMsgServerPort, mMyApp.mGtServerIp, 17891, 124, devInfo.mRemark, devInfo.mUsername, devInfo.mPwd);
            }
            return mMapGetDeviceHandle;
        }
    }
}
