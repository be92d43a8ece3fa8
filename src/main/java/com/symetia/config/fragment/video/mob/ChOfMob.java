/*
 * Lets the user pick which MOB entry of the VideoBean the BRM and ET screens edit. One row per MOB
 * entry is listed as "CH1" to "CHn". The row matching the index stored under the device IP plus
 * "mob_suffix_selected" is highlighted. A tap stores the new index under that key and returns to
 * MobOfVideo with the bean unchanged. Nothing is uploaded here; the choice only changes which
 * entry the other screens read.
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
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ChOfMob extends ConfigFragment {

    private View mChildView;
    private VideoBean mVideoBean;
    private Bundle mBundleGet;
    private String SerializableKey = "VideoBeanSerializableKey";
    /**
     * Number of MOB entries, which sets the row count; an empty MOB list gives an empty screen.
     */
    private int mChTotal;
    private ArrayList<String> mChDatas;
    private ListView mLvOneCh;
    private CustomAdapter mAdapter;
    /**
     * Selected entry index; it drives the highlight and is overwritten by a tap.
     */
    private int mOneCh;
    private MobOfVideo mMobStreamOfVideo;
    private String mIp;

    @Override
    protected void init() {
        mMobStreamOfVideo = new MobOfVideo();
        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        // Per-device key shared with BrmOfMob and EtOfMob; 0 when no choice was stored yet.
        mOneCh = SpUtils.getInt(mIp + "mob_suffix_selected", 0);
        getVideoBean();
    }

    private void getVideoBean() {
        mBundleGet = getArguments();
        mVideoBean = (VideoBean) mBundleGet.get(SerializableKey);
        // The count comes straight from the bean, e.g. four MOB entries give rows CH1 to CH4.
        mChTotal = mVideoBean.AVSM.MOB.size();
    }

    @Override
    protected View initView() {

        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvOneCh = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }

    @Override
    protected void initData() {

        mChDatas = new ArrayList<>();
        for (int i = 0; i < mChTotal; i++) {
            // Labels are 1-based while positions stay 0-based: row 0 reads "CH1".
            mChDatas.add("CH" + (i + 1));
        }

        if (mAdapter == null) {
            mAdapter = new CustomAdapter(mChDatas);
        }
        mLvOneCh.setAdapter(mAdapter);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAndTransmit();
            }
        });
        // No update button, since choosing a channel needs no upload.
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
                holder.mRbCh = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the row that is not selected has its marker cleared every
            // time.
            if (mOneCh == position) {
                ImageUtils.displayImageForSignleTv(holder.mRbCh, 3);
            } else {
                ImageUtils.clearImage(holder.mRbCh);
            }
            holder.mRbCh.setText(mDataSource.get(position));
            holder.mRbCh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is updated as well as the preference, though the screen is left at
                    // once.
                    mOneCh = position;
                    // Stored per device IP so the BRM and ET screens open on this entry next time.
                    SpUtils.putInt(mIp + "mob_suffix_selected", mOneCh);
                    // Returns without an upload; the bean goes back exactly as it arrived.
                    jumpAndTransmit();
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        RadioButton mRbCh;
    }

    private void jumpAndTransmit() {
        // The incoming bean is passed back under the key it was read with.
        mBundleSend.putSerializable(SerializableKey, mVideoBean);
        mMobStreamOfVideo.setArguments(mBundleSend);
        // The "SwitchNetKeyForVideo" flag is cleared before switching screens.
        SpUtils.putBoolean("SwitchNetKeyForVideo", false);
        FragmentUtils.fragmentReplace(this, mMobStreamOfVideo);
    }
}
