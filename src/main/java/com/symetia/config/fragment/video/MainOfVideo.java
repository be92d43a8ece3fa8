/*
 * Shows and edits the main-stream video settings of one channel, picked by a zero-based index kept
 * in preferences under the device IP. Configs.videoFlagMain picks the data source: either a
 * VideoBean passed in as a serializable argument plus a MainVideoBean fetched from the device, or
 * two JSON strings handed back by a sub-page. showResult fills the rows from the VideoBean and
 * attaches most click listeners only when the MainVideoBean entry for the channel is usable. Each
 * setting row opens a sub-page that receives both JSON strings. Back uploads the MainVideoBean and
 * then returns to VideoFragment carrying the VideoBean.
 */
package com.symetia.config.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.client.MyApp;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.MainRstBean;
import com.symetia.config.bean.MainVideoBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.VideoFragment;
import com.symetia.config.fragment.video.main.BrOfMain;
import com.symetia.config.fragment.video.main.BrmOfMain;
import com.symetia.config.fragment.video.main.ChOfMain;
import com.symetia.config.fragment.video.main.CopyToOfMain;
import com.symetia.config.fragment.video.main.FrOfMain;
import com.symetia.config.fragment.video.main.QltOfMain;
import com.symetia.config.fragment.video.main.RstOfMain;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;

public class MainOfVideo extends ConfigFragment {


    public View mChildView;

    /**
     * JSON copies of the VideoBean and MainVideoBean; these two strings, not the objects, are what
     * sub-pages receive, and mVideoStr is rebuilt after a successful enable toggle so later
     * sub-pages see the new EN.
     */
    public String mVideoStr;
    public String mMainStr;

    public TextView mTvCh;
    public RelativeLayout mRlCh;

    public Button mBtnEnable;
    public RelativeLayout mRlEnable;

    public RelativeLayout mRlRst;
    public TextView mTvRst;
    public RelativeLayout mRlFr;
    public TextView mTvFr;
    public RelativeLayout mRlBr;
    public TextView mTvBr;
    public RelativeLayout mRlQlt;
    public TextView mTvQlt;

    public RelativeLayout mRlBrm;
    public TextView mTvBrm;

    public RelativeLayout mRlEt;
    public TextView mTvEt;

    public Button mBtnCopyTo;
    public RelativeLayout mRlContent;

    public View mViewBr;
    public View mViewEnable;
    public View mViewEt;
    public View mViewBrm;


    /**
     * After getVideoBean, mNewVideoBean and mOldVideoBean refer to the same object, so edits
     * through one are visible through the other.
     */
    public VideoBean mNewVideoBean;
    public MainVideoBean mMainBean;
    public VideoBean.AVSMEntity.MAINEntity mMainEntity;
    public VideoBean mOldVideoBean;
    public VideoFragment mVideoFragment;


    /**
     * Zero-based channel index; it is shown to the user as mOneCh + 1, so a stored 2 is displayed
     * as channel 3.
     */
    public int mOneCh;
    public int mRst;
    public int mEn;

    public int mFr;
    public int mBr;
    public int mQlt;

    public int mEt;
    public int mBrm;

    public String mResultJsonStr;
    public String mIp;


    /**
     * The same key carries a serializable VideoBean on the way back to VideoFragment and a
     * two-string list on the way to sub-pages; which one is read depends on mNetSwitch.
     */
    public static final String SerializableKey = "VideoBeanSerializableKey";
    /**
     * Query sent to the device to ask for the main-stream section whose reply is parsed as
     * MainVideoBean.
     */
    public static final String JsonParam = "{\"PARAMETER\":{\"SPECP\":{\"VPCH\":{\"MAIN\":\"?\"}}}}";
    public boolean mNetSwitch;
    public Bundle mBundleGet;
    /**
     * Reused for every sub-page hand-off; it is cleared first so it always holds exactly the two
     * JSON strings.
     */
    private ArrayList<String> mBeanDatas;


    @Override
    protected void init () {
        mBeanDatas = new ArrayList<>();
        mNetSwitch = Configs.videoFlagMain;
        mVideoFragment = new VideoFragment();
        // mIp has to be read before mOneCh because it prefixes the preference key for the selected
        // channel.
        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        mOneCh = SpUtils.getInt(mIp + "main_suffix_selected", 0);
    }


    @Override
    protected void initConfigTitleView () {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_MainStream));
        // The update button is hidden; changes are uploaded on back in prePage or at once by the
        // enable toggle.
        mBtnUpdate.setVisibility(View.GONE);
    }


    @Override
    protected View initView () {
        mChildView = mInflater.inflate(R.layout.config_info_video_stream, null);
        mTvCh = (TextView) mChildView.findViewById (R.id.config_video_stream_tv_ch);
        mBtnEnable = (Button) mChildView.findViewById (R.id.config_video_stream_btn_enable);
        mTvBr = (TextView) mChildView.findViewById (R.id.config_video_stream_tv_br);
        mTvBrm = (TextView) mChildView.findViewById (R.id.config_video_stream_tv_brm);
        mTvEt = (TextView) mChildView.findViewById (R.id.config_video_stream_tv_et);
        mTvFr = (TextView) mChildView.findViewById (R.id.config_video_stream_tv_fr);
        mTvQlt = (TextView) mChildView.findViewById (R.id.config_video_stream_tv_qlt);
        mTvRst = (TextView) mChildView.findViewById (R.id.config_video_stream_tv_rst);
        mRlCh = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_ch);
        mRlRst = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_rst);
        mRlFr = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_fr);
        mRlQlt = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_qlt);
        mRlBr = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_br);
        mRlBrm = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_brm);
        mRlEt = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_et);
        mRlEnable = (RelativeLayout) mChildView.findViewById (R.id.config_video_stream_rl_enable);

        mViewEnable = (View) mChildView.findViewById (R.id.config_video_stream_view_enable);
        mViewBrm = (View) mChildView.findViewById (R.id.config_video_stream_view_brm);
        mViewEt = (View) mChildView.findViewById (R.id.config_video_stream_view_et);
        mViewBr = (View) mChildView.findViewById (R.id.config_video_stream_view_br);


        mBtnCopyTo = (Button) mChildView.findViewById (R.id.config_btn_copy_to);
        mRlContent = (RelativeLayout) mChildView.findViewById (R.id.config_video_rl_content);

        // Device class 1 shows the enable, bitrate, bitrate-mode and ET rows with their dividers
        // and hides copy-to; every other class shows copy-to and hides those four rows.
        if (MyApp.dvrNet.nDevClass == 1) {
            mBtnCopyTo.setVisibility(View.GONE);
        } else {
            mRlEnable.setVisibility(View.GONE);
            mRlBrm.setVisibility(View.GONE);
            mRlEt.setVisibility(View.GONE);
            mRlBr.setVisibility(View.GONE);

            mViewEnable.setVisibility(View.GONE);
            mViewBrm.setVisibility(View.GONE);
            mViewEt.setVisibility(View.GONE);
            mViewBr.setVisibility(View.GONE);
        }

        // Called only after every view is looked up, because each path ends in showResult, which
        // writes to them.
        getVideoBean();

        return mChildView;
    }


    public void getVideoBean () {

        // Network path: the VideoBean comes from the arguments and the main-stream data is fetched
        // from the device.
        if (mNetSwitch) {
            mBundleGet = getArguments();
            mOldVideoBean = mNewVideoBean = (VideoBean) mBundleGet.getSerializable(SerializableKey);
            mVideoStr = mGson.toJson(mNewVideoBean);

            showLoading();
            mManager.loadDeviceInfo(JsonParam, MainVideoBean.class, new SuperListener.LoadDeviceInfoListener() {
                @Override
                public void onSuccess (Object object) {
                    hideLoading();
                    mMainBean = (MainVideoBean) object;
                    mMainStr = mGson.toJson(mMainBean);

                    // The same reply JSON is also parsed as a MainRstBean into the inherited
                    // mainRstBean field.
                    mainRstBean = mGson.fromJson(mMainStr, MainRstBean.class);
                    showResult();
                }

                @Override
                public void onFailure () {
                    hideLoading();
                    // The result is shown even on failure; on a fresh instance mMainBean is still
                    // null, so showResult takes the branch that writes "null" into the rows.
                    showResult();
                }
            });
        } else {
            // Local path: index 0 holds the VideoBean JSON and index 1 the MainVideoBean JSON, in
            // the order jumpAndTransmit(ConfigFragment) writes them.
            mBundleGet = getArguments();
            mBeanDatas = mBundleGet.getStringArrayList(SerializableKey);
            mVideoStr = mBeanDatas.get(0);
            mMainStr = mBeanDatas.get(1);
            mOldVideoBean = mNewVideoBean = mGson.fromJson(mVideoStr, VideoBean.class);
            mMainBean = mGson.fromJson(mMainStr, MainVideoBean.class);
            showResult();
        }


    }


    /**
     * The MainVideoBean only decides whether the page is editable; the values shown are read from
     * mNewVideoBean for channel mOneCh.
     */
    public void showResult () {


        mTvCh.setText(UiUtils.getString(R.string.config_Ch) + (mOneCh + 1));


        // A missing level, or a channel entry equal to the string "null", writes "null" into four
        // rows and attaches no row listeners, so only the channel row and back, wired in
        // initEvent, still react.
        if (mMainBean == null || mMainBean.SPECP == null || mMainBean.SPECP.VPCH == null || mMainBean.SPECP.VPCH.MAIN == null
                || "null".equals(mMainBean.SPECP.VPCH.MAIN.get(mOneCh))) {
            mTvRst.setText("null");
            mTvFr.setText("null");
            mTvBr.setText("null");
            mTvQlt.setText("null");
        } else {
            // These listeners are attached only here, so settings can be opened only once valid
            // main-stream data is present.
            mRlRst.setOnClickListener(this);
            mRlFr.setOnClickListener(this);
            mRlBr.setOnClickListener(this);
            mRlQlt.setOnClickListener(this);
            mRlBrm.setOnClickListener(this);
            mBtnEnable.setOnClickListener(this);
            mBtnCopyTo.setOnClickListener(this);



            mMainEntity = mNewVideoBean.AVSM.MAIN.get(mOneCh);
            mRst = mMainEntity.RST;
            mFr = mMainEntity.FR;
            mBr = mMainEntity.BR;
            mQlt = mMainEntity.QLT;
            // The enable flag lives in the REP list, not in the MAIN entry, at the same channel
            // index.
            mEn = mNewVideoBean.AVSM.REP.get(mOneCh).EN;

            mBrm = mMainEntity.BRM;
            mEt = mMainEntity.ET;

            // RST indexes the inherited resolution list rstBean.GETRSTLIST.
            mTvRst.setText(rstBean.GETRSTLIST.get(mRst));
            mTvFr.setText(mFr + "");
            mTvBr.setText(mBr + "kbps");
            // QLT is one-based here: QLT 1 shows the first QltSelector entry. BRM and ET below are
            // zero-based indexes.
            mTvQlt.setText(UiUtils.getStrArray(R.array.QltSelector)[mQlt - 1]);
            // EN 0 shows the closed switch; any other value shows the open one.
            mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            mTvBrm.setText(UiUtils.getStrArray(R.array.BrmSelector)[mBrm]);
            mTvEt.setText(UiUtils.getStrArray(R.array.EtSelector)[mEt]);
        }

    }


    @Override
    protected void initData () {

    }


    @Override
    protected void initEvent () {
        // Only the channel row and back are wired here; the other listeners depend on data and are
        // attached in showResult.
        mRlCh.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }


    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.config_video_stream_rl_ch:
                loadChOfMain();
                break;
            case R.id.config_video_stream_btn_enable:
                handleYesOrNot();
                break;
            case R.id.config_video_stream_rl_rst:
                loadRstOfMain();
                break;

            case R.id.config_video_stream_rl_fr:
                loadFrOfMain();
                break;

            case R.id.config_video_stream_rl_br:
                loadBrOfMain();
                break;

            case R.id.config_video_stream_rl_qlt:
                loadQltOfMain();
                break;


            case R.id.config_video_stream_rl_brm:
                loadBrmOfMain();
                break;

            case R.id.config_btn_copy_to:
                copyTo();
                break;

            case R.id.config_title_btn_back:
                prePage();
                break;

        }

    }


    /**
     * Uploads the MainVideoBean and navigates back whatever the outcome; a failure only shows a
     * toast.
     */
    @Override
    public void prePage () {
        showLoading();
        mManager.upDeviceInfo(mMainBean, new SuperListener.UpDeviceInfoListener() {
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
    }

    public void loadFrOfMain () {
        FrOfMain frOfMain = new FrOfMain();
        jumpAndTransmit(frOfMain);
    }

    public void loadBrOfMain () {
        BrOfMain brOfMain = new BrOfMain();
        jumpAndTransmit(brOfMain);
    }

    public void loadQltOfMain () {
        QltOfMain qltOfMain = new QltOfMain();
        jumpAndTransmit(qltOfMain);
    }

    private void loadChOfMain () {
        ChOfMain chOfMain = new ChOfMain();
        jumpAndTransmit(chOfMain);
    }

    private void loadRstOfMain () {
        RstOfMain rstOfMain = new RstOfMain();
        jumpAndTransmit(rstOfMain);
    }

    private void loadBrmOfMain () {
        BrmOfMain brmOfMain = new BrmOfMain();
        jumpAndTransmit(brmOfMain);
    }

    public void copyTo () {
        CopyToOfMain copyToOfMain = new CopyToOfMain();
        jumpAndTransmit(copyToOfMain);
    }

    /**
     * Sends both JSON strings as a list under SerializableKey in the shared mBundleSend, then
     * replaces this fragment with the sub-page.
     */
    private void jumpAndTransmit (ConfigFragment fragment) {
        mBeanDatas.clear();
        mBeanDatas.add(mVideoStr);
        mBeanDatas.add(mMainStr);
        mBundleSend.putStringArrayList(SerializableKey, mBeanDatas);
        fragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, fragment);
    }

    /**
     * Returns to VideoFragment with the VideoBean object and stores false under
     * "SwitchNetKeyForVideo" before replacing this fragment.
     */
    public void jumpAndTransmit () {
        mBundleSend.putSerializable(SerializableKey, mNewVideoBean);
        mVideoFragment.setArguments(mBundleSend);
        SpUtils.putBoolean("SwitchNetKeyForVideo", false);
        FragmentUtils.fragmentReplace(this, mVideoFragment);
    }


    /**
     * Flips the channel's EN and the switch image first, then uploads the whole VideoBean; the
     * change is undone if the upload fails.
     */
    public void handleYesOrNot () {
        VideoBean.AVSMEntity.REPEntity repEntity = mNewVideoBean.AVSM.REP.get(mOneCh);
        mEn = mEn == 0 ? 1 : 0;
        repEntity.EN = mEn;
        mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);

        showLoading();
        mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess () {
                hideLoading();
                toastSuccess();
                mVideoStr = mGson.toJson(mNewVideoBean);

            }

            @Override
            public void onFailure () {
                hideLoading();
                toastFailure();
                // revert the toggle when the update fails
                mNewVideoBean.AVSM.REP.get(mOneCh).EN = mEn == 0 ? 1 : 0;
                // With EN already written back from the toggled mEn, flipping mEn restores both.
                // Example: mEn 0 toggled to 1, then failure writes EN = 0 and sets mEn = 0.
                mEn = mEn == 0 ? 1 : 0;
                mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            }
        });
    }


}
