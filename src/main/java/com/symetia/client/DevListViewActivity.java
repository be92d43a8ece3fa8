/*
 * Shows a list of recorder entries and a form for adding or editing one, both in this activity.
 * Entries come from the local database helper when MyApp.loginType is 0 and from the web service
 * otherwise; getData turns each bean into a map row that DeviceAdapter draws. Both screens are
 * inflated once in FindViews and swapped with setContentView, and mdbId tells the form which
 * record it edits, with -1 meaning a new one. Saving runs GetSettings on a worker thread, because
 * it may ask the recorder for its channel count, then inserts or updates on the UI thread and
 * reloads mData. Row deletion also runs on a worker thread and posts the refresh back.
 */
package com.symetia.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.IxbeNor.client.R;
import com.Zxing.app.CaptureActivity;
import com.dvr.net.DvrNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevListViewActivity extends Activity {
	private LayoutInflater mInflater;
	/**
	 * Opened in onCreate on the database "streaming.db" at schema version 1; used for every local
	 * read and write here.
	 */
	dbHelper mdbHelper;
	/**
	 * Rows built by getData, each a map with keys "id", "title", "info" and "img"; the adapter
	 * reads this list directly, so replacing it is followed by notifyDataSetChanged on the UI
	 * thread.
	 */
	public List<Map<String, Object>> mData;
	
	public TextView mtvBusyInfo;
	public LinearLayout mBusyLayout;
	public ProgressBar mBusyBar;
	public ListView mListView;
	public ImageView mImgQR;
	/**
	 * Form and list roots are inflated once and kept, so text typed into the form stays there
	 * while the list is shown.
	 */
	public View mDevConfigView;
	public View mDevManager;
	public DeviceAdapter mAdapter;
	public EditText etDeviceName;
	public EditText etDeviceAddress;
	public EditText etMediaPort;
	public EditText etWebPort;
	public EditText etDeviceUsername;
	public EditText etDevicePassword;
	public SegmentedRadioGroup segChannelCount;
	/**
	 * True in landscape and false in portrait; any other orientation keeps the last value.
	 */
	public boolean bConfiguration;
	/**
	 * Record id the form writes to on save; -1 makes the save an insert, any other value an update
	 * of that id.
	 */
	public int mdbId;
	public PopupWindow mPopupAddDevice;
	/**
	 * Position of the last tapped row.
	 */
	public int mSelItem;
	/**
	 * Toggled by mBtnEdit; decides whether a row tap opens the form or the live view, and whether
	 * rows show their edit and delete icons.
	 */
	public boolean mEditState = false;
	public Button mBtnEdit;
	private MyApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must exist before FindViews, since FindViews calls getData, which reads this helper when
		// loginType is 0.
		mdbHelper = new dbHelper(DevListViewActivity.this,
				"streaming.db", null, 1);

		mEditState = false;
		
		mApp = ((MyApp) this.getApplication());
		// Registers this activity on the application object so other activities can reach it.
		mApp.deviceActivity = this;
		mInflater = LayoutInflater.from(this);

		// Runs before setContentView because mDevManager is only created inside FindViews.
		FindViews();


		setContentView(mDevManager);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is the ViewHolder set in getView; holder.id is the record id from the
				// row's "id" key, not the list position.
				ViewHolder holder = (ViewHolder) view.getTag();
				mSelItem = position;
				mdbId = holder.id;
				if (mEditState) {
					LoadViews(mSelItem, holder.id);
				} else {
					AutoOpenDevice(holder.id);
				}
			}
		});

	}
	
	public void FindViews() {
		mDevConfigView = mInflater.inflate(R.layout.devsetting, null);
		mDevManager = mInflater.inflate(R.layout.devicelistview, null);
		mBusyLayout = (LinearLayout) mDevManager.findViewById(R.id.dev_ll_busy);
		mBusyBar = (ProgressBar) mDevManager.findViewById(R.id.dev_pb_loading);
		mtvBusyInfo = (TextView) mDevManager.findViewById(R.id.dev_tv_loading);
		
		Button btnAddDeviceToList = (Button)mDevManager.findViewById(R.id.device_title_add);
		mBtnEdit = (Button)mDevManager.findViewById(R.id.device_title_edit);
		mListView = (ListView) mDevManager.findViewById(R.id.devlistview);
		
		mImgQR = (ImageView)mDevConfigView.findViewById(R.id.dev_add_iv_scan);
		// Starts the scanner with request code 0; onActivityResult puts the scanned text into the
		// address field.
		mImgQR.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	Intent intent = new Intent();
		        intent.setClass(DevListViewActivity.this, CaptureActivity.class);
		        startActivityForResult(intent, 0);  
	        }
	    });

		// Loaded before the adapter is attached, because getCount reads mData.
		mData = getData();

		for (int i = 0; i < mData.size(); ++i) {
			mData.get(i).size();
		}
		mAdapter = new DeviceAdapter(this);

		mListView.setAdapter(mAdapter);

		Button btnReturnBack = (Button)mDevConfigView.findViewById(R.id.dev_add_btn_back);
		Button btnSaveData = (Button)mDevConfigView.findViewById(R.id.dev_add_btn_save);
		
		etDeviceName = (EditText) mDevConfigView.findViewById(R.id.dev_add_et_devname);
		etDeviceAddress = (EditText) mDevConfigView.findViewById(R.id.dev_add_et_devip);
		etMediaPort = (EditText) mDevConfigView.findViewById(R.id.dev_add_et_mediaport);
		etWebPort = (EditText) mDevConfigView.findViewById(R.id.dev_add_et_webport);
		etDeviceUsername = (EditText) mDevConfigView.findViewById(R.id.dev_add_et_username);
		etDevicePassword = (EditText) mDevConfigView.findViewById(R.id.dev_add_et_password);
		segChannelCount = (SegmentedRadioGroup) mDevConfigView.findViewById(R.id.segment_text);

		// Any login type other than 0 hides the edit and add buttons, so the list can then only be
		// opened, not changed, from this screen.
		if(MyApp.loginType != 0){
			mBtnEdit.setVisibility(View.GONE);
			btnAddDeviceToList.setVisibility(View.GONE);
		}
		if (btnReturnBack != null) {
			btnReturnBack.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					setContentView(mDevManager);
				}
			});
		}
		if (btnSaveData != null) {
			btnSaveData.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// GetSettings may ask the recorder over the network, so it runs on a worker thread
					// and the result is handled back on the UI thread, for the record picked now.
					final int nDbId = mdbId;
					new Thread(new Runnable() {

						@Override
						public void run() {
							final DevInfoBean devinfo = GetSettings();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (devinfo != null) {
										// A new entry must have a unique name; a duplicate shows a
										// toast and returns, leaving the form on screen and
										// nothing written.
										if (nDbId == -1) {
											if(mdbHelper.queryDeviceName(devinfo.mDevName)){
												Toast toast = Toast.makeText(DevListViewActivity.this,
														getString(R.string.devicenameexists), Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
												return;
											}
											mdbHelper.insert(devinfo);
										} else {
											mdbHelper.Update(nDbId, devinfo);
										}
						
										// Reloads after the write so the list includes the change,
										// then returns to the list screen.
										mData = getData();
										setContentView(mDevManager);
										mAdapter.notifyDataSetChanged();
									}
								}
							});
						}
					}).start();
				}
			});
		}

		if (btnAddDeviceToList != null) {
			btnAddDeviceToList.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the form as a new entry and fills it with defaults before showing it.
					mdbId = -1;
					SetSettings(null);
					setContentView(mDevConfigView);
				}
			});
		}

		if (mBtnEdit != null) {
			mBtnEdit.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only redraws the rows; getView shows or hides the edit and delete icons from
					// the new state.
					mEditState = !mEditState;
					if (mEditState) {
						mBtnEdit.setText(getString(R.string.done));
					} else {
						mBtnEdit.setText(getString(R.string.edit));
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	

	/**
	 * Reads record nId from the local helper and shows the form filled with it; the save button
	 * later updates that record, since the row tap set mdbId to the same id.
	 */
	public void LoadViews(int nSelItem, int nId) {
		DevInfoBean devInfo;

		devInfo = mdbHelper.query(nId);

		if (this.mDevConfigView != null) {
			setContentView(this.mDevConfigView);
			SetSettings(devInfo);
		}
	}

	/**
	 * Looks the record up locally or through the web service by login type, then, when the main
	 * and live view activities are both registered on the application, switches the main tab host
	 * to tab index 1.
	 */
	public void AutoOpenDevice(int nId) {
		DevInfoBean devInfo = null;

		if(MyApp.loginType == 0){
			devInfo = mdbHelper.query(nId);
		}else{			
			devInfo = mApp.mWebService.query(nId);
		}
		if (mApp == null || mApp.mainActivity == null)
			return;
		if (mApp == null || mApp.liveViewActivity == null)
			return;
		int mChCounts = devInfo.mChCounts;

		mApp.mainActivity.getTabHost().setCurrentTab(1);

	}

	/**
	 * A null bean fills the defaults for a new entry: media port 9000, web port 80, user "admin",
	 * empty name, address and password, channel count on auto. Channel counts 1, 4, 8, 16 and 32
	 * select their own buttons; any other value, such as the 0 left by a failed auto lookup,
	 * selects auto.
	 */
	public void SetSettings(DevInfoBean devinfo) {
		if (devinfo == null) {
			etDeviceName.setText(null);
			etDeviceAddress.setText(null);
			etMediaPort.setText("9000");
			etWebPort.setText("80");
			etDeviceUsername.setText("admin");
			etDevicePassword.setText(null);
			segChannelCount.check(R.id.channel_auto_text);
		} else {
			etDeviceName.setText(devinfo.mDevName);
			etDeviceAddress.setText(devinfo.mDevIp);
			etMediaPort.setText((Integer.valueOf(devinfo.mMediaPort))
					.toString());
			etWebPort.setText((Integer.valueOf(devinfo.mWebPort)).toString());
			etDeviceUsername.setText(devinfo.mUsername);
			etDevicePassword.setText(devinfo.mPwd);

			switch (Integer.valueOf(devinfo.mChCounts)) {
			case 1:
				segChannelCount.check(R.id.channel_1_text);
				break;
			case 4:
				segChannelCount.check(R.id.channel_4_text);
				break;
			case 8:
				segChannelCount.check(R.id.channel_8_text);
				break;
			case 16:
				segChannelCount.check(R.id.channel_16_text);
				break;
			case 32:
				segChannelCount.check(R.id.channel_32_text);
				break;
			default:
				segChannelCount.check(R.id.channel_auto_text);
				break;
			}
		}
	}

	/**
	 * Builds a fresh bean from the form fields with names and credentials trimmed; an empty port
	 * field leaves that port at the bean's own value, and port text that is not a number makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public DevInfoBean GetSettings() {
		int nChannelCount = 0;
		DevInfoBean devinfo = new DevInfoBean();
		if (etDeviceName.getText().toString() != null) {
			devinfo.mDevName = etDeviceName.getText().toString().trim();
		}
		if (etDeviceAddress.getText().toString() != null) {
			devinfo.mDevIp = etDeviceAddress.getText().toString().trim();
		}
		if (etMediaPort.getText().toString() != null
				&& etMediaPort.getText().toString().length() != 0) {
			devinfo.mMediaPort = Integer.valueOf(etMediaPort.getText()
					.toString().trim());
		}
		if (etWebPort.getText().toString() != null
				&& etWebPort.getText().toString().length() != 0) {
			devinfo.mWebPort = Integer.valueOf(etWebPort.getText().toString()
					.trim());
		}
		if (etDeviceUsername.getText().toString() != null) {
			devinfo.mUsername = etDeviceUsername.getText().toString().trim();
		}
		if (etDevicePassword.getText().toString() != null) {
			devinfo.mPwd = etDevicePassword.getText().toString().trim();
		}

		// Auto asks the device itself over the network on the calling thread, so it is called off the
		// UI thread. The count stays 0 if that fails; a toast is posted to the UI thread, but the bean
		// is still returned with 0.
		switch (segChannelCount.getCheckedRadioButtonId()) {
		// Manual choices set the count directly with no network access; if no button matches, the
		// count stays 0.
		case R.id.channel_1_text:
			nChannelCount = 1;
			break;
		case R.id.channel_4_text:
			nChannelCount = 4;
			break;
		case R.id.channel_8_text:
			nChannelCount = 8;
			break;
		case R.id.channel_16_text:
			nChannelCount = 16;
			break;
		case R.id.channel_32_text:
			nChannelCount = 32;
			break;
		case R.id.channel_auto_text:
			DvrNet dvrnet = new DvrNet();
			Map<String, Object> map = null;
			// An address without dots is a device serial number reached through the relay servers
			if (!devinfo.mDevIp.contains(".")) {
				map = dvrnet.GetDeviceHandle(mApp.mUdtServerIp,
						mApp.mUdtServerPort, mApp.getLocalMacAddress(),
						devinfo.mDevIp, devinfo.mUsername, devinfo.mPwd);
				// An errorcode of -1 from the first relay lookup triggers a second lookup through
				// the message server, with its own fixed arguments.
				if(((Integer) map.get("errorcode")).intValue() == -1){		
					map = dvrnet.GetDeviceHandle(mApp.mMsgServerIp,
							mApp.mMsgServerPort, mApp.mGtServerIp,
							17891, 124,
							devinfo.mDevIp, devinfo.mUsername, devinfo.mPwd);
				}
			} else {
				// A dotted address is reached directly at that address and the form's media port.
				map = dvrnet.GetDeviceHandle(devinfo.mDevIp, devinfo.mMediaPort, 
						devinfo.mUsername, devinfo.mPwd, mApp.getLocalMacAddress());
			}
			// The channel value is read only when errorcode is 0; for example errorcode 0 with
			// channel "8" gives a count of 8.
			if (Integer.valueOf(map.get("errorcode").toString()) == 0) {
				nChannelCount = Integer.valueOf(map.get("channel").toString());
			}
			if (nChannelCount == 0) {		
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast toast = Toast.makeText(DevListViewActivity.this,
								getString(R.string.getchannelcountfailed), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
			}
			// The handle is closed after every auto lookup, whether or not a count was found.
			dvrnet.CloseDeviceHandle();
			break;
		}
		devinfo.mChCounts = nChannelCount;
		return devinfo;
	}

	private List<Map<String, Object>> getData() {

		List<DevInfoBean> deviceList;
		if(MyApp.loginType == 0){
			deviceList = mdbHelper.getlist();
		}else{
			deviceList = mApp.mWebService.GetTerminalInfoAndroid(true);
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		for (int i = 0; i < deviceList.size(); ++i) {
			DevInfoBean devInfo;
			devInfo = deviceList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", devInfo.mDevId);
			map.put("title", devInfo.mDevName);
			String info = String.format("%s:%s,%s:%s", getString(R.string.deviceip), devInfo.mDevIp, 
					getString(R.string.mediaport), (Integer.valueOf(devInfo.mMediaPort)).toString());
			map.put("info", info);			
			map.put("img", R.drawable.dvronline);
			list.add(map);
		}
		return list;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the QR scan; only RESULT_OK copies the "RESULT" extra into the address
		// field, and other results leave the field unchanged.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String num = data.getStringExtra("RESULT");
				etDeviceAddress.setText(num);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Row count comes from mData; getItem returns null and getItemId returns 0, so row clicks take
	 * the record id from the ViewHolder tag instead.
	 */
	public class DeviceAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DeviceAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its holder, and every field is set again below because the row
			// may last have shown another record.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.devicemanager, null);
				holder.deviceEdit = (ImageView) convertView
						.findViewById(R.id.foredit);
				holder.deviceLogo = (ImageView) convertView.findViewById(R.id.img);
				holder.devicename = (TextView) convertView
						.findViewById(R.id.devicename);
				holder.deviceinfo = (TextView) convertView
						.findViewById(R.id.deviceinfo);
				holder.imageDelete = (ImageView) convertView
						.findViewById(R.id.img_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.deviceLogo.setBackgroundResource((Integer) mData.get(position).get(
					"img"));
			holder.devicename.setText((String) mData.get(position).get("title"));
			holder.deviceinfo.setText((String) mData.get(position).get("info"));
			
			holder.id = (Integer)mData.get(position).get("id");
			
			holder.imageDelete.setImageResource(R.drawable.recycle);
			// Storing the id on the delete icon lets its click handler find the record even after
			// the row is recycled.
			holder.imageDelete.setTag(Integer.valueOf(holder.id));
			
			if (mEditState) {
				holder.deviceEdit.setVisibility(View.VISIBLE);
				holder.imageDelete.setVisibility(View.VISIBLE);
			} else {
				holder.deviceEdit.setVisibility(View.GONE);
				holder.imageDelete.setVisibility(View.GONE);
			}
			// A new listener is set on each bind and replaces the previous one.
			holder.imageDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int nId = (Integer)v.getTag();
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							mBusyLayout.post(new Runnable() {						

								@Override
								public void run() {
									mBusyLayout.setVisibility(View.VISIBLE);
								}
							});
							// When the record has mPush 1 and a non-empty registration id exists,
							// the web service is told to delete it first, and is created if the
							// application has none yet.
							DevInfoBean devinfo = mdbHelper.query(nId);
							
							
							if (devinfo.mPush == 1) {
								if(mApp.mRegId != null && mApp.mRegId.length() > 0){
									if (mApp.mWebService == null) {
										mApp.mWebService = new webService(MyApp.serverType,
												MyApp.username, MyApp.password);
									}
									mApp.mWebService.Android_Delete(
											mApp.mRegId, devinfo.mDevName, MyApp.username, "0", 
											(Integer.valueOf(devinfo.mDevId)).toString());
								}

							}
							
							// The local record is removed only after any remote delete call has
							// returned.
							mdbHelper.delete(nId);
							// The new list is read here on the worker thread, but mData is replaced
							// only in the posted runnable, together with the notify.
							final List<Map<String, Object>> data = getData();
							mBusyLayout.post(new Runnable() {						

								@Override
								public void run() {
									mData = data;
									mAdapter.notifyDataSetChanged();
									// Hides the busy overlay that the first posted runnable showed
									// when the delete started.
									mBusyLayout.setVisibility(View.INVISIBLE);
								}
							});
							
						}
					}).start();
				}
			});

			return convertView;
		}
	}
	
		
	/**
	 * Caches a row's child views and its record id; it is stored as the row view's tag.
	 */
	public class ViewHolder {
		public ImageView imageDelete;
		public ImageView deviceLogo;
		public ImageView deviceEdit;
		public int id;
		public TextView devicename;
		public TextView deviceinfo;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bConfiguration = true;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			bConfiguration = false;
		}
	}
}
