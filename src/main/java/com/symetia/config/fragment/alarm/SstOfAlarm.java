/*
 * Lets the user pick the sensitivity value for one channel's alarm entry and saves it to the
 * device straight away. init() reads the AlarmBean from the fragment arguments and the channel
 * number stored for the current device address. initData() fills a list from a string array. Each
 * row's radio button writes its row index as SST and uploads the whole bean. After a successful
 * save, or when Back is pressed, the bean is handed to a new AlarmFragment; after a failed upload
 * the earlier value is put back and the list is redrawn.
 */
package com.symetia.config.fragment.alarm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警  灵敏度
 * 
 */
public class SstOfAlarm extends ConfigFragment {

	private View mChildView;
	private Bundle mSendBundle;
	private String mIpString;
	private AlarmFragment mAlarmFragment;
	private int mOneCh;
	private AlarmBean mAlarmBean;
	/**
	 * The same key is used to read the bean from this fragment's arguments and to store it for
	 * AlarmFragment.
	 */
	private String SerializableKey = "AlarmBeanSerializableKey";
	private ArrayList<String> mSstDatas;
	private ListView mLvSst;
	/**
	 * Static, so the value is shared by every instance of this fragment and outlives each one. It
	 * holds the SST read in init(), which is both the highlighted row and the value restored after
	 * a failed upload.
	 */
	private static int mOneSst = -1;

	@Override
	protected void init() {
		mAlarmFragment = new AlarmFragment();
		mSendBundle = new Bundle();
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		// The channel index is stored under the device address plus a fixed suffix; for example,
		// address "X" reads key "XChForCurrentDevice". The result is 0 when nothing is stored.
		mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);

		mAlarmBean = (AlarmBean) getArguments().getSerializable(SerializableKey);
		// SST is used directly as a list row index, so row 0 stands for SST 0, row 1 for SST 1,
		// and so on.
		mOneSst = mAlarmBean.EVEM.MDP.get(mOneCh).SST;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvSst = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData() {
		String[] sstDatas = UiUtils.getStrArray(R.array.SensitivitySelector);
		mSstDatas = UiUtils.getStrDatas(sstDatas);
		CustomAdapter adapter = new CustomAdapter(mSstDatas);
		mLvSst.setAdapter(adapter);
	}
	
	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_SensitivitySelector));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpAndTransmit();
			}
		});
		mBtnUpdate.setVisibility(View.GONE);
	}

	private void jumpAndTransmit() {
		mSendBundle.putSerializable(SerializableKey, mAlarmBean);
		mAlarmFragment.setArguments(mSendBundle);
		// This flag is cleared before every return to AlarmFragment, whether the return follows a
		// save or a press of Back.
		SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
		FragmentUtils.fragmentReplace(SstOfAlarm.this, mAlarmFragment);
	}

	@Override
	public void onClick(View v) {

	}

	private class CustomAdapter extends CustomBaseAdapter<String> {
		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
				mHolder = new ViewHolder();
				mHolder.mRbOneSst = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// Only the row whose index equals the stored SST gets the marker image. The else
			// branch clears it on the other rows, which matters because a recycled view may still
			// carry the image from an earlier row.
			if (mOneSst == position) {
				ImageUtils.displayImageForSignleTv(mHolder.mRbOneSst, 3);
			} else {
				ImageUtils.clearImage(mHolder.mRbOneSst);
			}
			mHolder.mRbOneSst.setText(mDataSource.get(position));
			mHolder.mRbOneSst.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The bean is changed before the upload because upDeviceInfo sends the whole
					// bean rather than a single field.
					mAlarmBean.EVEM.MDP.get(mOneCh).SST = position;
					
					showLoading();
					mManager.upDeviceInfo(mAlarmBean, new SuperListener.UpDeviceInfoListener() {
						
						@Override
						public void onSuccess() {
							hideLoading();
							toastSuccess();
							jumpAndTransmit();
						}
						
						@Override
						public void onFailure() {
							hideLoading();
							toastFailure();
							// Restores the value read in init() so the bean matches the device
							// again, then redraws the rows.
							mAlarmBean.EVEM.MDP.get(mOneCh).SST = mOneSst;
							notifyDataSetChanged();
						}
					});
				}
			});
			return convertView;
		}

		public class ViewHolder {
			RadioButton mRbOneSst;
		}

	}


	@Override
	protected void prePage() {
		
	}
}
