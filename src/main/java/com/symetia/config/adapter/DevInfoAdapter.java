/*
 * Shows each label as one row of the platform's one-line list item.
 */
package com.symetia.config.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * The configuration menu's labels, one row each.
 */
public class DevInfoAdapter extends ArrayAdapter<String> {

    public DevInfoAdapter(Context context, ListView listView, List<String> datas) {
        super(context, android.R.layout.simple_list_item_1, datas);
    }
}
