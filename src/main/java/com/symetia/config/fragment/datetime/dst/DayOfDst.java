/*
 * Lets the user pick one entry from the DaySelector list as either the start or the end day of
 * daylight saving, depending on the day type passed in the arguments. getDateTimeBean reads the
 * shared DateTimeBean and copies the current SWIND or EWIND into mOneDay, and the adapter ticks
 * the row whose position equals mOneDay. A tap writes that position back into the bean. Both a tap
 * and the back button hand the whole bean to a new DstOfDt under the same key, so the parent
 * screen gets the edit without any other storage.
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
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.DateTimeBean;
import com.symetia.config.constant.Constants;
import com.symetia.config.fragment.datetime.DstOfDt;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DayOfDst extends ConfigFragment implements AdapterView.OnItemClickListener {

    private View mChildView;
    private ListView mLvDay;
    private ArrayList<String> mDayDatas;
    private Bundle mBundleGet;
    private int mOneDay;
    private DateTimeBean.DEVEMMEntity.TIMEPEntity.DSTEntity mDstEntity;
    /**
     * Bundle key for the DateTimeBean; it is used both to read the incoming arguments and to send
     * the bean back to DstOfDt.
     */
    private String SerializableKey = "DatetimeBeanSerializableKey";
    private DateTimeBean mDateTimeBean;
    /**
     * Holds Constants.DateTimeDayStart or DateTimeDayEnd and decides whether SWIND or EWIND is
     * read and written.
     */
    private int mDayType;

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, so any click here
        // returns to the parent screen.
        prePage();
    }

    @Override
    protected void prePage() {
        // Back sends the bean as it stands, with no new day written into it.
        mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
        DstOfDt dstOfDt = new DstOfDt();
        dstOfDt.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, dstOfDt);
    }

    @Override
    protected void init() {
        getDateTimeBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_DaySelector));
        mBtnUpdate.setVisibility(View.GONE);
    }

    /**
     * 从上一层获取数据
     */
    private void getDateTimeBean() {
        mBundleGet = getArguments();
        mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        mDstEntity = mDateTimeBean.DEVEMM.TIMEP.DST;
        mDayType = mBundleGet.getInt(Constants.DateTimeDayType);
        // If the type matches neither constant, mOneDay keeps its default 0 and the first row
        // shows the tick.
        if (mDayType == Constants.DateTimeDayStart) {
            mOneDay = mDstEntity.SWIND;
        } else if (mDayType == Constants.DateTimeDayEnd) {
            mOneDay = mDstEntity.EWIND;
        }
    }


    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvDay = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }


    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mLvDay.setOnItemClickListener(this);
    }
    @Override
    protected void initData() {
        mDayDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.DaySelector));
        mLvDay.setAdapter(new CustomAdapter(mDayDatas));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is stored as is, so the values are 0-based: tapping the third row
        // stores 2 in SWIND or EWIND. If the type matches neither constant, the bean is left
        // unchanged but is still sent back.
        if (mDayType == Constants.DateTimeDayStart) {
            mDstEntity.SWIND = position;
            mOneDay = position;
        } else if (mDayType == Constants.DateTimeDayEnd) {
            mDstEntity.EWIND = position;
            mOneDay = position;
        }
        mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
        DstOfDt dstOfDt = new DstOfDt();
        dstOfDt.setArguments(mBundleSend);
        // Clears the shared-preference flag "SwitchNetKeyForDatetime" before leaving; the month
        // screen clears the same flag, while the mode, offset and week screens do not.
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
            // A newly inflated row gets its ViewHolder attached as a tag by the ViewHolder
            // constructor, and a recycled view already carries one, so the getTag call below works
            // in both cases.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.view_lv_item, null);
                holder = new ViewHolder(convertView);

            }
            holder = ((ViewHolder) convertView.getTag());
            // Both branches set the visibility because a recycled view may still show the tick
            // from a row bound earlier.
            if (mOneDay==position) {
                holder.mIvDayCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvDayCheck.setVisibility(View.GONE);
            }
            holder.mTvDay.setText(mDataSource.get(position));
            return convertView;
        }
    }

    private class ViewHolder {

        ImageView mIvDayCheck;
        TextView mTvDay;

        public ViewHolder(View view) {
            mIvDayCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvDay = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }
    }
}
