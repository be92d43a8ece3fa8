/*
 * Abstract activity base that, during onCreate, copies a Context, Handler and Resources from
 * UiUtils into protected fields and then calls init, initView, initData and initEvent in that
 * fixed order.
 */
package com.symetia.config.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.symetia.config.utils.UiUtils;

/**
 * 初始化ui的基类, 方便进行与初始化数据
 */
public abstract  class BaseUi extends FragmentActivity {

    protected Context mContext;
    protected Handler mHandler;
    protected Resources mResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = UiUtils.getContext();
        mHandler = UiUtils.getHandler();
        mResources = UiUtils.getResources();
        // The hooks run only after the three fields are set, so any hook may use them; init is the
        // only hook with a default, an empty body.
        init();
        initView();
        initData();
        initEvent();
    }

    /** 初始化参数 */
    protected void init() {

    }

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    /** 初始化事件 */
    protected abstract void initEvent();

}
