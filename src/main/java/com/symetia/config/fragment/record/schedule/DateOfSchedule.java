/*
 * Shows the day names from the DaySelector array as a list and lets the user pick which day of the
 * schedule is being edited. The chosen day is kept only in SpUtils, under a key built from the
 * device IP. The RecordBean from the arguments is not changed and is passed back to
 * ScheduleOfRecord. The adapter marks the row whose position equals the stored day index. Tapping
 * a row saves that position and returns, while the back button returns without saving.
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
import com.symetia.config.fragment.record.ScheduleOfRecord;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间，如周一，周二
 * 
 */
public class DateOfSchedule extends ConfigFragment {
	public ListView mLvOneDay;
	public Bundle mBundleGet;
	public View mChildView;
	public ArrayList<String> mRbDayDatas;
	public RecordBean mRecordBean;
	/**
	 * Day index read from preferences in init; the adapter compares it with row positions to mark
	 * the current selection.
	 */
	public int mOneDay;
	public static final String SerializableKey = "RecordBeanSerializableKey";
	public String mIpString;

	@Override
	protected void init() {
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);
		getRecordBean();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_Date));
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void getRecordBean() {
		mBundleGet = getArguments();
		// No copy is kept, unlike the editing pages, because this page never changes the bean.
		mRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvOneDay = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

		return mChildView;

	}

	@Override
	protected void initData() {
		// Row order follows the string array, so a row's position is the day index that gets
		// stored and that the other pages later use to index RSI.
		mRbDayDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.DaySelector));
		mLvOneDay.setAdapter(new CustomAdapter(mRbDayDatas));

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
			// Rows are recycled: a ViewHolder is created and tagged only for a new view, and a
			// reused view gives its holder back through getTag.
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// The check icon is set or cleared on every bind; otherwise a recycled view would keep
			// the mark from its previous position.
			if (mOneDay == position) {
				ImageUtils.showIcon(holder.mRbOneDay, R.drawable.rb_signle_checked);
			} else {
				ImageUtils.clearImage(holder.mRbOneDay);
			}
			holder.mRbOneDay.setText(mDataSource.get(position));
			// A new listener is attached on each bind so that it captures the current position,
			// which is why that parameter is final.
			holder.mRbOneDay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Writes the day index that the other schedule pages read in init; the plan
					// index key is left unchanged.
					SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", position);
					prePage();
				}
			});

			return convertView;
		}

	}

	public class ViewHolder {
		RadioButton mRbOneDay;

		public ViewHolder(View view) {
			mRbOneDay = (RadioButton) view.findViewById(R.id.config_info_item_rb);
			// Storing the holder as the view's tag is what lets initConvertView find it again for
			// recycled views.
			view.setTag(this);
		}
	}

	@Override
	protected void prePage() {
		ScheduleOfRecord scheduleOfRecord = new ScheduleOfRecord();
		// Returns the bean exactly as received, since choosing a day edits only preferences.
		mBundleSend.putSerializable(SerializableKey, mRecordBean);
		scheduleOfRecord.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, scheduleOfRecord);
	}

}
