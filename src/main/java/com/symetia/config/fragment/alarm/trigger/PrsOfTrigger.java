/*
 * Lets the user pick the PRS value in the alarm record settings of the current channel, and
 * uploads the choice to the device straight away. init reads the channel index from preferences
 * and the AlarmBean from the fragment arguments. initData builds the labels from the PrsSelector
 * array and marks the row that holds the current value. A row tap writes the value into the bean
 * and calls upDeviceInfo: on success the bean goes on to TriggerOfAlarm, and on failure the
 * previous value is restored. The back button forwards the bean, read again from the arguments.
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

public class PrsOfTrigger extends ConfigFragment {

    public AlarmBean mAlarmBean;
    public String mIpString;
    public int mOneCh;
    public View mChildView;
    public ListView mLvPrs;
    public CustomAdapter mAdapter;
    public String SerializableKey = "AlarmBeanSerializableKey";
    public Bundle mBundleGet;
    public List<String> mListDatas;
    /**
     * Display labels, filled in initData with one entry per value in mListDatas.
     */
    public List<String> mPrsDatas = new ArrayList<String>();
    /**
     * Static, so every instance of this class shares both fields; init and initData overwrite them
     * each time the page is built.
     */
    public static int mPrs = -1;
    public static int mOnePrs = -1;

    @Override
    protected void init() {
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        // The channel index is stored per device under the device IP followed by
        // "ChForCurrentDevice", with 0 as the default. It selects the MDA entry used throughout.
        mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        mBundleGet = getArguments();
        // Needs the bean in the arguments under SerializableKey. A null bundle or a missing bean
        // ends in a NullPointerException.
        mAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
        // Keeps the original value so that onFailure can write it back.
        mPrs = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.PRS;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvPrs = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mListDatas = getStrDataByXml(R.array.PrsSelector);
        // The list from this line is the one the rest of the page uses. It holds the raw values
        // that a tap parses.
        mListDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.PrsSelector));
        // Finds the current value in the list. For example, values "3","5" with PRS 5 give index
        // 1. A value that is not listed gives -1, so no row is highlighted.
        mOnePrs = mListDatas.indexOf(mPrs + "");
        // Each label is the value with the config_second string appended. Label i and value i
        // therefore share a position, which lets a tap parse mListDatas by position.
        for (int i = 0; i < mListDatas.size(); i++) {
            mPrsDatas.add(mListDatas.get(i) + UiUtils.getString(R.string.config_second));
        }
        mAdapter = new CustomAdapter(mPrsDatas);
        mLvPrs.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_PreRecord));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户点击了返回，没有跳转、没有传递，需要 再次获取
                mAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
                jumpAndTransmit();
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    private void jumpAndTransmit() {
        // Puts the current bean into mBundleSend, hands that bundle to a new TriggerOfAlarm and
        // replaces this fragment with it. Also clears the "SwitchNetKeyForAlarm" preference.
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
                // The ViewHolder constructor tags the view with itself. That is why the getTag
                // call below works for both new and recycled views.
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            // Only the row at mOnePrs shows the selection image. The others are cleared, because a
            // recycled view may still show it.
            if (mOnePrs == position) {
                ImageUtils.displayImageForSignleTv(holder.mRbPrs, 3);
            } else {
                ImageUtils.clearImage(holder.mRbPrs);
            }
            holder.mRbPrs.setText(mDataSource.get(position));
            holder.mRbPrs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 立即将此次的选择传给服务器，若成功则进行刷新，否则不刷新
                    mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.PRS = Integer.valueOf(mListDatas.get(position));
                    // 弹框显示加载
                    showLoading();
                    // The bean already holds the new value, so both callbacks hide the loading
                    // dialog before doing anything else.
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
                            // 若设置失败 则需回滚数据
                            mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.PRS = mPrs;
                            // A tap never changes mOnePrs, so redrawing keeps the original row
                            // highlighted.
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }

        public class ViewHolder {

            RadioButton mRbPrs;

            public ViewHolder(View convertView) {
                mRbPrs = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(this);
            }
        }
    }
}
