package com.symetia.config.base;

import android.support.v4.app.Fragment;

/**
 * 所有配置页面的基类
 */
public abstract class BaseFragment extends Fragment {
}
