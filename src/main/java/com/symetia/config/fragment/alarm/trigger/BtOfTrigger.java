/*
 * Offers a single choice for the BT field of the AB entry of the current channel's alarm. Two
 * string arrays run in parallel: BtSelector01 gives the row labels and BtSelector02 gives the
 * value stored in BT at the same index. Tapping a row writes that value into the bean and sends
 * it. On success the page moves to TriggerOfAlarm with the updated bean. On failure it puts the
 * old value back and stays. Back forwards the bean read from the arguments.
 */
package com.symetia.config.fragment.alarm.trigger;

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
import com.symetia.config.fragment.alarm.TriggerOfAlarm;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BtOfTrigger extends ConfigFragment {

	private View mChildView;
	private TriggerOfAlarm mTrigger;

	private ListView mLvBt;
	private Bundle mBundleGet;
	private int mBt;
	private int mOneBt;
	private ArrayList<String> mBtDatas;
	private ArrayList<String> mSecDatas;
	private AlarmBean mAlarmBean;
	private String SerializableKey = "AlarmBeanSerializableKey";
	/**
	 * Static, so it is shared by every instance of this class and reassigned in each init.
	 */
	private static int mOneCh = -1;
	private String mIpString;
	private CustomAdapter mAdapter;

	@Override
	protected void init() {
		mTrigger = new TriggerOfAlarm();
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		getAlarmBean();
	}

	private void getAlarmBean() {
		mBundleGet = getArguments();
		mAlarmBean = (AlarmBean) mBundleGet.get(SerializableKey);
		mBt = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AB.BT;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvBt = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}
	
	@Override
	protected void initData() {
		mBtDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.BtSelector01));
		mSecDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.BtSelector02));
		// Finds the row whose value matches the current BT. It is -1 when BT is not in
		// BtSelector02, and then no row is marked.
		mOneBt = mSecDatas.indexOf(mBt+"");
		mAdapter = new CustomAdapter(mBtDatas);
		mLvBt.setAdapter(mAdapter);
	}
	
	private class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
				holder = new ViewHolder();
				holder.mRbBt = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// mOneBt is not changed by a tap; on success the page is replaced, and on failure the
			// old mark is still correct.
			if (mOneBt == position) {
				ImageUtils.displayImageForSignleTv(holder.mRbBt, 3);
			} else {
				ImageUtils.clearImage(holder.mRbBt);
			}
			holder.mRbBt.setText(mDataSource.get(position));
			holder.mRbBt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The stored value comes from the second array at the tapped position, not
					// from the label shown.
					mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AB.BT = Integer.valueOf(mSecDatas.get(position));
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
							// Puts back the value read when the page opened, then redraws the
							// list.
							mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AB.BT = mBt;
							// Redraws the rows, which still mark mOneBt.
							notifyDataSetChanged();
						}
					});
				}
			});
			return convertView;
		}
		
		public class ViewHolder {
			RadioButton mRbBt;
		}
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_Buzzer));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rereads the argument bean instead of using the field that taps may have changed.
				mAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
				jumpAndTransmit();
			}
		});
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
	}

	public void onClick(View v) {
	}
	
	/**
	 * Reuses the TriggerOfAlarm built in init and the inherited mBundleSend. It also clears the
	 * same preference flag as the other trigger pages before replacing this fragment.
	 */
	private void  jumpAndTransmit() {
		mBundleSend.putSerializable(SerializableKey, mAlarmBean);
		mTrigger.setArguments(mBundleSend);
		SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
		FragmentUtils.fragmentReplace(this,mTrigger);
	}

	@Override
	protected void prePage() {
	}
}
