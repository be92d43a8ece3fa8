/*
 * Lists the date formats and marks the device's current one, uploading a new choice as soon as a
 * row is tapped. The tapped row's position is written straight into TIMEP.DATEM, so row order and
 * DATEM values are the same numbers. On success the page returns to the date-time page with the
 * bean. On failure it restores the previous value and redraws the list.
 */
package com.symetia.config.fragment.datetime;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.DateTimeBean;
import com.symetia.config.fragment.DateTimeFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期格式
 */
public class DateModeOfDt extends ConfigFragment implements AdapterView.OnItemClickListener {

	public String SerializableKey = "DatetimeBeanSerializableKey";

	public View mChildView;// 子页面根视图
	public ListView mLvDateMode;// 日期格式ListView

	public DateTimeBean mDateTimeBean;// 数据bean
	public int mOneDateMode;// 获取时间代表的日期格式
	public int mOldPosition;// 修改前的日期格式
	public ArrayList<String> mDateModeDatas;// 日期格式数组数据

	public Bundle mBundleGet;// 数据bundle
	public DateTimeBean.DEVEMMEntity.TIMEPEntity mTimepEntity;// TIMEPEntity

	@Override
	protected void init() {
		getDateTimeBean();
	}

	/**
	 * 获取日期时间对象
	 */
	private void getDateTimeBean() {
		mBundleGet = getArguments();
		// The bean from the arguments is edited in place, with no copy.
		mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
		mTimepEntity = mDateTimeBean.DEVEMM.TIMEP;
		// Both fields start at the device's current format, and mOldPosition is kept so a failed
		// upload can roll back.
		mOldPosition = mOneDateMode = mTimepEntity.DATEM;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvDateMode = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData() {
		// The order of the DateFormat array entries sets which DATEM value each row stands for.
		mDateModeDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.DateFormat));
		mLvDateMode.setAdapter(mAdapter = new CustomAdapter(mDateModeDatas));
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_DateTime));
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		mLvDateMode.setOnItemClickListener(this);
		// The back button is routed through onClick, which calls prePage.
		mBtnBack.setOnClickListener(this);
	}

	/**
	 * 跳转到主页面
	 */
	@Override
	protected void prePage() {
		DateTimeFragment dateTime = new DateTimeFragment();
		// The bean sent back carries the last DATEM value, restored already if the upload failed.
		mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
		dateTime.setArguments(mBundleSend);
		SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
		FragmentUtils.fragmentReplace(DateModeOfDt.this, dateTime);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// DATEM is set before the upload, so tapping the third row sends DATEM 2.
		mTimepEntity.DATEM = position;
		showLoading();
		mManager.upDeviceInfo(mDateTimeBean, new SuperListener.UpDeviceInfoListener() {

			@Override
			public void onSuccess() {
				hideLoading();
				toastSuccess();
				prePage();
			}

			@Override
			public void onFailure() {
				hideLoading();
				toastFailure();
				// DATEM and the check mark both return to the value read in init, so the bean and
				// the list agree again.
				mTimepEntity.DATEM = mOldPosition;
				mOneDateMode = mOldPosition;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	public CustomAdapter mAdapter;// 自定义ListView适配器

	private class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(), R.layout.view_lv_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Only the row whose position equals mOneDateMode shows the check mark.
			if (mOneDateMode == position) {
				holder.mIvDateModeCheck.setVisibility(View.VISIBLE);
			} else {
				holder.mIvDateModeCheck.setVisibility(View.GONE);
			}
			holder.mTvDateMode.setText(mDataSource.get(position));
			return convertView;
		}

	}

	private class ViewHolder {
		ImageView mIvDateModeCheck;
		TextView mTvDateMode;

		public ViewHolder(View view) {
			mIvDateModeCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
			mTvDateMode = (TextView) view.findViewById(R.id.view_lv_item_tv);
			// The holder is kept as the view's tag so recycled rows reuse their looked-up views.
			view.setTag(this);
		}
	}

}
