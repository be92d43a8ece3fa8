/*
 * Lets the user pick the record type of one segment and uploads the change at once. init reads the
 * IP, channel, day and plan indexes from SpUtils, takes the RecordBean from the arguments, keeps a
 * Gson deep copy and reads the current T of the selected segment into mT. The adapter lists the
 * RecordTypeSelector strings and marks the row at position mT. Tapping a row writes its position
 * into T and calls upDataToNet, whose callbacks both return to ScheduleOfRecord with either the
 * edited bean or the copy.
 */
package com.symetia.config.fragment.record.schedule;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.bean.RecordBean.AVSMEntity.REPEntity.VPLANEntity.RSIEntity;
import com.symetia.config.fragment.record.ScheduleOfRecord;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择录像类型
 * 
 */
public class RtOfSchedule extends ConfigFragment {
	public ListView mLvRecordType;
	public View mChildView;
	public Bundle mBundleGet;
	public ArrayList<String> mRbRecordTypeDatas;
	public RecordBean mNewRecordBean;
	public RecordBean mOldRecordBean;
	public int mOneDay;
	public int mOnePlan;
	public static final String SerializableKey = "RecordBeanSerializableKey";
	/**
	 * Copy of the selected segment's T taken at load time; a tap does not update it, because the
	 * page is left once the upload finishes.
	 */
	public int mT;
	public String mIpString;
	public RSIEntity mRsiEntity;

	@Override
	protected void init() {
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);
		// mOnePlan defaults to 0, the first segment, when no plan has been stored yet.
		mOnePlan = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice"
				+ "PlanForCurrentDevice", 0);
		getRecordBean();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_RecordType));
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void getRecordBean() {
		mBundleGet = getArguments();
		mNewRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
		// The round trip gives a copy independent of mNewRecordBean, kept for the failure path in
		// prePage.
		mOldRecordBean = mGson.fromJson(mGson.toJson(mNewRecordBean), RecordBean.class);
		// The channel, day and plan indexes must each fall within their lists, or these get calls
		// throw IndexOutOfBoundsException.
		mRsiEntity = mNewRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mOnePlan);
		mT = mRsiEntity.T;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvRecordType = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData() {
		// A row's position is the value written to T, so reordering this array changes which
		// values get stored.
		mRbRecordTypeDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.RecordTypeSelector));
		mLvRecordType.setAdapter(new CustomAdapter(mRbRecordTypeDatas));

	}

	/**
	 * Sends the whole edited bean. Both callbacks hide the loader, show a toast, record the
	 * outcome in mUpResult and call prePage.
	 */
	public void upDataToNet() {
		showLoading();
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
	}

	@Override
	protected void initEvent() {
		mBtnBack.setOnClickListener(this);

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

	public class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// The mark is set or cleared on every bind so that recycled rows do not keep it.
			if (mT == position) {
				ImageUtils.showIcon(holder.mRbRecordType, R.drawable.rb_signle_checked);
			} else {
				ImageUtils.clearImage(holder.mRbRecordType);
			}
			holder.mRbRecordType.setText(mDataSource.get(position));
			holder.mRbRecordType.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Edits mNewRecordBean in place before the upload; if the upload fails,
					// prePage passes back the untouched copy and this change is dropped. Tapping
					// the row that is already marked still uploads.
					mNewRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mOnePlan).T = position;
					upDataToNet();
				}
			});

			return convertView;
		}

		/**
		 * The holder is attached as the view's tag so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			RadioButton mRbRecordType;

			public ViewHolder(View view) {
				mRbRecordType = (RadioButton) view.findViewById(R.id.config_info_item_rb);
				view.setTag(this);
			}
		}
	}

	@Override
	protected void prePage() {
		ScheduleOfRecord scheduleOfRecord = new ScheduleOfRecord();
		// mUpResult decides which bean goes back: the edited one after a successful upload,
		// otherwise the pre-edit copy.
		mBundleSend.putSerializable(SerializableKey, mUpResult ? mNewRecordBean : mOldRecordBean);
		scheduleOfRecord.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, scheduleOfRecord);
	}

}
