/*
 * Shows read-only device information as a list of label and value pairs. Labels come from the
 * InfoSelector string array, and values come from a SystemInfoBean fetched with paramString on
 * every initData and every retry; there is no argument path. CustomAdapter pairs each row's label
 * with the value at the same position in mDownDatas. Back shows the first fragment in
 * fragmentDatas again and removes this one.
 */
package com.symetia.config.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.SystemInfoBean;
import com.symetia.config.fragment.systeminfo.BaseSystemInfoFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoFragment extends BaseSystemInfoFragment {

	/**
	 * Values in row order, filled by successView; they must line up with the labels.
	 */
	private List<String> mDownDatas;
	private Button mBtnTryAgain;
	private List<String> mUpDatas;

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		//1.标题
		mTvTitle.setText(UiUtils.getString(R.string.config_Information));
		//2.确认按钮
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);

		mLvContent = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		mPbLoading = (ProgressBar) mChildView.findViewById(R.id.pb_loading);

		mLlError = (LinearLayout) mChildView.findViewById(R.id.ll_error);
		mBtnTryAgain = (Button) mChildView.findViewById(R.id.btn_retry);

		return mChildView;
	}

	@Override
	protected void initData() {
		getDateForNet();
	}

	public void getDateForNet() {
		showLoading();
		mManager.loadDeviceInfo(paramString,
				SystemInfoBean.class, new SuperListener.LoadDeviceInfoListener() {
			@Override
			public void onSuccess(Object deviceInfo) {
				// Loading is hidden and the list or error layout is chosen before the bean is
				// stored and the rows are built.
				SystemInfoFragment.this.hideLoading();
				result(true);
				mInfoBean = (SystemInfoBean) deviceInfo;
				//数据加载成功
				successView();
			}

			@Override
			public void onFailure() {
				SystemInfoFragment.this.hideLoading();
				result(false);
			}

			public void result(boolean isShowContent) {
				mLvContent.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
				mLlError.setVisibility(isShowContent ? View.GONE : View.VISIBLE);
				mPbLoading.setVisibility(View.GONE);
			}
		});

	}

	public void successView() {
		// Five values are added in a fixed order: DEVN, UID, SN, FW and MAC. Both lists are read
		// at the same position, so InfoSelector must have at most five entries, in this order.
		mUpDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.InfoSelector));
		mDownDatas = new ArrayList<String>();
		mDownDatas.add(mInfoBean.DEVEMM.SSP.DEVN);
		// Concatenating with an empty string turns UID into its string form.
		mDownDatas.add("" + mInfoBean.DEVEMM.SSP.UID);
		mDownDatas.add(mInfoBean.NWSM.SN);
		mDownDatas.add(mInfoBean.NWSM.FW);
		mDownDatas.add(mInfoBean.NWSM.MAC);
		mLvContent.setAdapter(new CustomAdapter(mUpDatas));
	}

	@Override
	protected void initEvent() {
		mBtnBack.setOnClickListener(this);
		mBtnTryAgain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_retry:
				getDateForNet();
				break;
			case R.id.config_title_btn_back:
				prePage();
				break;
		}
	}

	@Override
	public void prePage() {
		// Shows the first entry of fragmentDatas, hides and removes this page, and empties the
		// list, so fragmentDatas must not be empty.
		ConfigFragment fragment = fragmentDatas.get(0);
		mFt.hide(SystemInfoFragment.this);
		mFt.show(fragment);
		mFt.commit();
		mFt.remove(SystemInfoFragment.this);
		fragmentDatas.clear();
	}

	public class CustomAdapter extends CustomBaseAdapter<String> {
		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A view is inflated only when none is recycled; the ViewHolder constructor tags
				// it, so getTag below works for both new and reused rows.
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item_information, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.mTvUp.setText(mDataSource.get(position));
			holder.mTvDown.setText(mDownDatas.get(position));
			return convertView;
		}

		public class ViewHolder {
			TextView mTvUp;
			TextView mTvDown;

			/**
			 * Looks up both text views once and stores itself as the view's tag.
			 */
			public ViewHolder(View v) {
				mTvUp = (TextView) v.findViewById(R.id.config_info_item_up);
				mTvDown = (TextView) v.findViewById(R.id.config_info_item_down);
				v.setTag(this);
			}
		}
	}

}
