/*
 * Lets the user choose the start or end month of daylight saving from the MonthSelector list,
 * according to the month type in the arguments. getDateTimeBean logs the incoming bean as JSON and
 * copies SMON or EMON into mOneMonth, and the adapter ticks the row at that position. A tap writes
 * the 0-based row into SMON or EMON, clears the "SwitchNetKeyForDatetime" preference flag and
 * hands the bean to a new DstOfDt. The back button sends the bean back unchanged.
 */
package com.symetia.config.fragment.datetime.dst;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.google.gson.Gson;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.DateTimeBean;
import com.symetia.config.constant.Constants;
import com.symetia.config.fragment.datetime.DstOfDt;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择月
 */
public class MonthOfDst extends ConfigFragment
        implements AdapterView.OnItemClickListener {
    public View mChildView;
    public ListView mLvMonth;
    public ArrayList<String> mMonthDatas;
    public Bundle mBundleGet;
    public int mOneMonth;
    public DateTimeBean.DEVEMMEntity.TIMEPEntity.DSTEntity mDstEntity;
    public CustomAdapter mAdapter;
    public int mMonthType;
    public String SerializableKey = "DatetimeBeanSerializableKey";
    public DateTimeBean mDateTimeBean;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {
        getDateTimeBean();
    }

    /**
     * 获取数据
     */
    private void getDateTimeBean() {
        mBundleGet = getArguments();
        mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        // Serialises the whole bean with Gson only to write it to the log; the string is not used
        // for anything else.
        String json = new Gson().toJson(mDateTimeBean);
        LogUtils.log(getClass(), "json:" + json);
        mDstEntity = mDateTimeBean.DEVEMM.TIMEP.DST;
        mMonthType = mBundleGet.getInt(Constants.DateTimeMonthType);
        // With a type that matches neither constant, mOneMonth stays 0 and the first row is
        // ticked.
        if (mMonthType == Constants.DateTimeMonthStart) {
            mOneMonth = mDstEntity.SMON;
        } else if (mMonthType == Constants.DateTimeMonthEnd) {
            mOneMonth = mDstEntity.EMON;
        }
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvMonth = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }

    @Override
    protected void initEvent() {
        mLvMonth.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mMonthDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.MonthSelector));
        // An existing adapter keeps the list it was built with, so the list loaded just above is
        // used only when the adapter is first created.
        if (mAdapter == null) {
            mAdapter = new CustomAdapter(mMonthDatas);
        }
        mLvMonth.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_MonthSelector));

        // Back is wired here with its own listener, which is why onClick is left empty.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
                DstOfDt dstOfDt = new DstOfDt();
                dstOfDt.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(MonthOfDst.this, dstOfDt);
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void prePage() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Months are stored as the 0-based row, so tapping the fourth row stores 3. A type that
        // matches neither constant leaves the bean unchanged, though it is still sent back.
        if (mMonthType == Constants.DateTimeMonthStart) {
            mDstEntity.SMON = position;
            mOneMonth = position;
        } else if (mMonthType == Constants.DateTimeMonthEnd) {
            mDstEntity.EMON = position;
            mOneMonth = position;
        }
        DstOfDt dstOfDt = new DstOfDt();
        mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
        dstOfDt.setArguments(mBundleSend);
        // Clears the same preference flag as the day screen before returning to DstOfDt.
        SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
        FragmentUtils.fragmentReplace(this, dstOfDt);
    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // The ViewHolder constructor tags each newly inflated row, and a recycled row already
            // carries its tag, so the getTag call below always finds a holder.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.view_lv_item, null);
                holder = new ViewHolder(convertView);

            }
            holder = ((ViewHolder) convertView.getTag());
            // Both branches set the visibility because a recycled row may still show the tick from
            // a row bound earlier.
            if (mOneMonth == position) {
                holder.mIvMonthCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvMonthCheck.setVisibility(View.GONE);
            }
            holder.mTvMonth.setText(mDataSource.get(position));


            return convertView;

        }
    }

    private class ViewHolder {

        ImageView mIvMonthCheck;
        TextView mTvMonth;

        public ViewHolder(View view) {
            mIvMonthCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvMonth = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }
    }
}
