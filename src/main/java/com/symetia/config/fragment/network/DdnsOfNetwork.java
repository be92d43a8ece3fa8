/*
 * Shows and edits the DDNS part of a NetworkBean passed in the fragment arguments, then uploads it
 * through mManager. init builds the list of selectable servers and keeps a Gson deep copy of the
 * incoming bean, initView binds the views, and initData calls showResult, which paints the page
 * from the bean's DDNS entity. The two switches flip fields of that same entity in place, while
 * saveData copies the text fields into it, uploads it and repaints after either outcome. Leaving
 * the page hands NetworkFragment the edited bean if the last upload succeeded, or the untouched
 * copy otherwise.
 */
package com.symetia.config.fragment.network;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.NetworkFragment;
import com.symetia.config.fragment.network.ddns.ServerOfDdns;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StringUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.view.EtView;
import com.symetia.view.TvView;

import java.util.ArrayList;
import java.util.List;

public class DdnsOfNetwork extends ConfigFragment {
    public View mChildView;
    public ScrollView mSvContent;
    public LinearLayout mLlSa;
    public LinearLayout mLlSp;
    public Button mBtnDdns;
    public Button mBtnDefault;

    public EtView mEtSa;
    public EtView mEtSp;
    public TvView mTvServer;

    public View mViewSa;
    public View mViewSp;
    public RelativeLayout mRlServer;
    /**
     * Deep copy of the bean as it arrived, made in init; nothing on this page writes to it, so the
     * back button can restore it when no upload succeeded.
     */
    public NetworkBean mOldNetworkBean;
    /**
     * The bean being edited; mDdnsEntity points into it, so the switches change it before any
     * save.
     */
    public NetworkBean mNewNetworkBean;
    /**
     * Parallel to mServerCodeDatas: both are filled in the same loop pass, so a code's index in
     * mServerCodeDatas is its name's index here.
     */
    public List<String> mServerNameDatas = new ArrayList<String>();
    public List<Integer> mServerCodeDatas = new ArrayList<Integer>();
    /**
     * Stays 0 or 1 only after switchDdns has run, which maps 1 to 0 and any other value to 1;
     * showResult treats any nonzero value as on.
     */
    public int mDdnsSwitch;
    public int mDe81;
    public int mServerCode;
    public String mServerName;
    public List<String> mShowServer;
    public EtView mEtHostName;
    public EtView mEtUserName;
    public EtView mEtPwd;
    public LinearLayout mLlShowServer;
    private View mViewDefault;
    private RelativeLayout mRldefault;
    public NetworkBean.NWSMEntity.DDNSEntity mDdnsEntity;
    /**
     * Bundle key under which the bean travels between this page, NetworkFragment and ServerOfDdns.
     */
    public static final String SerializableKey = "NetworkBeanSerializableKey";

    @Override
    protected void prePage() {

    }

    @Override
    protected void init() {
        //1.1提取可选服务器名字集合
        for (int i = 0; i < ddnsBean.GETDDNSLIST.size(); i++) {
            // Entries whose SELECT is not "true" (in any letter case) are left out of both lists;
            // a VALUE that is not a whole number makes Integer.valueOf throw here.
            if ("true".equalsIgnoreCase(ddnsBean.GETDDNSLIST.get(i).SELECT)) {
                mServerNameDatas.add(ddnsBean.GETDDNSLIST.get(i).TYPE);
                mServerCodeDatas.add(Integer.valueOf(ddnsBean.GETDDNSLIST.get(i).VALUE));
            }
        }
        mShowServer = UiUtils.getStrData(R.array.showServer);
        //1.2传递过来的keys
        mNewNetworkBean = (NetworkBean) getArguments().getSerializable(SerializableKey);
        // Serializing to JSON and parsing it back builds a separate object graph, so later edits
        // to mNewNetworkBean leave mOldNetworkBean unchanged.
        mOldNetworkBean = mGson.fromJson(mGson.toJson(mNewNetworkBean), NetworkBean.class);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_network_ddns, null);
        mSvContent = (ScrollView) mChildView.findViewById(R.id.network_ddns_sv_content);

        mBtnDdns = (Button) mChildView.findViewById(R.id.network_ddns_btn_ddns);
        mBtnDefault = (Button) mChildView.findViewById(R.id.network_ddns_btn_default);

        mEtSa = (EtView) mChildView.findViewById(R.id.network_ddns_et_sa);
        mEtSp = (EtView) mChildView.findViewById(R.id.network_ddns_et_sp);
        mTvServer = (TvView) mChildView.findViewById(R.id.network_ddns_tv_server);
        mBtnSave = (Button) mChildView.findViewById(R.id.network_ddns_btn_save);
        mViewSa = mChildView.findViewById(R.id.network_ddns_view_sa);
        mViewSp = mChildView.findViewById(R.id.network_ddns_view_sp);
        mLlSa = (LinearLayout) mChildView.findViewById(R.id.network_ddns_ll_sa);
        mLlSp = (LinearLayout) mChildView.findViewById(R.id.network_ddns_ll_sp);
        mRlServer = (RelativeLayout) mChildView.findViewById(R.id.network_ddns_rl_server);

        mLlShowServer = (LinearLayout) mChildView.findViewById(R.id.network_ddns_ll_showServer);
        mEtHostName = (EtView) mChildView.findViewById(R.id.network_ddns_et_hostName);
        mEtUserName = (EtView) mChildView.findViewById(R.id.network_ddns_et_userName);
        mEtPwd = (EtView) mChildView.findViewById(R.id.network_ddns_et_pwd);
        mViewDefault = mChildView.findViewById(R.id.network_ddns_view_default);
        mRldefault = (RelativeLayout) mChildView.findViewById(R.id.network_ddns_rl_default);
        return mChildView;
    }

    @Override
    protected void initData() {
        //0.显示结果数据
        showResult();
    }

    //初始化或保存后调用该方法更新页面显示
    public void showResult() {
        // Keeps a reference to the live DDNS entity; switchDdns and switchDefault write through it
        // into mNewNetworkBean.
        mDdnsEntity = mNewNetworkBean.NWSM.DDNS;
        mDdnsSwitch = mDdnsEntity.DDNSSWITCH;
        mDe81 = mDdnsEntity.DE81;
        int port = mDdnsEntity.PORT;
        String s_name = mDdnsEntity.SNAME;
        mServerCode = mDdnsEntity.DDNSTYPE;
        //	判断是否是默认服务器
        if (mDe81 != 1) {
            mViewSa.setVisibility(View.VISIBLE);
            mViewSp.setVisibility(View.VISIBLE);
            mLlSa.setVisibility(View.VISIBLE);
            mLlSp.setVisibility(View.VISIBLE);
        } else {
            mViewSa.setVisibility(View.GONE);
            mViewSp.setVisibility(View.GONE);
            mLlSa.setVisibility(View.GONE);
            mLlSp.setVisibility(View.GONE);
        }
        //  是否显示主机名输入框
        if (mShowServer.contains(mServerCode + "")) {
            mLlShowServer.setVisibility(View.VISIBLE);

            mViewDefault.setVisibility(View.GONE);
            mRldefault.setVisibility(View.GONE);
            mViewSa.setVisibility(View.GONE);
            mViewSp.setVisibility(View.GONE);
            mLlSa.setVisibility(View.GONE);
            mLlSp.setVisibility(View.GONE);

            mEtHostName.setText(mDdnsEntity.HOSTNAME);
            mEtUserName.setText(mDdnsEntity.USERID);
            mEtPwd.setText(mDdnsEntity.PWD);

        } else {
            mLlShowServer.setVisibility(View.GONE);

            mViewDefault.setVisibility(View.VISIBLE);
            mRldefault.setVisibility(View.VISIBLE);
        }


        // Everything below is greyed out and disabled when the DDNS switch is 0, including the
        // default switch itself.
        mBtnDdns.setBackgroundResource((mDdnsSwitch == 0) ? R.drawable.switch_close : R.drawable.switch_open);
        mBtnDefault.setBackgroundResource((mDe81 == 0) ? R.drawable.switch_close : R.drawable.switch_open);
        mBtnDefault.setEnabled((mDdnsSwitch != 0));
        mBtnDefault.setTextColor((mDdnsSwitch == 0) ? Color.GRAY : Color.BLACK);
        mEtSa.SetText(s_name).SetTextColor((mDdnsSwitch == 0) ? Color.GRAY : Color.BLACK).SetEnable(mDdnsSwitch != 0);
        mEtSp.SetText(port + "").SetTextColor((mDdnsSwitch == 0) ? Color.GRAY : Color.BLACK).SetEnable(mDdnsSwitch != 0);
        // A server code that is not among the selectable codes has no name, and shows as empty.
        mTvServer.SetText(mServerCodeDatas.contains(mServerCode) ? mServerNameDatas.get(mServerCodeDatas.indexOf(mServerCode)) : "").SetTextColor((mDdnsSwitch == 0) ? Color.GRAY : Color.BLACK).SetEnabled(mDdnsSwitch != 0);
        mRlServer.setEnabled(mDdnsSwitch != 0);
        mRlServer.setFocusable(mDdnsSwitch != 0);
    }

    @Override
    protected void initEvent() {
        mBtnDdns.setOnClickListener(this);
        mBtnDefault.setOnClickListener(this);
        mRlServer.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_DDNS));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean("SwitchNetKeyForNetwork", false);
                // mUpResult holds the outcome of the last upload on this page, so a failed or
                // absent save sends back the copy taken in init.
                mBundleSend.putSerializable(SerializableKey, (mUpResult) ? mNewNetworkBean : mOldNetworkBean);
                NetworkFragment networkFragment = new NetworkFragment();
                networkFragment.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(DdnsOfNetwork.this, networkFragment);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_ddns_btn_save:
                saveData();
                break;
            case R.id.network_ddns_btn_ddns:
                switchDdns();
                break;
            case R.id.network_ddns_btn_default:
                switchDefault();
                break;
            case R.id.network_ddns_rl_server:
                // Toggle changes are already in mNewNetworkBean through mDdnsEntity, but the
                // address, port and login fields are not copied into it before leaving.
                mBundleSend.putSerializable(SerializableKey, mNewNetworkBean);
                ServerOfDdns serverOfDdns = new ServerOfDdns();
                serverOfDdns.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(this, serverOfDdns);
                break;
        }
    }

    public String etToString(EditText et) {
        // Trimmed, so surrounding spaces are neither saved nor passed to Integer.valueOf.
        return et.getText().toString().trim();
    }

    public void saveData() {
        int portStringLength = StringUtils.getTvLength(mEtSp);
        // An empty port, text that is not a number and a number above 65535 are refused.
        if (portStringLength == 0 || !StringUtils.isPort(mEtSp)) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.PortIsError));
        } else {
            // Only after the port passes does anything reach the bean; a refused port leaves the
            // text fields unwritten and nothing is uploaded.
            mNewNetworkBean.NWSM.DDNS.DDNSSWITCH = mDdnsSwitch;
            mNewNetworkBean.NWSM.DDNS.DE81 = mDe81;
            // Host name, user and password are written only for servers in the showServer list;
            // other servers keep whatever values the bean already held.
            if (mShowServer.contains(mServerCode + "")) {
                mNewNetworkBean.NWSM.DDNS.HOSTNAME = etToString(mEtHostName);
                mNewNetworkBean.NWSM.DDNS.USERID = etToString(mEtUserName);
                mNewNetworkBean.NWSM.DDNS.PWD = etToString(mEtPwd);
            }
            mNewNetworkBean.NWSM.DDNS.SNAME = etToString(mEtSa);
            mNewNetworkBean.NWSM.DDNS.DDNSTYPE = mServerCode;
            // Parsed from the same trimmed text that isPort checked, so the earlier check guards
            // this conversion.
            mNewNetworkBean.NWSM.DDNS.PORT = Integer.valueOf(etToString(mEtSp));
            //上传参数
            showLoading();
            mManager.upDeviceInfo(mNewNetworkBean, new SuperListener.UpDeviceInfoListener() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    toastSuccess();
                    mUpResult = true;
                    // showResult rereads mNewNetworkBean, which already holds the edited values,
                    // so the page shows them whether or not the upload succeeded.
                    showResult();
                }

                @Override
                public void onFailure() {
                    hideLoading();
                    toastFailure();
                    // A failure after an earlier success resets the flag, so the back button again
                    // sends the original copy.
                    mUpResult = false;
                    showResult();
                }
            });
        }


    }

    public void switchDdns() {
        //1.Ddns开关控制所有
        mEtHostName.SetTextColor((mDdnsSwitch != 0) ? Color.GRAY : Color.BLACK).SetEnable(mDdnsSwitch == 0);
        mEtUserName.SetTextColor((mDdnsSwitch != 0) ? Color.GRAY : Color.BLACK).SetEnable(mDdnsSwitch == 0);
        mEtPwd.SetTextColor((mDdnsSwitch != 0) ? Color.GRAY : Color.BLACK).SetEnable(mDdnsSwitch == 0);
        // Writes the flipped value into the entity inside mNewNetworkBean before mDdnsSwitch is
        // updated; 1 becomes 0, and 0 or any other value becomes 1.
        mDdnsEntity.DDNSSWITCH = (mDdnsSwitch == 1) ? 0 : 1;
        mDdnsSwitch = mDdnsEntity.DDNSSWITCH;
        mEtSa.SetTextColor((mDdnsSwitch == 0) ? Color.GRAY : Color.BLACK).SetEnable(mDdnsSwitch != 0);
        mEtSp.SetTextColor((mDdnsSwitch == 0) ? Color.GRAY : Color.BLACK).SetEnable(mDdnsSwitch != 0);
        mTvServer.SetText(mServerCodeDatas.contains(mServerCode) ? mServerNameDatas.get(mServerCodeDatas.indexOf(mServerCode)) : "").SetTextColor((mDdnsSwitch == 0) ? Color.GRAY : Color.BLACK).SetEnabled(mDdnsSwitch != 0);
        mBtnDdns.setBackgroundResource((mDdnsSwitch == 0) ? R.drawable.switch_close : R.drawable.switch_open);
        mBtnDefault.setEnabled((mDdnsSwitch != 0));
        mBtnDefault.setTextColor((mDdnsSwitch != 0) ? Color.BLACK : Color.GRAY);
        mRlServer.setEnabled(mDdnsSwitch != 0);
        mRlServer.setFocusable(mDdnsSwitch != 0);
    }

    public void switchDefault() {
        // Same flip rule as the DDNS switch, stored straight into the entity; unlike showResult,
        // this does not check the showServer list, so it can reveal the address and port rows for
        // a listed server.
        mDe81 = (mDe81 == 1) ? 0 : 1;
        mDdnsEntity.DE81 = mDe81;
        mBtnDefault.setBackgroundResource((mDe81 == 0) ? R.drawable.switch_close : R.drawable.switch_open);
        mViewSa.setVisibility((mDe81 == 1) ? View.GONE : View.VISIBLE);
        mViewSp.setVisibility((mDe81 == 1) ? View.GONE : View.VISIBLE);
        mLlSa.setVisibility((mDe81 == 1) ? View.GONE : View.VISIBLE);
        mLlSp.setVisibility((mDe81 == 1) ? View.GONE : View.VISIBLE);
    }


}
