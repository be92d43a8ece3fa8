/*
 * Shows the device's system settings: its video format, rows that open the video-format and reset
 * sub-pages, and a reboot button guarded by a confirm dialog. The SystemBean comes from the device
 * when the stored "SwitchNetKeyForSystem" flag is true, and otherwise from the fragment arguments;
 * either way showResult keeps it in mSystemBean, which onClick hands to both sub-pages through
 * mBundleSend. The back button gets its own listener in initConfigTitleView, so onClick handles
 * only the three page controls.
 */
package com.symetia.config.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.SystemBean;
import com.symetia.config.fragment.systemset.ResetOfSyetem;
import com.symetia.config.fragment.systemset.VfOfSyetem;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.listener.UploadListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

public class SystemFragment extends ConfigFragment {
    /**
     * Query for loadDeviceInfo; its nesting follows the DEVEMM.SSP.VSA path that showResult reads.
     */
    public static final String JsonParams = "{\"PARAMETER\":{\"DEVEMM\":{\"SSP\":{\"VSA\":\"?\"}}}}";
    /**
     * Bundle key for the SystemBean, used both to send it to sub-pages and to read it from
     * arguments.
     */
    public static final String SerializableKey = "SystemBeanSerializableKey";
    private View mChildView;
    private Bundle mBundleGet;
    public RelativeLayout mRlVf;
    //视频制式
    private TextView mTvVf;
    public RelativeLayout mRlReset;
    private ScrollView mSvContent;
    private SystemBean mSystemBean;

    /**
     * Kept so the cancel button and onPause can close the dialog that reboot opened.
     */
    public AlertDialog mDialog;
    private Button mBtnReboot;
    private ProgressBar mPbLoading;
    private LinearLayout mLlError;
    /**
     * Read in init from the stored flag, which defaults to true; initData uses it to choose
     * between the network and the arguments.
     */
    public boolean mNetSwitch;

    @Override
    protected void init() {
        //得到当前页面获取数据的开关
        mNetSwitch = SpUtils.getBoolean("SwitchNetKeyForSystem", true);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_systemset, null);
        mSvContent = (ScrollView) mChildView.findViewById(R.id.systemset_sv_content);

        mTvVf = (TextView) mChildView.findViewById(R.id.systemset_tv_videoformat);
        mRlVf = (RelativeLayout) mChildView.findViewById(R.id.systemset_rl_videoformat);
        mRlReset = (RelativeLayout) mChildView.findViewById(R.id.systemset_rl_reset);
        mBtnReboot = (Button) mChildView.findViewById(R.id.systemset_btn_reboot);
        mPbLoading = (ProgressBar) mChildView.findViewById(R.id.systemset_pb_load);
        mLlError = (LinearLayout) mChildView.findViewById(R.id.systemset_ll_error);
        return mChildView;
    }

    @Override
    protected void initData() {
        if (mNetSwitch) {
            getDataFromNet();

        } else {
            //create时获取参数
            mBundleGet = getArguments();
            // Without arguments, nothing is shown on the offline path.
            if (mBundleGet != null) {
                // This local shadows the field; showResult stores it into the field.
                SystemBean mSystemBean = (SystemBean) mBundleGet.getSerializable(SerializableKey);
                showResult(mSystemBean);
            }
        }
    }

    public void showResult(SystemBean mSystemBean) {
        this.mSystemBean = mSystemBean;
        // VSA is used directly as an index into the VfSelector string array, so a value of 1 shows
        // its second entry; it must be within the array's length.
        int index = mSystemBean.DEVEMM.SSP.VSA;
        mTvVf.setText(UiUtils.getStrArray(R.array.VfSelector)[index]);
    }

    public void getDataFromNet() {
        // Reboot stays hidden during the load and reappears only on success, together with the
        // content.
        mBtnReboot.setVisibility(View.GONE);
        showLoading();
        mManager.loadDeviceInfo(JsonParams, SystemBean.class, new SuperListener.LoadDeviceInfoListener() {
            @Override
            public void onSuccess(Object deviceInfo) {
                hideLoading();
                mSvContent.setVisibility(View.VISIBLE);
                mBtnReboot.setVisibility(View.VISIBLE);
                mSystemBean = (SystemBean) deviceInfo;
                showResult(mSystemBean);
            }

            @Override
            public void onFailure() {
                // On failure the error layout replaces the progress bar.
                hideLoading();
                mLlError.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initEvent() {
        mRlVf.setOnClickListener(this);
        mRlReset.setOnClickListener(this);
        mBtnReboot.setOnClickListener(this);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        //更新按钮不显示
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_SystemSettings));
        //返回按钮自己添加
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always returns to ConfigDatasFragment; prePage below is empty, and this
                // listener is the page's only back handling.
                FragmentUtils.fragmentReplace(SystemFragment.this, new ConfigDatasFragment());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.systemset_rl_videoformat:
                // Holds whatever showResult last stored, or null if it has not run; both sub-pages
                // receive the same bundle.
                mBundleSend.putSerializable(SerializableKey, mSystemBean);
                VfOfSyetem mVfOfSyetem = new VfOfSyetem();
                mVfOfSyetem.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(SystemFragment.this, mVfOfSyetem);
                break;
            case R.id.systemset_rl_reset:
                mBundleSend.putSerializable(SerializableKey, mSystemBean);
                ResetOfSyetem mResetOfSyetem = new ResetOfSyetem();
                mResetOfSyetem.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(SystemFragment.this, mResetOfSyetem);
                break;
            case R.id.systemset_btn_reboot:
                reboot();
                break;
        }
    }


    private void reboot() {
        // Builds the dialog on mConfigUi; nothing is sent to the device until confirm is pressed.
        AlertDialog.Builder build = new AlertDialog.Builder(mConfigUi);
        build.setTitle(UiUtils.getString(R.string.config_DiskManage_RebootRemind));
        build.setPositiveButton(UiUtils.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 显示重启条目
                showLoading();
                // Success and failure end the same way, so the user gets no message about the
                // reboot outcome.
                mManager.rebootDev(new UploadListener() {

                    @Override
                    public void onSuccess() {
                        showRebootResult();
                    }

                    @Override
                    public void onFailure() {
                        showRebootResult();
                    }

                    // Hides the loading view and the progress bar and shows the content again.
                    private void showRebootResult() {
                        hideLoading();
                        // 显示内容
                        mSvContent.setVisibility(View.VISIBLE);
                        //隐藏emptyView
                        mPbLoading.setVisibility(View.GONE);
                    }
                });

            }
        });
        build.setNegativeButton(UiUtils.getString(R.string.group_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // hide keeps the dialog object; onPause later dismisses it.
                mDialog.hide();
            }
        });
        // show returns the dialog, kept in mDialog for the cancel button and onPause.
        mDialog = build.show();
    }

    /**
     * 切换页面时，页面存在弹出的对话框，避免报错
     */
    @Override
    public void onPause() {
        super.onPause();
        // Null until reboot has opened a dialog at least once.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Empty; back navigation is set in initConfigTitleView.
     */
    @Override
    protected void prePage() {
    }
}
