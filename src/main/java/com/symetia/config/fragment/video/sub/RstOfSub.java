/*
 * Lets the user pick a resolution for the selected sub stream channel, offering only the
 * resolutions listed in the device's capability data, and uploads the choice. getVideoBean decodes
 * the VideoBean and SubVideoBean JSON from the argument list, and turns the channel's capability
 * map into a list of RSFR entries. initData maps each entry's RST value to a label through
 * rstBean.GETRSTLIST, and finds the row of the current resolution. A click maps the chosen label
 * back to its RST value and uploads it. Success or the back button returns to SubOfVideo through
 * prePage, while a failed upload restores the earlier RST.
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

public class RstOfSub extends ConfigFragment {
	// 保存对象，用gson封装成json串
	public static final String SerializableKey = "VideoBeanSerializableKey";

	public ListView mLvRst;

	/**
	 * Index of the sub stream channel in AVSM.SUB and SPECP.VPCH.SUB, read per device in init.
	 */
	public int mOneCh;

	public String mIp;
	public View mChildView;
	public VideoBean mNewVideoBean;
	public VideoBean mOldVideoBean;
	public SubVideoBean mSubBean;
	public SubOfVideo mSubOfVideo;
	public List<RsfrBean.RSFREntity> mRsfrDatas;

	public Bundle mBundleGet;
	public ArrayList<String> mStrDatas;
	/**
	 * Labels of the offered resolutions in capability order; row positions index this list, not
	 * GETRSTLIST.
	 */
	public List<String> mDynamicRstDatas = new ArrayList<String>();
	/**
	 * Holds the device's RST value after getVideoBean; initData then replaces it with the row of
	 * that value in mDynamicRstDatas.
	 */
	public int mOneRst;

	@Override
	protected void init() {
		mSubOfVideo = new SubOfVideo();
		mIp = SpUtils.getString(Configs.ipForCurDevice, "");
		mOneCh = SpUtils.getInt(mIp + "sub_suffix_selected", 0);
		getVideoBean();
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_RstSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	private void getVideoBean() {
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
		String videoBeanJson = mStrDatas.get(0);
		String subStr = mStrDatas.get(1);
		mNewVideoBean = mOldVideoBean = mGson.fromJson(videoBeanJson, VideoBean.class);
		mSubBean = mGson.fromJson(subStr, SubVideoBean.class);
		// Reuses subStr for the channel's capability map in its toString() form.
		subStr = mSubBean.SPECP.VPCH.SUB.get(mOneCh) + "";
		mOneRst = mNewVideoBean.AVSM.SUB.get(mOneCh).RST;
		LogUtils.log(getClass(), "mOneRst:" + mOneRst);

		// Turn the map's toString() form into parsable JSON
		subStr = new StrBuilder(subStr).replace("ENC", "\"ENC\"").replace("RSFR", "\"RSFR\"").replace("BR", "\"BR\"").replace("FR", "\"FR\"")
				.replace("RST", "\"RST\"").replace("RS\"FR\"", "RSFR").replace("=", ":").replace("\"BR\":", "\"BR\":\"").replace(", \"FR\":", "\", \"FR\":\"")
				.replace(", \"RST\"", "\", \"RST\"").toString();
		// The rewrite above quotes the keys and wraps the BR and FR values, so {BR=256-2048,
		// FR=1-25, RST=2.0} parses as {"BR":"256-2048", "FR":"1-25", "RST":2.0}; each entry must
		// list BR, FR and RST in that order.
		RsfrBean rsfrBean = mGson.fromJson(subStr, RsfrBean.class);
		mRsfrDatas = rsfrBean.RSFR;
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvRst = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData() {
		// Each RST is cast to int to index GETRSTLIST, so an RST of 2 picks the label at index 2.
		for (int i = 0; i < mRsfrDatas.size(); i++) {
			mDynamicRstDatas.add(rstBean.GETRSTLIST.get((int) mRsfrDatas.get(i).RST));
		}
		// Looks up the current resolution's label and takes its row; indexOf gives -1 when the
		// device's RST is not among the offered ones, and then no row is highlighted.
		mOneRst = mDynamicRstDatas.indexOf(rstBean.GETRSTLIST.get(mNewVideoBean.AVSM.SUB.get(mOneCh).RST));
		mLvRst.setAdapter(new CustomAdapter(mDynamicRstDatas));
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
	 * Replaces only index 0 of the shared list, using the uploaded bean on success (true) or
	 * mOldVideoBean from the back button (false), and keeps the SubVideoBean JSON at index 1.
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
			// The ViewHolder constructor sets itself as the tag of each new row view, and getTag
			// below fetches it for new and recycled rows alike.
			if (convertView == null) {
				convertView = convertView.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
				new ViewHolder(convertView);
			}

			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// After initData, mOneRst is a row position, so it compares directly with position.
			if (mOneRst == position) {
				ImageUtils.displayImageForSignleTv(holder.mRbRst, 3);
			} else {
				ImageUtils.clearImage(holder.mRbRst);
			}

			holder.mRbRst.setText(mDataSource.get(position));
			holder.mRbRst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mOneRst holds a list position, so keep the device value for restoring
					final int previousRst = mNewVideoBean.AVSM.SUB.get(mOneCh).RST;
					// Turns the chosen label back into its RST value; if a label appears more than
					// once in GETRSTLIST, indexOf returns the first match.
					mNewVideoBean.AVSM.SUB.get(mOneCh).RST = rstBean.GETRSTLIST.indexOf(mDynamicRstDatas.get(position));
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
							// Puts back the RST read before the change and redraws; the highlight
							// stays where it was, because mOneRst never changes.
							mNewVideoBean.AVSM.SUB.get(mOneCh).RST = previousRst;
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

		public ViewHolder(View convertView) {
			mRbRst = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
			convertView.setTag(this);
		}
	}
}
