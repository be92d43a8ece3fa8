/*
 * Lets the user choose which channels take a snapshot when the alarm of the channel being edited
 * fires, then uploads that choice to the device. init copies the alarm bean it is given through a
 * Gson round trip. It then unpacks that channel's SPS.CH bitmask into mBitDatas, a list of channel
 * indexes held as strings. The "all" toggle and each list row add or remove indexes and redraw the
 * icons, and saveData packs the list back into a bitmask and uploads the copy. The back button
 * hands the copy to the trigger page only if the last upload succeeded, and the untouched original
 * otherwise.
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

/**
 * 抓拍快照
 */
public class SpsOfTrigger extends ConfigFragment {

	private String SerializableKey = "AlarmBeanSerializableKey";

	private TextView mTvAll;// 全部通道
	private ListView mLvOneCh;// 通道列表
	private CustomAdapter mAdapter;
	private String mIpString;// 当前设备ip
	private int mChSize;// 通道数

	private int mOneCh;// 获取本次编辑的哪个通道的数值

	private Bundle mBundleGet;// 数据bundle

	private int mBitCh;// 移位数
	private View mChildView;

	public List<String> mBitDatas = new ArrayList<String>();// 勾选的通道

	private AlarmBean mOldAlarmBean;// 修改前AlarmBean
	private AlarmBean mNewAlarmBean;// 修改后AlarmBean
	private AlarmBean.EVEMEntity.MDAEntity.APROEntity.SPSEntity mSps;// 快照配置

	@Override
	protected void init() {
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		// The edited channel index is stored under a key prefixed with the current device ip, and
		// falls back to channel 0.
		mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);

		mBundleGet = getArguments();
		mOldAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
		// Serializing to JSON and parsing it back gives a separate object, so edits never reach
		// mOldAlarmBean, which the back button can still return.
		mNewAlarmBean = mGson.fromJson(mGson.toJson(mOldAlarmBean), AlarmBean.class);
		// 获取通道数
		mChSize = mNewAlarmBean.EVEM.MDA.size();

		// mOneCh must be below the MDA size, or get throws here.
		mSps = mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.SPS;
		mBitCh = mSps.CH;
		// 按位解析已勾选的通道
		for (int i = 0; i < mChSize; i++) {
			// The lowest bit is tested and then shifted out, so only the low mChSize bits are
			// read: CH 5 (binary 101) with 4 channels gives mBitDatas ["0", "2"].
			if ((mBitCh % 2) != 0) {
				mBitDatas.add(i + "");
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
		initTvIcon();
	}

	private void initTvIcon() {
		// With zero channels both sizes are 0, so the "all" icon shows as checked.
		if (mBitDatas.size() == mChSize) {
			ImageUtils.showIcon(mTvAll, R.drawable.cb_selected);
		} else {
			ImageUtils.showIcon(mTvAll, R.drawable.cb_unselected);
		}
	}

	@Override
	protected void initData() {
		List<String> datas = new ArrayList<String>();
		for (int i = 0; i < mChSize; i++) {
			datas.add(UiUtils.getString(R.string.config_Ch) + (i + 1));
		}
		mLvOneCh.setAdapter(mAdapter = new CustomAdapter(datas));
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_Snapshot));
		// 上一页
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TriggerOfAlarm trigger = new TriggerOfAlarm();
				// mFlag is true only after a successful upload in saveData.
				mBundleSend.putSerializable(SerializableKey, ((mFlag) ? mNewAlarmBean : mOldAlarmBean));
				trigger.setArguments(mBundleSend);
				SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
				FragmentUtils.fragmentReplace(SpsOfTrigger.this, trigger);
			}
		});
		// 区别于其他功能的更新动作
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		mTvAll.setOnClickListener(SpsOfTrigger.this);
		// 区别于其他功能的更新动作
		mBtnSave.setOnClickListener(this);
	}

	@Override
	protected void prePage() {
	}

	public boolean mFlag;// 保存状态

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_info_copyto_tv_all:
			// Adding only the indexes not yet present keeps the list free of duplicates, so its
			// size can stand for "all selected".
			if (mBitDatas.size() != mChSize) {
				for (int i = 0; i < mChSize; i++) {
					if (!mBitDatas.contains(i + "")) {
						mBitDatas.add(i + "");
					}
				}
				ImageUtils.showIcon(mTvAll, R.drawable.cb_selected);
			} else {
				mBitDatas.clear();
				ImageUtils.showIcon(mTvAll, R.drawable.cb_unselected);
			}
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
	 * 保存信息 CH的赋值
	 */
	public void saveData() {
		int mCH_Bit = 0;
		for (int i = 0; i < mChSize; i++) {
			if (mBitDatas.contains(i + "")) {
				// The compound assignment narrows the double from Math.pow back to int; channels 0
				// and 2 give 1 + 4 = 5.
				mCH_Bit += Math.pow(2, i);
			}
		}
		// This writes only into the copy, so the original bean keeps its old mask.
		mNewAlarmBean.EVEM.MDA.get(mOneCh).APRO.SPS.CH = mCH_Bit;
		showLoading();
		mManager.upDeviceInfo(mNewAlarmBean, new SuperListener.UpDeviceInfoListener() {

			@Override
			public void onSuccess() {
				hideLoading();
				toastSuccess();
				// The back button reads this flag to choose between the edited and the original
				// bean.
				mFlag = true;
			}

			@Override
			public void onFailure() {
				hideLoading();
				toastFailure();
				mFlag = false;
			}
		});
	}

	private class CustomAdapter extends CustomBaseAdapter<String> {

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
			// Each row's icon comes from whether its position, as a string, is in mBitDatas.
			if (mBitDatas.contains(position + "")) {
				ImageUtils.showIcon(holder.mRbOneCh, R.drawable.cb_selected);
			} else {
				ImageUtils.showIcon(holder.mRbOneCh, R.drawable.cb_unselected);
			}
			holder.mRbOneCh.setText(mDataSource.get(position));
			holder.mRbOneCh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mBitDatas.contains(position + "")) {
						// The argument is a String, so this removes by value rather than by index.
						mBitDatas.remove(position + "");
					} else {
						mBitDatas.add(position + "");
					}
					// The "all" icon is recomputed because toggling one row can complete or break
					// the full selection.
					initTvIcon();
					mAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			RadioButton mRbOneCh;

			public ViewHolder(View view) {
				mRbOneCh = (RadioButton) view.findViewById(R.id.config_info_item_rb);
				// Storing the holder as the view's tag lets recycled rows skip the findViewById
				// lookups.
				view.setTag(this);
			}
		}
	}
}
