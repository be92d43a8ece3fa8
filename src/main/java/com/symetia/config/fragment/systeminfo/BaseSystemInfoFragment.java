/*
 * Abstract base for system-information fragments. It holds a JSON query template whose device,
 * network, MAC, serial and firmware fields are all "?", the loading, error and list views, and a
 * SystemInfoBean field for subclasses to fill.
 */
package com.symetia.config.fragment.systeminfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.SystemInfoBean;

public abstract class BaseSystemInfoFragment extends ConfigFragment{
    // 系统信息查询参数模板
    public static final String paramString = "{\"PARAMETER\":{\"DEVEMM\":{\"SSP\":{\"DEVN\":\"?\",\"UID\":\"?\"}},\"NWSM\":{\"MAC\":\"?\",\"SN\":\"?\",\"FW\":\"?\"}}}";

    public View mChildView;
    public ProgressBar mPbLoading;
    public LinearLayout mLlError;
    public ListView mLvContent;

    public SystemInfoBean mInfoBean;
}
