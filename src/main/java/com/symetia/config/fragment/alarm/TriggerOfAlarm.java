/*
 * Shows and edits the trigger actions of one channel's alarm entry inside an AlarmBean passed in
 * the fragment arguments. Four on/off switches are flipped in place and uploaded at once through
 * btnUpLoad, which flips the switch back if the upload fails. The other rows open a child fragment
 * and pass it the current bean. showSuccessResult() fills every label and switch from the bean, so
 * the bean must be read in init() before initView() runs. Back uploads the whole bean and returns
 * to AlarmFragment.
 */
package com.symetia.config.fragment.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.fragment.alarm.trigger.ArOfTrigger;
import com.symetia.config.fragment.alarm.trigger.BtOfTrigger;
import com.symetia.config.fragment.alarm.trigger.ChlOfTrigger;
import com.symetia.config.fragment.alarm.trigger.DrsOfTrigger;
import com.symetia.config.fragment.alarm.trigger.PrsOfTrigger;
import com.symetia.config.fragment.alarm.trigger.SotOfTrigger;
import com.symetia.config.fragment.alarm.trigger.SpsOfTrigger;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;
import com.symetia.view.IvView;

/**
 * 报警 -> 触发
 * 
 */
public class TriggerOfAlarm extends ConfigFragment {

	public View mChildView;
	public String mIpString;
	public AlarmFragment mAlarmFragment;
	public int mOneCh;
	public ScrollView mSvContent;

	public TextView mTvPrs,mTvDrs;
	public RelativeLayout mRlPrs,mRlDrs;
	public RelativeLayout mRlChl;
	public TextView mTvChl;
	public IvView mIvEmailBes;
	public IvView mIvSoid;
	public IvView mIvPush, mIvFtpUpload;

	/**
	 * Cached copies of the four switch values, kept equal to the bean fields. A value of 0 shows
	 * the switch as off, and any other value shows it as on.
	 */
	public int mBse, mSoid, mPush, mFtpUp;
	public String SerializableKey = "AlarmBeanSerializableKey";
	public AlarmBean mNewAlarmBean, mOldAlarmBean;
	
	public RelativeLayout mRlAr;
	public RelativeLayout mRlSps;
	public RelativeLayout mRlBt;
	public RelativeLayout mRlSot;
	public TextView mTvBt;
	public TextView mTvSot;
	public Bundle mBundleGet;

	@Override
	protected void init() {
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mAlarmFragment = new AlarmFragment();
		// The channel index is read from the key made of the device address plus
		// "ChForCurrentDevice", and defaults to 0 when nothing is stored.
		mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);

		getAlarmBean();
	}

	private void getAlarmBean() {
		mBundleGet = getArguments();
		// Both fields are set to the one object read from the arguments.
		mOldAlarmBean = mNewAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_alarm_trigger, null);
		initChildView();
		return mChildView;
	}

	private void initChildView() {
		mSvContent = (ScrollView) mChildView.findViewById(R.id.alarm_trigger_sv_content);
		mIvEmailBes = (IvView) mChildView.findViewById(R.id.config_alarm_ivView_emailBSE);
		mIvPush = (IvView) mChildView.findViewById(R.id.config_alarm_ivView_push);
		mIvSoid = (IvView) mChildView.findViewById(R.id.config_alarm_ivView_soid);
		mIvFtpUpload = (IvView) mChildView.findViewById(R.id.config_alarm_ivView_ftpUpload);
		
		mTvBt = (TextView) mChildView.findViewById(R.id.config_alarm_trigger_tv_bt);
		mTvChl = (TextView) mChildView.findViewById(R.id.config_alarm_trigger_tv_chl);
		mTvSot = (TextView) mChildView.findViewById(R.id.config_alarm_trigger_tv_sot);
		mTvPrs = (TextView) mChildView.findViewById(R.id.config_alarm_trigger_tv_prs);
		mTvDrs = (TextView) mChildView.findViewById(R.id.config_alarm_trigger_tv_drs);
		
		mRlAr = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_trigger_rl_ar);
		mRlSps = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_trigger_rl_sps);
		mRlBt = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_trigger_rl_bt);
		mRlChl = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_trigger_rl_chl);
		mRlSot = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_trigger_rl_sot);
		mRlPrs = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_trigger_rl_prs);
		mRlDrs = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_trigger_rl_drs);
		
		// Fills the views immediately, which requires mNewAlarmBean to have already been set by
		// init().
		showSuccessResult();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_Trigger));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLoading();
				// Back sends the whole bean to the device. On success AlarmFragment receives
				// mNewAlarmBean; on failure it receives mOldAlarmBean.
				mManager.upDeviceInfo(mNewAlarmBean, new SuperListener.UpDeviceInfoListener() {
					
					@Override
					public void onSuccess() {
						hideLoading();
						toastSuccess();
						jumpAndTransmit(mAlarmFragment, mNewAlarmBean);
					}
					
					@Override
					public void onFailure() {
						hideLoading();
						toastFailure();
						jumpAndTransmit(mAlarmFragment, mOldAlarmBean);
					}
				});
			}
		});
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void showSuccessResult() {
		// Every value is read from MDA at the current channel index, so an index past the end of
		// the list throws here.
		AlarmBean.EVEMEntity.MDAEntity mdaEntity = mNewAlarmBean.EVEM.MDA.get(mOneCh);
		int prs = mdaEntity.APRO.AR.PRS;
		int drs = mdaEntity.APRO.AR.DRS;
		int bt = mdaEntity.APRO.AB.BT;
		int sot = mdaEntity.APRO.AS.SOT;
		int chl = mdaEntity.APRO.AFS.CHL;

		sec2min(mTvBt, bt);
		sec2min(mTvPrs, prs);
		sec2min(mTvDrs, drs);
		sec2min(mTvSot, sot);

		// A CHL of 0 shows the "none" text. Any other value is appended to the channel label; for
		// example, 3 gives the channel string followed by 3.
		if (0 == chl) {
			mTvChl.setText(UiUtils.getString(R.string.config_none));
		} else {
			mTvChl.setText(UiUtils.getString(R.string.config_Ch) + chl);
		}
		mBse = mdaEntity.APRO.AE.BSE;
		mSoid = mdaEntity.APRO.AS.SOID;
		mFtpUp = mdaEntity.APRO.FTPUP.EN;
		mPush = mdaEntity.APRO.PUS.EN;
		int oSwitchOpen = R.drawable.switch_open;
		int oSwitchClose = R.drawable.switch_close;
		mIvEmailBes.SetImageResource((mBse == 0) ? oSwitchClose : oSwitchOpen);
		mIvSoid.SetImageResource((mSoid == 0) ? oSwitchClose : oSwitchOpen);
		mIvFtpUpload.SetImageResource((mFtpUp == 0) ? oSwitchClose : oSwitchOpen);
		mIvPush.SetImageResource((mPush == 0) ? oSwitchClose : oSwitchOpen);
	}

	/**
	 * Values below 60 are shown in seconds, and larger ones in whole minutes by integer division.
	 * For example, 45 shows 45 plus the second text, while 150 shows 2 plus the minute text,
	 * dropping the remaining 30 seconds.
	 */
	public void sec2min(TextView textView, int sec) {
		if (sec< 60) {
			textView.setText(sec + UiUtils.getString(R.string.config_second));
		} else {
			int min =  sec / 60;
			textView.setText(min + UiUtils.getString(R.string.config_minute));
		}
	}

	@Override
	protected void initEvent() {
		// This fragment is the listener for every row and switch, and onClick tells them apart by
		// view id.
		mRlAr.setOnClickListener(this);
		mRlSps.setOnClickListener(this);
		mIvEmailBes.setOnClickListener(this);
		mIvSoid.setOnClickListener(this);
		mIvFtpUpload.setOnClickListener(this);
		mIvPush.setOnClickListener(this);
		mRlSot.setOnClickListener(this);
		mRlBt.setOnClickListener(this);
		mRlChl.setOnClickListener(this);
		mRlPrs.setOnClickListener(this);
		mRlDrs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int oSwitchOpen = R.drawable.switch_open;
		int oSwitchClose = R.drawable.switch_close;
		// Navigation rows open a new child fragment that carries mNewAlarmBean. Switch views
		// change the bean in place and upload it without leaving the page.
		switch (v.getId()) {
		case R.id.config_alarm_trigger_rl_ar:
			// AR
			jumpAndTransmit(new ArOfTrigger(), mNewAlarmBean);
			break;
		case R.id.config_alarm_trigger_rl_sps:
			// SPS
			jumpAndTransmit(new SpsOfTrigger(), mNewAlarmBean);
			break;
		case R.id.config_alarm_ivView_emailBSE:
			// 电子邮件 BSE
			mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.AE.BSE = mBse = (mBse == 0) ? 1 : 0;
			mIvEmailBes.SetImageResource((mBse == 0) ? oSwitchClose : oSwitchOpen);
			// The view id tells btnUpLoad which switch to flip back if the upload fails.
			btnUpLoad(R.id.config_alarm_ivView_emailBSE);
			break;
		case R.id.config_alarm_ivView_soid:
			// SOID
			mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.AS.SOID = mSoid = (mSoid == 0) ? 1 : 0;
			mIvSoid.SetImageResource((mSoid == 0) ? oSwitchClose : oSwitchOpen);
			btnUpLoad(R.id.config_alarm_ivView_soid);
			break;
		case R.id.config_alarm_ivView_ftpUpload:
			// FTP上传
			mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.FTPUP.EN = mFtpUp = (mFtpUp == 0) ? 1 : 0;
			mIvFtpUpload.SetImageResource((mFtpUp == 0) ? oSwitchClose : oSwitchOpen);
			btnUpLoad(R.id.config_alarm_ivView_ftpUpload);
			break;
		case R.id.config_alarm_ivView_push:
			// Push
			mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.PUS.EN = mPush = (mPush == 0) ? 1 : 0;
			mIvPush.SetImageResource((mPush == 0) ? oSwitchClose : oSwitchOpen);
			btnUpLoad(R.id.config_alarm_ivView_push);
			break;
		case R.id.config_alarm_trigger_rl_bt:
			// BT
			jumpAndTransmit(new BtOfTrigger(), mNewAlarmBean);
			break;
		case R.id.config_alarm_trigger_rl_chl:
			// CHL
			jumpAndTransmit(new ChlOfTrigger(), mNewAlarmBean);
			break;
		case R.id.config_alarm_trigger_rl_sot:
			// SOT
			jumpAndTransmit(new SotOfTrigger(), mNewAlarmBean);
			break;
		case R.id.config_alarm_trigger_rl_prs:
			// PRS
			jumpAndTransmit(new PrsOfTrigger(), mNewAlarmBean);
			break;
		case R.id.config_alarm_trigger_rl_drs:
			// DRS
			jumpAndTransmit(new DrsOfTrigger(), mNewAlarmBean);
			break;
		default:
			break;
		}

	}

	/**
	 * Uploads the whole current bean, not just the one changed field. resId selects which switch
	 * to undo if the upload fails.
	 */
	public void btnUpLoad(final int resId) {
		showLoading();
		mManager.upDeviceInfo(mNewAlarmBean, new SuperListener.UpDeviceInfoListener() {
			
			@Override
			public void onSuccess() {
				hideLoading();
				toastSuccess();
			}
			
			@Override
			public void onFailure() {
				hideLoading();
				toastFailure();
				
				// revert the switch that failed to upload
				int oSwitchOpen = R.drawable.switch_open;
				int oSwitchClose = R.drawable.switch_close;
				// Applies the same flip again, so a switch that went from 0 to 1 returns to 0 in
				// both the bean and the image. An unknown id leaves everything unchanged.
				switch (resId) {
				case R.id.config_alarm_ivView_emailBSE:
					mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.AE.BSE = mBse = (mBse == 0) ? 1 : 0;
					mIvEmailBes.SetImageResource((mBse == 0) ? oSwitchClose : oSwitchOpen);
					break;
				case R.id.config_alarm_ivView_soid:
					mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.AS.SOID = mSoid = (mSoid == 0) ? 1 : 0;
					mIvSoid.SetImageResource((mSoid == 0) ? oSwitchClose : oSwitchOpen);
					break;
				case R.id.config_alarm_ivView_ftpUpload:
					mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.FTPUP.EN = mFtpUp = (mFtpUp == 0) ? 1 : 0;
					mIvFtpUpload.SetImageResource((mFtpUp == 0) ? oSwitchClose : oSwitchOpen);
					break;
				case R.id.config_alarm_ivView_push:
					mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.PUS.EN = mPush = (mPush == 0) ? 1 : 0;
					mIvPush.SetImageResource((mPush == 0) ? oSwitchClose : oSwitchOpen);
					break;
				default:
					break;
				}
				
			}
		});
	}
	
	/**
	 * Puts the bean into the inherited send bundle under the shared key, which the target fragment
	 * reads back from its arguments. It then clears the alarm flag and replaces this fragment with
	 * the target.
	 */
	private void jumpAndTransmit(ConfigFragment fragment, AlarmBean alarmBean) {
		mBundleSend.putSerializable(SerializableKey, alarmBean);
		fragment.setArguments(mBundleSend);
		SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
		FragmentUtils.fragmentReplace(this, fragment);
	}

	@Override
	protected void prePage() {
		
	}
}
