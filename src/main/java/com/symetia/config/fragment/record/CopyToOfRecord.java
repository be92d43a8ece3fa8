/*
 * Copies the record settings of the current channel onto other selected channels and uploads the
 * result. The current channel index comes from SpUtils under the device-IP key and starts out
 * selected in mPosDatas. mPosDatas holds selected positions as decimal strings and is shared by
 * the row listeners, the select-all toggle and saveData. Saving copies EN, FT, ISA, MRS, RM and a
 * rebuilt RSI schedule into every other selected channel, then sends the bean through
 * mManager.upDeviceInfo. Success returns to RecordFragment; failure puts back a snapshot of the
 * REP list taken before the edits.
 */
package com.symetia.config.fragment.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.bean.RecordBean.AVSMEntity.REPEntity.VPLANEntity.RSIEntity;
import com.symetia.config.fragment.RecordFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyToOfRecord extends ConfigFragment
{
	public CustomAdapter mAdapter;
	public static final String SerializableKey = "RecordBeanSerializableKey";
	public RecordBean mRecordBean;
	public List<RecordBean.AVSMEntity.REPEntity> mOldRepEntityList;
	public Bundle mBundleGet;
	public TextView mTvCopyToAll;
	public ListView mLvContainCb;
	public List<String> mRbDatas;
	public int mChTotal;
	/**
	 * Positions are kept as strings such as "0" and "2", so contains and remove compare by value,
	 * and remove with a String argument removes that element rather than an index.
	 */
	public List<String> mPosDatas = new ArrayList<String>();
	private String mIpString;
	private RecordBean.AVSMEntity.REPEntity mRepEntity;
	
	@Override
	protected void init()
	{
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
		// The current channel starts selected; saveData skips it as a target, but it counts toward
		// the select-all total.
		mPosDatas.add(mCurChannel + "");
		getRecordBean();
	}
	
	private void getRecordBean()
	{
		mBundleGet = getArguments();
		mRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
		mOldRepEntityList = mRecordBean.AVSM.REP;
		mChTotal = mOldRepEntityList.size();
		// mCurChannel has to be below the REP size, otherwise get throws
		// IndexOutOfBoundsException.
		mRepEntity = mOldRepEntityList.get(mCurChannel);
	}
	
	public View mChildView;	//布局中单选按钮的父容器
	
	@Override
	protected View initView()
	{
		mChildView = mInflater.inflate(R.layout.config_info_copyto, null);
		
		mTvCopyToAll = (TextView) mChildView.findViewById(R.id.config_info_copyto_tv_all);
		mLvContainCb = (ListView) mChildView.findViewById(R.id.config_info_copyto_lv);
		// The save button comes from this page's layout and is stored in the inherited mBtnSave
		// field.
		mBtnSave = (Button) mChildView.findViewById(R.id.config_alarm_trigger_btn_save);
		
		addRadioButtonName();
		
		return mChildView;
	}
	
	private void addRadioButtonName()
	{
		mRbDatas = new ArrayList<String>();
		String strCh = UiUtils.getString(R.string.config_Ch);
		
		for(int i = 0; i < mChTotal ; i++)
		{
			mRbDatas.add(strCh + (i+1));
		}
		//设置适配器
		mLvContainCb.setAdapter(mAdapter = new CustomAdapter(mRbDatas));
	}
	
	@Override
	protected void initData()
	{
	}

	@Override
	protected void initConfigTitleView()
	{
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected void prePage()
	{
		mFragment = new RecordFragment();
		mBundleSend.putSerializable(SerializableKey, mRecordBean);
		mFragment.setArguments(mBundleSend);
		
		SpUtils.putBoolean("SwitchNetKeyForRecord", false);
		
		FragmentUtils.fragmentReplace(this, mFragment);
	}
	
	@Override
	protected void initEvent()
	{
		mBtnBack.setOnClickListener(this);
		mTvCopyToAll.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.config_info_copyto_tv_all:
			handleTvClick();
			break;
		case R.id.config_alarm_trigger_btn_save:
			saveData();
			break;
		case R.id.config_title_btn_back:
			prePage();
			break;
		}
	}

	/**
	 * 点击编辑界面保存按钮进行保存
	 */
	public void saveData() 
	{
		// A copy taken before the edits below, which a failed upload puts back.
		mOldRepEntityList = mGson.fromJson(mGson.toJson(mRecordBean), RecordBean.class).AVSM.REP;
		// Example: with 4 channels, current channel 1 and mPosDatas {"1","0","3"}, channels 0 and
		// 3 take channel 1's values, channel 1 is skipped and channel 2 stays as it was.
		for(int i = 0; i < mChTotal; i++)
		{
			if(i != mCurChannel && mPosDatas.contains(""+ i)){
				mRecordBean.AVSM.REP.get(i).EN = mRecordBean.AVSM.REP.get(mCurChannel).EN;
				mRecordBean.AVSM.REP.get(i).FT = mRecordBean.AVSM.REP.get(mCurChannel).FT;
				mRecordBean.AVSM.REP.get(i).ISA = mRecordBean.AVSM.REP.get(mCurChannel).ISA;
				mRecordBean.AVSM.REP.get(i).MRS = mRecordBean.AVSM.REP.get(mCurChannel).MRS;
				mRecordBean.AVSM.REP.get(i).RM = mRecordBean.AVSM.REP.get(mCurChannel).RM;
				
				// RSI entries are rebuilt as new objects for each target, so a later edit to one
				// channel does not change another. Empty inner lists stay in place as empty lists:
				// a source of [[a], [], [b]] becomes [[a'], [], [b']] on the target.
				if(mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.size() != 0){
					List<List<RSIEntity>> rsiDatas = new ArrayList<List<RSIEntity>>();
					for(int j = 0; j < mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.size(); j++){
						if(mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(j).size() > 0){
							List<RSIEntity> rsiData = new ArrayList<RSIEntity>();
							for(int k = 0; k < mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(j).size(); k++){
								RSIEntity rSIEntity = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(j).get(k);
								RSIEntity rSIEntityData = new RSIEntity();
								rSIEntityData.S = rSIEntity.S;
								rSIEntityData.E = rSIEntity.E;
								rSIEntityData.T = rSIEntity.T;
								rsiData.add(rSIEntityData);
							}
							rsiDatas.add(rsiData);
						}else{
							rsiDatas.add(new ArrayList<RSIEntity>());
						}
					}
					mRecordBean.AVSM.REP.get(i).VPLAN.RSI = rsiDatas;
				}else{
					// When the source has no RSI rows, the target's list is emptied in place
					// rather than replaced.
					mRecordBean.AVSM.REP.get(i).VPLAN.RSI.clear();
				}
			}
		}
		
		showLoading();
		
		// The bean already holds the copied values while it uploads; mOldRepEntityList is the only
		// copy from before the edits.
		mManager.upDeviceInfo(mRecordBean, new SuperListener.UpDeviceInfoListener()
		{
			@Override
			public void onSuccess()
			{
				hideLoading();
				toastSuccess();
				prePage();
			}
			
			@Override
			public void onFailure()
			{
				hideLoading();
				toastFailure();
				// The whole REP list is swapped for the deserialized snapshot, so the bean matches
				// its state before saving and the page stays open for another attempt.
				mRecordBean.AVSM.REP = mOldRepEntityList;
			}
		});
	}
	
	/**
	 * 全选功能
	 */
	private void handleTvClick()
	{
		// With 4 channels and only "1" selected, this adds "0", "2" and "3" and skips any that are
		// already present. When all 4 are selected, the selection is cleared, including the
		// current channel.
		if(mPosDatas.size() != mRbDatas.size())
		{
			for(int i = 0; i < mRbDatas.size(); i++)
			{
				if(!mPosDatas.contains(""+ i))
				{
					mPosDatas.add(""+ i);
				}
			}
			ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
		}
		else
		{
			// Removing the current channel here has no effect on saving, because saveData skips it
			// in every case.
			mPosDatas.clear();
			ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
		}
		if(mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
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
				convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
				//和布局绑定
				new ViewHolder(convertView);
			}
			//获取tag
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			//确定状态
			if(mPosDatas.contains(""+ position))
			{
				ImageUtils.showIcon(viewHolder.mRbForCh, R.drawable.cb_selected);
			}
			else
			{
				ImageUtils.showIcon(viewHolder.mRbForCh, R.drawable.cb_unselected);
			}
			//设置文本
			viewHolder.mRbForCh.setText(mDataSource.get(position));
			viewHolder.mRbForCh.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View view)
				{
					// Toggles this row: a selected position is removed, an unselected one is
					// added.
					if(mPosDatas.contains(""+ position))
					{
						mPosDatas.remove(""+ position);
					}
					else
					{
						mPosDatas.add(""+ position);
					}
					// Keeps the select-all icon in step with the rows: it shows as selected only
					// when every channel position is in mPosDatas.
					if(mPosDatas.size() == mRbDatas.size()){
						ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
					}else{
						ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
					}
					// Redraws every row so the icons match mPosDatas after the toggle.
					mAdapter.notifyDataSetChanged();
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
			mRbForCh = (RadioButton) view.findViewById(R.id.config_info_item_rb);
			view.setTag(this);
		}
	}
}
