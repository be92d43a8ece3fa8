/*
 * Shows the sub-stream BRM choices for one channel as a one-choice list and writes the tapped
 * index into the VideoBean parsed from the first JSON string in the fragment arguments. A tap
 * uploads the bean through mManager.upDeviceInfo. Success returns to SubOfVideo through
 * prePage(true), while failure restores the old BRM and redraws the list. Back returns through
 * prePage(false). In either case prePage replaces only the first string in the list and passes the
 * list on.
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

/**
 * 视频配置-子码流-BRM。
 */
public class BrmOfSub extends ConfigFragment {
	public final static String SerializableKey = "VideoBeanSerializableKey";

	private SubOfVideo mSubOfVideo;
	private View mChildView;
	private String mIp;
	private VideoBean mOldVideoBean;
	private VideoBean mNewVideoBean;
	private Bundle mBundleGet;
	/**
	 * JSON strings shared with SubOfVideo; index 0 is the serialized VideoBean, and later entries
	 * pass through unchanged.
	 */
	public ArrayList<String> mStrDatas;

	private int mBrm;
	private int mOneCh;

	private ListView mLvBrm;
	private List<String> mBrmDatas;

	@Override
	protected void init() {
		mSubOfVideo = new SubOfVideo();

		mIp = SpUtils.getString(Configs.ipForCurDevice, "");
		// Channel index stored per device IP; defaults to 0 and must be a valid index into
		// AVSM.SUB.
		mOneCh = SpUtils.getInt(mIp + "sub_suffix_selected", 0);

		getVideoBean();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_BrmSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void getVideoBean() {
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);

		String videoStr = mStrDatas.get(0);
		// Both fields refer to one parsed instance, so a change made through mNewVideoBean is also
		// seen through mOldVideoBean.
		mOldVideoBean = mNewVideoBean = mGson.fromJson(videoStr, VideoBean.class);

		// Snapshot of BRM on entry; marks the selected row and is the value restored after a
		// failed upload.
		mBrm = mNewVideoBean.AVSM.SUB.get(mOneCh).BRM;
	}

	@Override
	protected View initView() {
		mChildView = mInflater
				.inflate(R.layout.config_info_lv, null);
		mLvBrm = (ListView) mChildView
				.findViewById(R.id.config_info_lv_content);

		return mChildView;
	}

	@Override
	protected void initData() {
		mBrmDatas = UiUtils.getStrData(R.array.BrmSelector);
		// 加载适配器
		mLvBrm.setAdapter(new CustomAdapter(mBrmDatas));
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
		default:
			break;
		}
	}

	public void prePage(boolean flag) {
		mStrDatas.remove(0);

		// 首条数据仅在保存成功时，更新
		if (flag)
			mStrDatas.add(0, mGson.toJson(mNewVideoBean));
		else
			mStrDatas.add(0, mGson.toJson(mOldVideoBean));

		mBundleSend.putStringArrayList(SerializableKey, mStrDatas);

		// 刷新数据
		Configs.videoFlagSub = false;
		mSubOfVideo.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, mSubOfVideo);
	}

	/**
	 * Left empty; navigation from this page goes through prePage(boolean).
	 */
	@Override
	protected void prePage() {
		
	}

	private class CustomAdapter extends CustomBaseAdapter<String> {

		public CustomAdapter(List<String> dataSource) {
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(),
						R.layout.config_info_lv_item, null);

				// 构造时会把自身设为 convertView 的 tag
				new ViewHolder(convertView);
			}

			holder = (ViewHolder) convertView.getTag();

			// The row index equals the BRM value, so BrmSelector entries must follow the device's
			// code order.
			if (mBrm == position)
				ImageUtils.displayImageForSignleTv(holder.mRbBrm, 3);
			else
				ImageUtils.clearImage(holder.mRbBrm);

			holder.mRbBrm.setText(mDataSource.get(position));
			holder.mRbBrm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mNewVideoBean.AVSM.SUB.get(mOneCh).BRM = position;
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
							// Puts the entry value back on the shared instance, so a later Back
							// hands on the BRM from entry.
							mNewVideoBean.AVSM.SUB.get(mOneCh).BRM = mBrm;
							notifyDataSetChanged();
						}
					});
				}
			});

			return convertView;
		}
	}

	private class ViewHolder {
		RadioButton mRbBrm;

		public ViewHolder(View view) {
			this.mRbBrm = (RadioButton) view.findViewById(R.id.config_info_item_rb);
			view.setTag(this);
		}
	}
}
