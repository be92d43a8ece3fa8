/*
 * Lets the user pick the SOT value in the alarm settings of the current channel, and uploads the
 * choice to the device at once. init reads the channel index from preferences and the AlarmBean
 * from the fragment arguments. initData maps the current value onto a row, using a label array and
 * a value array in parallel. A row tap writes the value into the bean and uploads it: on success
 * the bean goes to TriggerOfAlarm, and on failure the old value is restored. The back button
 * forwards the bean, read again from the arguments.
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

public class SotOfTrigger extends ConfigFragment {
    private String SerializableKey = "AlarmBeanSerializableKey";

    private View mChildView;
    private ListView mLvSot;
    private ArrayList<String> mSotDatas;
    private ArrayList<String> mSecDatas;
    private AlarmBean mAlarmBean;
    private int mOneSot;
    private String mIpString;
    /**
     * Static, so every instance of this class shares it; init overwrites it each time.
     */
    private static int mOneCh = -1;
    private int mSot;

    private Bundle mBundleGet;

    @Override
    protected void init() {
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        // The channel index is stored per device under the device IP followed by
        // "ChForCurrentDevice", with 0 as the default. It picks the MDA entry read and written
        // below.
        mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        getAlarmBean();
    }

    private void getAlarmBean() {
        mBundleGet = getArguments();
        // A null argument bundle or a missing bean under SerializableKey causes a
        // NullPointerException here or on the next line.
        mAlarmBean = (AlarmBean) mBundleGet.get(SerializableKey);
        // Keeps the original value so that onFailure can put it back.
        mSot = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AS.SOT;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvSot = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        // SotSelector01 supplies the labels that are shown. SotSelector02 supplies the values,
        // matched to the labels by position.
        mSotDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.SotSelector01));
        mSecDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.SotSelector02));
        // For example, values "1","2" with SOT 2 give index 1. A value that is not listed gives -1
        // and no highlighted row.
        mOneSot = mSecDatas.indexOf(mSot + "");
        mLvSot.setAdapter(new CustomAdapter(mSotDatas));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_AlarmOutputDuration));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the bean again from the arguments before forwarding it, instead of reusing
                // the field.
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
     * Stores the bean in mBundleSend, passes that bundle as the arguments of a new TriggerOfAlarm
     * and swaps this fragment for it. A successful upload and the back button both end here.
     */
    private void jumpAndTransmit() {
        TriggerOfAlarm trigger = new TriggerOfAlarm();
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
                holder.mRbSot = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the row at mOneSot is marked. Other rows are cleared explicitly, because a
            // recycled view may still carry the mark.
            if (mOneSot == position) {
                ImageUtils.displayImageForSignleTv(holder.mRbSot, 3);
            } else {
                ImageUtils.clearImage(holder.mRbSot);
            }
            holder.mRbSot.setText(mDataSource.get(position));
            holder.mRbSot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 立马设置
                    mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AS.SOT = Integer.valueOf(mSecDatas.get(position));
                    showLoading();
                    // The bean is changed before the upload, so a failure has to undo the change
                    // before the bean is used again.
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
                            // 异常处理
                            mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AS.SOT = mSot;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }

        public class ViewHolder {
            RadioButton mRbSot;
        }
    }
}
