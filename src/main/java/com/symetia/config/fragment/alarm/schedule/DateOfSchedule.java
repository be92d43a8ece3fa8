/*
 * Shows the day labels from the DaySelector array, marks the day index stored for the current
 * device, and lets the user pick another. init reads the device string, the stored day index and
 * the AlarmBean from the arguments, and initView and initData build the list. A tap stores the
 * tapped position and calls prePage, which hands the unchanged AlarmBean to a new ScheduleOfAlarm;
 * the back button takes the same path without storing anything.
 */
package com.symetia.config.fragment.alarm.schedule;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.alarm.ScheduleOfAlarm;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.List;

public class DateOfSchedule extends ConfigFragment implements AdapterView.OnItemClickListener {

    public View mChildView;
    public ListView mLvDay;

    public List<String> mDayDatas;

    public int mOneDay;
    public String mIpString;
    /**
     * Bundle key used both to read the AlarmBean from this fragment's arguments and to pass it on;
     * the other two schedule fragments use the same key.
     */
    public String SerializableKey = "AlarmBeanSerializableKey";

    public Bundle mBundleGet;
    public AlarmBean mAlarmBean;
    public ScheduleOfAlarm mSoa;


    @Override
    protected void init() {
        mSoa = new ScheduleOfAlarm();
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        // The key is the device string followed by two fixed suffixes, so each device keeps its
        // own day choice; the channel number itself is not part of the key. A missing key gives 0,
        // the first row.
        mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);
        getAlarmBean();
    }

    public void getAlarmBean() {
        mBundleGet = getArguments();
        // Needs arguments holding an AlarmBean under SerializableKey; the bean is not changed here
        // and is only forwarded in prePage.
        mAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvDay = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mDayDatas = UiUtils.getStrData(R.array.DaySelector);
        mLvDay.setAdapter(new CustomAdapter(mDayDatas));
    }

    @Override
    protected void initEvent() {
        mLvDay.setOnItemClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void prePage() {
        mBundleSend.putSerializable(SerializableKey,mAlarmBean);
        mSoa.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, mSoa);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.date));
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row position as the day index, which PlanOfSchedule and TimeOfSchedule use to
        // pick the day's list inside the bean's RSI data; tapping the third row stores 2.
        SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", position);
        prePage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_title_btn_back:
                prePage();
                break;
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

    public class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.view_lv_item, null);
                holder = new ViewHolder(convertView);
            }
            // The ViewHolder constructor tags each newly inflated view, so getTag yields a holder
            // for both fresh and recycled rows.
            holder = (ViewHolder) convertView.getTag();

            // mOneDay is read once in init, so the mark shows the day stored when the fragment was
            // created; both branches set visibility because a recycled row may still carry the
            // mark from another position.
            if (mOneDay == position) {
                holder.mIvDayCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvDayCheck.setVisibility(View.GONE);
            }
            holder.mTvDay.setText(mDataSource.get(position));
            return convertView;
        }
    }
}
