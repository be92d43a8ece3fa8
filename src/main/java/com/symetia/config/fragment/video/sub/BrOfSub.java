/*
 * Lets the user pick a sub-stream bitrate for one channel on a seek bar, bounded by the range the
 * device allows at the channel's current resolution. The arguments carry a list of JSON strings,
 * with the VideoBean at index 0 and a SubVideoBean at index 1. getVideoBean parses both and
 * derives the bounds, showResult maps the current BR onto the bar, saveData uploads the chosen
 * value, and prePage rebuilds the list and returns to SubOfVideo. The bar works in offsets from
 * the lower bound, so every read or write adds or subtracts mBrIntStart.
 */
package com.symetia.config.fragment.video.sub;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.RsfrBean;
import com.symetia.config.bean.SubVideoBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.SubOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StrBuilder;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频配置-子码流-BR。
 */
public class BrOfSub extends ConfigFragment implements SeekBar.OnSeekBarChangeListener {

	public final static String SerializableKey = "VideoBeanSerializableKey";

	public RelativeLayout mRlContent;
	public SeekBar mSbProcess;
	public TextView mTvProcess;

	private TextView mTvFloor;
	private TextView mTvUpper;
	/**
	 * Lower and upper kbps bounds; both stay 0 if no RSFR entry matches the current resolution.
	 */
	public int mBrIntStart;
	public int mBrIntEnd;

	public View mChildView;
	public String mIp;
	public SubOfVideo mSubOfVideo;
	public SubVideoBean mSubBean;
	public VideoBean mOldVideoBean;
	public VideoBean mNewVideoBean;
	public Bundle mBundleGet;
	public ArrayList<String> mStrDatas;

	public int mOneBr;
	public int mOneCh;
	public boolean mFlag;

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
		mTvTitle.setText(UiUtils.getString(R.string.config_BrSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	/**
	 * 获取VideoBean以及SUBBean。
	 */
	public void getVideoBean() {
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);

		String videoStr = mStrDatas.get(0);
		String subStr = mStrDatas.get(1);

		// Parsed twice: mNewVideoBean carries the rate being tried, mOldVideoBean the confirmed
		// values that Back hands on.
		mOldVideoBean = mGson.fromJson(videoStr, VideoBean.class);
		mNewVideoBean = mGson.fromJson(videoStr, VideoBean.class);

		mSubBean = mGson.fromJson(subStr, SubVideoBean.class);

		mOneBr = mNewVideoBean.AVSM.SUB.get(mOneCh).BR;
		LogUtils.log("fom_mOneFr:" + mOneBr);

		// 解析子码流的两个字段----RSFR和BR
		subStr = mSubBean.SPECP.VPCH.SUB.get(mOneCh) + "";
		subStr = new StrBuilder(subStr)
				.replace("ENC", "\"ENC\"")
				.replace("RSFR", "\"RSFR\"")
				.replace("BR", "\"BR\"")
				.replace("FR", "\"FR\"")
				.replace("RST", "\"RST\"")
				.replace("RS\"FR\"", "RSFR")
				.replace("=", ":")
				.replace("\"BR\":", "\"BR\":\"")
				.replace(", \"FR\":", "\", \"FR\":\"")
				.replace(", \"RST\"", "\", \"RST\"")
				.toString();
		RsfrBean rsfrBean = mGson.fromJson(subStr, RsfrBean.class);
		List<RsfrBean.RSFREntity> rsfrDatas = rsfrBean.RSFR;

		// 找出当前分辨率对应的码率范围（格式为“下限-上限”）
		for (int i = 0; i < rsfrDatas.size(); i++) {
			if (rsfrDatas.get(i).RST == mNewVideoBean.AVSM.SUB.get(mOneCh).RST) {
				String brStr = rsfrDatas.get(i).BR;

				String brStrStart = brStr.substring(0, brStr.indexOf("-"));
				String brStrEnd = brStr.substring(brStr.indexOf("-") + 1);
				mBrIntStart = Integer.valueOf(brStrStart);
				mBrIntEnd = Integer.valueOf(brStrEnd);
			}
		}
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_video_br, null);
		mRlContent = (RelativeLayout) mChildView.findViewById(R.id.config_video_br_rl_content);
		mSbProcess = (SeekBar) mChildView.findViewById(R.id.config_video_br_sb_process);
		mTvFloor = (TextView) mChildView.findViewById(R.id.config_video_br_tv_floor);
		mTvUpper = (TextView) mChildView.findViewById(R.id.config_video_br_tv_upper);
		mTvProcess = (TextView) mChildView.findViewById(R.id.config_video_br_tv_process);
		mBtnSave = (Button) mChildView.findViewById(R.id.config_video_br_btn_save);

		return mChildView;
	}

	@Override
	protected void initData() {
		showResult();
	}

	public void showResult() {
		mTvFloor.setText(mBrIntStart + "");
		mTvUpper.setText(mBrIntEnd + "");
		mTvProcess.setText(mOneBr + " kbps");
		// With a 200-2000 range and a BR of 1024, the bar gets max 1800 and progress 824.
		mSbProcess.setMax(mBrIntEnd - mBrIntStart);
		mSbProcess.setProgress(mOneBr - mBrIntStart);
	}

	@Override
	protected void initEvent() {
		mBtnBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mSbProcess.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_title_btn_back: // 返回
			prePage();
			break;
		case R.id.config_video_br_btn_save:
			saveData();
			break;
		default:
			break;
		}
	}

	@Override
	public void prePage() {
		// Only index 0 is swapped, so the SubVideoBean string at index 1 reaches SubOfVideo
		// untouched.
		mStrDatas.remove(0);

		if (mFlag)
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
	 * Stores progress plus the lower bound as BR. The page stays open on both outcomes; only a
	 * successful upload copies the new BR to mOldVideoBean.
	 */
	public void saveData() {
		// 获取数据
		mNewVideoBean.AVSM.SUB.get(mOneCh).BR = mSbProcess.getProgress()
				+ mBrIntStart;

		// 保存数据
		showLoading();
		mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
			@Override
			public void onSuccess() {
				hideLoading();
				toastSuccess();
				mOldVideoBean.AVSM.SUB.get(mOneCh).BR = mNewVideoBean.AVSM.SUB.get(mOneCh).BR;
			}

			@Override
			public void onFailure() {
				hideLoading();
				toastFailure();
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Uses the same offset mapping as saveData, so the label shows the value a save would
		// store.
		mTvProcess.setText((mBrIntStart + progress) + " kbps");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
