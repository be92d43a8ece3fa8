/*
 * Lets the user choose the record mode of the current channel and uploads the choice at once. The
 * channel index comes from SpUtils under the device-IP key and the RecordBean from the fragment
 * arguments. mRm keeps the channel's RM as it was when the page opened. Modes come from a string
 * array, and the row whose position equals mRm shows the checked icon. Tapping a row sets RM to
 * that position and uploads the bean; on success the page returns to RecordFragment with it.
 */
package com.symetia.config.fragment.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.fragment.RecordFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 录像模式页面
 */
public class RmOfRecord extends ConfigFragment
{
	public static final String SerializableKey = "RecordBeanSerializableKey";
	private ListView mLvRecordMode;
	private RecordBean mRecordBean;
	private RecordBean.AVSMEntity.REPEntity mRepEntity;
	public String mIpString;
	private ArrayList<String> mRecordModeDatas;
	private int mRm;
	private Bundle mBundleGet;
	
	@Override
	protected void init()
	{
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		getRecordBean();
	}
	
	@Override
	protected void initConfigTitleView()
	{
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_RecordMode));
		mBtnUpdate.setVisibility(View.GONE);
	}

	private void getRecordBean()
	{
		mBundleGet = getArguments();
		mRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
		mRepEntity = mRecordBean.AVSM.REP.get(mCurChannel);
		// RM is used as an index into the mode list: an RM of 2 checks the third row. mRm keeps
		// this value so a failed upload can put it back.
		mRm = mRepEntity.RM;
	}
	
	private View mChildView;	//布局中单选按钮的父容器
	
	@Override
	protected View initView()
	{
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvRecordMode = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		return mChildView;
	}
	
	@Override
	protected void initData()
	{
		// Each row's position is written as the RM value, so reordering this array changes which
		// RM each row stores.
		mRecordModeDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.RecordModeSelector));
		mLvRecordMode.setAdapter(new CustomAdapter(mRecordModeDatas));
	}

	@Override
	protected void initEvent()
	{
		mBtnBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.config_title_btn_back:
			prePage();
			break;
		}
	}

	@Override
	protected void prePage()
	{
		mFragment = new RecordFragment();
		// The bean passed back includes the new RM after a successful upload.
		mBundleSend.putSerializable(SerializableKey, mRecordBean);
		mFragment.setArguments(mBundleSend);
		
		SpUtils.putBoolean("SwitchNetKeyForRecord", false);
		
		FragmentUtils.fragmentReplace(this, mFragment);
	}

	private class CustomAdapter extends CustomBaseAdapter<String>
	{
		public CustomAdapter(List<String> dataSource)
		{
			super(dataSource);
		}
		
		public class ViewHolder
		{
			RadioButton mRbRecordMode;

			public ViewHolder(View view)
			{
				// The holder stores itself as the view's tag, and initConvertView reads it back
				// through getTag.
				mRbRecordMode = (RadioButton) view.findViewById(R.id.config_info_item_rb);
				//设置tag
				view.setTag(this);
			}
		}

		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
				//和布局绑定
				new ViewHolder(convertView);
			}
			
			//获取tag
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			//设置状态
			//选中则显示选中图标
			if(mRm == position)
			{
				// Only the row matching the mode saved at page open is marked; rows that do not
				// match have their icon cleared.
				ImageUtils.showIcon(viewHolder.mRbRecordMode, R.drawable.rb_signle_checked);
			}
			else
			{
				ImageUtils.clearImage(viewHolder.mRbRecordMode);
			}
			//设置文本
			viewHolder.mRbRecordMode.setText(mDataSource.get(position));
			viewHolder.mRbRecordMode.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// RM is set on the bean before the call because upDeviceInfo sends the whole
					// bean.
					mRecordBean.AVSM.REP.get(mCurChannel).RM = position;
					showLoading();
					
					mManager.upDeviceInfo(mRecordBean, new SuperListener.UpDeviceInfoListener()
					{
						@Override
						public void onSuccess()
						{
							hideLoading();
							toastSuccess();
							// The next page gets the bean that already holds the uploaded mode.
							prePage();
						}
						
						@Override
						public void onFailure()
						{
							// On failure the page stays open and mRm is not updated, so the
							// checkmark stays on the previous mode, and the bean gets it back.
							hideLoading();
							toastFailure();
							mRecordBean.AVSM.REP.get(mCurChannel).RM = mRm;
						}
					});
				}
			});
			
			return convertView;
		}
	}
}
