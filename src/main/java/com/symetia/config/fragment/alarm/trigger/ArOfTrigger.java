/*
 * Lets the user pick a set of channels for the AR entry of the current channel's alarm, where the
 * set is stored as a bitmask in CH. init reads the current channel index from preferences, makes a
 * Gson copy of the received AlarmBean and unpacks CH into mBitDatas as string indices, one per set
 * bit. The list rows and the select-all label add or remove entries in mBitDatas. saveData packs
 * them back into CH on the copy and hands it to mManager.upDeviceInfo. The back button forwards
 * the copy only after a successful send, otherwise the bean as received.
 */
package com.symetia.config.fragment.alarm.trigger;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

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

public class ArOfTrigger extends ConfigFragment {
	
	public View mChildView;
	public int mChSize;
	public ListView mLvOneCh;
	public AlarmBean mOldAlarmBean;
	public AlarmBean mNewAlarmBean;
	public String mIpString;
	/**
	 * Holds the outcome of the last upDeviceInfo callback; it stays false until a send succeeds,
	 * so back forwards mOldAlarmBean.
	 */
	public boolean mFlag;
	public Bundle mBundleGet;
	public TextView mTvAll;
	/**
	 * The same key reads the bean from this page's arguments and stores it in the bundle for
	 * TriggerOfAlarm.
	 */
	public String SerializableKey = "AlarmBeanSerializableKey";
	public AlarmBean.EVEMEntity.MDAEntity.APROEntity.AREntity mAr;
	public int mBitCh;
	public int mOneCh;
	public CustomAdapter mAdapter;
	/**存放枚举出来的二进制位数据*/
	public List<String> mBitDatas = new ArrayList<String>();

	@Override
	protected void init() {
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		// Index into MDA, read under a key built from the stored IP plus a suffix; it defaults to
		// 0.
		mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		mBundleGet = getArguments();
		mOldAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
		// A separate copy, so the CH written in saveData leaves mOldAlarmBean as it was received.
		mNewAlarmBean = mGson.fromJson(mGson.toJson(mOldAlarmBean), AlarmBean.class);
		// The MDA count sets both how many low bits of CH are read and how many rows the list
		// shows.
		mChSize = mNewAlarmBean.EVEM.MDA.size();
		mAr = mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR;
		mBitCh = mAr.CH;
		// Reads one bit per channel from the lowest up. For example, CH = 5 (binary 101) with 4
		// channels gives ["0", "2"]. The unsigned shift keeps a sign bit from being copied in, and
		// bits at or above mChSize are ignored.
		for (int i = 0; i < mChSize; i++) {
			if ((mBitCh % 2) != 0) {
				mBitDatas.add(i+"");
			}
			mBitCh >>>= 1;
		}
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_copyto, null);
		initChildView();
		return mChildView;
	}

	private void initChildView() {
		mTvAll = (TextView) mChildView.findViewById(R.id.config_info_copyto_tv_all);
		mLvOneCh = (ListView) mChildView.findViewById(R.id.config_info_copyto_lv);
		mLvOneCh = (ListView) mChildView.findViewById(R.id.config_info_copyto_lv);
		mBtnSave = (Button) mChildView.findViewById(R.id.config_alarm_trigger_btn_save);
		
		showResult();
	}
	
	private void showResult() {
		initTvIcon();
	}

	/**初始化全选按钮的标识*/
	private void initTvIcon() {
		// Entries are never added twice, so a size equal to mChSize means every channel index is
		// present.
		if (mBitDatas.size() == mChSize) {
			ImageUtils.showIcon(mTvAll,R.drawable.cb_selected);
		} else {
			ImageUtils.showIcon(mTvAll,R.drawable.cb_unselected);
		}
	}

	@Override
	protected void initData() {
		List<String> datas = new ArrayList<String>();
		for (int i = 0; i < mChSize; i++) {
			datas.add(UiUtils.getString(R.string.config_Ch)+(i+1));
		}
		// Row labels count from 1, while mBitDatas and row positions count from 0.
		mLvOneCh.setAdapter(mAdapter = new CustomAdapter(datas));
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TriggerOfAlarm trigger = new TriggerOfAlarm();
				// After a failed or missing send the unchanged bean goes back, even though rows
				// may have been toggled.
				if (mFlag) {
				    mBundleSend.putSerializable(SerializableKey,mNewAlarmBean);
				} else {
					mBundleSend.putSerializable(SerializableKey,mOldAlarmBean);
				}
				trigger.setArguments(mBundleSend);
				// Clears this preference flag before every return to TriggerOfAlarm.
				SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
				FragmentUtils.fragmentReplace(ArOfTrigger.this,trigger);
			}
		});
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		mTvAll.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}

	@Override
	protected void prePage() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_info_copyto_tv_all:
			// 实现全选
			if (mBitDatas.size() != mChSize) {
				for (int i = 0; i < mChSize; i++) {
					if (!mBitDatas.contains(i+""))
						mBitDatas.add(i+"");
				}
				ImageUtils.showIcon(mTvAll,R.drawable.cb_selected);
			} else {
				// 清空
				mBitDatas.clear();
				ImageUtils.showIcon(mTvAll,R.drawable.cb_unselected);
			}
			// Redraws the rows so each checkbox icon matches the new mBitDatas.
			mAdapter.notifyDataSetChanged();
			break;

		case R.id.config_alarm_trigger_btn_save:
			saveData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Packs the selection back into a bitmask by adding 2^i for each selected index. For example,
	 * ["0", "2"] gives 1 + 4 = 5. The compound assignment narrows the double from Math.pow back to
	 * int.
	 */
	public void saveData () {
		int value = 0;
		for (int i = 0; i < mChSize; i++) {
			if (mBitDatas.contains(i+"")) {
				value += Math.pow(2, i);
			}
		}
		// Only the copy is changed; mOldAlarmBean keeps the value it had when the page opened.
		mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.CH = value;
		// The loading indicator stays up until one of the two callbacks hides it.
		showLoading();
		mManager.upDeviceInfo(mNewAlarmBean, new SuperListener.UpDeviceInfoListener() {
			
			@Override
			public void onSuccess() {
				hideLoading();
				toastSuccess();
				result(true);
			}
			
			@Override
			public void onFailure() {
				hideLoading();
				toastFailure();
				result(false);
			}
			
			// Records the outcome so the back button knows which bean to forward.
			public void result (boolean flag) {
				mFlag = flag;
			}
		});
	}
	
	private class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(),R.layout.config_info_lv_item, null);
				holder = new ViewHolder();
				holder.mRbOneCh = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (mBitDatas.contains(position+"")) {
				ImageUtils.showIcon(holder.mRbOneCh,R.drawable.cb_selected);
			} else {
				ImageUtils.showIcon(holder.mRbOneCh,R.drawable.cb_unselected);
			}
			holder.mRbOneCh.setText(mDataSource.get(position));
			holder.mRbOneCh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Toggles this row's index, then refreshes the select-all icon and all rows so
					// the two stay in step.
					if (mBitDatas.contains(position+"")) {
						mBitDatas.remove(position+"");
					} else {
						mBitDatas.add(position+"");
					}
					initTvIcon();
					mAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			RadioButton mRbOneCh;
		}
	}

}
