/*
 * Shows the mobile-stream video settings of one channel from a VideoBean passed in as a
 * serializable argument, with the channel index read from preferences under the device IP. Opening
 * a setting hands the same VideoBean to a sub-page. The enable switch uploads the VideoBean at
 * once and undoes the change if that fails. Back uploads the VideoBean again unless the last
 * toggle failed, then returns to VideoFragment.
 */
package com.symetia.config.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.VideoFragment;
import com.symetia.config.fragment.video.mob.BrmOfMob;
import com.symetia.config.fragment.video.mob.ChOfMob;
import com.symetia.config.fragment.video.mob.EtOfMob;
import com.symetia.config.fragment.video.mob.QltOfMob;
import com.symetia.config.fragment.video.mob.RstOfMob;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

public class MobOfVideo extends ConfigFragment {


    private View mChildView;

    /**
     * Same key string that MainOfVideo uses, so VideoFragment and the sub-pages find the VideoBean
     * under one name.
     */
    private String SerializableKey = "VideoBeanSerializableKey";

    private TextView mTvCh;
    private Button mBtnCopyTo;

    private Button mBtnEnable;

    private TextView mTvBr;
    private TextView mTvBrm;
    private TextView mTvEt;
    private TextView mTvFr;
    private TextView mTvQlt;
    private TextView mTvRst;

    /**
     * Zero-based channel index from the preference key IP + "mob_suffix_selected"; displayed as
     * mOneCh + 1.
     */
    private int mOneCh;
    private int mEn;
    private int mBr;
    private int mBrm;
    private int mEt;
    private int mFr;
    private int mQlt;

    private int mRst;
    private VideoBean mVideoBean;

    private VideoBean.AVSMEntity.MOBEntity mMobEntity;
    private Bundle mBundleGet;
    private VideoFragment mVideoFragment;
    private String mIp;
    /**
     * Starts at 0, becomes 0 after a successful toggle and 1 after a failed one; the back handler
     * uploads only while it is 0.
     */
    private int mFlag;


    @Override
    protected void init () {
        mVideoFragment = new VideoFragment();
        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        mOneCh = SpUtils.getInt(mIp + "mob_suffix_selected", 0);
        // The fragment must be given arguments holding a VideoBean under SerializableKey before
        // init runs, because displayChildView reads from mVideoBean.
        mBundleGet = getArguments();
        mVideoBean = (VideoBean) mBundleGet.getSerializable(SerializableKey);

    }


    @Override
    protected View initView () {
        mChildView = mInflater.inflate(R.layout.config_info_video_stream, null);
        mTvCh = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_ch);
        mBtnEnable = (Button) mChildView.findViewById(R.id.config_video_stream_btn_enable);
        mTvBr = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_br);
        mTvBrm = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_brm);
        mTvEt = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_et);
        mTvFr = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_fr);
        mTvQlt = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_qlt);
        mTvRst = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_rst);
        mBtnCopyTo = (Button) mChildView.findViewById(R.id.config_btn_copy_to);
        // Copy-to is never offered for the mobile stream.
        mBtnCopyTo.setVisibility(View.GONE);

        displayChildView();

        return mChildView;
    }


    /**
     * All values come from the MOB entry at mOneCh, and the enable flag is its VEN field. QLT, BRM
     * and ET are used as zero-based indexes into their string arrays, and RST indexes
     * rstBean.GETRSTLIST.
     */
    private void displayChildView () {

        mMobEntity = mVideoBean.AVSM.MOB.get(mOneCh);
        mEn = mMobEntity.VEN;
        mBr = mMobEntity.BR;
        mBrm = mMobEntity.BRM;
        mEt = mMobEntity.ET;
        mFr = mMobEntity.FR;
        mQlt = mMobEntity.QLT;
        mRst = mMobEntity.RST;


        mTvCh.setText(UiUtils.getString(R.string.config_Ch) + (mOneCh + 1));
        // VEN 0 shows the closed switch; any other value shows the open one.
        mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
        mTvBr.setText(mBr + "kbps");
        mTvBrm.setText(UiUtils.getStrArray(R.array.BrmSelector)[mBrm]);
        mTvEt.setText(UiUtils.getStrArray(R.array.EtSelector)[mEt]);
        mTvFr.setText(mFr + "");
        mTvQlt.setText(UiUtils.getStrArray(R.array.QltSelector)[mQlt]);
        mTvRst.setText(rstBean.GETRSTLIST.get(mRst));
    }


    @Override
    protected void initData () {


    }


    @Override
    protected void initConfigTitleView () {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_MobStream));


        // Back is handled here rather than in prePage, which is left empty.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // While mFlag is 0, including when nothing was toggled, the VideoBean is uploaded
                // and the page navigates back whatever the result; after a failed toggle the
                // upload is skipped.
                if (mFlag == 0) {
                    showLoading();
                    mManager.upDeviceInfo(mVideoBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess () {
                            hideLoading();
                            toastSuccess();
                            jumpAndTransmit();
                        }

                        @Override
                        public void onFailure () {
                            hideLoading();
                            toastFailure();
                            jumpAndTransmit();
                        }
                    });
                } else {
                    jumpAndTransmit();
                }

            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }


    private void jumpAndTransmit () {
        // Passes the VideoBean object itself back to VideoFragment and stores false under
        // "SwitchNetKeyForVideo" before replacing this fragment.
        mBundleSend.putSerializable(SerializableKey, mVideoBean);
        mVideoFragment.setArguments(mBundleSend);
        SpUtils.putBoolean("SwitchNetKeyForVideo", false);
        FragmentUtils.fragmentReplace(this, mVideoFragment);
    }


    @Override
    protected void prePage () {

    }


    @Override
    protected void initEvent () {
        super.initEvent();

        // Listeners go on the text views, not on the rows; frame rate and bitrate get none, so
        // they cannot be opened from this page.
        mTvCh.setOnClickListener(this);
        mBtnEnable.setOnClickListener(this);
        mTvRst.setOnClickListener(this);
        mTvBrm.setOnClickListener(this);
        mTvEt.setOnClickListener(this);
        mTvQlt.setOnClickListener(this);

    }


    @Override
    public void onClick (View view) {

        switch (view.getId()) {

            case R.id.config_video_stream_tv_ch:
                LoadChOfMob();
                break;

            case R.id.config_video_stream_btn_enable:
                operateYesOrNot();
                break;

            case R.id.config_video_stream_tv_rst:
                LoadRstOfMob();
                break;

            case R.id.config_video_stream_tv_brm:
                LoadBrmOfMob();
                break;

            case R.id.config_video_stream_tv_et:
                LoadEtOfMob();
                break;

            case R.id.config_video_stream_tv_qlt:
                LoadQltOfMob();
                break;
        }

    }


    private void LoadQltOfMob () {
        QltOfMob qltOfMob = new QltOfMob();
        jumpAndTransmit(qltOfMob);
    }


    private void LoadChOfMob () {
        ChOfMob chOfMob = new ChOfMob();
        jumpAndTransmit(chOfMob);

    }

    private void LoadRstOfMob () {
        RstOfMob rstOfMob = new RstOfMob();
        jumpAndTransmit(rstOfMob);

    }

    private void LoadBrmOfMob () {
        BrmOfMob brmOfMob = new BrmOfMob();
        jumpAndTransmit(brmOfMob);
    }

    /**
     * Unlike MainOfVideo, sub-pages get the serializable VideoBean, not JSON strings.
     */
    private void jumpAndTransmit (ConfigFragment fragment) {
        mBundleSend.putSerializable(SerializableKey, mVideoBean);
        fragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, fragment);
    }

    private void LoadEtOfMob () {
        EtOfMob etOfMob = new EtOfMob();
        jumpAndTransmit(etOfMob);
    }

    /**
     * Optimistic toggle: VEN and the image change before the upload, and the failure callback
     * flips them back.
     */
    private void operateYesOrNot () {
        VideoBean.AVSMEntity.MOBEntity mobEntity = mVideoBean.AVSM.MOB.get(mOneCh);
        mEn = mEn == 0 ? 1 : 0;
        mobEntity.VEN = mEn;
        mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
        showLoading();
        mManager.upDeviceInfo(mVideoBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess () {
                hideLoading();
                toastSuccess();
                mFlag = 0;

            }

            @Override
            public void onFailure () {
                hideLoading();
                toastFailure();
                // revert the toggle when the update fails
                VideoBean.AVSMEntity.MOBEntity mobEntity = mVideoBean.AVSM.MOB.get(mOneCh);
                // Re-fetches the entry and flips mEn again, so VEN returns to its earlier value.
                // Example: VEN 1 toggled to 0, then failure sets mEn and VEN back to 1.
                mEn = mEn == 0 ? 1 : 0;
                mobEntity.VEN = mEn;
                mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                // Setting the flag makes the next back skip the upload and navigate straight away.
                mFlag = 1;

            }
        });
    }


}
