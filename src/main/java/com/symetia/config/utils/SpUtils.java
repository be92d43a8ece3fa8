/*
 * Stores int, string and boolean values in one private SharedPreferences file named by Constants,
 * opened on first use with the UiUtils context. Ints and strings are written with commit, which
 * writes to disk before returning. Booleans use apply, which writes in the background. In both
 * cases a later read in the process sees the new value.
 */
package com.symetia.config.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.symetia.config.constant.Constants;

public class SpUtils {
    private static SharedPreferences preferences;
    //得到sp
    private synchronized static SharedPreferences getSp() {
        if (preferences==null){
            synchronized (SpUtils.class){
                if (preferences==null)
                    preferences= UiUtils.getContext().getSharedPreferences(Constants.CONTAINER_FOR_CONFIG,Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    //存值
    public static void putInt(String intKey,int intValue) {
        // Each accessor reassigns the static from getSp, which returns the same instance after the
        // first call.
        preferences=getSp();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(intKey,intValue);
        edit.commit();
    }

    //取值
    public static int getInt(String intKey,int defaultValue) {
        preferences=getSp();
        return preferences.getInt(intKey, defaultValue);
    }
//存值
    public static void putString(String stringKey,String stringvalue) {
        preferences=getSp();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(stringKey,stringvalue);
        edit.commit();
    }

//取值
    public static String getString(String stringKey,String defaultValue) {
        preferences=getSp();
        return preferences.getString(stringKey,defaultValue);
    }


    public static void putBoolean(String key, boolean value) {
        preferences=getSp();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    public static boolean getBoolean(String key, boolean defValue) {
        preferences=getSp();
        return preferences.getBoolean(key, defValue);
    }

}
