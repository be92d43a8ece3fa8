/*
 * Lets the user set a new password on the device user record. On load, initData asks the manager
 * for the current username's user rights. Success keeps the returned UserRigthBean and shows the
 * form; failure shows the error panel instead, and mFlag records which happened. Confirm compares
 * the two trimmed entries and, when they are equal, writes the password and the local MAC address
 * into that same bean and uploads it. The back button and a successful upload both set the
 * "SwitchNetKeyForUser" preference and swap back to ConfigDatasFragment.
 */
package com.symetia.config.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.UserBean;
import com.symetia.config.bean.UserRigthBean;
import com.symetia.config.listener.DownLoadListener;
import com.symetia.config.listener.UploadListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;

public class UserFragment extends ConfigFragment {
    private Button mBtnConfirm;
    private EditText mEtPwd;
    private EditText mEtConfirm;
    private View mChildView;
    private LinearLayout mLlContent;
    private LinearLayout mLlError;
    /**
     * Passed to downUserFromNet as part of the request; the parsed response goes into
     * mUserRigthBean, not into this object.
     */
    public UserBean mUserBean = new UserBean();
    /**
     * Set only by a successful download. upUserPwd edits and re-sends this same object rather than
     * building a new one.
     */
    private UserRigthBean mUserRigthBean;
    /**
     * False until the rights download succeeds. upUserPwd does nothing while it is false, so
     * Confirm is a no-op after a failed or still-pending download.
     */
    public boolean mFlag;

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_User));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean("SwitchNetKeyForUser", true);
                FragmentUtils.fragmentReplace(UserFragment.this, new ConfigDatasFragment());
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void prePage() {
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_user, null);
        mEtPwd = (EditText) mChildView.findViewById(R.id.config_user_et_pwd);
        mEtConfirm = (EditText) mChildView.findViewById(R.id.config_user_et_pwd_confirm);
        mBtnConfirm = (Button) mChildView.findViewById(R.id.config_user_btn_confirm);
        mLlContent = (LinearLayout) mChildView.findViewById(R.id.config_user_ll_content);
        mLlError = (LinearLayout) mChildView.findViewById(R.id.config_user_ll_error);
        return mChildView;
    }

    @Override
    protected void initData() {
        downUserRight();
    }

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_user_btn_confirm:
                upUserPwd();
                break;
        }
    }

    private void downUserRight() {
        // 获取用户权限
        showLoading();
        mManager.downUserFromNet(username, mUserBean, new DownLoadListener() {
            @Override
            public void onSuccess(DvrNet dvrNet, Object result) {
                hideLoading();

                // The cast matches the UserRigthBean.class passed as the last argument of
                // downUserFromNet.
                mUserRigthBean = (UserRigthBean) result;
                result(dvrNet, true);
            }

            @Override
            public void onFailure(DvrNet dvrNet) {
                hideLoading();
                result(dvrNet, false);
            }

            // Shared by both callbacks, so the content and error panels are always set opposite to
            // each other.
            public void result(DvrNet dvrNet, boolean flag) {
                mFlag = flag;
                mLlContent.setVisibility(flag ? View.VISIBLE : View.GONE);
                mLlError.setVisibility(flag ? View.GONE : View.VISIBLE);
            }
        }, UserRigthBean.class);
    }

    private void upUserPwd() {
        if (mFlag) {
            String pwd = mEtPwd.getText().toString().trim();
            String confirm = mEtConfirm.getText().toString().trim();
            // Both values were trimmed first, so "abc " and "abc" count as equal, and two blank
            // fields match as empty strings.
            if (!pwd.equals(confirm)) {
                // 两次不相同
                ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.config_PwdNotEqual));
            } else {
                // 相同，然后发送
                mUserRigthBean.PW = pwd;
                // Sent in the same bean as the new password.
                mUserRigthBean.UMAC = mApp.getLocalMacAddress();
                showLoading();
                // Success closes the screen; on failure it stays open for another try.
                mManager.upUserToNet(username, mUserRigthBean, new UploadListener() {
                    @Override
                    public void onSuccess() {
                        result();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }

                    public void result() {
                        hideLoading();
                        // Same preference write as the back button, so both exits leave the same
                        // state.
                        SpUtils.putBoolean("SwitchNetKeyForUser", true);
                        FragmentUtils.fragmentReplace(UserFragment.this, new ConfigDatasFragment());
                    }
                });
            }
        }
    }

}
