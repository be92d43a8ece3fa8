/*
 * Writes debug log lines tagged with a class's simple name, or with LogUtils by default.
 */
package com.symetia.config.utils;

import android.util.Log;

public class LogUtils {

    public static void log(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }

    public static void log(String msg) {
        log(LogUtils.class, msg);
    }
}
