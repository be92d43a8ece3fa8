/*
 * Lets the user pick the encoding type for the selected channel's main stream and uploads it as
 * soon as a row is tapped. init reads the channel index from SpUtils and takes the VideoBean
 * passed as a Serializable argument. Each list row is an entry of the EtSelector string array, and
 * the row position is the ET value written. On success the bean goes to MainOfVideo through
 * jumpAndTransmit; on failure the earlier ET is put back and the list redrawn.
 */
package com.symetia.config.fragment.video.main;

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
import com.symetia.config.fragment.video.MainOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.NetManager;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class EtOfMain extends ConfigFragment {
    private Bundle mBundleGet;
    public static final String SerializableKey = "VideoBeanSerializableKey";
    private ListView mLvEt;
    private CustomAdapter mAdapter;
    private ArrayList<String> mEtDatas;
    private View mChildView;
    private VideoBean mNewVideoBean;
    private int mOneCh;
    private int mEt;
    private MainOfVideo mMainOfVideo;
    private String mIp;

    @Override
    protected void init() {
        mMainOfVideo=new MainOfVideo();
        mIp=SpUtils.getString(Configs.ipForCurDevice,"");
        // The selected channel is stored per device, under the device IP followed by a fixed
        // suffix.
        mOneCh=SpUtils.getInt(mIp+"main_suffix_selected",0);
        getVideoBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_EtSelector));
        mBtnUpdate.setVisibility(View.GONE);
    }

    public void getVideoBean(){
        mBundleGet=getArguments();
        // Reads the bean as a Serializable, so the caller must put a VideoBean under this key.
        mNewVideoBean= (VideoBean) mBundleGet.get(SerializableKey);
        // mEt keeps the value from before any edit; the failure handler rolls back to it.
        mEt=mNewVideoBean.AVSM.MAIN.get(mOneCh).ET;
    }

    @Override
    protected View initView() {
        mChildView=mInflater.inflate(R.layout.config_info_lv,null);
        mLvEt= (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mEtDatas=UiUtils.getStrDatas(UiUtils.getStrArray(R.array.EtSelector));
        // The adapter is built only once, so a later initData reuses it with its first list.
        if (mAdapter == null) {
            mAdapter = new CustomAdapter(mEtDatas);
        }
        mLvEt.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.config_title_btn_back:
                prePage();
                break;
        }
    }

    @Override
    protected void prePage() {

    }

    private void jumpAndTransmit(){
        // Sends the edited bean back as a Serializable in the inherited mBundleSend.
        mBundleSend.putSerializable(SerializableKey,mNewVideoBean);
        mMainOfVideo.setArguments(mBundleSend);
        // Sets the stored SwitchNetKeyForVideo flag to false before MainOfVideo is shown.
        SpUtils.putBoolean("SwitchNetKeyForVideo",false);
        FragmentUtils.fragmentReplace(this,mMainOfVideo);
    }

    private class CustomAdapter extends CustomBaseAdapter<String>{

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if(convertView==null){
                convertView=View.inflate(UiUtils.getContext(),R.layout.config_info_lv_item,null);
                holder=new ViewHolder();
                holder.mRbEt= (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // The row whose position equals the stored ET gets the marker; the rest are cleared,
            // which recycled rows need.
            if(mEt==position){
                ImageUtils.displayImageForSignleTv(holder.mRbEt,3);
            }else{
                ImageUtils.clearImage(holder.mRbEt);
            }
            holder.mRbEt.setText(mDataSource.get(position));
            holder.mRbEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the row position as the ET value, so the order of the EtSelector
                    // array sets the code sent; tapping the third row sends 2.
                    mNewVideoBean.AVSM.MAIN.get(mOneCh).ET=position;
                    // A new NetManager is built for each tap from the inherited dvrNet and
                    // mConfigUi.
                    NetManager manager=new NetManager(dvrNet,mConfigUi);

                    manager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            toastSuccess();
                            jumpAndTransmit();
                        }

                        @Override
                        public void onFailure() {
                            mNewVideoBean.AVSM.MAIN.get(mOneCh).ET=mEt;
                            // The marker follows mEt, which never changed, so the redraw shows the
                            // stored value again.
                            notifyDataSetChanged();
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
}
