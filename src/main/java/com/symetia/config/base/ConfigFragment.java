/*
 * Base of every configuration page. onCreateView gathers shared helpers, then calls init,
 * initConfigTitleView, initView, initData and initEvent in that order, so each hook can use the
 * inflater, activity, handler and NetManager. Static fields carry the open DvrNet, the user and
 * the fetched beans from one page to the next. It also offers a single loading dialog, result
 * toasts, resource strings and date text in yyyy-MM-dd HH:mm:ss.
 */
package com.symetia.config.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.google.gson.Gson;
import com.symetia.client.MyApp;
import com.symetia.config.ConfigUi;
import com.symetia.config.bean.DdnsBean;
import com.symetia.config.bean.MainRstBean;
import com.symetia.config.bean.RstBean;
import com.symetia.config.bean.StatusBean;
import com.symetia.config.bean.SubRstBean;
import com.symetia.config.utils.NetManager;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 配置页面的基类: the pages share the title bar of config_ui and the open device handle.
 */
public abstract class ConfigFragment extends BaseFragment implements View.OnClickListener {

    // Shared between pages: one page writes them and another reads them.
    public static DvrNet dvrNet;
    public static String username;
    public static int currentDeviceId;
    public static List<ConfigFragment> fragmentDatas = new ArrayList<ConfigFragment>();
    public static StatusBean statusBean;
    public static DdnsBean ddnsBean;
    public static RstBean rstBean;
    public static MainRstBean mainRstBean;
    public static SubRstBean subRstBean;

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    protected LayoutInflater mInflater;
    protected ConfigUi mConfigUi;
    protected Context mContext;
    protected Handler mHandler;
    protected Gson mGson;
    protected MyApp mApp;
    protected Bundle mBundleSend;
    protected NetManager mManager;
    protected FragmentTransaction mFt;
    protected TextView mTvTitle;
    protected Button mBtnBack;
    protected Button mBtnUpdate;
    protected Button mBtnSave;
    protected boolean mUpResult;
    protected int mCurChannel;
    protected ConfigFragment mFragment;
    private ProgressDialog mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mConfigUi = (ConfigUi) getActivity();
        mContext = mConfigUi;
        mHandler = UiUtils.getHandler();
        mGson = new Gson();
        mApp = (MyApp) mConfigUi.getApplication();
        mBundleSend = new Bundle();
        // NetManager takes the static dvrNet as it is at this moment, so the handle must be set
        // before the page is created.
        mManager = new NetManager(dvrNet, mConfigUi);
        mFt = getFragmentManager().beginTransaction();
        init();
        // The title views are bound before initView and initData, so those hooks can already use
        // mTvTitle and the buttons.
        initConfigTitleView();
        View view = initView();
        initData();
        initEvent();
        return view;
    }

    /** A page shown again takes the shared title bar back. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rebinding points the back listener at this page again and shows back and update,
            // which another page such as WebViewFragment may have changed.
            initConfigTitleView();
        }
    }

    /** 初始化参数 */
    protected void init() {
    }

    /** 初始化标题栏 */
    protected void initConfigTitleView() {
        // These views live in the activity's layout, not the fragment's, so every page finds the
        // same views and takes them over.
        mTvTitle = (TextView) mConfigUi.findViewById(R.id.config_title_tv_name);
        mBtnBack = (Button) mConfigUi.findViewById(R.id.config_title_btn_back);
        mBtnUpdate = (Button) mConfigUi.findViewById(R.id.config_title_btn_update);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);
        mBtnUpdate.setVisibility(View.VISIBLE);
    }

    /** 初始化控件 */
    protected abstract View initView();

    /** 初始化数据 */
    protected abstract void initData();

    /** 初始化事件 */
    protected void initEvent() {
    }

    /** 上一页 */
    protected abstract void prePage();

    /** 下一页 */
    protected void nextPage() {
    }

    protected void showLoading() {
        // Only one dialog exists at a time: a call while one is shown does nothing, and
        // hideLoading clears the field so the next call shows a new one.
        if (mLoading == null) {
            mLoading = ProgressDialog.show(mConfigUi, null, getStringByXml(R.string.PleaseWait));
        }
    }

    protected void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    protected void toastSuccess() {
        ToastSf.toastSf(mConfigUi, getStringByXml(R.string.success));
    }

    protected void toastFailure() {
        ToastSf.toastSf(mConfigUi, getStringByXml(R.string.failure));
    }

    protected String getStringByXml(int resId) {
        return UiUtils.getString(resId);
    }

    protected List<String> getStrDataByXml(int resId) {
        return UiUtils.getStrData(resId);
    }

    protected String tv2String(TextView tv) {
        return tv.getText().toString().trim();
    }

    protected String timeLong2String(long millis) {
        return timeDate2String(new Date(millis));
    }

    protected String timeDate2String(Date date) {
        // SimpleDateFormat is not thread-safe, so a new one per call means no instance is shared.
        return new SimpleDateFormat(TIME_FORMAT).format(date);
    }

    /**
     * Parses the trimmed text with the device's time zone; text that does not fit the whole
     * pattern, such as a date with no time part, gives 0.
     */
    protected long timeString2Long(TextView tv) {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(tv2String(tv)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
