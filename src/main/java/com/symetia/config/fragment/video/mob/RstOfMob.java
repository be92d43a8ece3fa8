/*
 * Offers the main-stream resolution choices for one channel as a one-choice list and stores the
 * tapped index as RST in the VideoBean received through the fragment arguments. The channel comes
 * from a per-device preference and the bean from the arguments, both read in init before the list
 * is built. A tap uploads the edited bean with mManager.upDeviceInfo. Success or Back leads
 * through jumpAndTransmit to a new MobOfVideo carrying the bean, while a failed upload reverts RST
 * and refreshes the rows.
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
 * 视频配置-主码流-【分辨率】。
 */
public class RstOfMob extends ConfigFragment {
	private String SerializableKey = "VideoBeanSerializableKey";
	private ArrayList<String> mRstDatas;
	private MobOfVideo mMobStreamOfVideo;
	private View mChildView;
	private ListView mLvRst;
	private CustomAdapter mAdapter;
	private VideoBean mVideoBean;
	private Bundle mBundleGet;
	/**
	 * RST on entry; decides which row is marked and is written back into the bean when an upload
	 * fails.
	 */
	private int mRst;
	private String mIp;
	/**
	 * Selected main-stream channel, keyed by the device IP plus "mob_suffix_selected" and 0 when
	 * unset; must be a valid index into AVSM.MOB.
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
		mVideoBean = (VideoBean) mBundleGet.get(SerializableKey);
		mRst = mVideoBean.AVSM.MOB.get(mOneCh).RST;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvRst = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

		return mChildView;
	}

	@Override
	protected void initData() {
		mRstDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.RstSelector));

		// Built once, so a repeated initData binds the same adapter again.
		if (mAdapter == null) {
			mAdapter = new CustomAdapter(mRstDatas);
		}

		mLvRst.setAdapter(mAdapter);
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();

		mTvTitle.setText("Rst Selector");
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
				holder.mRbRst = (RadioButton) convertView
						.findViewById(R.id.config_info_item_rb);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Position doubles as the RST code, so RstSelector must list resolutions in the
			// device's code order.
			if (mRst == position)
				ImageUtils.displayImageForSignleTv(holder.mRbRst, 3);
			else
				ImageUtils.clearImage(holder.mRbRst);

			holder.mRbRst.setText(mDataSource.get(position));

			// Attached on every bind, so a reused view never keeps the position of an earlier row.
			holder.mRbRst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVideoBean.AVSM.MOB.get(mOneCh).RST = position;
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
							// After a failure the bean again holds the entry RST, so Back passes
							// on unchanged data.
							mVideoBean.AVSM.MOB.get(mOneCh).RST = mRst;
							notifyDataSetChanged();
						}
					});
				}
			});

			return convertView;
		}
	}

	private class ViewHolder {
		RadioButton mRbRst;
	}
}
