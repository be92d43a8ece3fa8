/*
 * A single-choice list selects the device's video format. The incoming SystemBean's DEVEMM.SSP.VSA
 * field gives the current choice. A deep copy of the bean is taken on entry. Tapping a row writes
 * its position into VSA, uploads the whole bean, and then returns to SystemFragment. It passes the
 * updated bean on success, and the untouched copy on failure or when the back button is used.
 */
package com.symetia.config.fragment.systemset;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.SystemBean;
import com.symetia.config.fragment.SystemFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class VfOfSyetem extends ConfigFragment implements AdapterView.OnItemClickListener {

    private View mChildView;
    private String SerializableKey = "SystemBeanSerializableKey";
    private SystemBean mSystemBean;
    /**
     * Index of the row drawn as checked; it starts as the bean's VSA value and follows each tap.
     */
    private int mOneVf;

    private ArrayList<String> mVfDatas;
    private ListView mLvContent;
    private CustomAdapter mAdapter;
    /**
     * Snapshot of the bean as it arrived, used whenever the change is not confirmed.
     */
    private SystemBean mOldSystemBean;

    @Override
    protected void init() {
        Bundle bundleGet = getArguments();
        if(bundleGet != null){
            mSystemBean = (SystemBean)bundleGet.getSerializable(SerializableKey);
            // The Gson round-trip builds a separate object, so setting VSA on mSystemBean later
            // leaves this copy's value unchanged.
            mOldSystemBean = mGson.fromJson(mGson.toJson(mSystemBean), SystemBean.class);
            mOneVf = mSystemBean.DEVEMM.SSP.VSA;
        }
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvContent = (ListView)mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mVfDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.VfSelector));
        mAdapter = new CustomAdapter(mVfDatas);
        mLvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_VideoFormat));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean("SwitchNetKeyForSystem", false);
                // Back discards any edit by returning the snapshot, not mSystemBean.
                mBundleSend.putSerializable(SerializableKey, mOldSystemBean);
                SystemFragment system = new SystemFragment();
                system.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(VfOfSyetem.this, system);
            }
        });
    }

    @Override
    protected void initEvent() {
        mLvContent.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean is changed before the upload, so on failure mSystemBean already holds the new
        // position, and the snapshot must be sent instead.
        mSystemBean.DEVEMM.SSP.VSA = position;
        mOneVf = position;

        showLoading();
        mManager.upDeviceInfo(mSystemBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                uploadResult(true);
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                uploadResult(false);
            }

            private void uploadResult(boolean isSuccess){
                SpUtils.putBoolean("SwitchNetKeyForSystem", false);
                // Chooses the updated bean on success and the snapshot on failure; in both cases
                // the flag is cleared and SystemFragment replaces this screen.
                mBundleSend.putSerializable(SerializableKey, isSuccess ? mSystemBean : mOldSystemBean);
                SystemFragment system = new SystemFragment();
                system.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(VfOfSyetem.this, system);
            }
        });
    }

    @Override
    protected void prePage() {

    }

    class CustomAdapter extends SuperBaseAdapter<String>{


        public CustomAdapter(List<String> mDataSource) {
            super(mDataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                new Holder(convertView);
            }
            Holder holder = (Holder)convertView.getTag();
            holder.mRb.setText(mDataSource.get(position));

            // Rows other than the chosen one have their image cleared, because a recycled row
            // could still show the check icon from the row it last displayed.
            if(mOneVf == position){
                ImageUtils.showIcon(holder.mRb, R.drawable.rb_signle_checked);
            }else{
                ImageUtils.clearImage(holder.mRb);
            }

            return convertView;
        }

        class Holder{

            RadioButton mRb;

            public Holder(View convertView) {
                mRb = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(this);
            }
        }
    }


}
