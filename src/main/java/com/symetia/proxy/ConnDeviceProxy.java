/*
 * Tries the three connection routes in a fixed order (local, then P2P, then Udt) and stops at the
 * first answer whose "errorcode" is not -1. MyApp.loginType is read on each call and chooses both
 * the fallback chain and which strategy family runs: 0 uses ConnDeviceModeLocal, and any other
 * value uses ConnDeviceModeServer. A null result from a strategy counts the same as errorcode -1.
 */
package com.symetia.proxy;

import android.text.TextUtils;

import com.dvr.net.DvrNet;
import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;

import java.util.Map;

// 连接设备的策略代理类
public class ConnDeviceProxy
{
    public static Map<String, Object> connDeviceProxy(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
    {
        Map<String, Object> mMapGetDeviceHandle;

        if (MyApp.loginType == 0)
        {
            mMapGetDeviceHandle = connDeviceNormalProxy(dvrnet, devInfo, mMyApp);
        } else
        {
            mMapGetDeviceHandle = connDeviceServerProxy(dvrnet, devInfo, mMyApp);
        }

        return mMapGetDeviceHandle;
    }

    public static Map<String, Object> connDeviceNormalProxy(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
    {
        Map<String, Object> mMapGetDeviceHandle = null;

        int ret = -1;

        // 内网
        if (!TextUtils.isEmpty(devInfo.mDevIp) && devInfo.mDevIp.contains("."))
        {
            mMapGetDeviceHandle = connDeviceByLocal(dvrnet, devInfo, mMyApp);

            if (mMapGetDeviceHandle != null)
            {
                // Assumes the map holds an Integer under "errorcode". Any value other than -1,
                // whether success or a different failure, stops the chain and is returned.
                ret = (Integer) mMapGetDeviceHandle.get("errorcode");
            }
        }

        // P2p
        if (ret == -1)
        {
            mMapGetDeviceHandle = connDeviceByP2P(dvrnet, devInfo, mMyApp);

            if (mMapGetDeviceHandle != null)
            {
                ret = (Integer) mMapGetDeviceHandle.get("errorcode");
            }
        }

        // Udp
        if (ret == -1)
        {
            // The Udt result is returned as is, even if null or itself errorcode -1, because no
            // route follows it. Example: local gives -1 and P2P gives null, so this map is the
            // answer.
            mMapGetDeviceHandle = connDeviceByUdp(dvrnet, devInfo, mMyApp);
        }

        return mMapGetDeviceHandle;
    }

    public static Map<String, Object> connDeviceServerProxy(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
    {
        Map<String, Object> mMapGetDeviceHandle = null;

        int ret = -1;

        // There is no dotted-address check here, so the local strategy's own guard on mDevIp and
        // mMediaPort decides whether a direct attempt happens.
        mMapGetDeviceHandle = connDeviceByLocal(dvrnet, devInfo, mMyApp);

        if (mMapGetDeviceHandle != null)
        {
            ret = (Integer) mMapGetDeviceHandle.get("errorcode");
        }

        // P2p
        if (ret == -1)
        {
            mMapGetDeviceHandle = connDeviceByP2P(dvrnet, devInfo, mMyApp);

            if (mMapGetDeviceHandle != null)
            {
                ret = (Integer) mMapGetDeviceHandle.get("errorcode");
            }
        }

        // Udp
        if (ret == -1)
        {
            mMapGetDeviceHandle = connDeviceByUdp(dvrnet, devInfo, mMyApp);
        }

        return mMapGetDeviceHandle;
    }


    public static Map<String, Object> connDeviceByLocal(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
    {
        // The family is picked from loginType at call time, not from which chain called, so these
        // helpers also behave consistently when called directly.
        return MyApp.loginType == 0 ? new ConnDeviceModeLocal.ConnDeviceByLocal().connDeviceMode(dvrnet, devInfo, mMyApp) : new ConnDeviceModeServer.ConnDeviceByLocal().connDeviceMode(dvrnet, devInfo, mMyApp);
    }

    public static Map<String, Object> connDeviceByP2P(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
    {
        return MyApp.loginType == 0 ? new ConnDeviceModeLocal.ConnDeviceByP2P().connDeviceMode(dvrnet, devInfo, mMyApp) : new ConnDeviceModeServer.ConnDeviceByP2P().connDeviceMode(dvrnet, devInfo, mMyApp);
    }

    public static Map<String, Object> connDeviceByUdp(DvrNet dvrnet, DevInfoBean devInfo, MyApp mMyApp)
    {
        return MyApp.loginType == 0 ? new ConnDeviceModeLocal.ConnDeviceByUdt().connDeviceMode(dvrnet, devInfo, mMyApp) : new ConnDeviceModeServer.ConnDeviceByUdt().connDeviceMode(dvrnet, devInfo, mMyApp);
    }
}
