/*
 * Shows one row per alarm channel so the user can pick the channel whose alarm settings the alarm
 * screen works on. The alarm bean arrives in the fragment arguments and only its MDA list size is
 * used here. The picked index is stored in preferences under a key built from the current device's
 * IP string. Tapping a row, or the back button, returns the bean unchanged to a new AlarmFragment.
 */
package com.symetia.config.fragment.alarm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ChOfAlarm extends ConfigFragment {

    private View mChildView;
    private AlarmFragment mAlarmFragment;

    private List<String> mRbDatas;
    private ListView mLvCh;
    private int mChTotal;
    private AlarmBean mAlarmBean;
    private String SerializableKey = "AlarmBeanSerializableKey";
    private Bundle mBundleGet;
    /**
     * Static, so every instance shares it. It is overwritten with the stored index each time init
     * runs.
     */
    private static int mOneCh = -1;
    private String mIpString;

    @Override
    protected void init() {
        mAlarmFragment = new AlarmFragment();
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        // The key starts with the current device's IP string, so each device keeps its own channel
        // choice. When nothing is stored yet, channel 0 is selected.
        mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        getAlarmBean();
    }

    /**
     * Requires arguments holding an AlarmBean under SerializableKey. The row count comes from the
     * number of MDA entries.
     */
    private void getAlarmBean() {
        mBundleGet = getArguments();
        mAlarmBean = (AlarmBean) mBundleGet.get(SerializableKey);
        mChTotal = mAlarmBean.EVEM.MDA.size();
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvCh = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        addRadioButtonName();
        return mChildView;
    }

    /**
     * 添加通道中的序号名称
     */
    private void addRadioButtonName() {
        // Row labels are the localized channel word plus a 1-based number. For example, 3 MDA
        // entries give the word followed by 1, 2 and 3, at positions 0 to 2.
        mRbDatas = new ArrayList<>();
        String stringCh = UiUtils.getString(R.string.config_Ch);
        for (int i = 0; i < mChTotal; i++) {
            mRbDatas.add(stringCh + (i + 1));
        }
    }

    @Override
    protected void initData() {
        mLvCh.setAdapter(new CustomAdapter(mRbDatas));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAndTransmit();
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    /**
     * Shared by the back button and row clicks. It hands the same bean back under the same key and
     * sets the SwitchNetKeyForAlarm preference to false before replacing this fragment.
     */
    private void jumpAndTransmit() {
        mBundleSend.putSerializable(SerializableKey, mAlarmBean);
        mAlarmFragment.setArguments(mBundleSend);
        SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
        FragmentUtils.fragmentReplace(this, mAlarmFragment);
    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so the holder created with a new view is kept in its tag and read
            // back on reuse.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_record_ch_item, null);
                holder = new ViewHolder();
                holder.mRbForCh = (RadioButton) convertView.findViewById(R.id.config_info_record_ch_item_rb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mRbForCh.setText(mDataSource.get(position));
            // Only the row whose position equals the stored index gets the marker image. Every
            // other row is cleared, so a recycled view does not keep an old mark.
            if (mOneCh == position) {
                ImageUtils.displayImageForSignleTv(holder.mRbForCh, 3);
            } else {
                ImageUtils.clearImage(holder.mRbForCh);
            }

            holder.mRbForCh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new index is saved before leaving, so the alarm screen and later visits
                    // read this channel.
                    mOneCh = position;
                    SpUtils.putInt(mIpString + "ChForCurrentDevice", mOneCh);
                    jumpAndTransmit();
                }
            });
            return convertView;
        }

    }

    private class ViewHolder {
        RadioButton mRbForCh;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void prePage() {

    }

}
