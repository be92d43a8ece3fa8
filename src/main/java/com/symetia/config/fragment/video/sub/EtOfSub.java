/*
 * Lets the user choose the encoding type of the selected sub-stream channel and uploads the choice
 * at once. init reads the channel index saved by ChOfSub and takes the VideoBean from the
 * arguments as a Serializable, not as the JSON string list the other pages use. Each row's
 * position in the EtSelector array is written directly as the ET value. A tap sets ET in the bean
 * and sends it with upDeviceInfo. Success returns to SubOfVideo; failure restores the old value
 * and stays.
 */
package com.symetia.config.fragment.video.sub;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.SubOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编码方式选择配置页面(0 ~ N)
 */

public class EtOfSub extends ConfigFragment {
    private ListView mLvEt;
    private View mChildView;
    private ArrayList<String> mEtDatas;
    private SubOfVideo mSubStreamOfVideo;
    private VideoBean mVideoBean;
    private Bundle mBundleGet;
    private String SerializableKey = "VideoBeanSerializableKey";
    /**
     * ET of the chosen channel when the page opened; it marks the current row and is used to undo
     * a failed upload.
     */
    private int mEt;
    private String mIp;
    private int mOneCh;


    @Override
    protected void init() {
        mSubStreamOfVideo = new SubOfVideo();
        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        mOneCh = SpUtils.getInt(mIp+"sub_suffix_selected",0);
        getVideoBean();
    }

    private void getVideoBean() {
        mBundleGet = getArguments();
        mVideoBean = (VideoBean) mBundleGet.get(SerializableKey);
        // mOneCh must be below the SUB size, or this throws IndexOutOfBoundsException.
        mEt = mVideoBean.AVSM.SUB.get(mOneCh).ET;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvEt = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {

        // Row order must match the ET codes, because the position is stored as ET, e.g. the second
        // row sets ET to 1.
        mEtDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.EtSelector));
        mLvEt.setAdapter(new CustomAdapter(mEtDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_EtSelector));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAndTransmit();
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
    }


    private class CustomAdapter extends CustomBaseAdapter<String>{

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new ViewHolder();
                holder.mRbEt = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the row equal to mEt is marked, and other rows are cleared because views are
            // recycled. A tap does not change mEt, so the mark stays on the original row while the
            // upload runs.
            if (mEt==position){
                ImageUtils.displayImageForSignleTv(holder.mRbEt,3);
            }else{
                ImageUtils.clearImage(holder.mRbEt);
            }

            holder.mRbEt.setText(mDataSource.get(position));

            holder.mRbEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bean is changed before the request so that upDeviceInfo sends the new
                    // value.
                    mVideoBean.AVSM.SUB.get(mOneCh).ET =position;

                    showLoading();
                    mManager.upDeviceInfo(mVideoBean, new SuperListener.UpDeviceInfoListener() {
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
                            // Restores the ET held before the tap, so a later back press passes
                            // that value on, then redraws the rows.
                            mVideoBean.AVSM.SUB.get(mOneCh).ET = mEt;
                            CustomAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    private class ViewHolder{

        RadioButton mRbEt;

    }

    @Override
    public void onClick(View v) {

    }

    private void jumpAndTransmit(){
        // Forwards the bean under the same key whether or not it changed; the back button also
        // exits through here.
        mBundleSend.putSerializable(SerializableKey,mVideoBean);
        mSubStreamOfVideo.setArguments(mBundleSend);
        // Resets the stored flag before switching pages; unlike the other two pages, this one
        // leaves Configs.videoFlagSub unchanged.
        SpUtils.putBoolean("SwitchNetKeyForVideo",false);
        FragmentUtils.fragmentReplace(this, mSubStreamOfVideo);
    }

    @Override
    protected void prePage() {

    }
}
