/*
 * Lets the user pick the main-stream bit rate for one channel of the current device with a seek
 * bar. init reads the channel index from preferences. getVideoBean then parses the fragment
 * arguments into video beans and works out the allowed range from the channel's capabilities, and
 * showResult maps that range onto the seek bar. Save sends the new rate to the device, and Back
 * rebuilds the argument list and replaces this fragment with MainOfVideo.
 */
package com.symetia.config.fragment.video.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.MainVideoBean;
import com.symetia.config.bean.RsfrBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.MainOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StrBuilder;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BrOfMain extends ConfigFragment implements SeekBar.OnSeekBarChangeListener
{
	public Bundle mBundleGet;
	public int mOneCh;
	public VideoBean mOldVideoBean;
	public VideoBean mNewVideoBean;
	/**
	 * When true, prePage hands back mNewVideoBean; otherwise it hands back mOldVideoBean.
	 */
	public boolean mFlag;
	public MainVideoBean mMainBean;
	public String mIp;
	/**
	 * Bit-rate bounds come from the capability entry whose RST matches the channel's; both stay 0
	 * when no entry matches.
	 */
	public int mBrIntStart;
	public int mBrIntEnd;
	public View mChildView;
	public SeekBar mSbProcess;
	public TextView mTvProcess;
	public MainOfVideo mMainOfVideo;
	/**
	 * Argument list: index 0 holds the video bean JSON and index 1 the main capability JSON;
	 * prePage swaps index 0 and passes the list on.
	 */
	public ArrayList<String> mStrDatas;
	public int mOneBr;
	private TextView mTvFloor;
	private TextView mTvUpper;
	public RelativeLayout mRlContent;
	
	public static final String SerializableKey = "VideoBeanSerializableKey";

	@Override
	protected void init()
	{
		mMainOfVideo = new MainOfVideo();
		mIp = SpUtils.getString(Configs.ipForCurDevice, "");
		// The channel index is stored per device under the device IP plus a fixed suffix, the same
		// key ChOfMain writes when a channel is picked.
		mOneCh = SpUtils.getInt(mIp + "main_suffix_selected", 0);
		getVideoBean();
	}
	
	@Override
	protected void initConfigTitleView()
	{
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_BrSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void getVideoBean()
	{
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
		String videoStr = mStrDatas.get(0);
		String mainStr = mStrDatas.get(1);

		// Parsed twice: mNewVideoBean carries the rate being tried, mOldVideoBean the confirmed
		// values that Back hands on.
		mOldVideoBean = mGson.fromJson(videoStr, VideoBean.class);
		mNewVideoBean = mGson.fromJson(videoStr, VideoBean.class);
		mMainBean = mGson.fromJson(mainStr, MainVideoBean.class);
		mOneBr = mNewVideoBean.AVSM.MAIN.get(mOneCh).BR;

		// Turn the map-style text of the channel's capabilities into JSON
		String allRsfrStr = "" + mMainBean.SPECP.VPCH.MAIN.get(mOneCh);
		// Quotes each key, undoes the split of RSFR that the FR step causes, turns = into : and
		// wraps the BR and FR values in quotes, so {BR=64-4096, FR=1-25, RST=3} becomes
		// {"BR":"64-4096", "FR":"1-25", "RST":3}.
		allRsfrStr = new StrBuilder(allRsfrStr).replace("ENC", "\"ENC\"")
				.replace("RSFR", "\"RSFR\"").replace("BR", "\"BR\"")
				.replace("FR", "\"FR\"").replace("RST", "\"RST\"")
				.replace("RS\"FR\"", "RSFR").replace("=", ":")
				.replace("\"BR\":", "\"BR\":\"")
				.replace(", \"FR\":", "\", \"FR\":\"")
				.replace(", \"RST\"", "\", \"RST\"")
				.toString();

		RsfrBean rsfrBean = mGson.fromJson(allRsfrStr, RsfrBean.class);
		List<RsfrBean.RSFREntity> rsfrDatas = rsfrBean.RSFR;

		// If several entries share the RST, the last one sets the range.
		for (int i = 0; i < rsfrDatas.size(); i++)
		{
			if (rsfrDatas.get(i).RST == mNewVideoBean.AVSM.MAIN.get(mOneCh).RST)
			{
				String brStr = rsfrDatas.get(i).BR;
				// BR holds a range "start-end" split at the first dash; a value without a dash
				// makes indexOf return -1 and substring throw.
				String brStrStart = brStr.substring(0,
						brStr.indexOf("-"));
				String brStrEnd = brStr
						.substring(brStr.indexOf("-") + 1);
				mBrIntStart = Integer.valueOf(brStrStart);
				mBrIntEnd = Integer.valueOf(brStrEnd);
			}
		}
	}

	@Override
	protected View initView()
	{
		mChildView = mInflater.inflate(R.layout.config_video_br, null);
		mRlContent = (RelativeLayout) mChildView.findViewById(R.id.config_video_br_rl_content);
		mSbProcess = (SeekBar) mChildView
				.findViewById(R.id.config_video_br_sb_process);
		mTvFloor = (TextView) mChildView.findViewById(R.id.config_video_br_tv_floor);
		mTvUpper = (TextView) mChildView.findViewById(R.id.config_video_br_tv_upper);
		mTvProcess = (TextView) mChildView
				.findViewById(R.id.config_video_br_tv_process);
		mBtnSave = (Button) mChildView.findViewById(R.id.config_video_br_btn_save);
		return mChildView;
	}

	@Override
	protected void initData()
	{
		showResult();
	}

	public void showResult()
	{
		mTvFloor.setText("" + mBrIntStart);
		mTvUpper.setText("" + mBrIntEnd);
		mTvProcess.setText(mOneBr + " kbps");
		// SeekBar progress starts at 0, so the bar is offset by the lower bound: range 64-4096
		// with a current rate of 1024 gives max 4032 and progress 960.
		mSbProcess.setMax(mBrIntEnd - mBrIntStart);
		mSbProcess.setProgress(mOneBr - mBrIntStart);
	}

	@Override
	protected void initEvent()
	{
		mBtnBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mSbProcess.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.config_title_btn_back:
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
	public void prePage()
	{
		// Replaces the video JSON at index 0 with the chosen bean and leaves the capability JSON
		// at index 1 untouched.
		mStrDatas.remove(0);
		if (mFlag)
		{
			mStrDatas.add(0, mGson.toJson(mNewVideoBean));
		}
		else
		{
			mStrDatas.add(0, mGson.toJson(mOldVideoBean));
		}
		
		mBundleSend.putStringArrayList(SerializableKey, mStrDatas);
		Configs.videoFlagMain = false;
		mMainOfVideo.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, mMainOfVideo);
	}
	
	public void saveData()
	{
		// Progress is turned back into a rate by adding the lower bound, so 960 with start 64
		// gives 1024.
		mNewVideoBean.AVSM.MAIN.get(mOneCh).BR = mSbProcess
				.getProgress() + mBrIntStart;
		showLoading();
		mManager.upDeviceInfo(mNewVideoBean,
				new SuperListener.UpDeviceInfoListener()
				{

					@Override
					public void onSuccess()
					{
						hideLoading();
						toastSuccess();
						// Copies the saved rate into mOldVideoBean so that Back returns it even
						// while mFlag is false.
						mOldVideoBean.AVSM.MAIN.get(mOneCh).BR = mNewVideoBean.AVSM.MAIN.get(mOneCh).BR;
					}

					@Override
					public void onFailure()
					{
						hideLoading();
						toastFailure();
					}
				});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		// This runs on drags and also on the setProgress call in showResult, so the label always
		// shows the lower bound plus the progress.
		mTvProcess.setText((mBrIntStart + progress) + " kbps");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}
}
