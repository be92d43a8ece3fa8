/*
 * Converts between "HH:MM:SS" clock text and a count of seconds.
 */
package com.symetia.utils;

public class TimerUtils
{
    public static int stringToInt(String time)
    {

        // Reads fixed positions 0-1, 3-4 and 6-7, so the separators are never checked. "01:02:03"
        // gives 3600 + 120 + 3 = 3723. Shorter text throws StringIndexOutOfBoundsException.
        int iHour = Integer.valueOf(time.substring(0, 2)).intValue() * 60 * 60;
        int iMinute = Integer.valueOf(time.substring(3, 5)).intValue() * 60;
        int iSecond = Integer.valueOf(time.substring(6, 8)).intValue() * 1;
        int iAllSecond = iHour + iMinute + iSecond;
        return iAllSecond;
    }

    public static String intToString(int time)
    {
        // 3723 gives hour 1, minute 2 and second 3, printed as "01:02:03". Hours are not wrapped
        // at 24, so 90000 gives "25:00:00".
        int hour = time / (60 * 60);
        int minute = (time % (60 * 60)) / 60;
        int second = (time % (60 * 60)) % 60 % 60;
        String sHour;
        String sMimute;
        String sSecond;
        if (hour < 10)
        {
            sHour = "0" + hour;
        } else
        {
            sHour = "" + hour;
        }
        if (minute < 10)
        {
            sMimute = "0" + minute;
        } else
        {
            sMimute = "" + minute;
        }
        if (second < 10)
        {
            sSecond = "0" + second;
        } else
        {
            sSecond = "" + second;
        }
        String playTime = sHour + ":" + sMimute + ":" + sSecond;
        return playTime;
    }
}
