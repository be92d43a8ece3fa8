/*
 * A screen lets the user pick which settings groups to reset to factory defaults and sends that
 * choice to the device. Tapping rows or the "all" label edits a set of selected row positions, and
 * the adapter draws each row's checkbox from that set. Saving turns the selected positions into a
 * 128-byte flag array and uploads it through the manager. Success and failure both return to
 * SystemFragment with the SystemBean that arrived in the arguments.
 */
package com.symetia.config.fragment.systemset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.SystemBean;
import com.symetia.config.fragment.SystemFragment;
import com.symetia.config.listener.UploadListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ResetOfSyetem extends ConfigFragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key for the SystemBean, both when it is read from the arguments and when it is handed
     * back to SystemFragment; VfOfSyetem declares the same string.
     */
    public static final String SerializableKey = "SystemBeanSerializableKey";
    private View mChildView;
    private SystemBean mSystemBean;

    private TextView mTvAll;
    private ArrayList<String> mRsDatas;
    /**
     * Selected row positions, kept as decimal strings, so contains and remove compare by String
     * equality rather than by list index.
     */
    private List<String> mPosDatas = new ArrayList<>();
    private ListView mLvContent;
    private CustomAdapter mAdapter;

    /**
     * Flag array uploaded on save, one byte per flag; each flag stays 0 unless a selected group
     * sets it to 1.
     */
    public byte[] mBytes = new byte[128];


    @Override
    protected void init() {
        // Assumes the arguments bundle is present; the bean is kept only so it can be passed back
        // on leaving.
        mSystemBean = (SystemBean)getArguments().getSerializable(SerializableKey);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_systemset_reset, null);
        mTvAll = (TextView)mChildView.findViewById(R.id.systemset_reset_tv_all);
        mLvContent = (ListView)mChildView.findViewById(R.id.systemset_reset_lv);
        // mBtnSave is an inherited field; initEvent wires it to this fragment's onClick.
        mBtnSave = (Button)mChildView.findViewById(R.id.systemset_reset_btn_save);
        return mChildView;
    }

    @Override
    protected void initData() {
        mRsDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.ResetSelector));
        mAdapter = new CustomAdapter(mRsDatas);
        mLvContent.setAdapter(mAdapter);

    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_Reset));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prePage();
            }
        });
    }

    @Override
    protected void prePage() {
        // Clears the stored "SwitchNetKeyForSystem" flag before SystemFragment is shown, and
        // passes the same bean back unchanged.
        SpUtils.putBoolean("SwitchNetKeyForSystem", false);
        mBundleSend.putSerializable(SerializableKey, mSystemBean);
        SystemFragment system = new SystemFragment();
        system.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(ResetOfSyetem.this, system);
    }

    @Override
    protected void initEvent() {
        mBtnSave.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
        mLvContent.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.systemset_reset_tv_all:
                // If any row is unselected, this selects every row; only when all rows are already
                // selected does it clear them. For example, with 3 rows and only "1" selected, "0"
                // and "2" are added and the size becomes 3.
                if(mPosDatas.size() != mRsDatas.size()){
                    ImageUtils.showIcon(mTvAll, R.drawable.cb_selected);
                    for(int i = 0; i < mRsDatas.size(); i++){
                        // The contains check keeps positions that were already selected from being
                        // added a second time, which keeps the size comparison above valid.
                        if(!mPosDatas.contains(i+"")){
                            mPosDatas.add(i+"");
                        }
                    }
                }else{
                    ImageUtils.showIcon(mTvAll, R.drawable.cb_unselected);
                    mPosDatas.clear();
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.systemset_reset_btn_save:
                loadFactoryDefault();
                break;
            default:
                break;
        }
    }

    public void loadFactoryDefault() {
        // Only positions 0 to 9 are checked, so a selected row beyond the tenth sets no flags.
        // Each selected position i sets every index listed in bitArray[i] to 1. For example, if
        // bitArray[2] held {5, 6}, selecting row 2 would set mBytes[5] and mBytes[6]. Each listed
        // index must be below 128.
        for(int i = 0; i <10; i++){
            if(mPosDatas.contains(i+"")) {
                for (int j = 0; j < Configs.LoadFactoryDefault.bitArray[i].length; j++) {
                    mBytes[Configs.LoadFactoryDefault.bitArray[i][j]] = 1;
                }
            }
        }

        showLoading();
        // Logs all 128 flags, not just the ones that were set.
        for(int i = 0; i< mBytes.length; i++){
            LogUtils.log(getClass(), "index:" + i + ",value:" + mBytes[i]);
        }
        // Success and failure both close the loader and go back; a failure is told with a toast.
        mManager.setRestoreDefault3(mBytes, mBytes.length, new UploadListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                prePage();
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                prePage();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // remove is given a String, so it calls remove(Object) and drops the matching entry
        // instead of removing by index.
        if(mPosDatas.contains(position+"")){
            mPosDatas.remove(position+"");
        }else{
            mPosDatas.add(position+"");
        }

        // Keeps the "all" icon in step with the selection: it is checked only when every row is
        // selected.
        ImageUtils.showIcon(mTvAll, mPosDatas.size() == mRsDatas.size() ? R.drawable.cb_selected : R.drawable.cb_unselected);

        mAdapter.notifyDataSetChanged();
    }

    class CustomAdapter extends SuperBaseAdapter<String>{


        public CustomAdapter(List<String> mDataSource) {
            super(mDataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its Holder as a tag, so only new rows are inflated
            // and tagged.
            if(convertView == null){
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                new Holder(convertView);
            }
            Holder holder = (Holder)convertView.getTag();
            holder.mRb.setText(mDataSource.get(position));
            // The icon is set on every bind from mPosDatas, so a recycled row never shows the
            // previous row's state.
            ImageUtils.showIcon(holder.mRb, mPosDatas.contains(position+"") ? R.drawable.cb_selected : R.drawable.cb_unselected);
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
