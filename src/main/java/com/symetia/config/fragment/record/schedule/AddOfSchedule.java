/*
 * Adds one start/end time segment to the record schedule of the channel and day chosen earlier,
 * uploads the whole RecordBean and then returns to ScheduleOfRecord. init reads the device IP,
 * channel and day indexes from SpUtils and takes the bean from the fragment arguments. It also
 * keeps a Gson deep copy, so a failed upload can hand back the unedited bean. Tapping either time
 * row opens a picker that writes HH:mm:ss text into the matching TextView. Save parses both texts,
 * rejects a start that is not before the end, fills or appends the segment and calls upDeviceInfo,
 * whose callbacks both end in prePage.
 */
package com.symetia.config.fragment.record.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.pickview.TimePickerView;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.bean.RecordBean.AVSMEntity.REPEntity.VPLANEntity.RSIEntity;
import com.symetia.config.fragment.record.ScheduleOfRecord;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.utils.TimerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 添加录像计划的时间段
 * 
 */
public class AddOfSchedule extends ConfigFragment {

	private RelativeLayout mRlSt;

	private RelativeLayout mRlEt;

	private Bundle mBundleGet;

	/**
	 * Bean received in the arguments and edited in place; it is the one uploaded, and it is handed
	 * back after a successful upload.
	 */
	public RecordBean mNewRecordBean;

	/**
	 * Gson round-trip copy taken before any edit; prePage hands it back when the upload fails.
	 */
	public RecordBean mOldRecordBean;

	private TextView mTvSt;

	private TextView mTvEt;

	private View mChildView;

	/**
	 * Bundle key shared with ScheduleOfRecord and the other schedule pages for passing the
	 * RecordBean.
	 */
	public static final String SerializableKey = "RecordBeanSerializableKey";

	private String mStString;

	private String mEtString;

	private int mStInt;

	private int mEtInt;

	private RSIEntity mRsiEntity;

	/**
	 * Segment count for the day at load time; Save uses it as the insertion index, so a new
	 * segment goes to the end of the list.
	 */
	private int mPlanTotal;

	/**
	 * Live list inside mNewRecordBean, so changes made through it change the bean that is
	 * uploaded.
	 */
	private List<RSIEntity> mRsiEntityDatas;

	public int mOneDay;

	public String mIpString;

	/**
	 * Set in getRecordBean; when true, Save overwrites the placeholder entry instead of appending
	 * a new one.
	 */
	public boolean mHasNoPlan;

	@Override
	protected void init() {
		// The preference keys below are built by appending fixed suffixes to this IP string, so
		// each device keeps its own channel, day and plan selection.
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);
		// Must run after mCurChannel and mOneDay are set, because getRecordBean indexes the bean
		// with them.
		getRecordBean();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_Plan));
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void getRecordBean() {
		mBundleGet = getArguments();
		mNewRecordBean = (RecordBean) mBundleGet.getSerializable(SerializableKey);
		// Serialising and parsing back yields an independent copy, so later edits to
		// mNewRecordBean do not reach mOldRecordBean.
		mOldRecordBean = mGson.fromJson(mGson.toJson(mNewRecordBean), RecordBean.class);

		// REP is indexed by channel and RSI by day; an index past the end of either list makes
		// List.get throw IndexOutOfBoundsException.
		mRsiEntityDatas = mNewRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay);
		mPlanTotal = mRsiEntityDatas.size();
		// 只有一个起止都为0的时间段，表示当天还没有计划
		if (mPlanTotal == 1 && mRsiEntityDatas.get(0).S == 0 && mRsiEntityDatas.get(0).E == 0) {
			mHasNoPlan = true;
		}
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_alarm_schedule_time, null);
		initChildView();
		return mChildView;
	}

	private void initChildView() {
		mRlSt = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_time_rl_st);
		mRlEt = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_time_rl_et);
		mTvSt = (TextView) mChildView.findViewById(R.id.alarm_schedule_time_tv_starttime);
		mTvEt = (TextView) mChildView.findViewById(R.id.alarm_schedule_time_tv_endtime);

		mBtnSave = (Button) mChildView.findViewById(R.id.alarm_schedule_time_btn_save);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvent() {
		mBtnBack.setOnClickListener(this);
		mRlSt.setOnClickListener(this);
		mRlEt.setOnClickListener(this);

		mBtnSave.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.config_title_btn_back:
				prePage();
				break;

			case R.id.alarm_schedule_time_rl_st:
				// Both time rows share timeSelector; the TextView passed in is where the picked
				// time is written.
				timeSelector(mTvSt);

				break;
			case R.id.alarm_schedule_time_rl_et:
				timeSelector(mTvEt);
				break;

			case R.id.alarm_schedule_time_btn_save:
				mStString = mTvSt.getText().toString().trim();
				mEtString = mTvEt.getText().toString().trim();
				mStInt = TimerUtils.stringToInt(mStString);
				mEtInt = TimerUtils.stringToInt(mEtString);
				LogUtils.log(getClass(), "mStInt:" + mStInt + ",mEtInt:" + mEtInt);
				// Equal or reversed times are rejected with a toast, and nothing is changed or
				// uploaded; for example, a start of 10:00:00 and an end of 10:00:00 convert to
				// equal values and stop here.
				if (mStInt >= mEtInt) {
					ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.time_is_error));
					break;
				}

				// When the day holds only the 0/0 placeholder, that entry is overwritten and the
				// list stays at size 1. Otherwise a new entry is inserted at index mPlanTotal; for
				// example, a day with 2 segments gets the new one at index 2.
				if (mHasNoPlan) {
					mRsiEntityDatas.get(0).S = mStInt;
					mRsiEntityDatas.get(0).E = mEtInt;
				} else {
					mRsiEntity = new RSIEntity();
					mRsiEntity.S = mStInt;
					mRsiEntity.E = mEtInt;
					mNewRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).add(mPlanTotal, mRsiEntity);
				}
				showLoading();
				// The whole edited bean is uploaded. Both callbacks hide the loader, show a toast,
				// record the outcome in mUpResult and leave the page.
				mManager.upDeviceInfo(mNewRecordBean, new SuperListener.UpDeviceInfoListener() {

					@Override
					public void onSuccess() {
						hideLoading();
						toastSuccess();
						mUpResult = true;
						prePage();
					}

					@Override
					public void onFailure() {
						hideLoading();
						toastFailure();
						mUpResult = false;
						prePage();
					}
				});
				break;

			default:
				break;
		}
	}

	public void timeSelector(final TextView tv) {
		// The picker opens at the current clock time, not at the value already shown in the row.
		TimePickerView pvTime = new TimePickerView(mConfigUi, TimePickerView.Type.HOURS_MINS_SECS);
		pvTime.setTime(new Date());
		// 设置是否循环滚动
		pvTime.setCyclic(false);
		// 设置是否可以点击其它区域退出
		pvTime.setCancelable(true);

		pvTime.show();

		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				tv.setText(getTime(date));
			}
		});

	}

	/**
	 * Formats 24-hour hours, minutes and seconds with the default locale and time zone, producing
	 * the text that Save later reads back and converts.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}

	@Override
	protected void prePage() {
		// Stores the index of the day's last segment as the current plan, so the list page can
		// point at the segment just added; a day that now has 3 segments stores 2.
		SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice"
				+ "PlanForCurrentDevice", mNewRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).size() - 1);
		// On failure the pre-edit copy is passed back, so the rejected segment does not appear on
		// the list page.
		mBundleSend.putSerializable(SerializableKey, mUpResult ? mNewRecordBean : mOldRecordBean);
		mFragment = new ScheduleOfRecord();
		mFragment.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, mFragment);

	}

}
