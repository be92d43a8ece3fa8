/*
 * Lets the user pick storage units by number and sends one format request for them. init reads the
 * storage count from the StorageBean at key 1 of the passed SparseArray, and initData builds rows
 * labelled 1 to that count. mIndexDatas holds the zero-based positions of checked rows as strings,
 * and the row clicks, the select-all toggle and the adapter's drawing all share it. Saving asks
 * for confirmation, packs the positions into a bit mask and, on success or failure alike, hands
 * the same SparseArray back to DiskFragment.
 */
package com.symetia.config.fragment.disk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.StorageBean;
import com.symetia.config.fragment.DiskFragment;
import com.symetia.config.listener.UploadListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

//格式化
public class FormatOfDisk extends ConfigFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle key under which the disk pages receive the SparseArray; prePage puts it back into
     * mBundleSend under the same key for DiskFragment.
     */
    private String SerializableKey = "DiskBeanSerializableKey";
    private StorageBean mStorageBean;
    private SparseArray<Parcelable> mSparseArray;
    private TextView mTvAll;
    /**
     * Positions of checked rows as decimal strings, "0" to count-1, with no duplicates; contains
     * and remove compare by string value.
     */
    private List<String> mIndexDatas = new ArrayList<String>();
    private CustomAdapter mAdapter;
    private int mIndexCount;
    private ListView mLvContent;
    private AlertDialog mDialog;

    @Override
    protected void init() {
        Bundle bundleGet = getArguments();
        mSparseArray = bundleGet.getSparseParcelableArray(SerializableKey);
        mStorageBean = (StorageBean) mSparseArray.get(1);
        // Number of rows, and of bits that saveData can set in the mask.
        mIndexCount = mStorageBean.STORAGECOUNT;
    }

    @Override
    protected View initView() {
        View childView = mInflater.inflate(R.layout.config_info_disk_format, null);
        mTvAll = (TextView) childView.findViewById(R.id.disk_format_tv_all);
        mLvContent = (ListView) childView.findViewById(R.id.disk_format_lv);
        mBtnSave = (Button) childView.findViewById(R.id.disk_format_btn_save);
        return childView;
    }

    @Override
    protected void initData() {
        List<String> datas = new ArrayList<String>();
        for (int i = 0; i < mIndexCount; i++) {
            // Labels start at 1 while the selection keeps the zero-based position, so the row
            // labelled "3" is selection entry "2".
            datas.add("" + (i + 1));
        }
        mAdapter = new CustomAdapter(datas);
        mLvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_DiskFormat));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prePage();
            }
        });
    }

    @Override
    protected void initEvent() {
        mLvContent.setOnItemClickListener(this);
        mTvAll.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disk_format_tv_all:
                tvAll();
                break;
            case R.id.disk_format_btn_save:
                // Save does nothing while no row is checked.
                if ((mIndexDatas != null) && (mIndexDatas.size() != 0)) {
                    saveData();
                }
                break;
        }
    }

    private void tvAll() {
        // A full selection is detected by size alone, which works because the list holds only
        // distinct positions below mIndexCount; anything short of full becomes full, and full
        // becomes empty.
        if (mIndexDatas.size() != mIndexCount) {
            for (int i = 0; i < mIndexCount; i++) {
                // Adds only missing positions so the list stays free of duplicates.
                if (!mIndexDatas.contains("" + i)) {
                    mIndexDatas.add("" + i);
                }
            }
            ImageUtils.showIcon(mTvAll, R.drawable.cb_selected);
        } else {
            mIndexDatas.clear();
            ImageUtils.showIcon(mTvAll, R.drawable.cb_unselected);
        }
        // Redraws the rows so each checkbox icon follows the new selection.
        mAdapter.notifyDataSetChanged();
    }

    private void saveData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mConfigUi);
        builder.setTitle(UiUtils.getString(R.string.config_DiskManage_FormattingRemind));
        builder.setPositiveButton(UiUtils.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
            // Starts at 0 for each dialog, because saveData builds a new listener every time.
            private int mIndexTotal;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets bit i for each checked position i; with count 4 and rows 0 and 2 checked
                // the mask is 1 + 4 = 5. The compound += narrows the double from Math.pow back to
                // int.
                for (int i = 0; i < mIndexCount; i++) {
                    if (mIndexDatas.contains("" + i)) {
                        mIndexTotal += Math.pow(2, i);
                    }
                }
                mDialog.hide();
                showLoading();
                // Both outcomes close the loading indicator and return to the disk page; the
                // result is not shown to the user here.
                mManager.formatStorage(new UploadListener() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        prePage();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        prePage();
                    }
                }, mIndexTotal);
            }
        });
        builder.setNegativeButton(UiUtils.getString(R.string.group_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.hide();
            }
        });
        // Keeps the shown dialog so both buttons and onPause can close it.
        mDialog = builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a dialog that is still open when the fragment pauses, and drops the reference so
        // the next pause does not touch it again.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mIndexDatas.contains("" + position)) {
            // The String argument selects List.remove(Object), so the entry is removed by value
            // rather than by index.
            mIndexDatas.remove("" + position);
        } else {
            mIndexDatas.add("" + position);
        }
        // The select-all icon shows checked only when every position is in the list.
        ImageUtils.showIcon(mTvAll, (mIndexDatas.size() == mIndexCount) ? R.drawable.cb_selected : R.drawable.cb_unselected);
        mAdapter.notifyDataSetChanged();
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
                // Recycled rows carry their Holder as the view tag, which the Holder constructor
                // sets.
                holder = (Holder) convertView.getTag();
            }
            holder.mRb.setText(mDataSource.get(position));
            // The icon comes from the shared selection list, not from the RadioButton's own
            // checked state.
            ImageUtils.showIcon(holder.mRb, mIndexDatas.contains("" + position) ? R.drawable.cb_selected : R.drawable.cb_unselected);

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

    /**
     * Returns to DiskFragment with the received SparseArray unchanged, after storing false under
     * SwitchNetKeyForDisk.
     */
    @Override
    protected void prePage() {
        SpUtils.putBoolean("SwitchNetKeyForDisk", false);
        mBundleSend.putSparseParcelableArray(SerializableKey, mSparseArray);
        DiskFragment disk = new DiskFragment();
        disk.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, disk);
    }
}
