/*
 * Lets the user pick which channel of the current device the record settings apply to. init reads
 * the device IP, then the stored channel index kept under a key built from that IP, and unpacks
 * the RecordBean from the arguments so the channel count is the size of its REP list. One label
 * per channel is built and shown in the list, and the row for the stored channel gets the checked
 * icon. Tapping a row stores its index under the same IP-based key and returns to RecordFragment
 * with the bean unchanged.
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
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ChOfRecord extends ConfigFragment
{
	public static final String SerializableKey = "RecordBeanSerializableKey";
	public ListView mLvCh;
	public RecordBean mRecordBean;
	public Bundle mBundleGet;
	public List<RecordBean.AVSMEntity.REPEntity> mRepList;
	public List<String> mRbDatas;
	public int mChTotal;
	public String mIpString;
	
	@Override
	protected void init()
	{
		// The IP is used as a key prefix so each device keeps its own selected channel; it is an
		// empty string when none is stored.
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		// Channel indexes are 0-based and default to 0 when nothing has been saved for this
		// device.
		mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
				
		getRecordBean();
	}

	@Override
	protected void initConfigTitleView()
	{
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}
	
	public void getRecordBean()
	{
		mBundleGet = getArguments();
		// The arguments must carry a RecordBean under SerializableKey; each entry of its REP list
		// stands for one channel.
		mRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
		mRepList = mRecordBean.AVSM.REP;
		mChTotal = mRepList.size();
	}
	
	public View mChildView;
	
	@Override
	protected View initView()
	{
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		
		mLvCh = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
		
		addRadioButtonName();
		
		return mChildView;
	}
	
	public void addRadioButtonName()
	{
		mRbDatas = new ArrayList<String>();
		String strCh = UiUtils.getString(R.string.config_Ch);
		
		for(int i=0;i<mChTotal;i++)
		{
			// Labels are 1-based while positions stay 0-based: with three REP entries the rows
			// read Ch1, Ch2 and Ch3 for positions 0, 1 and 2.
			mRbDatas.add(strCh + (i+1));
		}
	}

	@Override
	protected void initData()
	{
		mLvCh.setAdapter(new CustomAdapter(mRbDatas));
	}

	@Override
	protected void initEvent()
	{
		mBtnBack.setOnClickListener(this);
	}

	@Override
	protected void prePage()
	{
		mFragment = new RecordFragment();
		// The bean goes back as it arrived, since this page changes only the stored channel index.
		mBundleSend.putSerializable(SerializableKey, mRecordBean);
		mFragment.setArguments(mBundleSend);
		SpUtils.putBoolean("SwitchNetKeyForRecord", false);
		FragmentUtils.fragmentReplace(this, mFragment);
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
	
	private class CustomAdapter extends CustomBaseAdapter<String>
	{
		public CustomAdapter(List<String> dataSource)
		{
			super(dataSource);
		}
		
		@Override
		protected View initConvertView(final int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_record_ch_item, null);
				// The holder stores itself as the view's tag, which getTag below reads back for
				// both new and recycled rows.
				new ViewHolder(convertView);
			}
			
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.mRbForCh.setText(mDataSource.get(position));
			
			// Compared with the index read in init, so the checkmark shows the channel selected
			// when the page opened.
			if(mCurChannel == position)
			{
				ImageUtils.showIcon(viewHolder.mRbForCh, R.drawable.rb_signle_checked);
			}
			else
			{
				ImageUtils.clearImage(viewHolder.mRbForCh);
			}
			
			viewHolder.mRbForCh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Writes to the same key that init here and in the other record pages reads,
					// so the chosen channel becomes the current one for them.
					SpUtils.putInt(mIpString + "ChForCurrentDevice", position);
					prePage();
				}
			});
			
			return convertView;
		}
		
	}
	
	private class ViewHolder
	{
		RadioButton mRbForCh;
		
		public ViewHolder(View view)
		{
			mRbForCh = (RadioButton) view.findViewById(R.id.config_info_record_ch_item_rb);
			view.setTag(this);
		}
	}
}
