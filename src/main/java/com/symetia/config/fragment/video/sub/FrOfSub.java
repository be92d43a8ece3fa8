/*
 * Lets the user pick a frame rate for the selected sub stream channel and sends the choice to the
 * device. init reads the channel index from shared preferences, and getVideoBean decodes the
 * VideoBean and SubVideoBean JSON passed in the argument list. getVideoBean also finds the
 * capability entry whose RST matches the channel's current resolution, and takes the highest
 * allowed rate from it. initData lists the rates from 1 up to that maximum, and a row click writes
 * the chosen rate into the bean and uploads it. After a successful upload, or when back is
 * pressed, prePage rebuilds the argument list and replaces this fragment with SubOfVideo.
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
import com.symetia.config.bean.RsfrBean;
import com.symetia.config.bean.SubVideoBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.SubOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StrBuilder;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FrOfSub extends ConfigFragment {

	/**
	 * Bundle key for the string list shared with SubOfVideo: index 0 holds the VideoBean JSON and
	 * index 1 holds the SubVideoBean JSON.
	 */
	public static final String SerializableKey = "VideoBeanSerializableKey";

	public ListView mLvFr;

	/**
	 * Highest selectable frame rate, taken from the upper bound of the matching FR range; initData
	 * creates one row per value.
	 */
	public int mFrInt;
	/**
	 * Frame rate currently saved on the device, which is 1-based; clicks never change it, so a
	 * failed upload can restore it.
	 */
	public int mOneFr;
	/**
	 * Index of the sub stream channel inside both AVSM.SUB and SPECP.VPCH.SUB.
	 */
	public int mOneCh;

	public ArrayList<String> mFrDatas;
	public VideoBean mNewVideoBean;
	public VideoBean mOldVideoBean;
	public SubVideoBean mSubBean;

	public Bundle mBundleGet;
	public ArrayList<String> mStrDatas;
	public SubOfVideo mSubOfVideo;
	public String mIp;
	public View mChildView;

	@Override
	protected void init() {
		mSubOfVideo = new SubOfVideo();
		mIp = SpUtils.getString(Configs.ipForCurDevice, "");
		// The channel choice is stored per device, so the key is prefixed with the current
		// device's IP; the default 0 selects the first channel.
		mOneCh = SpUtils.getInt(mIp + "sub_suffix_selected", 0);
		getVideoBean();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_FrSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	public void getVideoBean() {
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
		String videoBeanJson = mStrDatas.get(0);
		String subVideoJson = mStrDatas.get(1);
		mNewVideoBean = mOldVideoBean = mGson.fromJson(videoBeanJson, VideoBean.class);
		mSubBean = mGson.fromJson(subVideoJson, SubVideoBean.class);
		mOneFr = mNewVideoBean.AVSM.SUB.get(mOneCh).FR;
		LogUtils.log("fom_mOneFr:" + mOneFr);

		// Turn the map's toString() form into parsable JSON
		String allRsfrStr = mSubBean.SPECP.VPCH.SUB.get(mOneCh) + "";
		// Quotes the keys, turns = into :, and wraps the BR and FR values in quotes, so each entry
		// must list BR, FR and RST in that order, separated by ", ". The FR step briefly splits
		// the RSFR key into RS"FR", and the next step joins it again. For example, {BR=256-2048,
		// FR=1-25, RST=2.0} becomes {"BR":"256-2048", "FR":"1-25", "RST":2.0}.
		allRsfrStr = new StrBuilder(allRsfrStr).replace("ENC", "\"ENC\"")
				.replace("RSFR", "\"RSFR\"").replace("BR", "\"BR\"").replace("FR", "\"FR\"")
				.replace("RST", "\"RST\"").replace("RS\"FR\"", "RSFR").replace("=", ":")
				.replace("\"BR\":", "\"BR\":\"").replace(", \"FR\":", "\", \"FR\":\"")
				.replace(", \"RST\"", "\", \"RST\"").toString();
		RsfrBean rsfrBean = mGson.fromJson(allRsfrStr, RsfrBean.class);
		List<RsfrBean.RSFREntity> rsfrDatas = rsfrBean.RSFR;
		// Scans every capability entry, and if several match the current RST, the last one sets
		// mFrInt; if none match, mFrInt keeps its earlier value (0 on a new fragment) and the list
		// is empty.
		for (int i = 0; i < rsfrDatas.size(); i++) {
			if (rsfrDatas.get(i).RST == mNewVideoBean.AVSM.SUB.get(mOneCh).RST) {
				String fr = rsfrDatas.get(i).FR;
				// Keeps only the text after the dash, so an FR range "1-25" gives 25; a value
				// without a dash is parsed whole, because indexOf returns -1.
				mFrInt = Integer.valueOf(fr.substring(fr.indexOf("-") + 1));
			}
		}
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvFr = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData() {
		// Builds the labels "1" to mFrInt, so row position p stands for frame rate p + 1;
		// getVideoBean must have set mFrInt first.
		mFrDatas = new ArrayList<String>();
		for (int i = 0; i < mFrInt; i++) {
			mFrDatas.add((i + 1) + "");
		}
		mLvFr.setAdapter(new CustomAdapter(mFrDatas));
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
	 * Called with true after a successful upload and with false from the back button. Only index 0
	 * is replaced, so the SubVideoBean JSON at index 1 goes back unchanged.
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
	 * This no-argument form does nothing here; this page navigates only through prePage(boolean).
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
			// The ViewHolder constructor stores itself as the new view's tag, and a recycled view
			// reuses that tag in the line below.
			if (convertView == null) {
				convertView = convertView.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);

				new ViewHolder(convertView);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// FR is 1-based while positions are 0-based, so a device rate of 5 highlights row 4.
			if (mOneFr - 1 == position) {
				ImageUtils.displayImageForSignleTv(holder.mRbFr, 3);
			} else {
				ImageUtils.clearImage(holder.mRbFr);
			}
			holder.mRbFr.setText(mDataSource.get(position));
			holder.mRbFr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Writes the choice into the bean before uploading; the callback either keeps
					// it and leaves the page, or rolls it back.
					mNewVideoBean.AVSM.SUB.get(mOneCh).FR = position + 1;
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
							// Restores the saved rate and redraws the rows so they match the
							// device again.
							mNewVideoBean.AVSM.SUB.get(mOneCh).FR = mOneFr;
							notifyDataSetChanged();
						}
					});
				}
			});
			return convertView;
		}
	}

	private class ViewHolder {
		RadioButton mRbFr;

		public ViewHolder(View convertView) {
			mRbFr = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
			convertView.setTag(this);
		}
	}
}
