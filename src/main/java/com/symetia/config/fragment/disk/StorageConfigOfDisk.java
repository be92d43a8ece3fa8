/*
 * Lets the user pick the storage mode stored in the M field of the DiskBean at key 0 of the passed
 * SparseArray. The mode labels come from a string array, and the row whose position equals M shows
 * a check mark. Tapping a row writes that position into M and returns at once to DiskFragment.
 * Nothing is uploaded from this page; the change travels back only inside the SparseArray.
 */
package com.symetia.config.fragment.disk;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.DiskBean;
import com.symetia.config.fragment.DiskFragment;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.List;

//存储配置
public class StorageConfigOfDisk extends ConfigFragment implements AdapterView.OnItemClickListener {
    private String SerializableKey = "DiskBeanSerializableKey";
    private List<String> mModeDatas;
    private DiskBean mDiskBean;
    private int mCurrentMode;
    private ListView mLvMode;
    private View mChildView;
    private SparseArray<Parcelable> mSparseArray;

    @Override
    protected void init() {
        mModeDatas = getStrDataByXml(R.array.config_Disk_StorageConfigMode);
        Bundle bundleGet = getArguments();
        mSparseArray = bundleGet.getSparseParcelableArray(SerializableKey);
        // Cast directly rather than copied, so setting M changes the very bean held in the array.
        mDiskBean = (DiskBean) mSparseArray.get(0);
        // Row index of the checked mode; M is used directly as a position in mModeDatas.
        mCurrentMode = mDiskBean.STORM.PDM.M;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvMode = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        // The adapter draws labels from mModeDatas, the same list passed to it here.
        mLvMode.setAdapter(new CustomAdapter(mModeDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_Disk_StorageConfig));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAndTransmit();
            }
        });
    }

    private void jumpAndTransmit() {
        // Puts the bean back at key 0 before handing the array to DiskFragment. The back button
        // takes this path too, so leaving without a tap returns M unchanged.
        mSparseArray.put(0, mDiskBean);
        mBundleSend.putSparseParcelableArray(SerializableKey, mSparseArray);
        SpUtils.putBoolean("SwitchNetKeyForDisk", false);
        DiskFragment disk = new DiskFragment();
        disk.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, disk);
    }

    @Override
    protected void initEvent() {
        mLvMode.setOnItemClickListener(this);
    }

    class CustomAdapter extends SuperBaseAdapter<String> {
        public CustomAdapter(List<String> dataSources) {
            super(dataSources);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.view_lv_item, null);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.mTvMode.setText(mModeDatas.get(position));
            // Visibility is set both ways since recycled rows may still show an earlier check
            // mark.
            if (mCurrentMode == position) {
                holder.mIvModeCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvModeCheck.setVisibility(View.GONE);
            }
            return convertView;
        }

        class Holder {
            TextView mTvMode;
            ImageView mIvModeCheck;

            public Holder(View view) {
                mTvMode = (TextView) view.findViewById(R.id.view_lv_item_tv);
                mIvModeCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
                view.setTag(this);
            }
        }
    }

    /**
     * Empty; navigation goes through jumpAndTransmit.
     */
    @Override
    protected void prePage() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position becomes the new mode value; mCurrentMode is not updated because the
        // page is replaced right away.
        mDiskBean.STORM.PDM.M = position;
        jumpAndTransmit();
    }
}
