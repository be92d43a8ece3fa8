/*
 * Lets the user pick a quality level for the selected sub stream channel and uploads it to the
 * device. init decodes the VideoBean JSON at index 0 of the argument list, and the level labels
 * come from a string array resource. A row click writes the level into the bean and uploads it. On
 * success, or when back is pressed, prePage rebuilds the argument list and replaces this fragment
 * with SubOfVideo. A failed upload restores the previous level, and the page stays open.
 */
package com.symetia.config.fragment.video.sub;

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
import com.symetia.config.fragment.video.SubOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class QltOfSub extends ConfigFragment {

	public static final String SerializableKey = "VideoBeanSerializableKey";

	public ListView mLvQlt;

	/**
	 * Zero-based row of the device's current quality, so a QLT of 3 is stored as 2 and highlights
	 * the third row.
	 */
	public int mQlt;
	public int mOneCh;
	public VideoBean mNewVideoBean;
	public VideoBean mOldVideoBean;

	public List<String> mQltDatas;
	public ArrayList<String> mStrDatas;
	public Bundle mBundleGet;
	public SubOfVideo mSubOfVideo;
	public String mIp;
	public View mChildView;

	@Override
	protected void init() {
		mSubOfVideo = new SubOfVideo();
		mIp = SpUtils.getString(Configs.ipForCurDevice, "");
		// The channel index is stored per device under a key prefixed with its IP, and defaults to
		// the first channel.
		mOneCh = SpUtils.getInt(mIp + "sub_suffix_selected", 0);
		getVideoBean();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_QltSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	private void getVideoBean() {
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
		String videoBeanJson = mStrDatas.get(0);
		mOldVideoBean = mNewVideoBean = mGson.fromJson(videoBeanJson, VideoBean.class);
		mQlt = mNewVideoBean.AVSM.SUB.get(mOneCh).QLT - 1;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvQlt = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData() {
		// Row position p stands for QLT p + 1, so the order of the QltSelector array has to follow
		// the device's level numbering.
		mQltDatas = UiUtils.getStrData(R.array.QltSelector);
		mLvQlt.setAdapter(new CustomAdapter(mQltDatas));
	}

	@Override
	protected void initEvent() {
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_title_btn_back:
			prePage(false);
			break;
		}
	}

	/**
	 * Replaces only index 0 of the shared list, using the uploaded bean when flag is true
	 * (success) or mOldVideoBean when it is false (back button); any other entries pass through
	 * unchanged.
	 */
	public void prePage(boolean flag) {
		mStrDatas.remove(0);
		if (flag) {
			mStrDatas.add(0, mGson.toJson(mNewVideoBean));
		} else {
			mStrDatas.add(0, mGson.toJson(mOldVideoBean));
		}
		mBundleSend.putStringArrayList(SerializableKey, mStrDatas);
		Configs.videoFlagSub = false;
		mSubOfVideo.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, mSubOfVideo);
	}

	/**
	 * Does nothing; this page navigates only through prePage(boolean).
	 */
	@Override
	protected void prePage() {

	}

	private class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@SuppressWarnings("static-access")
		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New row views get a holder stored as their tag, and recycled views reuse it, so the
			// highlight and listener below are set again on every bind.
			if (convertView == null) {
				convertView = convertView.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);

				holder = new ViewHolder();
				holder.mRbQlt = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mQlt == position) {
				ImageUtils.displayImageForSignleTv(holder.mRbQlt, 3);
			} else {
				ImageUtils.clearImage(holder.mRbQlt);
			}

			holder.mRbQlt.setText(mDataSource.get(position));
			holder.mRbQlt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows map to QLT values as position + 1.
					mNewVideoBean.AVSM.SUB.get(mOneCh).QLT = position + 1;
					showLoading();
					mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
						@Override
						public void onSuccess() {
							hideLoading();
							toastSuccess();
							prePage(true);
						}

						@Override
						public void onFailure() {
							hideLoading();
							toastFailure();
							// mQlt + 1 turns the saved row back into the device's QLT value.
							mNewVideoBean.AVSM.SUB.get(mOneCh).QLT = mQlt + 1;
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
