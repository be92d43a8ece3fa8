/*
 * Thin static helpers that return the app's package name and the application context held by
 * MyApp.
 */
package com.symetia.utils;

import android.content.Context;

import com.symetia.client.MyApp;

public class AppProxy
{
    public static String getPckName(Context context)
    {
        return context.getPackageName();
    }

    public static Context getContext()
    {
        return MyApp.getContext();
    }
}
