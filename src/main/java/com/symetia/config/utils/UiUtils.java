/*
 * Shortcuts to the application context, main-thread Handler and resources that MyApp holds, for
 * code with no Activity at hand; they work only after MyApp.onCreate has run.
 */
package com.symetia.config.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.symetia.client.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UiUtils {
    public static Context getContext() {
        return MyApp.getContext();
    }

    public static Handler getHandler() {
        return MyApp.getHandler();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStrArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static List<String> getStrData(int resId) {
        return getStrDatas(getStrArray(resId));
    }

    public static ArrayList<String> getStrDatas(String[] datas) {
        // Copied into a new ArrayList, since the list from Arrays.asList is fixed-size and refuses
        // add and remove.
        return new ArrayList<String>(Arrays.asList(datas));
    }

    //KB转GB, 保留两位小数
    public static float b2g(Long kb) {
        // E.g. 1,500,000 KB / 1024 / 1024 = 1.4305; times 100 rounds to 143, giving 1.43.
        return Math.round(kb / 1024f / 1024f * 100) / 100f;
    }
}
