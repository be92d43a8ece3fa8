package com.symetia.config.factory;

import com.symetia.config.proxy.ThreadPoolProxy;

public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy mDevConfigThreadPoolProxy;

    /** The one pool that every device configuration call runs on. */
    public static synchronized ThreadPoolProxy getDevConfigThreadPoolProxy() {
        if (mDevConfigThreadPoolProxy == null) {
            mDevConfigThreadPoolProxy = new ThreadPoolProxy();
        }
        return mDevConfigThreadPoolProxy;
    }
}
