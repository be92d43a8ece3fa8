/*
 * Lists the segments of the chosen channel and day, numbered from 1, and lets the user pick the
 * one to work on. init reads the IP, channel and day from SpUtils, takes the RecordBean from the
 * arguments and picks out that day's RSI list, which feeds the adapter directly. The row whose
 * position equals mCurrentPlan shows a check image. Clicking a row stores its position under the
 * per-device plan key and returns to ScheduleOfRecord with the bean unchanged; the back button
 * returns the same way without storing anything.
 */
package com.symetia.config.fragment.record.schedule;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.bean.RecordBean.AVSMEntity.REPEntity.VPLANEntity.RSIEntity;
import com.symetia.config.fragment.record.ScheduleOfRecord;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.List;

/**
 * 每一天的计划
 * 
 */
public class PlanOfSchedule extends ConfigFragment implements AdapterView.OnItemClickListener {
	public ListView mLvPlan;
	public Bundle mBundleGet;
	public View mChildView;
	public List<RSIEntity> mRsiEntityList;
	public RecordBean mRecordBean;
	public int mPlanTotal;
	public static final String SerializableKey = "RecordBeanSerializableKey";
	public int mOneDay;
	/**
	 * Position shown as checked in the list; set in init from preferences.
	 */
	public int mCurrentPlan;
	public String mIpString;

	@Override
	protected void init() {
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);
		mCurrentPlan = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice"
				+ "PlanForCurrentDevice", 0);
		mCurrentPlan = SpUtils.getInt("CurrentPlan", 0);
		LogUtils.log(getClass(), "mCurrentPlan:" + mCurrentPlan);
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
		mRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
		// The adapter is given this list itself, so there is one row per segment; a day holding
		// only the 0/0 placeholder still shows one row.
		mRsiEntityList = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay);
		mPlanTotal = mRsiEntityList.size();
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvPlan = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

		return mChildView;

	}

	@Override
	protected void initData() {
		mLvPlan.setAdapter(new CustomAdapter(mRsiEntityList));

	}

	@Override
	protected void initEvent() {
		mBtnBack.setOnClickListener(this);
		// Row clicks here go through the ListView item listener, whereas the date and record type
		// pages attach a listener to each row's button.
		mLvPlan.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.config_title_btn_back:
				prePage();
				break;
			default:
				break;
		}

	}

	public class CustomAdapter extends CustomBaseAdapter<RSIEntity> {
		public CustomAdapter(List<RSIEntity> dataSources) {
			super(dataSources);
		}

		@Override
		protected View initConvertView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(PlanOfSchedule.this.mContext, R.layout.view_lv_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Visibility is set both ways on every bind so that recycled rows do not keep a stale
			// check.
			if (mCurrentPlan == position) {
				holder.mIvPlanCheck.setVisibility(View.VISIBLE);
			} else {
				holder.mIvPlanCheck.setVisibility(View.GONE);
			}
			// Labels are 1-based while stored positions are 0-based: the first segment is shown as
			// 1 and saved as 0.
			holder.mTvPlan.setText("" + (position + 1));
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView mIvPlanCheck;
		TextView mTvPlan;

		public ViewHolder(View view) {
			mIvPlanCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
			mTvPlan = (TextView) view.findViewById(R.id.view_lv_item_tv);
			view.setTag(this);
		}
	}

	@Override
	protected void prePage() {
		mBundleSend.putSerializable(SerializableKey, mRecordBean);
		ScheduleOfRecord scheduleOfRecord = new ScheduleOfRecord();
		scheduleOfRecord.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, scheduleOfRecord);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This is the key RtOfSchedule reads to decide which segment's T to edit, and the one
		// AddOfSchedule sets after adding a segment.
		SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice"
				+ "PlanForCurrentDevice", position);
		prePage();
	}
}
