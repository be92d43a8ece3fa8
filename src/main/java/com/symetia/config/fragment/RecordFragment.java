/*
 * Shows and edits the recording settings of one channel of the current device: its channel number,
 * record mode and an enable switch, with rows that open the channel, mode, schedule and copy-to
 * sub-pages. The data is a RecordBean, fetched from the device with JsonParams when the stored
 * "SwitchNetKeyForRecord" flag is true, and otherwise read from the fragment arguments. nextPage
 * sets that flag to false and passes the current bean to the sub-page, so a later RecordFragment
 * reads its bean from arguments for as long as the flag stays false. refreshUi copies the chosen
 * channel's EN and RM into fields that the switch handler then toggles and uploads.
 */
package com.symetia.config.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.fragment.record.ChOfRecord;
import com.symetia.config.fragment.record.CopyToOfRecord;
import com.symetia.config.fragment.record.RmOfRecord;
import com.symetia.config.fragment.record.ScheduleOfRecord;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.List;

public class RecordFragment extends ConfigFragment {
    /**
     * Query passed to loadDeviceInfo; its nesting follows the AVSM.REP path that refreshUi reads
     * from the returned RecordBean.
     */
    public static final String JsonParams = "{\"PARAMETER\":{\"AVSM\":{\"REP\":\"?\"}}}";
    /**
     * Bundle key for the RecordBean, written by nextPage for sub-pages and read back by loadData
     * when the network flag is off.
     */
    public static final String SerializableKey = "RecordBeanSerializableKey";
    public View mChildView;

    public TextView mTvOneCh;
    public RelativeLayout mRlChSelector;
    public Button mBtnEnable;
    public TextView mTvRecordMode;
    public RelativeLayout mRlRmSelector;
    public RelativeLayout mRlToHide;
    public Button mBtnCopyTo;
    public View mViewToHide;
    public RelativeLayout mRlContent;
    public LinearLayout mLlError;
    public Button mBtnTryAgain;

    public RecordBean mRecordBean;
    /**
     * Record mode of the shown channel: 0 shows the always text and 1 the schedule text; any other
     * value leaves the text and the schedule row as they were.
     */
    public int mRecordModeResult;

    public String mCurDeviceIp;
    /**
     * Zero-based index into mRep, read per device in init; the label shows it plus one.
     */
    public int mCurChannel;
    public int mCurChTotal;
    public boolean mNetSwitch;
    public Bundle mBundleGet;

    /**
     * One REP entry per channel; the list lives inside mRecordBean, so editing an entry changes
     * the bean that recordStatus uploads.
     */
    public List<RecordBean.AVSMEntity.REPEntity> mRep;
    public RecordBean.AVSMEntity.REPEntity mRepEntity;
    /**
     * Switch state of the shown channel, 0 for off and 1 for on, copied into the entry's EN before
     * upload.
     */
    public int mBtnEnableStatus;

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        //1.标题
        mTvTitle.setText(UiUtils.getString(R.string.config_record_Title));
        //2.确认按钮
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        //得到当前页面获取数据的开关
        mCurDeviceIp = SpUtils.getString(Configs.ipForCurDevice, "");
        // The key joins the device IP with a fixed suffix, so each device keeps its own selected
        // channel, starting at 0.
        mCurChannel = SpUtils.getInt(mCurDeviceIp + "ChForCurrentDevice", 0);
        // Defaults to true, so the page loads from the device unless nextPage has cleared the
        // flag.
        mNetSwitch = SpUtils.getBoolean("SwitchNetKeyForRecord", true);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_record, null);
        initChildView();
        return mChildView;
    }

    public void initChildView() {
        mTvOneCh = (TextView) mChildView.findViewById(R.id.config_record_tv_ch);
        mRlChSelector = (RelativeLayout) mChildView.findViewById(R.id.config_record_rl_ch_selector);
        mBtnEnable = (Button) mChildView.findViewById(R.id.config_record_btn_enable);
        mTvRecordMode = (TextView) mChildView.findViewById(R.id.config_record_tv_record_mode);
        mRlRmSelector = (RelativeLayout) mChildView.findViewById(R.id.config_record_rl_rm_selector);
        //to hide
        mViewToHide = mChildView.findViewById(R.id.config_record_view_to_hide);
        mRlToHide = (RelativeLayout) mChildView.findViewById(R.id.config_record_rl_to_hide);
        //copy to
        mBtnCopyTo = (Button) mChildView.findViewById(R.id.config_btn_copy_to);

        mRlContent = (RelativeLayout) mChildView.findViewById(R.id.config_record_rl_content);
        mLlError = (LinearLayout) mChildView.findViewById(R.id.config_record_ll_error);
        mBtnTryAgain = (Button) mChildView.findViewById(R.id.error_btn_retry);
    }

    @Override
    protected void initData() {
        loadData();
    }

    public void loadData() {
        // The offline branch expects arguments that hold a RecordBean under SerializableKey.
        if (mNetSwitch) {
            loadDataFromNet();
        } else {
            mBundleGet = getArguments();
            RecordBean mBean = (RecordBean) mBundleGet.get(SerializableKey);
            refreshUi(mBean);
        }
    }

    public void loadDataFromNet() {
        // The loading view stays up until result hides it, on either outcome.
        showLoading();
        mManager.loadDeviceInfo(JsonParams, RecordBean.class, new SuperListener.LoadDeviceInfoListener() {
            @Override
            public void onSuccess(Object deviceInfo) {
                // Content is made visible before refreshUi fills it; on failure only the error
                // layout with the retry button is shown.
                result(true);
                RecordBean recordBean = (RecordBean) deviceInfo;
                refreshUi(recordBean);
            }

            @Override
            public void onFailure() {
                result(false);
            }

            public void result(boolean isShowContent) {
                hideLoading(); // 无论成功或者失败都隐藏加载条目
                mRlContent.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
                mLlError.setVisibility(!isShowContent ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Needs mCurDeviceIp and mCurChannel from init. Example: a REP list of 4 entries with channel
     * 2 stores 4 under the device's total key, takes entry 2 and labels it as channel 3.
     */
    public void refreshUi(RecordBean recordBean) {
        mRecordBean = recordBean;
        //其次，请求状态，ch,mode
        mRep = mRecordBean.AVSM.REP;
        // With a null or empty list, the count, switch state and mode keep their previous values,
        // which are 0 on a first load.
        if (mRep != null && mRep.size() > 0) {
            mCurChTotal = mRep.size();
            SpUtils.putInt(mCurDeviceIp + "TotalForCurrentDevice", mCurChTotal);
            // mCurChannel must be below the list size.
            mRepEntity = mRep.get(mCurChannel);
            mBtnEnableStatus = mRepEntity.EN;
            mRecordModeResult = mRepEntity.RM;
        }
        //1 通道
        mTvOneCh.setText(UiUtils.getString(R.string.config_Ch) + (mCurChannel + 1));
        //2 模式
        if (mRecordModeResult == 0) {
            mTvRecordMode.setText(UiUtils.getString(R.string.config_Always));
            // Always mode hides the schedule row and its divider; schedule mode shows them so
            // ScheduleOfRecord can be opened.
            mViewToHide.setVisibility(View.GONE);
            mRlToHide.setVisibility(View.GONE);
        } else if (mRecordModeResult == 1) {
            mTvRecordMode.setText(UiUtils.getString(R.string.config_Schedule));
            mViewToHide.setVisibility(View.VISIBLE);
            mRlToHide.setVisibility(View.VISIBLE);
        }
        //开关按钮
        if (mBtnEnableStatus == 0) {
            mBtnEnable.setBackgroundResource(R.drawable.switch_close);
        } else if (mBtnEnableStatus == 1) {
            mBtnEnable.setBackgroundResource(R.drawable.switch_open);
        }
    }

    @Override
    protected void initEvent() {
        // Every control routes to onClick below, which tells them apart by view id.
        mBtnBack.setOnClickListener(this);
        mRlChSelector.setOnClickListener(this);
        mBtnEnable.setOnClickListener(this);
        mRlToHide.setOnClickListener(this);
        mRlRmSelector.setOnClickListener(this);
        mBtnCopyTo.setOnClickListener(this);
        mBtnTryAgain.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_btn_retry:
                loadAgain();
                break;

            case R.id.config_record_rl_ch_selector:
                mFragment = new ChOfRecord();
                nextPage();
                break;
            case R.id.config_record_btn_enable:
                recordStatus();
                break;

            case R.id.config_record_rl_rm_selector:
                mFragment = new RmOfRecord();
                nextPage();
                break;

            case R.id.config_record_rl_to_hide:
                mFragment = new ScheduleOfRecord();
                nextPage();
                break;
            case R.id.config_btn_copy_to:
                mFragment = new CopyToOfRecord();
                nextPage();
                break;


            case R.id.config_title_btn_back:
                prePage();
                break;
        }
    }

    @Override
    protected void nextPage() {
        // Cleared before the switch of page so the next RecordFragment built reads the bean passed
        // here instead of fetching again.
        SpUtils.putBoolean("SwitchNetKeyForRecord", false);
        // mBundleSend is reused for each sub-page, so the key is overwritten with the latest bean.
        mBundleSend.putSerializable(SerializableKey, mRecordBean);
        mFragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, mFragment);
    }

    @Override
    protected void prePage() {
        FragmentUtils.fragmentReplace(this, new ConfigDatasFragment());
    }

    //错误界面的重新加载
    private void loadAgain() {
        // Retry always fetches from the device, whatever mNetSwitch holds.
        loadDataFromNet();
    }

    //************************************************************** 开关功能
    public void recordStatus() {
        //1.  UI状态改变
        if (mBtnEnableStatus == 0) {
            // The switch is redrawn before the upload, so the tap shows at once; onFailure below
            // restores it.
            mBtnEnable.setBackgroundResource(R.drawable.switch_open);
            mBtnEnableStatus = 1;
        } else if (mBtnEnableStatus == 1) {
            mBtnEnable.setBackgroundResource(R.drawable.switch_close);
            mBtnEnableStatus = 0;
        }
        //2.  向设备发送新状态; mRecordBean 状态被修改
        if (mRep != null && mRep.size() > 0) {
            // The entry is fetched again for mCurChannel; with no entries nothing is uploaded and
            // only the button changes.
            mRepEntity = mRep.get(mCurChannel);
            mRepEntity.EN = mBtnEnableStatus;
            //等待——改变状态
            showLoading();
            // Uploads the whole bean, holding every channel's entry, not only the changed one.
            mManager.upDeviceInfo(mRecordBean, new SuperListener.UpDeviceInfoListener() {

                @Override
                public void onSuccess() {
                    hideLoading();
                    // On success the drawable and the fields keep the new state.
                    toastSuccess();

                }

                @Override
                public void onFailure() {
                    //还原
                    mBtnEnableStatus = (mBtnEnableStatus == 0) ? 1 : 0;
                    // Flips the status back, into the bean too, and redraws the switch from it, so
                    // the button matches its state before the tap.
                    mRepEntity.EN = mBtnEnableStatus;
                    mBtnEnable.setBackgroundResource(mBtnEnableStatus == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    //隐藏对话框
                    hideLoading();
                    //提醒修改失败
                    toastFailure();

                }
            });
        }

    }

}
