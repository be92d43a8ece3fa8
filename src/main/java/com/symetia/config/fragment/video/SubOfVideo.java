/*
 * Shows and edits the sub-stream video settings of one channel of the current device. initView
 * inflates the layout, hides rows by device class and calls getVideoBean, which either fetches the
 * sub-stream data from the device or rebuilds it from two JSON strings in the arguments;
 * showResult then fills the rows and wires their clicks. Tapping a row hands both JSON strings to
 * a child fragment, the enable switch uploads the VideoBean at once, and back uploads mSubBean and
 * returns to VideoFragment with the VideoBean whatever the upload result.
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
import com.symetia.config.bean.SubRstBean;
import com.symetia.config.bean.SubVideoBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.VideoFragment;
import com.symetia.config.fragment.video.sub.BrOfSub;
import com.symetia.config.fragment.video.sub.BrmOfSub;
import com.symetia.config.fragment.video.sub.ChOfSub;
import com.symetia.config.fragment.video.sub.CopyToOfSub;
import com.symetia.config.fragment.video.sub.FrOfSub;
import com.symetia.config.fragment.video.sub.QltOfSub;
import com.symetia.config.fragment.video.sub.RstOfSub;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;

public class SubOfVideo extends ConfigFragment {
    public RelativeLayout mRlCh , mRlRst , mRlFr , mRlBr , mRlQlt , mRlEnable , mRlBrm , mRlEt ;
    public String mIp;
    public Bundle mBundleGet;
    public VideoFragment mVideoFragment;
    public int mOneCh;
    public String mResultJsonStr;
    public VideoBean mNewVideoBean , mOldVideoBean;
    /**
     * Values for the selected channel, cached by showResult; mEn comes from the REP list, the rest
     * from the SUB entry.
     */
    public int mRst , mFr , mBr , mQlt , mEn , mBrm , mEt;
    public SubVideoBean mSubBean;
    public VideoBean.AVSMEntity.SUBEntity mSubEntity;
    /**
     * Carries the two JSON strings to child fragments: index 0 is the VideoBean JSON, index 1 the
     * SubVideoBean JSON.
     */
    private ArrayList<String> mBeanDatas;
    /**
     * Decides in getVideoBean whether sub-stream data is fetched from the device or read back from
     * the arguments.
     */
    public boolean mNetSwitch;
    public View mChildView, mViewEnable, mViewBrm, mViewEt, mViewBr;

    public static final String SerializableKey = "VideoBeanSerializableKey";
    /**
     * Request template sent by loadDeviceInfo; the reply is parsed into SubVideoBean.
     */
    public static final String JsonParams = "{\"PARAMETER\":{\"SPECP\":{\"VPCH\":{\"SUB\":\"?\"}}}}";

    public TextView mTvCh, mTvRst, mTvFr, mTvBr, mTvQlt, mTvBrm, mTvEt;
    public Button mBtnEnable, mBtnCopyTo;
    public RelativeLayout mRlContent;
    /**
     * JSON snapshots forwarded to child fragments; mVideoStr is rebuilt after a successful enable
     * upload so children see the new EN.
     */
    public String mVideoStr, mSubStr;

    @Override
    protected void init() {
        mBeanDatas = new ArrayList<String>();
        mNetSwitch = Configs.videoFlagSub;
        mVideoFragment = new VideoFragment();
        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        // Channel index into the per-channel lists, stored per device ip; with nothing saved it is
        // 0, the first channel.
        mOneCh = SpUtils.getInt(mIp + "sub_suffix_selected", 0);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_SubStream));
        mBtnUpdate.setVisibility(View.GONE);
    }

    public void getVideoBean() {
        if (mNetSwitch) {
            mBundleGet = getArguments();
            // In this branch the VideoBean arrives as a Serializable under SerializableKey, as
            // jumpAndTransmit() puts it.
            mNewVideoBean = (VideoBean) mBundleGet.getSerializable(SerializableKey);
            mOldVideoBean = mNewVideoBean;
            mVideoStr = mGson.toJson(mNewVideoBean);
            showLoading();
            mManager.loadDeviceInfo(JsonParams, SubVideoBean.class, new SuperListener.LoadDeviceInfoListener() {
                @Override
                public void onSuccess(Object obj) {
                    hideLoading();
                    mSubBean = (SubVideoBean) obj;
                    mSubStr = mGson.toJson(mSubBean);
                    // The same JSON is parsed a second time as SubRstBean, so both beans hold the
                    // fetched data.
                    subRstBean = mGson.fromJson(mSubStr, SubRstBean.class);
                    showResult();
                }

                @Override
                public void onFailure() {
                    hideLoading();
                    // mSubBean is only assigned on success, so on a first failed load it is null
                    // and showResult shows the placeholders.
                    showResult();
                }
            });
        } else {
            mBundleGet = getArguments();
            // Reads the two-entry list that jumpAndTransmit(ConfigFragment) writes; both entries
            // must be present or get(1) throws.
            mBeanDatas = mBundleGet.getStringArrayList(SerializableKey);
            mVideoStr = mBeanDatas.get(0);
            mSubStr = mBeanDatas.get(1);
            mNewVideoBean = mGson.fromJson(mVideoStr, VideoBean.class);
            mOldVideoBean = mNewVideoBean;
            mSubBean = mGson.fromJson(mSubStr, SubVideoBean.class);
            showResult();
        }
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_video_stream, null);
        mTvCh = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_ch);
        mBtnEnable = (Button) mChildView.findViewById(R.id.config_video_stream_btn_enable);
        mTvBr = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_br);
        mTvBrm = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_brm);
        mTvEt = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_et);
        mTvFr = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_fr);
        mTvQlt = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_qlt);
        mTvRst = (TextView) mChildView.findViewById(R.id.config_video_stream_tv_rst);

        mRlCh = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_ch);
        mRlRst = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_rst);
        mRlFr = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_fr);
        mRlQlt = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_qlt);
        mRlBr = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_br);
        mRlBrm = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_brm);
        mRlEt = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_et);
        mRlEnable = (RelativeLayout) mChildView.findViewById(R.id.config_video_stream_rl_enable);

        mViewEnable = mChildView.findViewById(R.id.config_video_stream_view_enable);
        mViewBrm = mChildView.findViewById(R.id.config_video_stream_view_brm);
        mViewEt = mChildView.findViewById(R.id.config_video_stream_view_et);
        mViewBr = mChildView.findViewById(R.id.config_video_stream_view_br);

        mBtnCopyTo = (Button) mChildView.findViewById(R.id.config_btn_copy_to);

        mRlContent = (RelativeLayout) mChildView.findViewById(R.id.config_video_rl_content);
        // With device class 1 only the copy-to button is hidden; for any other class the enable,
        // Brm, Et and Br rows and their divider views are hidden instead.
        if(MyApp.dvrNet.nDevClass == 1) {
            mBtnCopyTo.setVisibility(View.GONE);
        }else {
            mRlEnable.setVisibility(View.GONE);
            mRlBrm.setVisibility(View.GONE);
            mRlEt.setVisibility(View.GONE);
            mRlBr.setVisibility(View.GONE);
            mViewEnable.setVisibility(View.GONE);
            mViewBrm.setVisibility(View.GONE);
            mViewEt.setVisibility(View.GONE);
            mViewBr.setVisibility(View.GONE);
        }

        // Called last because showResult writes into the views found above.
        getVideoBean();
        return mChildView;
    }

    public void showResult() {
        LogUtils.log("mov_mSubStr:" + mSubStr);
        // The label is 1-based: mOneCh 0 shows as the Ch string followed by 1.
        mTvCh.setText(UiUtils.getString(R.string.config_Ch) + (mOneCh + 1));
        // Any missing level, or the literal string "null" at this channel, means no data; the SUB
        // list must hold an entry at mOneCh or get throws.
        if (mSubBean == null
                || mSubBean.SPECP == null
                || mSubBean.SPECP.VPCH == null
                || mSubBean.SPECP.VPCH.SUB == null
                || "null".equals(mSubBean.SPECP.VPCH.SUB.get(mOneCh))) {
            mTvRst.setText("null");
            mTvFr.setText("null");
            mTvBr.setText("null");
            mTvQlt.setText("null");
        } else {
            // Row listeners are only set here, so with missing data the rows stay inert and only
            // the channel row and back respond, as set in initEvent.
            mRlRst.setOnClickListener(this);
            mRlFr.setOnClickListener(this);
            mRlBr.setOnClickListener(this);
            mRlQlt.setOnClickListener(this);
            mRlBrm.setOnClickListener(this);
            mBtnEnable.setOnClickListener(this);
            mBtnCopyTo.setOnClickListener(this);

            // The shown values come from mNewVideoBean, not from mSubBean, which only gates this
            // branch.
            mSubEntity = mNewVideoBean.AVSM.SUB.get(mOneCh);
            mRst = mSubEntity.RST;
            mFr = mSubEntity.FR;
            mBr = mSubEntity.BR;
            mQlt = mSubEntity.QLT;
            mEn = mNewVideoBean.AVSM.REP.get(mOneCh).EN;
            mBrm = mSubEntity.BRM;
            mEt = mSubEntity.ET;
            // RST is used as an index into the list held by rstBean.
            mTvRst.setText(rstBean.GETRSTLIST.get(mRst));
            mTvFr.setText(mFr + "");
            mTvBr.setText(mBr + "kbps");
            // QLT is 1-based here: a QLT of 1 shows the first QltSelector entry, so 0 would be out
            // of range.
            mTvQlt.setText(UiUtils.getStrArray(R.array.QltSelector)[mQlt - 1]);

            mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            // BRM and ET are used as zero-based indexes into their selector arrays.
            mTvBrm.setText(UiUtils.getStrArray(R.array.BrmSelector)[mBrm]);
            mTvEt.setText(UiUtils.getStrArray(R.array.EtSelector)[mEt]);
        }
    }

    @Override protected void initData() {
    }

    public void jumpAndTransmit() {
        mBundleSend.putSerializable(SerializableKey, mNewVideoBean);
        mVideoFragment.setArguments(mBundleSend);
        // Cleared before handing the VideoBean back to VideoFragment.
        SpUtils.putBoolean("SwitchNetKeyForVideo", false);
        FragmentUtils.fragmentReplace(this, mVideoFragment);
    }

    @Override protected void initEvent() {
        mRlCh.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_btn_copy_to:
                copyTo();
                break;
            case R.id.config_video_stream_rl_ch:
                loadChOfSub();
                break;
            case R.id.config_video_stream_btn_enable:
                handleYesOrNot();
                break;
            case R.id.config_video_stream_rl_rst:
                loadRstOfSub();
                break;
            case R.id.config_video_stream_rl_fr:
                loadFrOfSub();
                break;
            case R.id.config_video_stream_rl_br:
                loadBrOfSub();
                break;
            case R.id.config_video_stream_rl_brm:
                loadBrmOfSub();
                break;
            case R.id.config_video_stream_rl_qlt:
                loadQltOfSub();
                break;
            case R.id.config_title_btn_back:
                prePage();
                break;
            default:
                break;
        }
    }

    @Override
    public void prePage() {
        showLoading();
        // Uploads mSubBean, then returns to VideoFragment on success and on failure alike.
        mManager.upDeviceInfo(mSubBean, new SuperListener.UpDeviceInfoListener() {
            @Override public void onSuccess() {
                hideLoading();
                toastSuccess();
                jumpAndTransmit();
            }

            @Override public void onFailure() {
                hideLoading();
                toastFailure();
                jumpAndTransmit();
            }
        });
    }

    public void loadFrOfSub() {
        FrOfSub frOfSub = new FrOfSub();
        jumpAndTransmit(frOfSub);
    }

    public void loadBrOfSub() {
        BrOfSub brOfSub = new BrOfSub();
        jumpAndTransmit(brOfSub);
    }

    public void loadQltOfSub() {
        QltOfSub qltOfSub = new QltOfSub();
        jumpAndTransmit(qltOfSub);
    }

    private void loadChOfSub() {
        ChOfSub chOfSub = new ChOfSub();
        jumpAndTransmit(chOfSub);
    }

    private void loadRstOfSub() {
        RstOfSub rstOfSub = new RstOfSub();
        jumpAndTransmit(rstOfSub);
    }

    private void loadBrmOfSub() {
        BrmOfSub brmOfSub = new BrmOfSub();
        jumpAndTransmit(brmOfSub);
    }

    public void copyTo() {
        CopyToOfSub copyToOfSub = new CopyToOfSub();
        jumpAndTransmit(copyToOfSub);
    }

    private void jumpAndTransmit(ConfigFragment fragment) {
        // Cleared first so the list holds exactly the two current strings on every tap.
        mBeanDatas.clear();
        mBeanDatas.add(mVideoStr);
        mBeanDatas.add(mSubStr);
        // Same key as in jumpAndTransmit(), but here it carries a string list rather than a
        // Serializable.
        mBundleSend.putStringArrayList(SerializableKey, mBeanDatas);
        fragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, fragment);
    }

    public void handleYesOrNot() {
        VideoBean.AVSMEntity.REPEntity repEntity = mNewVideoBean.AVSM.REP.get(mOneCh);
        // Flips the enable flag: 0 becomes 1 and any other value becomes 0; repEntity is the list
        // element itself, so mNewVideoBean changes too.
        mEn = mEn == 0 ? 1 : 0;
        repEntity.EN = mEn;
        mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
        showLoading();
        // Switch state is shown before the upload; the result only decides whether it is kept.
        mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
            @Override public void onSuccess() {
                hideLoading();
                toastSuccess();
                mVideoStr = mGson.toJson(mNewVideoBean);
            }

            @Override public void onFailure() {
                hideLoading();
                toastFailure();
                VideoBean.AVSMEntity.REPEntity repEntity = mNewVideoBean.AVSM.REP.get(mOneCh);
                // Flips the flag back to undo the change: a 1 that was set goes back to 0, a 0
                // goes back to 1.
                mEn = mEn == 0 ? 1 : 0;
                repEntity.EN = mEn;
                mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            }
        });
    }
}
