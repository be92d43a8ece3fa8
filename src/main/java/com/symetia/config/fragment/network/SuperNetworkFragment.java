/*
 * Holds the NetworkBean and bundle key shared by network sub-pages that extend it, such as
 * UpnpOfNetwork.
 */
package com.symetia.config.fragment.network;

import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.NetworkBean;

// 网络相关Fragment的父类
public abstract class SuperNetworkFragment extends ConfigFragment {

    public NetworkBean mNetworkBean;       // NetworkBean对象
    public static final String SerializableKey = "NetworkBeanSerializableKey";
}
