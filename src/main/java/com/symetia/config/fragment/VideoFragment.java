/*
 * Shows the video stream entries as a list (main and sub, plus mobile on some devices) and opens
 * the editor fragment for the tapped entry. Whether data is fetched depends on the
 * "SwitchNetKeyForVideo" preference read in init. When it is true, getDataFromNet chains two
 * requests: the AVSM parameters into mVideoBean, then the RST list into the static rstBean, before
 * showResult builds the list. When it is false, the VideoBean in the fragment arguments is reused.
 * jumpAndTransmit clears the preference and hands mVideoBean to the child, and back uploads
 * mVideoBean when mFlag is true before returning to ConfigDatasFragment.
 */
package com.symetia.config.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.client.MyApp;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.RstBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.MainOfVideo;
import com.symetia.config.fragment.video.MobOfVideo;
import com.symetia.config.fragment.video.SubOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends ConfigFragment {
    /**
     * Query sent first by getDataFromNet; the reply is parsed into a VideoBean.
     */
    public static final String JsonParam = "{\"PARAMETER\":{\"AVSM\":{\"REP\":\"?\",\"MAIN\":\"?\",\"SUB\":\"?\",\"MOB\":\"?\"}}}";
    /**
     * Second query, sent only after the first one succeeds; the reply is parsed into an RstBean.
     */
    public static final String JsonParamRst = "{\"PARAMETER\":{\"GETRSTLIST\":\"?\"}}";

    private View mChildView;
    public ListView mLvContent;
    public CustomAdapter mAdapter;
    private Bundle mBundleGet;
    private VideoBean mVideoBean;
    private LinearLayout mLlError;
    /**
     * Key used both to write the bean in jumpAndTransmit and to read it back from this fragment's
     * own arguments in isDownFromNet.
     */
    private String SerializableKey = "VideoBeanSerializableKey";
    /**
     * Starts true and is cleared only by showResult(false). While it is true, back uploads
     * mVideoBean before leaving, including on the local path, which never calls showResult.
     */
    public boolean mFlag = true;
    /**
     * Holds two or three labels depending on nDevClass. Row positions 0, 1 and 2 map to main, sub
     * and mob in the click handler.
     */
    public ArrayList<String> mStreamDatas;
    /**
     * Read once in init, defaulting to true when the preference is absent.
     */
    public boolean mNetSwitch;

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_Video));
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // False only after a fetch failed, so the screen leaves without uploading
                // anything.
                if (!mFlag) {
                    SpUtils.putBoolean("SwitchNetKeyForVideo", true);
                    FragmentUtils.fragmentReplace(VideoFragment.this, new ConfigDatasFragment());
                } else {
                    showLoading();
                    mManager.upDeviceInfo(mVideoBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            result();
                            // result runs in both callbacks, so the preference write and the
                            // navigation happen whatever the upload outcome; only the toast
                            // differs.
                            toastSuccess();
                        }

                        @Override
                        public void onFailure() {
                            result();
                            toastFailure();
                        }

                        public void result() {
                            hideLoading();
                            SpUtils.putBoolean("SwitchNetKeyForVideo", true);
                            FragmentUtils.fragmentReplace(VideoFragment.this, new ConfigDatasFragment());
                        }
                    });

                }
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // 设置是否从设备获取，还是显示本地信息
        mNetSwitch = SpUtils.getBoolean("SwitchNetKeyForVideo", true);
    }

    @Override
    protected void prePage() {
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvContent = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        mLlError = (LinearLayout) mChildView.findViewById(R.id.ll_error);
        return mChildView;
    }

    @Override
    protected void initData() {
        // 根据情况显示数据
        isDownFromNet();
    }

    /**
     * Runs on success and on failure alike: the list is shown and the error panel hidden either
     * way, and flag only decides whether back uploads. The inherited dvrNet is copied into
     * MyApp.dvrNet, which the local path in isDownFromNet reads later.
     */
    public void showResult(boolean flag){
        mLvContent.setVisibility(View.VISIBLE);
        mLlError.setVisibility(View.GONE);

        // 存到全局
        MyApp.dvrNet = dvrNet;
        mFlag = flag;
        // 转存一下数据
        if(dvrNet.nDevClass==2 ||  dvrNet.nDevClass==1) {
            mStreamDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.StreamListForThree));
        }else{
            mStreamDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.StreamListForTwo));
        }

        mAdapter = new CustomAdapter(mStreamDatas);
        mLvContent.setAdapter(mAdapter);
    }

    private void isDownFromNet() {
        if (mNetSwitch) {
            // 去获取
            getDataFromNet();
        } else {
            // 不去获取，那么就只取出本地可获取到的信息
            // 显示，这里再转存一下数据
            if (MyApp.dvrNet.nDevClass == 2 || MyApp.dvrNet.nDevClass == 1) {
                mStreamDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.StreamListForThree));
            } else {
                mStreamDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.StreamListForTwo));
            }
            // 界面显示
            mBundleGet = this.getArguments();
            // The cast relies on a VideoBean having been stored under SerializableKey; arguments
            // are read only on this path.
            mVideoBean = (VideoBean) mBundleGet.get(SerializableKey);
            mAdapter = new CustomAdapter(mStreamDatas);
            mLvContent.setAdapter(mAdapter);
        }
    }

    public void getDataFromNet() {
        showLoading();
        mManager.loadDeviceInfo(JsonParam, VideoBean.class, new SuperListener.LoadDeviceInfoListener() {
            @Override
            public void onSuccess(Object result) {
                mVideoBean = (VideoBean) result;
                // 请求后缀
                mManager.loadDeviceInfo(JsonParamRst, RstBean.class, new SuperListener.LoadDeviceInfoListener() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        // Kept in a static field, so it outlives this fragment instance and is
                        // visible to other fragments.
                        VideoFragment.rstBean = (RstBean) result;
                        showResult(true);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        showResult(false);
                    }
                });
            }

            @Override
            public void onFailure() {
                hideLoading();
                showResult(false);
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void onClick(View v) {

    }

    public class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @SuppressLint("NewApi")
        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            // A freshly inflated view gets a ViewHolder that tags itself onto the view; recycled
            // views reuse that tag on the next line.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Drawable drawable = UiUtils.getResources().getDrawable(R.drawable.jt_you_pre);// 获取Drawable资源
            holder.mRbOneStream.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            holder.mRbOneStream.setText(mDataSource.get(position));
            // The listener is reset on every bind so the captured position always matches the row
            // being shown.
            holder.mRbOneStream.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions above 2 fall through and do nothing.
                    if (position == 0) {
                        loadMainsOfVideo();
                    } else if (position == 1) {
                        loadSubsOfVideo();
                    } else if (position == 2) {
                        loadMobsOfVideo();
                    }
                }
            });

            return convertView;
        }
    }

    public class ViewHolder {
        RadioButton mRbOneStream;

        public ViewHolder(View view) {
            mRbOneStream = (RadioButton) view.findViewById(R.id.config_info_item_rb);
            view.setTag(this);
        }

    }

    public void loadMainsOfVideo() {
        // Set before navigating; the mob path sets no such flag.
        Configs.videoFlagMain = true;// 给按钮点亮做标识
        MainOfVideo mainOfVideo = new MainOfVideo();
        jumpAndTransmit(mainOfVideo);
    }

    public void loadSubsOfVideo() {
        Configs.videoFlagSub = true;
        SubOfVideo subStreamOfVideo = new SubOfVideo();
        jumpAndTransmit(subStreamOfVideo);
    }
    public void loadMobsOfVideo() {
        MobOfVideo mobStreamOfVideo = new MobOfVideo();
        jumpAndTransmit(mobStreamOfVideo);
    }

    public void jumpAndTransmit(ConfigFragment fragment) {
        // Set to false so that when this fragment is recreated, init skips the network fetch and
        // isDownFromNet takes the bean from its arguments.
        SpUtils.putBoolean("SwitchNetKeyForVideo", false);
        LogUtils.log(this.getClass(), "mVideoBean:" + mVideoBean);
        // The child receives the current mVideoBean under SerializableKey, which is the same key
        // isDownFromNet reads on return.
        mBundleSend.putSerializable(SerializableKey, mVideoBean);
        fragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, fragment);
    }
}
