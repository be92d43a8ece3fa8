/*
 * Lets the user pick the DRS value in the alarm record settings of one channel on the current
 * device, and sends the choice to the device at once. init finds the channel index in preferences
 * and reads the AlarmBean from the fragment arguments. initData maps the current value onto a list
 * row, and the adapter highlights that row. Tapping a row writes the value into the bean and
 * uploads it: on success the bean goes on to TriggerOfAlarm, and on failure the old value is put
 * back. The back button also forwards the bean, read again from the arguments.
 */
package com.symetia.config.fragment.alarm.trigger;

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
import com.symetia.config.fragment.alarm.TriggerOfAlarm;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DrsOfTrigger extends ConfigFragment {

    /**
     * Key under which the AlarmBean is read from the arguments, and under which it is put again
     * when forwarded.
     */
    private String SerializableKey = "AlarmBeanSerializableKey";

    private View mChildView;
    private ListView mLvDrs;
    private CustomAdapter mAdapter;
    private ArrayList<String> mSecDatas;
    private ArrayList<String> mDrsDatas;
    private AlarmBean mAlarmBean;
    private int mOneDrs;
    private String mIpString;
    /**
     * Static, so every instance of this class shares it; init overwrites it each time.
     */
    private static int mOneCh = -1;
    private Bundle mBundleGet;
    private int mDrs;
    private TriggerOfAlarm trigger;

    @Override
    protected void init() {
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        // The channel index is stored per device under the device IP followed by
        // "ChForCurrentDevice", with 0 as the default. It picks the MDA entry used for every read
        // and write here.
        mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        getAlarmBean();
    }

    private void getAlarmBean() {
        mBundleGet = getArguments();
        // Needs the arguments to hold the bean under SerializableKey. A null bundle or a missing
        // bean ends in a NullPointerException here or on the next line.
        mAlarmBean = (AlarmBean) mBundleGet.get(SerializableKey);
        // Keeps the original value so that onFailure can restore it.
        mDrs = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.DRS;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvDrs = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        // Two arrays used in parallel: DrsSelector01 holds the labels that are shown, and
        // DrsSelector02 holds the values at the same positions.
        mDrsDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.DrsSelector01));
        mSecDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.DrsSelector02));
        // Finds the current value in the value list. For example, values "5","10" with DRS 10 give
        // index 1. A value that is not listed gives -1, and then no row is highlighted.
        mOneDrs = mSecDatas.indexOf(mDrs + "");
        mAdapter = new CustomAdapter(mDrsDatas);
        mLvDrs.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_PostRecord));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the bean again from the arguments before forwarding it, instead of passing
                // on the field.
                mAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
                jumpAndTransmit();
            }
        });
        // Each row tap uploads on its own, so the update button is hidden.
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Puts the current bean into mBundleSend, sets that bundle as the arguments of a new
     * TriggerOfAlarm and replaces this fragment with it. Both a successful upload and the back
     * button end here.
     */
    private void jumpAndTransmit() {
        // 跳转 并传递
        trigger = new TriggerOfAlarm();
        mBundleSend.putSerializable(SerializableKey, mAlarmBean);
        trigger.setArguments(mBundleSend);
        SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
        FragmentUtils.fragmentReplace(this, trigger);
    }

    @Override
    protected void prePage() {

    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new ViewHolder();
                holder.mRbDrs = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the row at mOneDrs gets the selection image. Other rows are cleared explicitly,
            // because a recycled view may still carry the image.
            if (mOneDrs == position) {
                ImageUtils.displayImageForSignleTv(holder.mRbDrs, 3);
            } else {
                ImageUtils.clearImage(holder.mRbDrs);
            }
            holder.mRbDrs.setText(mDataSource.get(position));
            holder.mRbDrs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 立马设置
                    mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.DRS = Integer.valueOf(mSecDatas.get(position));
                    showLoading();
                    // The bean is changed before the upload, so a failure must undo the change.
                    // Otherwise the rejected value would stay in the bean that is later forwarded
                    // or uploaded.
                    mManager.upDeviceInfo(mAlarmBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            toastSuccess();
                            jumpAndTransmit();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            toastFailure();
                            // Restores the value read in getAlarmBean. The list is then redrawn
                            // from mOneDrs, which still points at the original row.
                            mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.DRS = mDrs;
                            // 回退
                            mOneDrs = mSecDatas.indexOf(mDrs + "");
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }

        public class ViewHolder {
            RadioButton mRbDrs;
        }
    }
}
