/*
 * Edits the overwrite mode held in the DiskBean at key 0 of the passed SparseArray and uploads it.
 * The bean is copied through a Gson round trip, and the mode maps onto list rows as 2 minus OM;
 * row 1 also reveals a numeric field bound to SVD. Saving writes the row and the field back into
 * the copy and sends it with upDeviceInfo. On success it returns to DiskFragment with the edited
 * copy at key 0. On failure the page stays open, and going back later sends the array as it was
 * received.
 */
package com.symetia.config.fragment.disk;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.DiskBean;
import com.symetia.config.fragment.DiskFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StringUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

//覆盖模式
public class OmOfDisk extends ConfigFragment implements AdapterView.OnItemClickListener {
    private String SerializableKey = "DiskBeanSerializableKey";
    private SparseArray<Parcelable> mSparseArray;
    private ListView mLvContent;
    private ArrayList<String> mOmDatas;
    private CustomAdapter mAdapter;
    private View mChildView, mViewLine;
    /**
     * Row index, equal to 2 minus OM: OM 2 is row 0, OM 1 is row 1 and OM 0 is row 2.
     */
    private int mOneOm;
    private DiskBean mDiskBean;
    private LinearLayout mLvLl;
    private EditText mEtInput;
    /**
     * Refers to the same SparseArray object as mSparseArray; because edits go to a copy, key 0
     * keeps the received bean until prePage stores the copy after a successful save.
     */
    private SparseArray<Parcelable> mOldSparseArray;

    @Override
    protected void init() {
        Bundle bundleGet = getArguments();
        mOldSparseArray = mSparseArray = bundleGet.getSparseParcelableArray(SerializableKey);
        // Serialising to JSON and back gives a separate DiskBean, so edits here do not reach the
        // bean stored in the array.
        mDiskBean = mGson.fromJson(mGson.toJson(mSparseArray.get(0)), DiskBean.class);
        mOneOm = 2 - mDiskBean.STORM.PDM.PADM.OM;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_disk_om, null);
        mLvContent = (ListView) mChildView.findViewById(R.id.disk_om_lv_content);
        mViewLine = mChildView.findViewById(R.id.disk_om_lv_view);
        mLvLl = (LinearLayout) mChildView.findViewById(R.id.disk_om_lv_ll);
        mEtInput = (EditText) mChildView.findViewById(R.id.disk_om_lv_et);
        mBtnSave = (Button) mChildView.findViewById(R.id.disk_om_btn_save);
        return mChildView;
    }

    @Override
    protected void initData() {
        // Only row 1 uses the number field, so the field and its divider are shown and prefilled
        // with SVD when the current mode maps to row 1.
        if (mOneOm == 1) {
            mLvLl.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mEtInput.setText(mDiskBean.STORM.PDM.PADM.SVD + "");
        }
        mOmDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.OmSelector));
        mAdapter = new CustomAdapter(mOmDatas);
        mLvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_OverWrite));
    }

    @Override
    protected void initEvent() {
        mLvContent.setOnItemClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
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
            holder.mTv.setText(mDataSource.get(position));
            LogUtils.log("ood_mOneOm:" + mOneOm);
            // The check mark goes only on the row matching mOneOm; visibility is set both ways
            // because row views are recycled.
            if (mOneOm == position) {
                holder.mIvCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvCheck.setVisibility(View.GONE);
            }

            return convertView;
        }

        class Holder {
            TextView mTv;
            ImageView mIvCheck;

            public Holder(View view) {
                mTv = (TextView) view.findViewById(R.id.view_lv_item_tv);
                mIvCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
                view.setTag(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mOneOm = position;
        // Shows the number field only for row 1; hiding it leaves the typed text in place.
        if (position == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mLvLl.setVisibility(View.VISIBLE);
        } else {
            mViewLine.setVisibility(View.GONE);
            mLvLl.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void prePage() {
        // mUpResult is set by the save callbacks. On success the edited copy replaces key 0;
        // otherwise the array goes back without it.
        if (mUpResult) {
            mSparseArray.put(0, mDiskBean);
            mBundleSend.putSparseParcelableArray(SerializableKey, mSparseArray);
        } else {//更新参数失败
            mBundleSend.putSparseParcelableArray(SerializableKey, mOldSparseArray);
        }
        SpUtils.putBoolean("SwitchNetKeyForDisk", false);
        DiskFragment disk = new DiskFragment();
        disk.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, disk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disk_om_btn_save:
                saveData();
                break;
            case R.id.config_title_btn_back:
                prePage();
                break;
        }
    }

    private void saveData() {
        int tvLength = StringUtils.getTvLength(mEtInput);
        int etToInteger = StringUtils.etToInteger(mEtInput);
        // Empty input or a value of 0 is rejected with a toast before anything changes. The check
        // runs only for row 1, the mode that shows the input.
        if ((mOneOm == 1) && ((tvLength == 0) || (etToInteger == 0))) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
            return;
        }
        // Reverses the row mapping: row 0 stores OM 2, row 1 stores 1 and row 2 stores 0.
        mDiskBean.STORM.PDM.PADM.OM = 2 - mOneOm;
        // SVD is left alone for row 2 or for empty input; row 0 still copies the field if it holds
        // text.
        if ((mOneOm != 2) && (!TextUtils.isEmpty(mEtInput.getText().toString().trim()))) {
            mDiskBean.STORM.PDM.PADM.SVD = etToInteger(mEtInput);
        }
        showLoading();
        // Success shows a toast, records the result and leaves through prePage. Failure shows a
        // toast and keeps the page open, with mUpResult false, so a later back press sends the
        // original array.
        mManager.upDeviceInfo(mDiskBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                mUpResult = true;
                prePage();
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                mUpResult = false;
            }
        });

    }

    /**
     * Parses the trimmed text, and unboxing gives the int result; Integer.valueOf throws
     * NumberFormatException for text that is not a decimal int.
     */
    private int etToInteger(EditText et) {
        return Integer.valueOf(et.getText().toString().trim());
    }
}
