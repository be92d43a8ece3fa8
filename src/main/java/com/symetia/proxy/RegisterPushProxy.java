/*
 * Picks the push registration variant from an integer type and returns its result.
 */
package com.symetia.proxy;

import android.content.Context;

import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;
import com.symetia.client.webService;

// 注册推送的策略代理类
public class RegisterPushProxy
{
    /**
     * Values accepted for the type argument of registerPush.
     */
    public static final int RegisterPushSingle = 0;
    public static final int RegisterPushMulti = 1;

    public static boolean registerPush(int type, webService webService, DevInfoBean curDev, MyApp mMyApp, Context mContext)
    {
        boolean ret = false;

        if (type == RegisterPushSingle)
        {
            ret = new RegisterPushMode.RegisterPushSingle().registerPush(webService, curDev, mMyApp, mContext);
        } else if (type == RegisterPushMulti)
        {
            ret = new RegisterPushMode.RegisterPushMulti().registerPush(webService, curDev, mMyApp, mContext);
        }

        // Any type other than 0 or 1 returns false without contacting the web service.
        return ret;
    }
}
