/*
 * Opens a cancellable hours-minutes-seconds picker, set to the current time, and writes the picked
 * time into the given TextView.
 */
package com.symetia.config.utils;

import android.app.Activity;
import android.widget.TextView;

import com.pickview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间选择器: the picked time goes into the TextView as HH:mm:ss, the text TimerUtils reads back.
 */
public class TimerSelector {

    public static void timeSelector(Activity activity, final TextView tv) {
        TimePickerView pvTime = new TimePickerView(activity, TimePickerView.Type.HOURS_MINS_SECS);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Only the time of day is kept; the date part of the picked Date is dropped.
                tv.setText(new SimpleDateFormat("HH:mm:ss").format(date));
            }
        });
    }
}
