/*
 * Shows a one-choice list of ET options for one MOB entry of a VideoBean and uploads the choice to
 * the device. The entry index comes from the per-device "mob_suffix_selected" preference that
 * ChOfMob writes. The bean arrives in the arguments. Tapping a row stores its position as that
 * entry's ET and sends the whole bean with upDeviceInfo. Success or the back button hands the bean
 * to a new MobOfVideo fragment. A failure restores the loaded ET and redraws the list.
 */
package com.symetia.config.fragment.video.mob;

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
import com.symetia.config.fragment.video.MobOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class EtOfMob extends ConfigFragment {

    private View mChildView;
    private VideoBean mVideoBean;
    private Bundle mBundleGet;
    /**
     * The bean is read from and written back to the bundles under this one key.
     */
    private String SerializableKey = "VideoBeanSerializableKey";
    /**
     * ET value as loaded; it marks the highlighted row and is the fallback after a failed upload.
     */
    private int mEt;
    private ArrayList<String> mEtDatas;
    private ListView mLvEt;
    private CustomAdapter mAdapter;
    private MobOfVideo mMobStreamOfVideo;
    private String mIp;
    /**
     * Index into AVSM.MOB of the entry this screen edits.
     */
    private int mOneCh;

    @Override
    protected void init() {
        // Built once and reused by both the back button and a successful save.
        mMobStreamOfVideo = new MobOfVideo();
        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        // Defaults to entry 0 if no channel was chosen for this device IP.
        mOneCh = SpUtils.getInt(mIp + "mob_suffix_selected", 0);
        // Has to come after mOneCh is read, since getVideoBean indexes MOB with it.
        getVideoBean();
    }

    private void getVideoBean() {
        mBundleGet = getArguments();
        // Requires the arguments to contain the bean; missing arguments make this call throw.
        mVideoBean = (VideoBean) mBundleGet.get(SerializableKey);
        // The ET number doubles as the row position, so ET 0 highlights the first EtSelector
        // string.
        mEt = mVideoBean.AVSM.MOB.get(mOneCh).ET;
    }

    @Override
    protected View initView() {

        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvEt = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }

    @Override
    protected void initData() {

        // Row position i in this array corresponds to ET value i.
        mEtDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.EtSelector));
        // A second initData call reuses the existing adapter.
        if (mAdapter == null) {
            mAdapter = new CustomAdapter(mEtDatas);
        }
        mLvEt.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText("Et Selector");
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAndTransmit();
            }
        });
        // Hidden because tapping a row saves at once.
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void onClick(View v) {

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new ViewHolder();
                holder.mRbEt = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The non-selected branch clears the marker, since a recycled row may still show it.
            if (mEt == position) {
                ImageUtils.displayImageForSignleTv(holder.mRbEt, 3);
            } else {
                ImageUtils.clearImage(holder.mRbEt);
            }
            holder.mRbEt.setText(mDataSource.get(position));
            holder.mRbEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on the shared bean first, because the upload sends the bean as it is.
                    // Example: entry 0 selected and row 1 tapped gives MOB.get(0).ET = 1.
                    mVideoBean.AVSM.MOB.get(mOneCh).ET = position;
                    showLoading();
                    mManager.upDeviceInfo(mVideoBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            toastSuccess();
                            // Goes back with the changed bean, so the previous screen shows the
                            // new ET.
                            jumpAndTransmit();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            toastFailure();
                            // Puts the loaded ET back and redraws, so the highlight again matches
                            // the device's value.
                            mVideoBean.AVSM.MOB.get(mOneCh).ET = mEt;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        RadioButton mRbEt;
    }

    private void jumpAndTransmit() {
        // mBundleSend comes from the base class; the bean travels back under the same key it came
        // in with.
        mBundleSend.putSerializable(SerializableKey, mVideoBean);
        mMobStreamOfVideo.setArguments(mBundleSend);
        // The "SwitchNetKeyForVideo" flag is cleared before switching screens.
        SpUtils.putBoolean("SwitchNetKeyForVideo", false);
        FragmentUtils.fragmentReplace(this, mMobStreamOfVideo);
    }
}
