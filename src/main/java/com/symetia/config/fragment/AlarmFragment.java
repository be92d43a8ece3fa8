/*
 * Shows and edits the event-alarm settings of one channel of the current device, held in an
 * AlarmBean. On entry the bean comes either from a network load or from the fragment's arguments,
 * depending on a stored switch. The switch is read in init, cleared by jumpAndTransmit before
 * opening a sub-page, and set back to true when leaving through the back button. The enable button
 * edits the bean in place and uploads it at once, undoing the change if the upload fails.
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
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.alarm.ChOfAlarm;
import com.symetia.config.fragment.alarm.CopyToOfAlarm;
import com.symetia.config.fragment.alarm.ScheduleOfAlarm;
import com.symetia.config.fragment.alarm.SstOfAlarm;
import com.symetia.config.fragment.alarm.TriggerOfAlarm;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

/**
 * @description:事件报警界面
 *
 */
public class AlarmFragment extends ConfigFragment {

	private android.widget.RelativeLayout mRlCh;
	private TextView mTvOneCh;
	private Button mBtnEnable;
	private TextView mTvSst;
	private android.widget.RelativeLayout mRlSst;
	private android.widget.RelativeLayout mRlSchedule;
	private android.widget.RelativeLayout mRlTrigger;
	private Button mBtnCopyTo;

	private View mChildView;

	public static final String SerializableKey = "AlarmBeanSerializableKey";

	/**
	 * Query sent to loadDeviceInfo, asking for the MDA and MDP values under EVEM; the result is
	 * parsed into AlarmBean.
	 */
	public static final String JsonParams = "{\"PARAMETER\":{\"EVEM\":{\"MDA\":\"?\",\"MDP\":\"?\"}}}";
	private AlarmBean mAlarmBean;
	private Bundle mBundleGet;
	private int mOneCh;
	private int mEn;
	private RelativeLayout mRlContent;
	private LinearLayout mLlError;
	private String mIpString;
	/**
	 * True after a successful load or upload, false after a failed one; the back button uploads
	 * the bean only when this is false.
	 */
	public boolean mFlag;
	public boolean mNetSwitch;

	@Override
	protected void init() {
		// Defaults to true, so the first entry loads from the network; only jumpAndTransmit stores
		// false.
		mNetSwitch = SpUtils.getBoolean("SwitchNetKeyForAlarm", true);
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		// The channel index is stored per device by prefixing the device IP; it is zero-based and
		// later indexes the MDP list.
		mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_alarm, null);
		initChildView();
		return mChildView;
	}

	private void initChildView() {
		/* 内容 */
		mRlContent = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_rl_content);
		mLlError = (LinearLayout) mChildView.findViewById(R.id.config_alarm_ll_error);

		/* 通道 */
		mTvOneCh = (TextView) mChildView.findViewById(R.id.config_alarm_tv_ch);
		/* 启用/禁用 */
		mBtnEnable = (Button) mChildView.findViewById(R.id.config_alarm_btn);
		/* 灵敏度 */
		mTvSst = (TextView) mChildView.findViewById(R.id.config_alarm_tv_sst);
		/* 通道 */
		mRlCh = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_rl_ch);
		/* 灵敏度 */
		mRlSst = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_rl_sst);
		/* 时间表 */
		mRlSchedule = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_rl_schedule);
		/* 事件触发 */
		mRlTrigger = (RelativeLayout) mChildView.findViewById(R.id.config_alarm_rl_trigger);
		/* 复制到 */
		mBtnCopyTo = (Button) mChildView.findViewById(R.id.config_alarm_btn_copy_to);
	}

	@Override
	protected void initData() {
		isGetDateFromNet();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_Alarm));
		// Each branch stores the network switch as true before leaving, so the next entry reloads
		// from the device instead of reading arguments.
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFlag) {
					SpUtils.putBoolean("SwitchNetKeyForAlarm", true);
					FragmentUtils.fragmentReplace(AlarmFragment.this, new ConfigDatasFragment());
				} else {
					showLoading();
					// Upload of pending changes; the page is left whether it succeeds or fails,
					// with only the toast differing.
					mManager.upDeviceInfo(mAlarmBean, new SuperListener.UpDeviceInfoListener() {
						@Override
						public void onSuccess() {
							hideLoading();
							toastSuccess();
							SpUtils.putBoolean("SwitchNetKeyForAlarm", true);
							FragmentUtils.fragmentReplace(AlarmFragment.this, new ConfigDatasFragment());
						}

						@Override
						public void onFailure() {
							hideLoading();
							toastFailure();
							SpUtils.putBoolean("SwitchNetKeyForAlarm", true);
							FragmentUtils.fragmentReplace(AlarmFragment.this, new ConfigDatasFragment());
						}
					});
				}
			}
		});
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void isGetDateFromNet() {
		if (mNetSwitch) {
			getDataFromNet();
		} else {
			// Expects the bean under SerializableKey; if the arguments or that entry are absent,
			// the cast or showSuccessResult throws.
			mBundleGet = this.getArguments();
			mAlarmBean = (AlarmBean) mBundleGet.get(SerializableKey);

			showSuccessResult();
		}
	}

	private void getDataFromNet() {
		showLoading();
		// Callbacks toggle between the content layout and the error layout, so exactly one of them
		// is visible after a load.
		mManager.loadDeviceInfo(JsonParams, AlarmBean.class, new SuperListener.LoadDeviceInfoListener() {
			@Override
			public void onSuccess(Object data) {
				hideLoading();
				mRlContent.setVisibility(View.VISIBLE);
				mLlError.setVisibility(View.GONE);
				mFlag = true;
				mAlarmBean = (AlarmBean) data;
				showSuccessResult();
			}

			@Override
			public void onFailure() {
				hideLoading();
				mFlag = false;
				mRlContent.setVisibility(View.GONE);
				mLlError.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Needs mAlarmBean set and mOneCh within the MDP list; the channel label is one-based, so
	 * index 0 is shown as channel 1.
	 */
	protected void showSuccessResult() {
		/* 通道 */
		AlarmBean.EVEMEntity.MDPEntity mdpEntity = mAlarmBean.EVEM.MDP.get(mOneCh);
		/* 灵敏度 */
		int SST = mdpEntity.SST;
		mTvOneCh.setText(UiUtils.getString(R.string.config_Ch) + (mOneCh + 1));
		// SST is used directly as an index into the sensitivity string array, so it must be within
		// that array's length.
		mTvSst.setText(UiUtils.getStrArray(R.array.SensitivitySelector)[SST]);
		/* 启用/禁用 */
		mEn = mdpEntity.EN;
		// EN 0 shows the closed switch; any other value shows the open one.
		mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
	}

	@Override
	protected void prePage() {

	}

	@Override
	protected void initEvent() {
		mRlCh.setOnClickListener(this);
		mBtnEnable.setOnClickListener(this);
		mRlSst.setOnClickListener(this);
		mRlSchedule.setOnClickListener(this);
		mRlTrigger.setOnClickListener(this);
		mBtnCopyTo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_alarm_rl_ch:/* 通道 */
			ChOfAlarm chOfAlarm = new ChOfAlarm();
			jumpAndTransmit(chOfAlarm);
			break;
		case R.id.config_alarm_btn:/* 启用/禁用 */
			AlarmBean.EVEMEntity.MDPEntity entity = mAlarmBean.EVEM.MDP.get(mOneCh);
			// Optimistic toggle: the bean and button change before the upload, e.g. EN 1 becomes 0
			// and the switch shows closed.
			mEn = mEn == 0 ? 1 : 0;
			entity.EN = mEn;
			mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);

			showLoading();
			/* 上传 */
			showLoading();
			mManager.upDeviceInfo(mAlarmBean, new SuperListener.UpDeviceInfoListener() {
				@Override
				public void onSuccess() {
					hideLoading();
					toastSuccess();
					mFlag = true;
				}

				@Override
				public void onFailure() {
					hideLoading();
					toastFailure();
					mFlag = false;
					/* 上传失败，恢复原状态 */
					AlarmBean.EVEMEntity.MDPEntity entity = mAlarmBean.EVEM.MDP.get(mOneCh);
					// Flipping again restores the value before the click, e.g. 0 back to 1,
					// because only one toggle happened since then.
					mEn = mEn == 0 ? 1 : 0;
					entity.EN = mEn;
					mBtnEnable.setBackgroundResource(mEn == 0 ? R.drawable.switch_close : R.drawable.switch_open);
				}
			});
			break;
		case R.id.config_alarm_rl_sst:/* 灵敏度 */
			SstOfAlarm sstOfAlarm = new SstOfAlarm();
			jumpAndTransmit(sstOfAlarm);
			break;
		case R.id.config_alarm_rl_schedule:/* 时间表 */
			ScheduleOfAlarm schedule = new ScheduleOfAlarm();
			jumpAndTransmit(schedule);
			break;
		case R.id.config_alarm_rl_trigger:/* 事件触发 */
			TriggerOfAlarm triggerOfAlarm = new TriggerOfAlarm();
			jumpAndTransmit(triggerOfAlarm);
			break;
		case R.id.config_alarm_btn_copy_to:/* 复制到 */
			CopyToOfAlarm copyToOfAlarm = new CopyToOfAlarm();
			jumpAndTransmit(copyToOfAlarm);
			break;
		}
	}

	private void jumpAndTransmit(ConfigFragment nextPage) {
		// The same mBundleSend is reused for each sub-page, and the bean stored in it carries any
		// toggle made on this page.
		mBundleSend.putSerializable(SerializableKey, mAlarmBean);
		nextPage.setArguments(mBundleSend);
		// Stored as false so that an AlarmFragment created later takes its bean from arguments
		// rather than reloading it from the device.
		SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
		FragmentUtils.fragmentReplace(this, nextPage);
	}
}
