/*
 * Lets the user pick which channel of the main stream the other video pages work on. The channel
 * count is the size of AVSM.MAIN in the video JSON passed in as arguments, and one row is listed
 * per channel. Tapping a row stores its index in preferences under the device IP plus a fixed
 * suffix, the key that BrOfMain and BrmOfMain read. It then returns to MainOfVideo with the
 * argument list unchanged. The title's Back button returns the same way without storing anything.
 */
package com.symetia.config.fragment.video.main;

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
import com.symetia.config.fragment.video.MainOfVideo;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ChOfMain extends ConfigFragment
{
	private int mOneCh;
	private int mChTotal;
	private CustomAdapter mAdapter;
	private Bundle mBundleGet;
	private View mChildView;
	private ListView mLvOneCh;
	private ArrayList<String> mChDatas;
	private String mIp;
	
	public MainOfVideo mMainOfVideo;
	public ArrayList<String> mStrDatas;
	
	public static final String SerializableKey = "VideoBeanSerializableKey";

	@Override
	protected void init()
	{
		mMainOfVideo = new MainOfVideo();
		mIp = SpUtils.getString(Configs.ipForCurDevice, "");
		mOneCh = SpUtils.getInt(mIp + "main_suffix_selected", 0);
		getVideoBean();
	}
	
	private void getVideoBean()
	{
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
		String videoStr = mStrDatas.get(0);
		VideoBean videoBean = mGson.fromJson(videoStr, VideoBean.class);
		// Only the number of channels is kept; the parsed bean itself is not held.
		mChTotal = videoBean.AVSM.MAIN.size();
	}

	@Override
	protected View initView()
	{
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvOneCh = (ListView) mChildView
				.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData()
	{
		mChDatas = new ArrayList<String>();
		for (int i = 0; i < mChTotal; i++)
		{
			// Labels count from 1 while row positions and stored indices count from 0, so with
			// three channels the rows read the label plus 1, 2 and 3 for indices 0, 1 and 2.
			mChDatas.add(UiUtils.getString(R.string.config_Ch)
					+ (i + 1));
		}
		if (mAdapter == null)
		{
			mAdapter = new CustomAdapter(mChDatas);
		}
		mLvOneCh.setAdapter(mAdapter);
	}
	
	@Override
	protected void initConfigTitleView()
	{
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
		// Back is wired here rather than through onClick, which is left empty, as is prePage.
		mBtnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				jumpAndTransmit();
			}
		});
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
	}
	
	private void jumpAndTransmit()
	{
		// The list is passed back as received; the channel choice travels through preferences, not
		// through the arguments.
		mBundleSend.putStringArrayList(SerializableKey, mStrDatas);
		mMainOfVideo.setArguments(mBundleSend);
		SpUtils.putBoolean("SwitchNetKeyForVideo", false);
		FragmentUtils.fragmentReplace(this, mMainOfVideo);
		Configs.videoFlagMain = false;
	}
	
	@Override
	protected void prePage() {}

	@Override
	public void onClick(View v) {}

	private class CustomAdapter extends CustomBaseAdapter<String>
	{
		public CustomAdapter(List<String> dataSource)
		{
			super(dataSource);
		}

		@Override
		protected View initConvertView(final int position, View convertView,
				ViewGroup parent)
		{

			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = View.inflate(UiUtils.getContext(),
						R.layout.config_info_lv_item, null);
				holder = new ViewHolder();
				holder.mRbCh = (RadioButton) convertView
						.findViewById(R.id.config_info_item_rb);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row must be cleared here, or it keeps the mark from the row it showed
			// before.
			if (mOneCh == position)
			{
				ImageUtils.displayImageForSignleTv(holder.mRbCh, 3);
			}
			else
			{
				ImageUtils
						.clearImage(holder.mRbCh);
			}

			holder.mRbCh.setText(mDataSource.get(position));
			holder.mRbCh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mOneCh = position;
					// The preference is written before leaving so that BrOfMain and BrmOfMain,
					// which read this key in init, see the new channel.
					SpUtils.putInt(mIp + "main_suffix_selected", mOneCh);
					jumpAndTransmit();
				}
			});

			return convertView;
		}
	}

	private class ViewHolder
	{
		RadioButton mRbCh;
	}
}
