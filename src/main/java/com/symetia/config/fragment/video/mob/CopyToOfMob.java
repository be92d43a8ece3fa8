/*
 * Copies one REP entry of a RecordBean onto other channels the user ticks, then uploads the
 * result. init reads the source channel index stored under the device IP plus "ChForCurrentDevice"
 * and pre-ticks it. getRecordBean takes the REP entry at that index as the source. The list shows
 * one tick row per REP entry plus a select-all toggle, both kept in step through mPosDatas. Save
 * builds a new REP list in which every ticked channel holds the source entry, and uploads it. On
 * success it returns to RecordFragment; on failure the old list goes back into the bean.
 */
package com.symetia.config.fragment.video.mob;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.fragment.RecordFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyToOfMob extends ConfigFragment {

    private View mChildView;
    private RecordBean mRecordBean;
    private Bundle mBundleGet;
    /**
     * This screen carries a RecordBean under its own key; the bean is read and sent back under it.
     */
    private String SerializableKey = "RecordBeanSerializableKey";
    private TextView mTvCopyToAll;//选中所有通道
    private ListView mLvContainCb;//主要显示单选按钮
    private List<String> mRbDatas;
    /**
     * The source entry; the same object is placed at every ticked position when saving.
     */
    private RecordBean.AVSMEntity.REPEntity mRepEntity;
    private List<RecordBean.AVSMEntity.REPEntity> mNewRepEntityList;
    private int mChTotal;
    /**
     * Source channel index, replaced by the stored preference in init.
     */
    private static int mPosition = -1;
    private CustomAdapter mAdapter;
    /**
     * REP list as received; unticked channels keep their entries from it, and it is put back into
     * the bean if an upload fails.
     */
    private List<RecordBean.AVSMEntity.REPEntity> mOldRepEntityList;
    private String mIpString;

    @Override
    protected void init() {
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        // Falls back to channel 0 when nothing is stored for this device IP.
        mPosition = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        // The source channel starts ticked. mPosDatas is set up when the object is built, so it
        // already exists here.
        mPosDatas.add(mPosition+"");

        getRecordBean();
    }

    private void getRecordBean() {
        mBundleGet = getArguments();
        mRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
        mOldRepEntityList = mRecordBean.AVSM.REP;
        mChTotal = mOldRepEntityList.size();
        // The index must be below the REP count, or get throws.
        mRepEntity = mOldRepEntityList.get(mPosition);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_copyto, null);

        mTvCopyToAll = (TextView) mChildView.findViewById(R.id.config_info_copyto_tv_all);
        mLvContainCb = (ListView) mChildView.findViewById(R.id.config_info_copyto_lv);
        mBtnSave = (Button) mChildView.findViewById(R.id.config_alarm_trigger_btn_save);

        // The adapter is built here, so initData has nothing left to do.
        addRadioButtonName();

        return mChildView;
    }

    private void addRadioButtonName() {
        mRbDatas = new ArrayList<>();
        String stringCh = UiUtils.getString(R.string.config_Ch);
        for (int i = 0; i < mChTotal; i++) {
            // Labels are 1-based, e.g. the first row shows the channel string followed by "1".
            mRbDatas.add(stringCh + (i + 1));
        }
        mAdapter = new CustomAdapter(mRbDatas);
        mLvContainCb.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText("CH Select");
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordFragment recordFragment = new RecordFragment();
                mBundleSend.putSerializable(SerializableKey, mRecordBean);
                recordFragment.setArguments(mBundleSend);
                SpUtils.putBoolean("SwitchNetKeyForRecord", false);
                FragmentUtils.fragmentReplace(CopyToOfMob.this, recordFragment);
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mTvCopyToAll.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    /**
     * Positions are kept as decimal strings, and every lookup builds the same text (position +
     * ""), so equality matches; position 3 is stored as "3".
     */
    public List<String> mPosDatas = new ArrayList<>();//用来保存位置信息。

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_info_copyto_tv_all:
                operateTvClick();
                break;
            case R.id.config_alarm_trigger_btn_save:
                saveData();
                break;
        }
    }

    private void saveData() {
        mNewRepEntityList = new ArrayList<>();
        for (int i = 0; i < mChTotal; i++) {
            // The source channel always gets the source entry, even when unticked, so the copy
            // never drops it.
            if (i == mPosition) {
                mNewRepEntityList.add(i, mRepEntity);
            } else if (mPosDatas.contains(i + "")) {
                mNewRepEntityList.add(i, mRepEntity);
            } else {
                mNewRepEntityList.add(i, mOldRepEntityList.get(i));
            }
            // The bean's REP is replaced by the new list so the upload sends the copied entries.
            mRecordBean.AVSM.REP = mNewRepEntityList;
        }
        showLoading();
        mManager.upDeviceInfo(mRecordBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();

                RecordFragment recordFragment = new RecordFragment();
                mBundleSend.putSerializable(SerializableKey, mRecordBean);
                recordFragment.setArguments(mBundleSend);
                SpUtils.putBoolean("SwitchNetKeyForRecord", false);
                FragmentUtils.fragmentReplace(CopyToOfMob.this, recordFragment);
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                // The previous list goes back into the bean, so another save starts from the list
                // as received.
                mRecordBean.AVSM.REP = mOldRepEntityList;
            }
        });
    }

    private void operateTvClick() {
        // When every row is ticked, the toggle clears them all, source included. Otherwise it adds
        // only the missing positions, so no position is stored twice.
        if (mPosDatas.size() == mRbDatas.size()) {
            mPosDatas.clear();//清空，表示全部是没有选择的
            ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
        } else {
            for (int i = 0; i < mRbDatas.size(); i++) {
                if (!mPosDatas.contains(i + "")) {
                    mPosDatas.add(i + "");//添加位置到List保存起来
                }
            }
            ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
        }
        if (mAdapter != null) {
            // Redraw so every row icon follows the new mPosDatas.
            mAdapter.notifyDataSetChanged();
        }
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
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Each row's icon is set from mPosDatas every time, because rows are recycled.
            if (mPosDatas.contains(position + "")) {
                ImageUtils.showIcon(holder.mRbForCh, R.drawable.cb_selected);
            } else {
                ImageUtils.showIcon(holder.mRbForCh, R.drawable.cb_unselected);
            }
            holder.mRbForCh.setText(mDataSource.get(position));
            holder.mRbForCh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mPosDatas.contains(position + "")) {
                        // A String argument selects List.remove(Object), so the matching text is
                        // removed, not the item at that index.
                        mPosDatas.remove(position + "");
                    } else {
                        mPosDatas.add(position + "");
                    }
                    // Keeps the select-all icon in step after a single-row change, e.g. ticking
                    // the last unticked row turns it on.
                    if (mPosDatas.size() == mRbDatas.size()) {
                        ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
                    } else {
                        ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        RadioButton mRbForCh;

        /**
         * The holder tags its own view, so recycled and new views are read back the same way right
         * after creation.
         */
        public ViewHolder(View view) {
            mRbForCh = (RadioButton) view.findViewById(R.id.config_info_item_rb);
            view.setTag(this);
        }
    }
}
