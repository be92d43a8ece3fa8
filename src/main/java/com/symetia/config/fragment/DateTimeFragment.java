/*
 * Shows a device's date, time, time-zone and NTP settings and lets the user change them. On entry
 * a stored flag decides whether the data comes from the device or from a DateTimeBean left in this
 * fragment's arguments. Fetching from the device sends two chained JSON queries: one for the time
 * and NTP settings, then one for the current time. showSuccessResult then copies both results into
 * fields and views. Clicks are routed through onClick. They either upload a change at once (device
 * time, NTP switch) or open a sub-page that receives mDateTimeBean in a bundle.
 */
package com.symetia.config.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.pickview.TimePickerView;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.DateTimeBean;
import com.symetia.config.bean.StatusBean;
import com.symetia.config.fragment.datetime.DateModeOfDt;
import com.symetia.config.fragment.datetime.DstOfDt;
import com.symetia.config.fragment.datetime.NtpServerOfDt;
import com.symetia.config.fragment.datetime.TimeModeOfDt;
import com.symetia.config.fragment.datetime.TimeZoneOfDt;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeFragment extends ConfigFragment {

	public View mChildView;
	/**
	 * Query template for the settings: each "?" asks the device for that value, and the reply is
	 * parsed into DateTimeBean.
	 */
	public static final String JsonParams = 
			"{\"PARAMETER\":{\"DEVEMM\":{\"TIMEP\":{\"DATEM\":\"?\",\"TIMEM\":\"?\",\"TIMEZ\":\"?\",\"DST\":\"?\"}},"
			+ "\"NWSM\":{\"NTP\":\"?\"}}}";
	/**
	 * Separate query for the device's current time, which is parsed into StatusBean.
	 */
	public static final String JsonParamStatus = "{\"PARAMETER\":{\"STATUS\":{\"TIME\":\"?\"}}}";
	/**
	 * Index into R.array.DateFormat when shown; mTimeFormat likewise indexes R.array.TimeFormat.
	 */
	public int mDateMode;
	public int mTimeFormat;
	/**
	 * 0 shows switch_close and any other value shows switch_open.
	 */
	public int mNtpSwitch;
	public String mTimeString;
	public String mTimeZone;
	public Bundle mBundleGet;
	/**
	 * Bundle key used both ways: jumpAndTransmit writes the bean under it and isGetDateForNet
	 * reads it back.
	 */
	public static final String SerializableKey = "DatetimeBeanSerializableKey"; 
	/**
	 * True means load from the device; false means use the bean in the arguments.
	 */
	public boolean mNetSwitch;
	public String mServerName;
	public TextView mTvSyncSelector;
	public TextView mTvSyncConfirm;
	public RelativeLayout mRlDataFormat;
	public RelativeLayout mRlTimeFormat;
	public RelativeLayout mRlTimeZone;
	public RelativeLayout mRlNtpServer;
	public RelativeLayout mRlDst;
	public TextView mTvDateMode;
	public TextView mTvTimeMode;
	public TextView mTvTimeZone;
	public Button mBtnNtpEnable;
	public TextView mTvNtpServer;
	public TextView mTvNtpServerName;
	public DateTimeBean mDateTimeBean;
	public DateTimeBean.DEVEMMEntity.TIMEPEntity mTimepEntity;
	public DateTimeBean.NWSMEntity.NTPEntity mNtpEntity;
	public ScrollView mSvContent;
	public ProgressBar mPbLoading;
	public LinearLayout mLlError;
	public Button mBtnTryAgain;
	
	@Override
	protected void init() {
		// Defaults to true when nothing is stored, so a first visit always queries the device.
		mNetSwitch = SpUtils.getBoolean("SwitchNetKeyForDatetime", true);
	}
	
	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_DateTime));
		mBtnUpdate.setVisibility(View.GONE);
	}
	
	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_datetime, null);
		initChildView();
		return mChildView;
	}
	private void initChildView() {
		mTvSyncSelector = (TextView) mChildView.findViewById(R.id.config_datatime_tv_sync_selector);
		mTvSyncConfirm = (TextView) mChildView.findViewById(R.id.config_datatime_tv_sync_confirm);
		mTvDateMode = (TextView) mChildView.findViewById(R.id.config_datetime_tv_dateformat);
		mTvTimeMode = (TextView) mChildView.findViewById(R.id.config_datetime_tv_timeFormat);
		mTvTimeZone = (TextView) mChildView.findViewById(R.id.config_datetime_tv_timeZone);
		mBtnNtpEnable = (Button) mChildView.findViewById(R.id.config_datetime_btn_ntp_enable);
		mTvNtpServer = (TextView) mChildView.findViewById(R.id.config_datetime_tv_ntp_server);
		mTvNtpServerName = (TextView) mChildView.findViewById(R.id.config_datetime_tv_ntp_server_name);
		mRlDataFormat = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_rl_dateFormat);
		mRlTimeFormat = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_rl_timeFormat);
		mRlTimeZone = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_rl_timeZone);
		mRlNtpServer = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_rl_ntpServer);
		mRlDst = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_rl_dst);
		mSvContent = (ScrollView) mChildView.findViewById(R.id.config_datetime_sv_content);
		mPbLoading = (ProgressBar) mChildView.findViewById(R.id.config_datetime_pb_load);
		mLlError = (LinearLayout) mChildView.findViewById(R.id.config_datetime_ll_error);
		mBtnTryAgain = (Button) mChildView.findViewById(R.id.error_btn_retry);
	}
	@Override
	protected void initData() {
		isGetDateForNet();
	}
	/**
	 * In the false branch the arguments must hold a DateTimeBean under SerializableKey.
	 */
	public void isGetDateForNet() {
		// 从设备获取参数，或使用子页面传回的参数
		if (mNetSwitch) {
			getDataFromNet();
		} else {
			mBundleGet = getArguments();
			mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
			showSuccessResult();
		}
	}
	/**
	 * The status query is sent only after the settings query succeeds. Either failure shows the
	 * error layout, and the views are filled only when both succeed.
	 */
	public void getDataFromNet() {
		showLoading();
		mManager.loadDeviceInfo(JsonParams, DateTimeBean.class, new SuperListener.LoadDeviceInfoListener(){
			@Override
			public void onSuccess(Object obj) {
				mDateTimeBean = (DateTimeBean) obj;
				// 获取STATUS
				mManager.loadDeviceInfo(JsonParamStatus, StatusBean.class, new SuperListener.LoadDeviceInfoListener(){
					@Override
					public void onSuccess(Object obj) {
						result(true);
						statusBean = (StatusBean) obj;
						showSuccessResult();
					}
					@Override
					public void onFailure() {
						result(false);
					}
				});
			}
			@Override
			public void onFailure() {
				result(false);
			}
			
			// Hides the progress bar and shows either the content or the error layout, never both.
			public void result(boolean flag) {
				hideLoading();
				mSvContent.setVisibility(flag ? View.VISIBLE: View.GONE);
				mLlError.setVisibility(!flag ? View.VISIBLE: View.GONE);
			}
		});
	}
	/**
	 * Reads statusBean as well as mDateTimeBean, so both must be set before this runs.
	 */
	public void showSuccessResult() {
		//显示时间
		mTimeString = statusBean.STATUS.TIME;
		//时间参数的所有实体
		mTimepEntity = mDateTimeBean.DEVEMM.TIMEP;
		//日期格式
		mDateMode = mTimepEntity.DATEM;
		//时间格式
		mTimeFormat = mTimepEntity.TIMEM;
		//时间所属时区
		mTimeZone = mTimepEntity.TIMEZ;
		//NTP网络参数
		mNtpEntity = mDateTimeBean.NWSM.NTP;
		//是否启动ntp校时
		mNtpSwitch = mNtpEntity.NTPSWITCH;
		//NTP服务器名称
		mServerName = mNtpEntity.SERVERNAME;
		try {
			// Converts the device's compact 14-digit yyyyMMddHHmmss string into the dashed display
			// form used throughout this class.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
			Date getDate = sdf1.parse(mTimeString);
			mTimeString = sdf.format(getDate);
			mTvSyncSelector.setText(mTimeString);
		} catch (Exception e) {
			e.printStackTrace();
			long longDate = System.currentTimeMillis();
			Date date = new Date(longDate);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mTimeString = sdf.format(date);
			mTvSyncSelector.setText(mTimeString);
		}
		// DATEM and TIMEM must be valid indexes into their string arrays, or this throws.
		mTvDateMode.setText(UiUtils.getStrArray(R.array.DateFormat)[mDateMode]);
		mTvTimeMode.setText(UiUtils.getStrArray(R.array.TimeFormat)[mTimeFormat]);
		mTvNtpServerName.setText(mServerName);
		mBtnNtpEnable.setBackgroundResource((mNtpSwitch == 0) ? R.drawable.switch_close : R.drawable.switch_open);
		// TimeZoneKey and TimeZoneValue are parallel arrays. The label is the value's text up to
		// and including its first ")". If no key matches, the label keeps its previous text. A
		// value with no ")" yields an empty string, because indexOf returns -1 and substring(0, 0)
		// is used.
		String[] timeZoneKeyList = UiUtils.getStrArray(R.array.TimeZoneKey);
		for(int i = 0; i < timeZoneKeyList.length; i ++){
			if(mTimeZone.equals(timeZoneKeyList[i])){
				String[] timeZoneValueList = UiUtils.getStrArray(R.array.TimeZoneValue);
				String timeZone = timeZoneValueList[i];
				timeZone = timeZone.substring(0, timeZone.indexOf(")") + 1);
				mTvTimeZone.setText(timeZone);
				break;
			}
		}
	}

	@Override
	protected void initEvent() {
		// Every clickable view shares this fragment as its listener; onClick tells them apart by
		// view id.
		mBtnBack.setOnClickListener(this);
		mTvSyncSelector.setOnClickListener(this);
		mTvSyncConfirm.setOnClickListener(this);
		mRlDataFormat.setOnClickListener(this);
		mRlTimeFormat.setOnClickListener(this);
		mRlTimeZone.setOnClickListener(this);
		mRlNtpServer.setOnClickListener(this);
		mRlDst.setOnClickListener(this);
		mBtnNtpEnable.setOnClickListener(this);
		mBtnTryAgain.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_btn_retry:
			loadAgain();
			break;
		case R.id.config_datatime_tv_sync_selector:
			syncDateTimeSelector();
			break;
		case R.id.config_datatime_tv_sync_confirm:
			syncDateTimeConfirm();
			break;
		case R.id.config_datetime_rl_dateFormat:
			loadDateModeOfDt();
			break;
		case R.id.config_datetime_rl_timeFormat:
			loadTimeModeOfDt();
			break;
		case R.id.config_datetime_rl_timeZone:
			loadTimeZoneOfDt();
			break;
		case R.id.config_datetime_btn_ntp_enable:
			switchNtpEnable();
			break;
		case R.id.config_datetime_rl_ntpServer:
			loadNtpServerOfDt();
			break;
		case R.id.config_datetime_rl_dst:
			loadDstOfDt();
			break;
		case R.id.config_title_btn_back:
			prePage();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void prePage() {
		// Resets the flag so the next visit to this page queries the device again.
		SpUtils.putBoolean("SwitchNetKeyForDatetime", true);
		FragmentUtils.fragmentReplace(this, new ConfigDatasFragment());
	}

	/**
	 * The picker starts at the phone's current time, not the device's. Choosing a time only
	 * changes the label; nothing is sent until syncDateTimeConfirm.
	 */
	public void syncDateTimeSelector() {
		TimePickerView pvTime = new TimePickerView(mConfigUi, TimePickerView.Type.ALL);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.show();
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mTvSyncSelector.setText(getTime(date));
			}
		});
	}

	/**
	 * Uses the same display pattern as showSuccessResult so that stripping its separators gives
	 * back the device format.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
	/**
	 * Removing "-", ":" and spaces turns "yyyy-MM-dd HH:mm:ss" back into the 14-digit
	 * yyyyMMddHHmmss form. Only statusBean is uploaded; the settings bean is left untouched.
	 */
	public void syncDateTimeConfirm() {
		String timeString = mTvSyncSelector.getText().toString().trim()
												.replaceAll("-", "")
												.replaceAll(":", "")
												.replaceAll(" ", "");
		statusBean.STATUS.TIME = timeString;
		showLoading();
		mManager.upDeviceInfo(statusBean, new SuperListener.UpDeviceInfoListener() {
			@Override
			public void onSuccess() {
				hideLoading();
				toastSuccess();
			}
			@Override
			public void onFailure() {
				hideLoading();
				toastFailure();
			}
		});
	}
	
	private void loadAgain() {
		getDataFromNet();
	}
	private void loadDateModeOfDt() {
		DateModeOfDt dateModeOfDt = new DateModeOfDt();
		jumpAndTransmit(dateModeOfDt);
	}
	private void loadTimeModeOfDt() {
		TimeModeOfDt timeModeOfDt = new TimeModeOfDt();
		jumpAndTransmit(timeModeOfDt);
	}
	
	/**
	 * Stores the label's time back into statusBean in compact form before leaving. Only
	 * mDateTimeBean goes into the bundle.
	 */
	private void loadTimeZoneOfDt() {
		String timeString = mTvSyncSelector.getText().toString().trim()
				.replaceAll("-", "")
				.replaceAll(":", "")
				.replaceAll(" ", "");
		statusBean.STATUS.TIME = timeString;

		TimeZoneOfDt timeZoneOfDt = new TimeZoneOfDt();
		jumpAndTransmit(timeZoneOfDt);
	}
	
	private void loadNtpServerOfDt() {
		NtpServerOfDt ntpServerOfDt = new NtpServerOfDt();
		jumpAndTransmit(ntpServerOfDt);
	}
	
	private void loadDstOfDt() {
		DstOfDt dstOfDt = new DstOfDt();
		jumpAndTransmit(dstOfDt);
	}
	/**
	 * mBundleSend is shared across navigations, so each call overwrites the same key before the
	 * sub-page replaces this fragment.
	 */
	private void jumpAndTransmit(ConfigFragment configFragment) {
		mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
		configFragment.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, configFragment);
	}
	/**
	 * Toggles optimistically: the field, the bean and the button change before the upload. The
	 * whole mDateTimeBean is sent, not just the NTP flag.
	 */
	private void switchNtpEnable() {
		// 修改布尔值
		mNtpSwitch = mNtpSwitch == 0 ? 1 : 0;
		mNtpEntity.NTPSWITCH = mNtpSwitch;
		mBtnNtpEnable.setBackgroundResource((mNtpSwitch == 0) ? R.drawable.switch_close : R.drawable.switch_open);
		showLoading();
		mManager.upDeviceInfo(mDateTimeBean, new SuperListener.UpDeviceInfoListener() {
			@Override
			public void onSuccess() {
				hideLoading();
				toastSuccess();
			}
			@Override
			public void onFailure() {
				hideLoading();
				toastFailure();
				// 修改回原布尔值
				mNtpSwitch = mNtpSwitch == 0 ? 1 : 0;
				mNtpEntity.NTPSWITCH = mNtpSwitch;
				mBtnNtpEnable.setBackgroundResource((mNtpSwitch == 0) ? R.drawable.switch_close : R.drawable.switch_open);
			}
		});
	}
}
