/*
 * Registers the current device for push notifications with the web service, using one of two
 * variants; the multi-app variant also sends this app's package name. Both send the push
 * registration id, the device remark and name, the logged-in username, and loginType and mDevId
 * converted to strings.
 */
package com.symetia.proxy;

import android.content.Context;

import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;
import com.symetia.client.webService;

// 注册推送的具体策略
public interface RegisterPushMode
{
    boolean registerPush(webService webService, DevInfoBean curDev, MyApp mMyApp, Context context);


    // 单应用注册
    class RegisterPushSingle implements RegisterPushMode
    {
        @Override
        public boolean registerPush(webService webService, DevInfoBean curDev, MyApp mMyApp, Context context)
        {
            // Returns the web service's own success flag unchanged.
            return webService.Android_Add(mMyApp.mRegId, curDev.mRemark, curDev.mDevName, MyApp.username, "" + MyApp.loginType, "" + curDev.mDevId);
        }
    }


    // 多应用注册
    class RegisterPushMulti implements RegisterPushMode
    {
        @Override
        public boolean registerPush(webService webService, DevInfoBean curDev, MyApp mMyApp, Context mContext)
        {
            return webService.Android_AddForMultiApp(mMyApp.mRegId, curDev.mRemark, curDev.mDevName, MyApp.username, "" + MyApp.loginType, "" + curDev.mDevId, mContext.getPackageName());
        }
    }
}
