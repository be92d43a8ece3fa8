/*
 * Shows a one-choice list of main-stream quality options for one channel and writes the chosen
 * index into the VideoBean passed in the fragment arguments. init reads the channel index from
 * preferences and the bean from the arguments, and then initView and initData build the list.
 * Tapping a row sends the edited bean through mManager.upDeviceInfo. On success, and also on Back,
 * jumpAndTransmit hands the bean to a new MobOfVideo and replaces this fragment with it; on
 * failure the old value is put back and the list is redrawn.
 */
package com.symetia.config.fragment.video.mob;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.MobOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频配置-主码流-【质量】。
 */
public class QltOfMob extends ConfigFragment {

	private String SerializableKey = "VideoBeanSerializableKey";
	private ArrayList<String> mQltDatas;
	private MobOfVideo mMobStreamOfVideo;
	private View mChildView;
	private ListView mLvQlt;
	private CustomAdapter mAdapter;
	private VideoBean mVideoBean;
	private Bundle mBundleGet;
	/**
	 * Quality as it was when the page opened; marks the selected row and restores the bean after a
	 * failed upload.
	 */
	private int mQlt;
	private String mIp;
	/**
	 * Index into AVSM.MOB chosen earlier, stored per device under the device IP plus
	 * "mob_suffix_selected"; defaults to 0.
	 */
	private int mOneCh;

	@Override
	protected void init() {
		mMobStreamOfVideo = new MobOfVideo();

		mIp = SpUtils.getString(Configs.ipForCurDevice, "");
		mOneCh = SpUtils.getInt(mIp + "mob_suffix_selected", 0);

		getVideoBean();
	}

	private void getVideoBean() {
		mBundleGet = getArguments();
		// Requires the arguments to hold a VideoBean under SerializableKey.
		mVideoBean = (VideoBean) mBundleGet.get(SerializableKey);
		mQlt = mVideoBean.AVSM.MOB.get(mOneCh).QLT;
	}

	@Override
	protected View initView() {
		mChildView = mInflater
				.inflate(R.layout.config_info_lv, null);
		mLvQlt = (ListView) mChildView
				.findViewById(R.id.config_info_lv_content);

		return mChildView;
	}

	@Override
	protected void initData() {
		mQltDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.QltSelector));

		if (mAdapter == null)
			mAdapter = new CustomAdapter(mQltDatas);

		mLvQlt.setAdapter(mAdapter);
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();

		mTvTitle.setText("Qlt Selector");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpAndTransmit();
			}
		});

		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}

	@Override
	protected void prePage() {
	}

	/**
	 * 跳转并传值。
	 */
	private void jumpAndTransmit() {
		// 放入数据源
		mBundleSend.putSerializable(SerializableKey, mVideoBean);
		// 传递数据
		mMobStreamOfVideo.setArguments(mBundleSend);
		SpUtils.putBoolean("SwitchNetKeyForVideo", false);
		// 跳转
		FragmentUtils.fragmentReplace(this, mMobStreamOfVideo);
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
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);

				holder = new ViewHolder();
				holder.mRbQlt = (RadioButton) convertView
						.findViewById(R.id.config_info_item_rb);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row index and the QLT value are the same number, so QltSelector entries must be
			// in the device's quality-code order; QLT 2 marks the third row.
			if (mQlt == position)
				ImageUtils.displayImageForSignleTv(holder.mRbQlt, 3);
			else
				ImageUtils.clearImage(holder.mRbQlt);

			holder.mRbQlt.setText(mDataSource.get(position));

			// The listener is set on every bind, not only on inflate, so a recycled row captures
			// its current position.
			holder.mRbQlt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVideoBean.AVSM.MOB.get(mOneCh).QLT = position;
					showLoading();
					mManager.upDeviceInfo(mVideoBean, new SuperListener.UpDeviceInfoListener() {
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
							// Restoring mQlt means a later Back hands on the value from entry, not
							// the tapped one.
							mVideoBean.AVSM.MOB.get(mOneCh).QLT = mQlt;
							notifyDataSetChanged();
						}
					});
				}
			});

			return convertView;
		}
	}

	private class ViewHolder {
		RadioButton mRbQlt;
	}
}
