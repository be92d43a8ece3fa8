/*
 * Edits the FTP upload entity (FTPS) of a NetworkBean, following the pattern of the email page.
 * The bean comes from the fragment arguments, showResult fills an enable switch and five text
 * fields, and saveData writes them back into the bean and uploads it. A Gson copy made in init is
 * what the back button returns to NetworkFragment unless the latest upload succeeded. Turning the
 * switch off greys out and disables every text field.
 */
package com.symetia.config.fragment.network;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.NetworkFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.StringUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.view.EtView;

public class FtpOfNetwork extends ConfigFragment {

	private View mChildView;
	private Button mBtnEnable;
	private EtView mEtServer;
	private EtView mEtPort;
	private EtView mEtUsername;
	private EtView mEtPwd;
	private EtView mEtFolder;
	private NetworkBean mOldNetworkBean;
	private NetworkBean mNetworkBean;
	private NetworkBean.NWPMEntity.FTPSEntity mFtpsEntity;
	private boolean mFlag;
	/**
	 * 0 means upload is off and any other value means on; enableUp flips it between 0 and 1.
	 */
	private int mEn;
	private String SerializableKey = "NetworkBeanSerializableKey";

	@Override
	protected void init() {
		Bundle bundleGet = getArguments();
		// Without arguments, both beans stay null.
		if (bundleGet!=null) {
			mNetworkBean = (NetworkBean) bundleGet.getSerializable(SerializableKey);
			// The JSON round-trip yields a separate copy, untouched by later in-place edits.
			mOldNetworkBean = mGson.fromJson(mGson.toJson(mNetworkBean), NetworkBean.class);
		}
	}

	@Override
	protected View initView() {
		// 找出所有对象
		mChildView = mInflater.inflate(R.layout.config_info_network_ftp, null);
		mBtnEnable = (Button) mChildView.findViewById(R.id.network_ftp_btn_upload);
		mEtServer = (EtView) mChildView.findViewById(R.id.network_ftp_et_setver);
		mEtPort = (EtView) mChildView.findViewById(R.id.network_ftp_et_port);
		mEtUsername = (EtView) mChildView.findViewById(R.id.network_ftp_et_username);
		mEtPwd = (EtView) mChildView.findViewById(R.id.network_ftp_et_pwd);
		mEtFolder = (EtView) mChildView.findViewById(R.id.network_ftp_et_dir);
		mBtnSave = (Button) mChildView.findViewById(R.id.network_ftp_btn_save);
		return mChildView;
	}

	@Override
	protected void initData() {
		showResult();
	}

	/** 显示接收到的大数据 */
	private void showResult() {
		// A reference into mNetworkBean, so writes through mFtpsEntity change the bean itself.
		mFtpsEntity= mNetworkBean.NWPM.FTPS;
		mEn = mFtpsEntity.EN;
		String si = mFtpsEntity.SERVERIP;
		int po = mFtpsEntity.PORT;
		String us = mFtpsEntity.LOGINUSER;
		String pw = mFtpsEntity.LOGINPWD;
		String sf = mFtpsEntity.SUBFOLDER;
		
		mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
		mEtServer.SetText(si).SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEn != 0);
		mEtPort.SetText(po + "").SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEn != 0);
		mEtUsername.SetText(us).SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEn != 0);
		mEtPwd.SetText(pw).SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEn != 0);
		mEtFolder.SetText(sf).SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEn != 0);
	}

	@Override
	protected void initEvent() {
		mBtnEnable.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}
	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mBtnUpdate.setVisibility(View.GONE);
		mTvTitle.setText(UiUtils.getString(R.string.config_FTPUpload));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no successful save, the snapshot goes back and this page's edits are
				// dropped.
				mBundleSend.putSerializable(SerializableKey, mFlag?mNetworkBean:mOldNetworkBean);
				NetworkFragment network = new NetworkFragment();
				network.setArguments(mBundleSend);
				FragmentUtils.fragmentReplace(FtpOfNetwork.this,network);
			}
		});
	} 

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.network_ftp_btn_upload:
				enableUp();
				break;
			case R.id.network_ftp_btn_save:
				saveData();
				break;
		}
	}

	/** 保存数据 */
	private void saveData() {
		int portTvLength = StringUtils.getTvLength(mEtPort);		
		// An empty port, text that is not a number and a number above 65535 are refused.
		if (portTvLength == 0 || !StringUtils.isPort(mEtPort)) {
			ToastSf.toastSf(mConfigUi,getStringByXml(R.string.PortIsError));
		} else {
			// Fields are written only after the port passes, so a refused port leaves the bean as
			// it was, apart from EN, which enableUp sets directly.
			mFtpsEntity.EN = mEn;
			mFtpsEntity.SERVERIP = etToString(mEtServer);
			mFtpsEntity.PORT = etToInteger(mEtPort);
			mFtpsEntity.LOGINUSER = etToString(mEtUsername);
			mFtpsEntity.LOGINPWD = etToString(mEtPwd);
			mFtpsEntity.SUBFOLDER = etToString(mEtFolder);
			showLoading();
			// The whole bean is uploaded; mFlag records the result for the back button, and both
			// callbacks hide the loading indicator.
			mManager.upDeviceInfo(mNetworkBean, new SuperListener.UpDeviceInfoListener() {

				public void onSuccess() {
					hideLoading();
					toastSuccess();
					mFlag = true;
				}

				public void onFailure() {
					hideLoading();
					toastFailure();
					mFlag = false;
				}
			});
		}
	}

	/** 将EditText上获取的值返回为String型 */
	public String etToString(EditText et) {
		// An empty or blank field gives an empty string.
		return et.getText().toString().trim();
	}

	/** 将EditText上获取的值返回为int型 */
	public int etToInteger(EditText et) {
		// Throws NumberFormatException on text that is not a decimal int, which is why saveData
		// checks the port first.
		return Integer.valueOf(et.getText().toString().trim());
	}
	/** 点击FTP上传按钮时 */
	private void enableUp() {
		// Reads the entity again before flipping, so the new value lands in the current bean.
		mFtpsEntity= mNetworkBean.NWPM.FTPS;
		mEn = mEn == 0 ? 1 : 0;
		mFtpsEntity.EN = mEn;
		mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
		mEtServer.SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEn != 0);
		mEtPort.SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEn != 0);
		mEtUsername.SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEn != 0);
		mEtPwd.SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEn != 0);
		mEtFolder.SetTextColor(mEn == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEn == 0?false:true);
	}

	@Override
	protected void prePage() {
		
	}
}
