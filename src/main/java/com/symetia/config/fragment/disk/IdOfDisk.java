/*
 * Shows a numbered list with one row per storage unit and remembers which row is picked for each
 * device. The row count comes from the StorageBean at key 1 of the passed SparseArray. The picked
 * position is read from and written to SpUtils under a key made of the current device's IP string
 * plus "id_suffix_selected", and defaults to 0. Picking a row saves it and goes straight back to
 * DiskFragment; the back button goes back the same way without saving.
 */
package com.symetia.config.fragment.disk;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.StorageBean;
import com.symetia.config.fragment.DiskFragment;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

//覆盖id
public class IdOfDisk extends ConfigFragment implements AdapterView.OnItemClickListener {
    private String SerializableKey = "DiskBeanSerializableKey";
    private ListView mLvContent;
    private CustomAdapter mAdapter;
    private int mCount;
    /**
     * Row labels "1" to mCount; the row's zero-based position is what gets stored, not the label.
     */
    private ArrayList<String> mIdDatas;
    private SparseArray<Parcelable> mSparseArray;
    private String mIpString;
    /**
     * Zero-based position of the marked row; with no stored value the first row, labelled "1", is
     * marked.
     */
    private int mOneId;
    private View mChildView;

    @Override
    protected void init() {
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        // The key includes the device IP string, so each device keeps its own choice.
        mOneId = SpUtils.getInt(mIpString + "id_suffix_selected", 0);
        Bundle bundleGet = getArguments();
        mSparseArray = bundleGet.getSparseParcelableArray(SerializableKey);
        StorageBean bean = (StorageBean) mSparseArray.get(1);
        mCount = bean.STORAGECOUNT;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvContent = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mIdDatas = new ArrayList<String>(mCount);
        for (int i = 0; i < mCount; i++) {
            mIdDatas.add("" + (i + 1));
        }
        mAdapter = new CustomAdapter(mIdDatas);
        mLvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_ID));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAndTransmit();
            }
        });
    }

    @Override
    protected void initEvent() {
        mLvContent.setOnItemClickListener(this);
    }


    /**
     * Empty; row taps arrive through onItemClick instead.
     */
    @Override
    public void onClick(View v) {

    }

    class CustomAdapter extends SuperBaseAdapter<String> {
        public CustomAdapter(List<String> dataSources) {
            super(dataSources);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.mRb.setText(mDataSource.get(position));

            // Only the stored position gets the check icon. The other rows have their image
            // cleared because recycled rows may still show an earlier icon.
            if (mOneId == position) {
                ImageUtils.showIcon(holder.mRb, R.drawable.rb_signle_checked);
            } else {
                ImageUtils.clearImage(holder.mRb);
            }
            return convertView;
        }

        class Holder {
            RadioButton mRb;

            public Holder(View view) {
                mRb = (RadioButton) view.findViewById(R.id.config_info_item_rb);
                view.setTag(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = mIpString + "id_suffix_selected";
        // Updates both the field and the stored value before leaving, so init reads the new
        // position when the page is opened again.
        mOneId = position;
        SpUtils.putInt(key, position);
        jumpAndTransmit();
    }

    /**
     * Left empty; every way out of this page goes through jumpAndTransmit.
     */
    @Override
    protected void prePage() {

    }

    /**
     * Hands the unchanged SparseArray back to DiskFragment under the shared key after storing
     * false under SwitchNetKeyForDisk; this page sends nothing to the device.
     */
    private void jumpAndTransmit() {
        SpUtils.putBoolean("SwitchNetKeyForDisk", false);
        mBundleSend.putSparseParcelableArray(SerializableKey, mSparseArray);
        DiskFragment disk = new DiskFragment();
        disk.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, disk);
    }
}
