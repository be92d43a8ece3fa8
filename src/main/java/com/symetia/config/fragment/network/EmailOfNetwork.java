/*
 * Edits the email notification settings held in a NetworkBean. The bean arrives in the fragment
 * arguments, and showResult copies its EMAIL entity into the switches and text fields. The click
 * handlers write those fields back into the same entity. A Gson round-trip keeps an untouched
 * copy, and the back button hands NetworkFragment either the edited bean or that copy, depending
 * on whether the latest upload succeeded. Tapping the interval stores the current edits and opens
 * SstgOfEmail over this fragment, and onHiddenChanged redraws the interval when this page shows
 * again.
 */
package com.symetia.config.fragment.network;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.NetworkFragment;
import com.symetia.config.fragment.network.email.SstgOfEmail;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.StringUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.view.EtView;
import com.symetia.view.TvView;

import java.util.ArrayList;
import java.util.List;

public class EmailOfNetwork extends SuperNetworkFragment {

	public View mChildView;
	public ScrollView mSvContent;

	public Button mBtnEmail;
	public TvView mTvSstg;
	public EtView mEtSmtp;
	public EtView mEtPort;
	public Button mBtnSl;
	public EtView mEtName;
	public EtView mEtPwd;
	public EtView mEtCc0;
	public EtView mEtCc1;
	public EtView mEtCc2;
	public EtView mEtCc3;
	public EtView mEtCc4;

	/**
	 * 0 means email is off and any other value means on; it mirrors EMAILSWITCH and emailSwitch
	 * flips it between 0 and 1.
	 */
	public int mEmailSwitch;
	/**
	 * Same convention for SSLSWITCH: 0 is off, anything else is on, and emailSsl flips it between
	 * 0 and 1.
	 */
	public int mSslSwitch;
	public NetworkBean.NWSMEntity.EMAILEntity mEmailEntity;
	/**
	 * Key under which the bean is read from the arguments and put into mBundleSend for the next
	 * fragment.
	 */
	public String SerializableKey = "NetworkBeanSerializableKey";
	/**
	 * Snapshot from init, taken before any edit; the back button returns it unless the latest
	 * upload succeeded.
	 */
	public NetworkBean mOldNetworkBean;
	/**
	 * Starts false, turns true after a successful upload and false again after a failed one; it
	 * picks which bean the back button sends.
	 */
	public boolean mFlag;

	/**
	 * The five recipient fields in order, so index i here matches index i of RECVLIST.
	 */
	public List<EtView> mCcDatas = new ArrayList<>();

	@Override
	protected void init() {
		Bundle bundleGet = getArguments();
		mNetworkBean = (NetworkBean) bundleGet.getSerializable(SerializableKey);
		// Writing the bean to JSON and parsing it back gives a separate object, so in-place edits
		// to mNetworkBean's EMAIL entity leave this snapshot unchanged.
		mOldNetworkBean = mGson.fromJson(mGson.toJson(mNetworkBean), NetworkBean.class);
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mBtnUpdate.setVisibility(View.GONE);
	    mTvTitle.setText(UiUtils.getString(R.string.config_Email));
	    mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no successful save, the snapshot goes back and every edit made on this page
				// is dropped.
				mBundleSend.putSerializable(SerializableKey, mFlag?mNetworkBean:mOldNetworkBean);
				NetworkFragment network = new NetworkFragment();
				network.setArguments(mBundleSend);
				FragmentUtils.fragmentReplace(EmailOfNetwork.this,network);
			}
		});
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_network_email, null);
		mSvContent = (ScrollView) mChildView.findViewById(R.id.network_email_sv_content);
		mBtnEmail = (Button) mChildView.findViewById(R.id.network_email_btn_email);
		mTvSstg = (TvView) mChildView.findViewById(R.id.network_email_tv_sstg);
		mEtSmtp = (EtView) mChildView.findViewById(R.id.network_email_et_smtp);
		mEtPort = (EtView) mChildView.findViewById(R.id.network_email_et_port);
		mBtnSl = (Button) mChildView.findViewById(R.id.network_email_btn_safelink);
		mEtName = (EtView) mChildView.findViewById(R.id.network_email_et_username);
		mEtPwd = (EtView) mChildView.findViewById(R.id.network_email_et_pwd);
		mEtCc0 = (EtView) mChildView.findViewById(R.id.network_email_et_recipient);
		mEtCc1 = (EtView) mChildView.findViewById(R.id.network_email_et_copysend1);
		mEtCc2 = (EtView) mChildView.findViewById(R.id.network_email_et_copysend2);
		mEtCc3 = (EtView) mChildView.findViewById(R.id.network_email_et_copysend3);
		mEtCc4 = (EtView) mChildView.findViewById(R.id.network_email_et_copysend4);
		mBtnSave = (Button) mChildView.findViewById(R.id.network_email_btn_save);
		return mChildView;
	}

	@Override
	protected void initData() {
		// 将收件人按行分成类似数组
		mCcDatas.clear();
		// Clearing first keeps the list at exactly five entries if initData runs again.
		mCcDatas.add(mEtCc0);
		mCcDatas.add(mEtCc1);
		mCcDatas.add(mEtCc2);
		mCcDatas.add(mEtCc3);
		mCcDatas.add(mEtCc4);

		// Must run after the list is filled, because showResult reads RECVLIST by this list's
		// positions.
		showResult();

	}

	/**
	 * Also stores the bean's EMAIL entity in mEmailEntity, which emailSwitch and emailSsl later
	 * write through, so they depend on this having run. Whenever the switch is 0, every field is
	 * grey and disabled.
	 */
	private void showResult() {
		// 从Networkbean中获取ENABLE
		mEmailEntity = mNetworkBean.NWSM.EMAIL;
		mEmailSwitch = mEmailEntity.EMAILSWITCH;
		int sstg = mEmailEntity.SENDINTERVAL;
		String smtp = mEmailEntity.SMTPSERVER;
		int port = mEmailEntity.SSERVERPORT;
		mSslSwitch = mEmailEntity.SSLSWITCH;
		String name = mEmailEntity.SENDERNAME;
		String pwd = mEmailEntity.SENDERPWD;

		mBtnEmail.setBackgroundResource(mEmailSwitch == 0 ? R.drawable.switch_close : R.drawable.switch_open);
		mBtnSl.setBackgroundResource(mSslSwitch != 0 ? R.drawable.switch_open : R.drawable.switch_close);
		// SSL can only be toggled while email is on.
		mBtnSl.setEnabled(mEmailSwitch != 0);
		/*
		 * 将秒转换为分,并添加单位
		 */
		sec2min(mTvSstg, sstg); // 关键
		mTvSstg.SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK).SetEnabled(
				mEmailSwitch != 0);
		mEtSmtp.SetText(smtp).SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEmailSwitch != 0);
		mEtPort.SetText(port + "").SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEmailSwitch != 0);
		mEtName.SetText(name).SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEmailSwitch != 0);
		mEtPwd.SetText(pwd).SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK)
				.SetEnable(mEmailSwitch != 0);
		// 遍历收件人列表,文本颜色和使能状态一致,即与复选框一致
		for (int i = 0; i < mCcDatas.size(); i++) {
			// RECVLIST must hold at least five entries, since get(i) throws
			// IndexOutOfBoundsException on a shorter list.
			LogUtils.log(getClass(), "index:" + i + ",value:" + mNetworkBean.NWSM.EMAIL.RECVLIST.get(i));
			// 1 - mEmailSwitch != 1 is the same test as mEmailSwitch != 0; for a switch of 0 it
			// becomes 1 != 1, which is false.
			mCcDatas.get(i).SetText(mNetworkBean.NWSM.EMAIL.RECVLIST.get(i))
					.SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK)
					.SetEnable(1 - mEmailSwitch != 1);
		}
	}

	/** 将秒转换成分钟,并添加单位 */
	public void sec2min(TextView tv, int time) {
		// Whole minutes are shown in minutes, anything else in seconds. For example, 120 shows as 2
		// plus the minute string and 150 as 150 plus the second string, and etToInteger reads both
		// back unchanged.
		if (time < 60 || time % 60 != 0) {// 只显示秒
			tv.setText(new StringBuilder().append(time).append(UiUtils.getString(R.string.config_second)).toString());
		} else {// 显示分钟
			tv.setText(new StringBuilder().append(time / 60).append(UiUtils.getString(R.string.config_minute)).toString());
		}
	}

	@Override
	protected void initEvent() {
		// All four clicks go to onClick below, which this class supplies as the listener.
		mBtnEmail.setOnClickListener(this);
		mTvSstg.setOnClickListener(this);
		mBtnSl.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.network_email_btn_email:
				emailSwitch();
				break;

			case R.id.network_email_tv_sstg:
				// Every field is copied into the bean before leaving, so unsaved edits survive
				// while SstgOfEmail is on top; the interval goes through etToInteger, so its text
				// must parse.
				mEmailEntity = mNetworkBean.NWSM.EMAIL;
				mEmailEntity.EMAILSWITCH = mEmailSwitch;
				mEmailEntity.SENDINTERVAL = etToInteger(mTvSstg);
				mEmailEntity.SMTPSERVER = etToString(mEtSmtp);
				// A port that is empty or not a number is left as it was; saveData refuses it.
				if (etToString(mEtPort).matches("\\d{1,5}")) {
					mEmailEntity.SSERVERPORT = etToInteger(mEtPort);
				}
				mEmailEntity.SSLSWITCH = mSslSwitch;
				mEmailEntity.SENDERNAME = etToString(mEtName);
				mEmailEntity.SENDERPWD = etToString(mEtPwd);
				// The list is rebuilt with exactly five entries, one per field, with empty fields
				// kept as empty strings.
				mEmailEntity.RECVLIST.clear();
				for (int i = 0; i < 5; i++) {
					mEmailEntity.RECVLIST.add(i, etToString(mCcDatas.get(i)));
				}
				
				mBundleSend.putSerializable(SerializableKey, mNetworkBean);
				SstgOfEmail sstgOfEmail = new SstgOfEmail();
				sstgOfEmail.setArguments(mBundleSend);
			    // This fragment is hidden rather than replaced, so its view and field values stay
			    // alive underneath SstgOfEmail.
			    fragmentDatas.clear();
			    fragmentDatas.add(this);
			    FragmentManager manager = getFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();
				ft.hide(fragmentDatas.get(0));
				ft.add(R.id.config_framelayout, sstgOfEmail);
				ft.show(sstgOfEmail);
				ft.commit();
				
				break;

			case R.id.network_email_btn_safelink:
				emailSsl();
				break;

			case R.id.network_email_btn_save:
				saveData();
				break;
		}
	}

	/** 点击Email按钮 */
	private void emailSwitch() {
		// A stored nonzero value other than 1 also becomes 0 on the first tap.
		mEmailSwitch = mEmailSwitch == 0 ? 1 : 0;
		// mEmailEntity refers to the entity inside mNetworkBean, so the bean changes at once,
		// before any save.
		mEmailEntity.EMAILSWITCH = mEmailSwitch;
		mBtnEmail.setBackgroundResource(mEmailSwitch == 0 ? R.drawable.switch_close : R.drawable.switch_open);
		mBtnSl.setEnabled(mEmailSwitch != 0);
		mTvSstg.SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK).SetEnabled(mEmailSwitch != 0);
		mEtSmtp.SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEmailSwitch != 0);
		mEtPort.SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEmailSwitch != 0);
		mEtName.SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEmailSwitch != 0);
		mEtPwd.SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK).SetEnable(mEmailSwitch != 0);
		for (int i = 0; i < mCcDatas.size(); i++) {
			mCcDatas.get(i).SetTextColor(mEmailSwitch == 0 ? Color.GRAY : Color.BLACK)
					.SetEnable(1 - mEmailSwitch != 1);
		}
	}

	/** 点击sl按钮 */
	private void emailSsl() {
		mSslSwitch = mSslSwitch == 0 ? 1 : 0;
		mEmailEntity.SSLSWITCH = mSslSwitch;
		mBtnSl.setBackgroundResource(mSslSwitch == 0 ? R.drawable.switch_close : R.drawable.switch_open);
	}

	/**
	 * Checks the port, copies every field into the EMAIL entity, and uploads the whole bean. The
	 * callback's outcome sets mFlag for the back button.
	 */
	private void saveData() {
		// 获取SERVERPORT为0的情况,当端口无输入时不保存
		int PortTvLength = StringUtils.getTvLength(mEtPort);
		// Text that is not a number and a number above 65535 are refused like an empty port.
		if (PortTvLength != 0 && StringUtils.isPort(mEtPort)) {
			mEmailEntity = mNetworkBean.NWSM.EMAIL;
			mEmailEntity.EMAILSWITCH = mEmailSwitch;
			mEmailEntity.SENDINTERVAL = etToInteger(mTvSstg);
			mEmailEntity.SMTPSERVER = etToString(mEtSmtp);
			mEmailEntity.SSERVERPORT = etToInteger(mEtPort);
			mEmailEntity.SSLSWITCH = mSslSwitch;
			mEmailEntity.SENDERNAME = etToString(mEtName);
			mEmailEntity.SENDERPWD = etToString(mEtPwd);
			mEmailEntity.RECVLIST.clear();
			for (int i = 0; i < 5; i++) {
				mEmailEntity.RECVLIST.add(i, etToString(mCcDatas.get(i)));
			}
			// Both callbacks hide the loading indicator, whichever way the upload ends.
			showLoading();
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
		}else {
			ToastSf.toastSf(mConfigUi,getStringByXml(R.string.PortIsError));
		}
	}

	/** 将EditText上获取的值返回为整型 */
	public int etToInteger(TextView tv) {
		// Parses either interval text or port text. An "s" is removed; an "m" or "分" multiplies by
		// 60; a "秒" is removed. For example "150s" gives 150, "2m" gives 120 and "2分" gives 120.
		// Any other leftover character makes Integer.valueOf throw NumberFormatException.
		String trim = tv.getText().toString().trim();
		int i = 0;
		if (trim.contains("s")) {
			trim = trim.replace("s", "");
		}
		// "m" is checked before the Chinese units, so text containing "m" never reaches the
		// "秒"/"分" branch.
		if (trim.contains("m")) { // 判断根据s/m需要把tvText转化成s/min
			i = Integer.valueOf(trim.replace("m", "")) * 60;
		} else {
			if (trim.contains("秒")) {
				trim = trim.replace("秒", "");
			}
			if (trim.contains("分")) {
				i = Integer.valueOf(trim.replace("分", "")) * 60;
			} else {
				i = Integer.valueOf(trim);
			}
		}
		return i;
	}
	
	/** 将EditText上获取的值返回为String型 */
	public String etToString(TextView tv) {
		// An empty or blank field gives an empty string.
		return tv.getText().toString().trim();
	}
	
	@Override
	protected void prePage() {
		
	}

	/**
	 * When this page shows again after SstgOfEmail, only the interval label is redrawn from
	 * SENDINTERVAL; the other fields keep their on-screen text.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			int sstg = mNetworkBean.NWSM.EMAIL.SENDINTERVAL;
			sec2min(mTvSstg, sstg);
		}
	}
	
}
