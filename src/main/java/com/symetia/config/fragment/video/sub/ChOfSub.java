/*
 * Lets the user pick which sub-stream channel later sub-stream pages edit. init reads the device
 * IP and the last chosen index from SpUtils. getVideoBean then parses the first string of the
 * argument list as a VideoBean and counts its AVSM.SUB entries, and initData builds one numbered
 * row per entry. A row tap saves the new index before leaving. Both a row tap and the back button
 * hand the same string list to the SubOfVideo created in init through jumpAndTransmit.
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
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 子码流通道选择配置页面(0 ~ N)
 */

public class ChOfSub extends ConfigFragment {

    private ListView mLvOneCh;
    private ArrayList<String> mChDatas;
    private View mChildView;
    private int mChTotal;
    public SubOfVideo mSubOfVideo;
    /**
     * The same key string is used by CopyToOfSub and EtOfSub; here the value is an ArrayList of
     * strings whose element 0 is the VideoBean JSON.
     */
    public static final String SerializableKey = "VideoBeanSerializableKey";
    private Bundle mBundleGet;
    public ArrayList<String> mStrDatas;
    private String mIp;
    /**
     * Zero-based index of the chosen channel, saved per device under the IP followed by
     * "sub_suffix_selected".
     */
    private int mOneCh;

    @Override
    protected void init() {
        mSubOfVideo= new SubOfVideo();
        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        // Defaults to 0 when nothing has been saved for this IP.
        mOneCh = SpUtils.getInt(mIp+"sub_suffix_selected",0);
        getVideoBean();
    }


    private void getVideoBean() {
        mBundleGet = getArguments();
        mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
        // Element 0 must exist and hold VideoBean JSON; the whole list is later forwarded
        // untouched.
        String videoStr = mStrDatas.get(0);
        VideoBean videoBean = mGson.fromJson(videoStr, VideoBean.class);
        //子码流Entity集合的个数获取
        mChTotal = videoBean.AVSM.SUB.size();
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
        // Labels count from 1 while positions stay zero-based, e.g. three SUB entries give rows
        // labelled 1 to 3 at positions 0 to 2.
        for(int i=0 ; i<mChTotal ; i++){
            mChDatas.add(UiUtils.getString(R.string.config_Ch)+(i+1));
        }
        mLvOneCh.setAdapter(new CustomAdapter(mChDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
        // Back takes the same path as a row tap, so the argument list is forwarded either way.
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
            // New rows create a holder and attach it as the tag; recycled rows read it back.
            if(convertView == null){
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new ViewHolder();
                holder.mRbCh = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Marks only the row equal to the saved index; other rows are cleared because a
            // recycled view may still carry the mark.
            if (mOneCh==position){
                ImageUtils.displayImageForSignleTv(holder.mRbCh,3);
            }else{
                ImageUtils.clearImage(holder.mRbCh);
            }

            holder.mRbCh.setText(mDataSource.get(position));

            holder.mRbCh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is saved before navigating, so pages such as CopyToOfSub and
                    // EtOfSub read this channel in their init.
                    mOneCh = position;
                    SpUtils.putInt(mIp+"sub_suffix_selected",mOneCh);
                    jumpAndTransmit();
                }
            });

            return convertView;
        }


    }

    private class ViewHolder{
        RadioButton mRbCh;
    }

    @Override
    public void onClick(View v) {

    }

    private void jumpAndTransmit(){
        // mBundleSend comes from the base class; the list goes out unchanged because this page
        // never edits the VideoBean.
        mBundleSend.putStringArrayList(SerializableKey,mStrDatas);
        mSubOfVideo.setArguments(mBundleSend);
        // Resets the stored "SwitchNetKeyForVideo" flag and, after the replace, the static
        // Configs.videoFlagSub to false on every exit from this page.
        SpUtils.putBoolean("SwitchNetKeyForVideo",false);
        FragmentUtils.fragmentReplace(this, mSubOfVideo);
        Configs.videoFlagSub =false;
    }

    @Override
    protected void prePage() {

    }
}
