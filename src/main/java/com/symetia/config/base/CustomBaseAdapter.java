/*
 * Backs a list with the List it is given, holding the reference rather than a copy, so changes
 * show after notifyDataSetChanged. Item ids are simply positions, and each subclass only supplies
 * the row view through initConvertView.
 */
package com.symetia.config.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类: subclasses only build the row.
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {

    protected List<T> mDataSource;

    public CustomBaseAdapter(List<T> dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertView(position, convertView, parent);
    }

    protected abstract View initConvertView(int position, View convertView, ViewGroup parent);
}
