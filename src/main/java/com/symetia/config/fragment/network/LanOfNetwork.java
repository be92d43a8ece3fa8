/*
 * Edits the wired Ethernet settings held in a NetworkBean taken from the fragment arguments.
 * showResult fills the IP, mask, gateway and two DNS fields and sets both mode switches, and
 * obtainSi and obtainSd flip those modes so that dynamic DNS is only possible together with
 * dynamic IP. saveData copies the modes and fields back into the bean and uploads it through
 * mManager, and either upload outcome moves on to ConfigDatasFragment. Back returns to
 * NetworkFragment with a bean in the bundle. showResult reads the bean that init stores, so init
 * must have run before initData.
 */
package com.symetia.config.fragment.network;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.IxbeNor.client.R;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.NetworkFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.UiUtils;
import com.symetia.view.EtView;

// 网络 -> 网络连接(有线) LanOfNetwork
public class LanOfNetwork extends ConfigFragment {

    public View mChildView;
    public NetworkBean mOldNetworkBean;
    public NetworkBean mNewNetworkBean;            // NetworkBean对象

    /**
     * This class declares its own copy of the key string used by SuperNetworkFragment, because it
     * extends ConfigFragment directly.
     */
    public static final String SerializableKey = "NetworkBeanSerializableKey";
    private int mIpMode;       // 记录当前ip的模式: 0为静态ip, 1为动态ip
    private int mDnsMode;      // 记录当前dns模式: 0为静态dns, 1为动态dns

    /**
     * Its background shows switch_open when mIpMode is 1 and switch_close when it is 0; mBtnSd
     * follows mDnsMode the same way.
     */
    public Button mBtnSi;                // 控制静态ip开关
    public EtView mEtIp;                 // IP地址
    public EtView mEtSm;                 // 子网掩码
    public EtView mEtDg;                 // 默认网关
    private Button mBtnSd;                // 控制静态dns开关
    private EtView mEtFd;                // 首选dns
    private EtView mEtSd;                // 备选dns

    @Override
    protected void init() {
        Bundle bundleGet = getArguments();
        // Expects the arguments to carry a NetworkBean under SerializableKey; both bean fields are
        // assigned the one object returned here.
        mOldNetworkBean = mNewNetworkBean = (NetworkBean)bundleGet.getSerializable(SerializableKey);         // 获取NetworkBean对象
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_LAN));
        // Changes on this page are sent through the save button instead.
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_network_lan, null);

        mBtnSi = (Button)mChildView.findViewById(R.id.network_lan_btn_staticip);
        mEtIp = (EtView)mChildView.findViewById(R.id.network_lan_et_ip);
        mEtSm = (EtView)mChildView.findViewById(R.id.network_lan_et_sm);
        mEtDg = (EtView)mChildView.findViewById(R.id.network_lan_et_dg);

        mBtnSd = (Button)mChildView.findViewById(R.id.network_lan_btn_staticdns);
        mEtFd = (EtView)mChildView.findViewById(R.id.network_lan_et_firstdns);
        mEtSd = (EtView)mChildView.findViewById(R.id.network_lan_et_seconddns);

        // mBtnSave is inherited and is looked up here so that initEvent can attach the click
        // listener to it.
        mBtnSave = (Button)mChildView.findViewById(R.id.network_lan_btn_save);

        return mChildView;
    }

    @Override
    protected void initData() {
        showResult();
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnSi.setOnClickListener(this);
        mBtnSd.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    /**
     * Reads both modes and the five address strings from the Ethernet part of the bean. A field
     * whose mode is 1 is shown gray and disabled, and one whose mode is 0 is shown black and
     * editable. For example, IPMODE 1 with DNSMODE 0 greys out IP, mask and gateway but leaves
     * both DNS fields editable.
     */
    private void showResult() {
        mIpMode = mNewNetworkBean.NWSM.ETHERNET.IPMODE;
        mDnsMode = mNewNetworkBean.NWSM.ETHERNET.DNSMODE;

        String ipAddr = mNewNetworkBean.NWSM.ETHERNET.PIP.IPADDR;
        String subMask = mNewNetworkBean.NWSM.ETHERNET.PIP.SUBMASK;
        String gateWay = mNewNetworkBean.NWSM.ETHERNET.PIP.GATEWAY;
        String pDns = mNewNetworkBean.NWSM.ETHERNET.DNS.PDNS;
        String aDns = mNewNetworkBean.NWSM.ETHERNET.DNS.ADNS;

        mBtnSi.setBackgroundResource(mIpMode == 0 ? R.drawable.switch_close : R.drawable.switch_open);
        mBtnSd.setBackgroundResource(mDnsMode == 0 ? R.drawable.switch_close : R.drawable.switch_open);

        mEtIp.SetText(ipAddr).SetTextColor(mIpMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mIpMode == 1 ? false : true);
        mEtSm.SetText(subMask).SetTextColor(mIpMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mIpMode == 1 ? false : true);
        mEtDg.SetText(gateWay).SetTextColor(mIpMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mIpMode == 1 ? false : true);
        mEtFd.SetText(pDns).SetTextColor(mDnsMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mDnsMode == 1 ? false : true);
        mEtSd.SetText(aDns).SetTextColor(mDnsMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mDnsMode == 1 ? false : true);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four buttons registered in initEvent; the back case matches the
        // title bar's back button id.
        switch (v.getId()) {
            case R.id.network_lan_btn_staticip:
                obtainSi();
                break;
            case R.id.network_lan_btn_staticdns:
                obtainSd();
                break;
            case R.id.network_lan_btn_save:
                saveData();
                break;
            case R.id.config_title_btn_back:
                prePage();
                break;
            default:break;
        }
    }

    @Override
    protected void prePage() {
        mBundleSend.putSerializable(SerializableKey, mUpResult ? mNewNetworkBean : mOldNetworkBean);       // 更新过则传修改后的NetworkBean对象, 否则传原始的

        // Returns to the network overview by replacing this fragment with a new NetworkFragment
        // that carries the bundle.
        NetworkFragment  network = new NetworkFragment();
        network.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, network);
    }

    /**
     * 保存用户修改信息
     */
    public void saveData() {
        // Disabled fields are copied too, so fields in dynamic mode keep whatever text was last
        // shown in them.
        mNewNetworkBean.NWSM.ETHERNET.IPMODE = mIpMode;
        mNewNetworkBean.NWSM.ETHERNET.DNSMODE = mDnsMode;
        mNewNetworkBean.NWSM.ETHERNET.PIP.IPADDR = etToString(mEtIp);
        mNewNetworkBean.NWSM.ETHERNET.PIP.SUBMASK = etToString(mEtSm);
        mNewNetworkBean.NWSM.ETHERNET.PIP.GATEWAY = etToString(mEtDg);
        mNewNetworkBean.NWSM.ETHERNET.DNS.PDNS = etToString(mEtFd);
        mNewNetworkBean.NWSM.ETHERNET.DNS.ADNS = etToString(mEtSd);

        // The loading indicator stays until one of the two callbacks hides it.
        showLoading();
        // Both callbacks replace this fragment with ConfigDatasFragment, so the user leaves this
        // page whatever the result.
        mManager.upDeviceInfo(mNewNetworkBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                mUpResult = true;// 标记更新过了
                FragmentUtils.fragmentReplace(LanOfNetwork.this, new ConfigDatasFragment());
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                mUpResult = true;// 标记更新过了
                FragmentUtils.fragmentReplace(LanOfNetwork.this, new ConfigDatasFragment());
            }
        });
    }

    /**
     * EtView fields are passed here, which only compiles because EtView is an EditText; leading
     * and trailing spaces are dropped before the value goes into the bean.
     */
    public String etToString(EditText et){
        return et.getText().toString().trim();
    }

    // 控制静态IP/动态IP开关
    private void obtainSi() {
        // Flips the IP mode. Switching back to static IP also forces DNS to static and re-enables
        // both DNS fields, so dynamic DNS never remains without dynamic IP. Example: with IP 1 and
        // DNS 1, one tap gives IP 0 and DNS 0, all five fields black and editable, and both
        // switches closed.
        if (mIpMode == 0) {
            mIpMode = 1;
        } else if (mIpMode == 1) {
            mIpMode = 0;

            mDnsMode = 0;// 为1的话，必须为0
            mEtFd.SetTextColor(mDnsMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mDnsMode == 1 ? false : true);
            mEtSd.SetTextColor(mDnsMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mDnsMode == 1 ? false : true);
        }

        mEtIp.SetTextColor(mIpMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mIpMode == 1 ? false : true);
        mEtSm.SetTextColor(mIpMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mIpMode == 1 ? false : true);
        mEtDg.SetTextColor(mIpMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mIpMode == 1 ?  false : true);

        // Both switch backgrounds are refreshed, since the DNS mode may have changed above.
        mBtnSi.setBackgroundResource(mIpMode == 0 ? R.drawable.switch_close : R.drawable.switch_open);
        mBtnSd.setBackgroundResource(mDnsMode == 0 ? R.drawable.switch_close : R.drawable.switch_open);
    }

    // 控制静态DNS/动态DNS开关
    private void obtainSd() {
        // With static IP the DNS mode is pinned to 0, so a tap changes nothing; only with dynamic
        // IP does a tap toggle it. Example: IP 1 with DNS 0 becomes DNS 1, which greys out and
        // disables both DNS fields.
        if (mIpMode == 0) {
            mDnsMode = 0;
        } else if (mIpMode == 1) {
            mDnsMode = mDnsMode == 0 ? 1 : 0;
        }

        mEtFd.SetTextColor(mDnsMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mDnsMode == 1 ? false : true);
        mEtSd.SetTextColor(mDnsMode == 1 ? Color.GRAY : Color.BLACK).SetEnable(mDnsMode == 1 ? false : true);

        mBtnSi.setBackgroundResource(mIpMode == 0 ? R.drawable.switch_close : R.drawable.switch_open);
        mBtnSd.setBackgroundResource(mDnsMode == 0 ? R.drawable.switch_close : R.drawable.switch_open);
    }
}
