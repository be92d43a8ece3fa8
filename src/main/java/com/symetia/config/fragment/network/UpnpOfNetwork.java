/*
 * Shows and toggles the UPnP switch of a NetworkBean passed in the arguments. Each tap flips
 * NWSM.UPNP.ENABLE between 0 and 1, updates the switch background at once and uploads the bean
 * through mManager. A failed upload flips the value and the background back. The back handler
 * installed in initConfigTitleView returns to NetworkFragment with mNetworkBean or
 * mOldNetworkBean, chosen by mFlag, so prePage has nothing to do.
 */
package com.symetia.config.fragment.network;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.IxbeNor.client.R;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.NetworkFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.UiUtils;

// 网络 -> UPnP  UpnpOfNetwork
public class UpnpOfNetwork extends SuperNetworkFragment {
    private View mChildView;
    private Button mBtnEnable;
    private int mEnable;                     // 是否启用UPnP功能标记: 0表示不启用, 1表示启用

    /**
     * Reflects only the latest upload. It starts false, so backing out before any success passes
     * mOldNetworkBean.
     */
    private boolean mFlag;                  // true表示操作修改信息成功, false表示操作修改信息失败
    private NetworkBean mOldNetworkBean;

    @Override
    protected void init() {
        Bundle bundleGet = getArguments();
        if (null != bundleGet) {
            mOldNetworkBean = mNetworkBean = (NetworkBean)bundleGet.getSerializable(SerializableKey);
        }
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_network_upnp, null);
        mBtnEnable = (Button)mChildView.findViewById(R.id.network_upnp_btn);
        return mChildView;
    }

    @Override
    protected void initData() {
        showResult();
    }

    private void showResult() {
        // The switch shows switch_open for 1 and switch_close for 0, here, after each tap and
        // after a rollback.
        mEnable = mNetworkBean.NWSM.UPNP.ENABLE;
        mBtnEnable.setBackgroundResource(mEnable == 0 ? R.drawable.switch_close : R.drawable.switch_open);
    }

    @Override
    protected void initEvent() {
        mBtnEnable.setOnClickListener(this);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_UPnP));
        // Setting this listener replaces any back listener set by super.initConfigTitleView, which
        // is why prePage is left empty.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundleSend.putSerializable(SerializableKey, mFlag ? mNetworkBean : mOldNetworkBean);       // 这里是mFlag ? 用户所操作的NetworkBean对象 : 原始的NetworkBean对象
                NetworkFragment fragment = new NetworkFragment();
                fragment.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(UpnpOfNetwork.this, fragment);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the UPnP switch is routed here; a single tap both changes and uploads the setting.
        switch (v.getId()) {
            case R.id.network_upnp_btn:
                saveData();
                break;
            default:break;
        }
    }

    @Override
    protected void prePage() {
    }

    /**
     * 保存用户所操作的信息
     */
    private void saveData(){
        // Example: mEnable 0 becomes 1 in both the field and the bean before the upload, and the
        // switch shows open straight away.
        mNetworkBean.NWSM.UPNP.ENABLE = mEnable = mEnable == 0 ? 1 : 0;
        mBtnEnable.setBackgroundResource(mEnable == 0 ? R.drawable.switch_close : R.drawable.switch_open);

        showLoading();
        mManager.upDeviceInfo(mNetworkBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                // Back will now pass mNetworkBean.
                mFlag = true;
            }
            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();

                // 更新失败, 恢复开关状态
                mNetworkBean.NWSM.UPNP.ENABLE = mEnable = mEnable == 0 ? 1 : 0;
                mBtnEnable.setBackgroundResource(mEnable == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                // Clearing mFlag after a failure makes back pass mOldNetworkBean even if an
                // earlier tap succeeded.
                mFlag = false;
            }
        });
    }
}
