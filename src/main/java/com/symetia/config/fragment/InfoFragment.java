/*
 * Shows device information as a list of label and value rows. The labels come from a string array,
 * and the values come from one device query. The query runs on initData and on retry. Success
 * stores the InfoBean and builds the adapter, and failure shows the error panel. The adapter pairs
 * the label at each position with the value at the same position, so the InfoSelector order must
 * follow the order of the values added. Going back stores true under the information switch key
 * and returns to the data list page.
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
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.InfoBean;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends ConfigFragment {

	private View mChildView;
	private ListView mLvContent;
	private ProgressBar mPbLoading;
	private LinearLayout mLlError;
	private Button mBtnTryAgain;
	private InfoBean mInfoBean;

	/**
	 * Requests DEVN and UID under DEVEMM.SSP, and MAC, SN and FW under NWSM: the five values the
	 * list shows.
	 */
	private final static String paramString = "{\"PARAMETER\":{\"DEVEMM\":{\"SSP\":{\"DEVN\":\"?\",\"UID\":\"?\"}},\"NWSM\":{\"MAC\":\"?\",\"SN\":\"?\",\"FW\":\"?\"}}}";
	private List<String> mDownDatas;
	private List<String> mUpDatas;

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_Information));
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void init() {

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
		mManager.loadDeviceInfo(paramString, InfoBean.class,
				new SuperListener.LoadDeviceInfoListener() {
					@Override
					public void onSuccess(Object obj) {
						hideLoading();
						// Switches the views to the list before the bean is stored and the adapter
						// built.
						result(true);
						mInfoBean = (InfoBean) obj;
						showSuccessView();
					}

					@Override
					public void onFailure() {
						hideLoading();
						result(false);
					}

					// Helper on the anonymous listener. It is used by both callbacks to toggle the
					// list and error views and always hides the progress bar.
					public void result(boolean isSuccess) {
						mLvContent.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
						mLlError.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
						mPbLoading.setVisibility(View.GONE);
					}
				});
	}

	private void showSuccessView() {
		mUpDatas = UiUtils.getStrDatas(UiUtils
				.getStrArray(R.array.InfoSelector));
		mDownDatas = new ArrayList<String>();
		// This add order fixes which value sits beside which label: name, UID, serial, firmware,
		// MAC.
		mDownDatas.add(mInfoBean.DEVEMM.SSP.DEVN);
		// UID is concatenated with "" to turn it into text for the list.
		mDownDatas.add(mInfoBean.DEVEMM.SSP.UID + "");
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
		default:
			break;
		}
	}

	@Override
	public void prePage() {
		// Sets the information page's network switch on before leaving.
		SpUtils.putBoolean("SwitchNetKeyForInformation", true);
		FragmentUtils.fragmentReplace(InfoFragment.this, new ConfigDatasFragment());
	}

	private class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(int position, View convertView,ViewGroup parent) {
			// Inflates only when no row is recycled. The ViewHolder constructor stores itself as
			// the view's tag, so getTag below works for new and reused rows alike.
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item_information, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.mTvUp.setText(mDataSource.get(position));
			// Reads the value list of the outer fragment at the same position as the label.
			holder.mTvDown.setText(mDownDatas.get(position));

			return convertView;
		}

		public class ViewHolder {
			TextView mTvUp;
			TextView mTvDown;

			public ViewHolder(View v) {
				this.mTvUp = (TextView) v.findViewById(R.id.config_info_item_up);
				this.mTvDown = (TextView) v.findViewById(R.id.config_info_item_down);
				v.setTag(this);
			}
		}
	}
}
