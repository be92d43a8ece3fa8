/*
 * Shows one disk's settings and storage figures, and hands them on to the pages that edit them.
 * The disk shown is picked by an index read from preferences under a key built from the current
 * device's address. When the network switch preference is on, a device query fills the disk
 * settings. A background thread then fetches storage info, parses it with Gson and posts back to
 * the UI thread to render it. Otherwise both beans come from the fragment arguments, in a
 * SparseArray at keys 0 and 1. Tapping a row packs the same two beans into the outgoing bundle and
 * replaces this page with the chosen editor.
 */
package com.symetia.config.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.google.gson.Gson;
import com.symetia.Configs;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.DiskBean;
import com.symetia.config.bean.StorageBean;
import com.symetia.config.fragment.disk.FormatOfDisk;
import com.symetia.config.fragment.disk.IdOfDisk;
import com.symetia.config.fragment.disk.OmOfDisk;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

public class DiskFragment extends ConfigFragment {

	private View mChildView;
	private int mOneId;
	private TextView mTvId;
	private RelativeLayout mRlDevSerial;
	private TextView mTvStatus;
	private TextView mTvCapacity;
	private TextView mTvOm;
	private RelativeLayout mRlMethodOverWrite;
	public TextView mTvDiskFormat;
	private RelativeLayout mRlDiskFormat;
	private String mIpString;
	private LinearLayout mLlContent;
	private LinearLayout mLlError;
	private Button mBtnRetry;
	private DiskBean mDiskBean;
	private StorageBean mStorageBean;
	private Bundle mBundleGet;
	private Handler mHandler;
	public boolean mNetSwitch;
	private View mViewDays;
	private RelativeLayout mRlDays;
	private TextView mTvDays;
	private LinearLayout mLlMayBeHide;
	public int mStorageConfigMode;
	private TextView mTvStorageConfigMode;
	private SparseArray<Parcelable> mSparseArray;
	/**
	 * Key under which the disk and storage beans travel in a bundle. initData reads it and
	 * jumpAndTransmit writes it.
	 */
	private String SerializableKey = "DiskBeanSerializableKey";
	/**
	 * Device query asking for the fields marked "?": the storage mode M, and OM and SVD under
	 * PADM, which showResult reads.
	 */
	private final static String JsonParams = "{\"PARAMETER\":{\"STORM\":{\"PDM\":{\"M\":\"?\",\"PADM\":{\"OM\":\"?\",\"SVD\":\"?\"}}}}}";

	@Override
	protected void init() {
		mHandler = UiUtils.getHandler();
		// Defaults to true, so the device is queried unless false has been stored under this key.
		mNetSwitch = SpUtils.getBoolean("SwitchNetKeyForDisk",true);
		mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
		// Index of the selected disk, kept per device address. It defaults to 0, and every storage
		// list lookup in showResult uses it.
		mOneId = SpUtils.getInt(mIpString + "id_suffix_selected", 0);
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_diskmanage, null);
		mTvId = (TextView) mChildView.findViewById(R.id.disk_tv_id);
		mRlDevSerial = (RelativeLayout) mChildView
				.findViewById(R.id.disk_rl_dev_serial);
		mTvStatus = (TextView) mChildView.findViewById(R.id.disk_tv_status);
		mTvCapacity = (TextView) mChildView
				.findViewById(R.id.disk_tv_capacity);
		mTvOm = (TextView) mChildView.findViewById(R.id.disk_tv_method);
		mRlMethodOverWrite = (RelativeLayout) mChildView
				.findViewById(R.id.disk_rl_method_overwrite);
		mRlDiskFormat = (RelativeLayout) mChildView
				.findViewById(R.id.disk_rl_disk_format);
		mLlContent = (LinearLayout) mChildView
				.findViewById(R.id.disk_ll_content);
		mLlError = (LinearLayout) mChildView.findViewById(R.id.disk_ll_error);
		mBtnRetry = (Button) mChildView.findViewById(R.id.disk_btn_retry);
		mViewDays = (View) mChildView.findViewById(R.id.disk_view_days);
		mRlDays = (RelativeLayout) mChildView.findViewById(R.id.disk_rl_days);
		mTvDays = (TextView) mChildView.findViewById(R.id.disk_tv_days);
		mLlMayBeHide = (LinearLayout) mChildView.findViewById(R.id.disk_ll_mayBeHide);
		mTvDiskFormat = (TextView) mChildView.findViewById(R.id.disk_tv_diskFormat);
		mTvStorageConfigMode =  (TextView) mChildView.findViewById(R.id.disk_tv_storageConfigMode);
		return mChildView;
	}

	@Override
	protected void initData() {
		if (mNetSwitch) {
			getDataFromNet();
		} else {
			mBundleGet = getArguments();
			if (mBundleGet != null){
				// Slot 0 holds the DiskBean and slot 1 the StorageBean, the same layout
				// jumpAndTransmit writes.
				mSparseArray = mBundleGet.getSparseParcelableArray(SerializableKey);
				mDiskBean = (DiskBean) mSparseArray.get(0);
				mStorageBean = (StorageBean) mSparseArray.get(1);
				showResult();
			}
		}
	}

	public void showResult() {
		// Reverses the device's OM code into an index of OmSelector: OM 2 gives index 0, and OM 0
		// gives index 2.
		int om = 2 - mDiskBean.STORM.PDM.PADM.OM;
		String omStr = UiUtils.getStrArray(R.array.OmSelector)[om];
		LogUtils.log("om:" + om + ",omStr:" + omStr);
		// Shown one-based, so stored index 0 appears as "1".
		mTvId.setText((mOneId + 1) + "");
		mTvOm.setText(UiUtils.getStrArray(R.array.OmSelector)[om]);
		// For index 2 the days rows are hidden; the days text is filled in either way.
		if (om == 2) {
			mViewDays.setVisibility(View.GONE);
			mRlDays.setVisibility(View.GONE);
		}
		mTvDays.setText(mDiskBean.STORM.PDM.PADM.SVD
				+ UiUtils.getString(R.string.config_DiskDays));

		// Free size, total size and status all come from parallel lists indexed by the selected
		// disk.
		Long free = mStorageBean.STORAGELASTSIZE.get(mOneId);
		Long total = mStorageBean.STORAGETOTALSIZE.get(mOneId);
		int status = mStorageBean.STORAGESTATUS.get(mOneId);
		// Total is written before free, each converted by b2g and followed by "G".
		mTvCapacity.setText(UiUtils.b2g(total) + "G/" + UiUtils.b2g(free) + "G");
		mTvStatus.setText(UiUtils.getStrArray(R.array.DiskStatusSelector)[status]);
		

		// Kept in a public field so other code can read the mode.
		mStorageConfigMode = mDiskBean.STORM.PDM.M;
		// The mode M is used directly as the position in the config_Disk_StorageConfigMode list.
		mTvStorageConfigMode.setText(getStrDataByXml(R.array.config_Disk_StorageConfigMode).get(mStorageConfigMode));
		// Only mode 0 shows the optional section.
		mLlMayBeHide.setVisibility(mStorageConfigMode == 0 ? View.VISIBLE : View.GONE);
		
		// A disk whose total converts to zero gigabytes shows "none" for format, and the format
		// row is made unclickable and disabled.
		if(UiUtils.b2g(total) == 0f){
			mTvDiskFormat.setText(R.string.config_none);
			mRlDiskFormat.setClickable(false);
			mRlDiskFormat.setEnabled(false);
		}
	}

	/**
	 * Runs two fetches in sequence: the disk settings query first, and the storage info only after
	 * it succeeds.
	 */
	private void getDataFromNet() {
		showLoading();
		mManager.loadDeviceInfo(JsonParams, DiskBean.class,
				new SuperListener.LoadDeviceInfoListener() {
					@Override
					public void onSuccess(Object obj) {
						mDiskBean = (DiskBean) obj;
						// GetStorageInfo runs off the UI thread. The bean is parsed there, and all
						// view changes are posted through mHandler back to the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								final String info = dvrNet.GetStorageInfo();
								LogUtils.log(getClass(), "info:" + info);
								Gson gson = new Gson();
								mStorageBean = gson.fromJson(info,
										StorageBean.class);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// An empty storage reply shows the error panel instead of
										// the content. Loading is hidden on both branches.
										if (!TextUtils.isEmpty(info)) {
											hideLoading();
											mLlContent.setVisibility(View.VISIBLE);
											mLlError.setVisibility(View.GONE);
											showResult();
										} else {
											hideLoading();
											mLlContent.setVisibility(View.GONE);
											mLlError.setVisibility(View.VISIBLE);
										}
									}
								});
							}
						}).start();
					}

					@Override
					public void onFailure() {
						hideLoading();
						mLlError.setVisibility(View.VISIBLE);
						mLlContent.setVisibility(View.GONE);
					}
				});
	}

	@Override
	protected void initEvent() {
		mRlDevSerial.setOnClickListener(this);
		mRlMethodOverWrite.setOnClickListener(this);
		mRlDiskFormat.setOnClickListener(this);
		mBtnRetry.setOnClickListener(this);
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mBtnUpdate.setVisibility(View.GONE);
		mTvTitle.setText(getStringByXml(R.string.config_DiskManagement));
		// Back replaces this page with the data list directly, because prePage here does nothing.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentUtils.fragmentReplace(DiskFragment.this, new ConfigDatasFragment());
			}
		});
	}

	@Override
	protected void prePage() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.disk_rl_dev_serial:
			ConfigFragment idOfDisk = new IdOfDisk();
			jumpAndTransmit(idOfDisk);
			break;
		case R.id.disk_rl_method_overwrite:
			ConfigFragment omOfDisk = new OmOfDisk();
			jumpAndTransmit(omOfDisk);
			break;
		case R.id.disk_rl_disk_format:
			ConfigFragment formatOfDisk = new FormatOfDisk();
			jumpAndTransmit(formatOfDisk);
			break;
		case R.id.disk_btn_retry:
			getDataFromNet();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh SparseArray on each tap, puts it into the shared outgoing bundle mBundleSend,
	 * and swaps in the target page with that bundle as its arguments.
	 */
	private void jumpAndTransmit(ConfigFragment fragment) {
		mSparseArray = new SparseArray<Parcelable>();
		mSparseArray.put(0, mDiskBean);
		mSparseArray.put(1, mStorageBean);
		mBundleSend.putSparseParcelableArray(SerializableKey,mSparseArray);
		fragment.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, fragment);
	}
	
}
