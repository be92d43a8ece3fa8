/*
 * Lists the bit-rate modes from a string array for the selected channel of the main stream and
 * marks the current one. Tapping a row writes its index as BRM and sends the bean to the device.
 * On success it returns to MainOfVideo with the updated bean as the first entry of the argument
 * list; on failure it restores the old value and redraws. Back returns without marking an update.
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
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BrmOfMain extends ConfigFragment
{
	private ListView mLvBrm;
	private Bundle mBundleGet;
	private String mIp;
	private int mOneCh;
	private VideoBean mOldVideoBean;
	private VideoBean mNewVideoBean;
	/**
	 * This is the BRM value read at start, and it doubles as the row index in the BrmSelector
	 * array, so row 0 stands for BRM 0.
	 */
	private int mBrm;
	private View mChildView;
	private List<String> mBrmDatas;

	private MainOfVideo mMainOfVideo;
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

	@Override
	protected void initConfigTitleView()
	{
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_BrmSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	public void getVideoBean()
	{
		mBundleGet = getArguments();
		mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
		String videoStr = mStrDatas.get(0);

		// Both fields point at one parsed object, so any change made through mNewVideoBean is also
		// seen through mOldVideoBean, and onFailure must write mBrm back to undo it.
		mOldVideoBean = mNewVideoBean = mGson.fromJson(videoStr,
				VideoBean.class);
		mBrm = mNewVideoBean.AVSM.MAIN.get(mOneCh).BRM;
	}

	@Override
	protected View initView()
	{
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvBrm = (ListView) mChildView
				.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}

	@Override
	protected void initData()
	{
		mBrmDatas = UiUtils.getStrData(R.array.BrmSelector);
		mLvBrm.setAdapter(new CustomAdapter(mBrmDatas));
	}

	@Override
	protected void initEvent()
	{
		mBtnBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.config_title_btn_back:
			// Clearing mUpResult makes prePage serialize mOldVideoBean.
			mUpResult = false;
			prePage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void prePage()
	{
		// Only index 0 is replaced; the remaining entries go back to MainOfVideo as they came.
		mStrDatas.remove(0);
		if (mUpResult)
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
			if (convertView == null)
			{
				convertView = View.inflate(UiUtils.getContext(),
						R.layout.config_info_lv_item, null);
				// The constructor stores itself as the view's tag, so the getTag below works for
				// new and recycled rows alike.
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Marks the row matching the BRM read at start; a recycled row must be cleared here,
			// or it keeps the mark from the row it showed before.
			if (mBrm == position)
			{
				ImageUtils.displayImageForSignleTv(holder.mRbBrm, 3);
			}
			else
			{
				ImageUtils.clearImage(holder.mRbBrm);
			}
			holder.mRbBrm.setText(mDataSource.get(position));
			holder.mRbBrm.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is final, so each row's listener writes its own index as the new
					// BRM.
					mNewVideoBean.AVSM.MAIN.get(mOneCh).BRM = position;
					showLoading();
					mManager.upDeviceInfo(mNewVideoBean,
						new SuperListener.UpDeviceInfoListener()
						{

								@Override
								public void onSuccess()
								{
									hideLoading();
									toastSuccess();
									// Set before prePage so that it sends mNewVideoBean carrying
									// the new BRM.
									mUpResult = true;
									prePage();
								}

								@Override
								public void onFailure()
								{
									hideLoading();
									toastFailure();
									// Puts BRM back to its value at start, and the redraw keeps
									// the mark on that row.
									mNewVideoBean.AVSM.MAIN.get(mOneCh).BRM = mBrm;
									notifyDataSetChanged();
								}
							});
				}
			});

			return convertView;
		}
	}

	private class ViewHolder
	{
		RadioButton mRbBrm;

		public ViewHolder(View view)
		{
			mRbBrm = (RadioButton) view
					.findViewById(R.id.config_info_item_rb);
			view.setTag(this);
		}
	}
}
