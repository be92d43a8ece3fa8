/*
 * Offers a single choice for the CHL field of the AFS entry of the current channel's alarm. The
 * list has one row more than there are MDA entries: row 0 means none and row i means channel i.
 * The tapped position is therefore stored directly in CHL; for example, with 4 entries the list
 * has 5 rows, and tapping "Ch3" stores 3. A successful send moves to TriggerOfAlarm with the bean.
 * A failed send puts back the value read when the page opened.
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

public class ChlOfTrigger extends ConfigFragment {
	
	private View mChildView;
	
	private ListView mLvChl;
	private Bundle mBundleGet;
	private int mOneChl, mChTotal;
	private ArrayList<String> mChlDatas;
	private AlarmBean mAlarmBean;
	private String SerializableKey = "AlarmBeanSerializableKey";
	/**
	 * Static, so it is shared by every instance of this class and reassigned in each init.
	 */
	private static int mOneCh = -1;
	private String mIpString;
	private CustomAdapter mAdapter;
	private TriggerOfAlarm mTrigger;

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
		// The MDA count sets the number of channel rows, one row more than the count once the none
		// row is added.
		mChTotal = mAlarmBean.EVEM.MDA.size();
		mOneChl = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AFS.CHL;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvChl = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}
	
	@Override
	protected void initData() {
		mChlDatas = new ArrayList<String>();
		// Starts at 0 to add the none row, so channel labels run from 1 to mChTotal and match
		// their positions.
		for (int i = 0; i < mChTotal + 1; i++) {
			if (i == 0)  {
				mChlDatas.add(UiUtils.getString(R.string.config_none));
			} else {
				mChlDatas.add(UiUtils.getString(R.string.config_Ch)+i);
			}
		}
		mAdapter = new CustomAdapter(mChlDatas);
		mLvChl.setAdapter(mAdapter);
	}
	
	@Override
	protected void initEvent() {
	}
	
	private class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(),R.layout.config_info_lv_item,null);
				holder = new ViewHolder();
				holder.mRbChl = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row whose position equals the CHL value read at open is marked; a CHL above
			// mChTotal marks none.
			if (mOneChl == position) {
				ImageUtils.displayImageForSignleTv(holder.mRbChl, 3);
			} else {
				ImageUtils.clearImage(holder.mRbChl);
			}
			holder.mRbChl.setText(mDataSource.get(position));
			holder.mRbChl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// No offset is applied: position 0 stores 0 for none, and any other position
					// stores the channel number itself.
					mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AFS.CHL = position;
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
							// Puts back the value read when the page opened, then redraws so the
							// marked row stays on it.
							mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AFS.CHL = mOneChl;
							notifyDataSetChanged();
						}
					});
				}
			});
			return convertView;
		}

		public class ViewHolder {
			RadioButton mRbChl;
		}
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_PopupScreen));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rereads the argument bean instead of using the field that a tap may have
				// changed.
				mAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
				jumpAndTransmit();
			}
		});
		mBtnUpdate.setVisibility(View.GONE);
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
		FragmentUtils.fragmentReplace(ChlOfTrigger.this,mTrigger);
	}

	@Override
	protected void prePage() {
		
	}
}
