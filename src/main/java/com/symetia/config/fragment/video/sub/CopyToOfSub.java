/*
 * Copies the encoding settings of the current sub-stream channel to the other channels the user
 * ticks, then uploads the result. init reads the channel index saved by ChOfSub and parses the
 * VideoBean and SubVideoBean JSON from the argument list. getRstDatas then records, for each
 * channel, its supported resolution strings and maximum frame rates from subRstBean. The row
 * adapter and the "all" toggle share mPositonDatas, the set of ticked channel indices. saveData
 * copies the settings into each ticked channel and calls upDeviceInfo. prePage puts the updated or
 * the original bean back into element 0 of the list and returns to SubOfVideo.
 */
package com.symetia.config.fragment.video.sub;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.RsfrBean;
import com.symetia.config.bean.RstBean;
import com.symetia.config.bean.SubVideoBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.SubOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StrBuilder;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyToOfSub extends ConfigFragment {
    public View mChildView;
    public ListView mLvContainCb;
    public TextView mTvCopyToAll;
    public List<String> mRbDatas;
    /**
     * Ticked channel indices stored as decimal strings, e.g. "0" and "2"; init adds the current
     * channel, so it starts ticked.
     */
    public List<String> mPositonDatas = new ArrayList<>();
    public CustomAdapter mAdapter;
    /**
     * Static, so every instance shares this value; each init reloads it from SpUtils.
     */
    public static int mCurrentChannel;
    public ArrayList<String> mStrDatas;
    public int mChTotal;
    public VideoBean mOldVideoBean;
    public SubVideoBean mSubVideoBean;
    public VideoBean.AVSMEntity.SUBEntity mSubEntity;
    public VideoBean mNewVideoBean;
    public List<VideoBean.AVSMEntity.SUBEntity> mOldSubEntityList = new ArrayList<>();
    public Bundle mBundleGet;
    public static final String SerializableKey = "VideoBeanSerializableKey";
    public String mIpString;
    public String mSubString;
    public List<RstBean> mRstBeanDatas = new ArrayList<RstBean>();
    public List<RsfrBean.RSFREntity> mRsfrBeanDatas = new ArrayList<RsfrBean.RSFREntity>();
    /**
     * Parallel to mFrMaxDatas: the outer index is a channel, and the inner lists follow that
     * channel's RSFR entries in order.
     */
    public List<ArrayList<String>> mRstDatas = new ArrayList<ArrayList<String>>();
    public List<RsfrBean.RSFREntity> mRsfrDatas = new ArrayList<RsfrBean.RSFREntity>();
    public List<ArrayList<Integer>> mFrMaxDatas = new ArrayList<ArrayList<Integer>>();

    @Override
    protected void init() {
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        mCurrentChannel = SpUtils.getInt(mIpString+"sub_suffix_selected",0);
        mPositonDatas.add(mCurrentChannel + "");
        // Must run after mCurrentChannel is read, because getVideoBean uses that index to pick
        // mSubEntity.
        getVideoBean();
        getRstDatas();
    }

    public void getRstDatas(){
        // subRstBean comes from the base class. saveData reads mRstDatas and mFrMaxDatas at each
        // ticked index below mChTotal, so this SUB list must cover those channels.
        int channelTotal = subRstBean.SPECP.VPCH.SUB.size();
        for(int i=0;i<channelTotal;i++){
            int fpsTotal = subRstBean.SPECP.VPCH.SUB.get(i).RSFR.size();
            ArrayList<String> rstData = new ArrayList<String>();
            ArrayList<Integer> frData = new ArrayList<Integer>();
            for(int j = 0 ; j<fpsTotal ; j++){
                rstData.add(subRstBean.SPECP.VPCH.SUB.get(i).RSFR.get(j).RST+"");
                String frString = subRstBean.SPECP.VPCH.SUB.get(i).RSFR.get(j).FR;
                // FR is a range string; the text after the first "-" is parsed as the maximum,
                // e.g. "1-25" gives 25. Without a "-", indexOf returns -1 and the whole string is
                // parsed. Non-numeric text throws NumberFormatException.
                int frMax = Integer.valueOf(frString.substring(frString.indexOf("-")+1));
                frData.add(frMax);
            }
            mRstDatas.add(rstData);
            mFrMaxDatas.add(frData);
        }

            // Only logs each channel and resolution pair; nothing is stored.
            for(int i=0;i<mRstDatas.size();i++){
                for(int j=0 ; j<mRstDatas.get(i).size();j++){
                LogUtils.log(this.getClass(),"i:"+i+",j:"+j+",rst:"+mRstDatas.get(i).get(j));
                }}

    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
        mBtnUpdate.setVisibility(View.GONE);
    }

    public void getVideoBean() {
        mBundleGet = getArguments();
        mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
        String videoString = mStrDatas.get(0);
        mSubString = mStrDatas.get(1);
        mSubVideoBean = mGson.fromJson(mSubString,SubVideoBean.class);
        // Both names first point to one parsed object. mNewVideoBean is then parsed again, which
        // leaves two independent beans: mOldVideoBean keeps the received values and mNewVideoBean
        // takes the edits.
        mNewVideoBean =mOldVideoBean = mGson.fromJson(videoString, VideoBean.class);
        mNewVideoBean = mGson.fromJson(videoString, VideoBean.class);
        // The list holds the same entity objects as mNewVideoBean, not copies.
        mOldSubEntityList.addAll(mNewVideoBean.AVSM.SUB);
        //子码流Entity集合的个数获取
        mChTotal = mOldSubEntityList.size();
        //查找需要复制的数据
        mSubEntity = mOldSubEntityList.get(mCurrentChannel);
        // Turns the SubVideoBean text into a JSON-like form. It quotes the keys ENC, RSFR, BR, FR
        // and RST, undoes the RS"FR" split that quoting FR causes, turns "=" into ":" and opens
        // quotes around the BR and FR values. The result is kept only in mSubString.
        mSubString = new StrBuilder(mSubString).replace("ENC","\"ENC\"")
                .replace("RSFR","\"RSFR\"")
                .replace("BR","\"BR\"")
                .replace("FR","\"FR\"")
                .replace("RST","\"RST\"")
                .replace("RS\"FR\"","RSFR")
                .replace("=",":")
                .replace("\"BR\":","\"BR\":\"")
                .replace(", \"FR\":","\", \"FR\":\"")
                .replace(", \"RST\"","\", \"RST\"")
                .toString();

    }


    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_copyto, null);
        mTvCopyToAll = (TextView) mChildView.findViewById(R.id.config_info_copyto_tv_all);
        mLvContainCb = (ListView) mChildView.findViewById(R.id.config_info_copyto_lv);
        mBtnSave = (Button) mChildView.findViewById(R.id.config_alarm_trigger_btn_save);
        addRadioButtonName();
        return mChildView;
    }



    private void addRadioButtonName() {

        mRbDatas = new ArrayList<>();
        String stringCh = UiUtils.getString(R.string.config_Ch);

        // One row per SUB entry, labelled from 1.
        for (int i = 0; i < mChTotal; ++i) {
            mRbDatas.add(stringCh + (i+1));
        }

        //将选条数据和Adapter关联
        mLvContainCb.setAdapter(mAdapter=new CustomAdapter(mRbDatas));
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mTvCopyToAll.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.config_info_copyto_tv_all :
                handleTvClick();
                break;
            case R.id.config_alarm_trigger_btn_save:
                saveData();
                break;
            case R.id.config_title_btn_back :
                // Back drops any local edits: with mUpResult false, prePage sends the original
                // bean.
                mUpResult = false;
                prePage();
                break;
        }
    }

    @Override
    public void prePage(){

        // Only element 0 is replaced; the other elements, such as the SubVideoBean text at index
        // 1, stay in place.
        mStrDatas.remove(0);
        if(mUpResult){
            mStrDatas.add(0,mGson.toJson(mNewVideoBean));
        }else{
            mStrDatas.add(0,mGson.toJson(mOldVideoBean));
        }
        // A new SubOfVideo is created on each exit, unlike ChOfSub, which reuses the one it built
        // in init.
        SubOfVideo subOfVideo = new SubOfVideo();
        mBundleSend.putStringArrayList(SerializableKey,mStrDatas);
        subOfVideo.setArguments(mBundleSend);
        Configs.videoFlagSub=false;
        FragmentUtils.fragmentReplace(CopyToOfSub.this,subOfVideo);
    }


    public void saveData() {

            // Skips the source channel and every unticked one. BR, BRM, ET, QLT and GOP are copied
            // as they are; RST and FR are copied only when the target channel supports them.
            for (int i = 0; i<  mChTotal; i++){
                if(i!=mCurrentChannel&&mPositonDatas.contains(i+"")){
                    mNewVideoBean.AVSM.SUB.get(i).BR = mNewVideoBean.AVSM.SUB.get(mCurrentChannel).BR;
                    mNewVideoBean.AVSM.SUB.get(i).BRM = mNewVideoBean.AVSM.SUB.get(mCurrentChannel).BRM;
                    mNewVideoBean.AVSM.SUB.get(i).ET = mNewVideoBean.AVSM.SUB.get(mCurrentChannel).ET;
                    mNewVideoBean.AVSM.SUB.get(i).QLT = mNewVideoBean.AVSM.SUB.get(mCurrentChannel).QLT;
                    mNewVideoBean.AVSM.SUB.get(i).GOP = mNewVideoBean.AVSM.SUB.get(mCurrentChannel).GOP;
                    // RST is copied only if the target's resolution strings contain it with ".0"
                    // appended, e.g. a source RST of 3 is looked up as "3.0"; otherwise the target
                    // keeps its own.
                    if(mRstDatas.get(i).contains(mNewVideoBean.AVSM.SUB.get(mCurrentChannel).RST+".0")) {
                        mNewVideoBean.AVSM.SUB.get(i).RST = mNewVideoBean.AVSM.SUB.get(mCurrentChannel).RST;
                    }
                    // Checks only the maximum of the target's first RSFR entry, e.g. a maximum of
                    // 25 accepts a source FR of 25 but not 30. A target with no RSFR entries
                    // throws here.
                    if(mFrMaxDatas.get(i).get(0)>=mNewVideoBean.AVSM.SUB.get(mCurrentChannel).FR) {
                        mNewVideoBean.AVSM.SUB.get(i).FR = mNewVideoBean.AVSM.SUB.get(mCurrentChannel).FR;
                    }
                }

            }

        // The edits are already applied to mNewVideoBean when the request is sent, so a failure
        // has to undo them.
        showLoading();
        mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                // mUpResult is set before prePage so that mNewVideoBean is sent back.
                mUpResult = true;
                prePage();
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                mUpResult = false;
                // Round-trips mOldVideoBean through JSON to get a separate copy of its SUB list,
                // so later edits cannot reach mOldVideoBean; the page stays open for another try.
                mNewVideoBean.AVSM.SUB = mGson.fromJson(mGson.toJson(mOldVideoBean), VideoBean.class).AVSM.SUB;
            }
        });


    }


    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                // The ViewHolder constructor stores itself as the tag, so the getTag below works
                // for new and recycled rows alike.
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();

            // The icon follows membership in mPositonDatas, not the RadioButton's own checked
            // state.
            if(mPositonDatas.contains(position+"")){
                ImageUtils.showIcon(holder.mRbForCh,R.drawable.cb_selected);
            }else{
                ImageUtils.showIcon(holder.mRbForCh,R.drawable.cb_unselected);
            }

            holder.mRbForCh.setText(mDataSource.get(position));

            holder.mRbForCh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this index, then updates the "all" icon, which shows as selected
                    // only when every row is ticked.
                    if(mPositonDatas.contains(position+"")){
                        mPositonDatas.remove(position+"");
                    }else{
                        mPositonDatas.add(position+"");
                    }
                    if(mPositonDatas.size()==mRbDatas.size()){
                        ImageUtils.showIcon(mTvCopyToAll,R.drawable.cb_selected);
                    }else{
                        ImageUtils.showIcon(mTvCopyToAll,R.drawable.cb_unselected);
                    }
                    CustomAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    private class ViewHolder{

        RadioButton mRbForCh;

        public ViewHolder(View view) {

            mRbForCh = (RadioButton) view.findViewById(R.id.config_info_item_rb);
            view.setTag(this);

        }
    }

    private void handleTvClick(){
        // If any row is unticked, adds each missing index without duplicating existing ones;
        // otherwise clears them all, including the current channel.
        if(mPositonDatas.size()!=mRbDatas.size()){
            for(int i=0;i<mRbDatas.size();i++){
                if(!mPositonDatas.contains(i+"")) {
                    mPositonDatas.add(i + "");
                }
            }
            ImageUtils.showIcon(mTvCopyToAll,R.drawable.cb_selected);
        }else{
            mPositonDatas.clear();
            ImageUtils.showIcon(mTvCopyToAll,R.drawable.cb_unselected);
        }

        // The null check covers a call made before initView has set the adapter.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }

    }
}
