/*
 * Lists the saved devices and, when one is tapped, connects to it and opens either the native
 * configuration menu or the device's web configuration page. onResume reloads the list each time
 * the page shows, from the local database when MyApp.loginType is 0 and from the web service
 * otherwise, and wires the row tap. The tap records the device's address and id in shared state,
 * then loadDevConfigList connects and queries the device on a worker thread, sending each UI
 * change back through mHandler. The open DvrNet handle is passed on in dvrNet only when the native
 * menu opens; the other outcomes close it.
 */
package com.symetia.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.google.gson.Gson;
import com.symetia.Configs;
import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;
import com.symetia.client.dbHelper;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.NewOldDevBean;
import com.symetia.config.fragment.WebViewFragment;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.proxy.ConnDeviceProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevNameListFragment extends ConfigFragment {

    public View mDeviceListView;
    public ListView mLvDevList;
    public DvrNet mDvrNet;
    public int mErrorCode;
    public DevInfoBean mDevInfo;
    public MyApp mApp;
    public dbHelper mdbHelper;
    /**
     * Reassigned by getData on each reload; list positions index into it, so it must match mData
     * row for row.
     */
    public List<DevInfoBean> mDeviceList = new ArrayList<DevInfoBean>();
    /**
     * Stays -1 until a device is tapped, then is copied from the inherited currentDeviceId.
     */
    public int mDeviceId = -1;
    /**
     * One map per device with the keys "id", "title" and "info", built by getData and read by
     * DeviceListAdapter.
     */
    public List<Map<String, Object>> mData;
    public DeviceListAdapter mAdapter;
    public Map<String, Object> mMap;
    public ProgressBar mPbLoading;

    /**
     * Request body that GetConfig sends to ask the device for its configuration model; the page
     * only checks whether the reply parses as NewOldDevBean.
     */
    public static final String JsonParam = "{\"MODULE\":\"CONFIGMODEL\",\"OPERATION\":\"GET\"," + "\"PARAMETER\":{\"NEWCONF\":{\"EN\":\"?\"}},"
            + "\"SESSION\":\"696d6858-4dca-4388-831d-522b6fbf6ebf\"}";

    @Override
    protected void init() {
        // mGson is inherited and must be set here, because loadDevConfigList parses the device's
        // reply with it.
        mGson = new Gson();
    }

    @Override
    protected void prePage() {

    }

    @Override
    protected View initView() {
        mDeviceListView = mInflater.inflate(R.layout.config_info_device_list, null);
        mLvDevList = (ListView) mDeviceListView.findViewById(R.id.config_devname_lv);
        mPbLoading = (ProgressBar) mDeviceListView.findViewById(R.id.config_devname_pb_load);
        return mDeviceListView;
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.configure));
        // Back is hidden because this is the first configuration page; update is hidden as well.
        mBtnBack.setVisibility(View.GONE);
        mBtnUpdate.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

    }

    private void loadDevConfigList(final View view) {
        mApp = (MyApp) mConfigUi.getApplication();
        // The helper is created only when missing, so the one made by loadDevNameList is normally
        // reused.
        if (mdbHelper == null) {
            mdbHelper = new dbHelper(mConfigUi, "streaming.db", null, 1);
        }
        mDeviceId = currentDeviceId;
        // A loginType of 0 reads the record from the local database, and any other value asks the
        // web service.
        if (MyApp.loginType == 0) {
            mDevInfo = mdbHelper.query(mDeviceId);
        } else {
            mDevInfo = mApp.mWebService.query(mDeviceId);
        }

        // The list is hidden and the spinner shown until the worker thread posts a result; each
        // outcome later restores the list or replaces the page.
        mLvDevList.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        // Each attempt gets a new handle, and ConnDeviceProxy opens the connection on it.
        mDvrNet = new DvrNet();

        // The connection and GetConfig calls block, so they run off the main thread, and every
        // view change is posted to mHandler instead.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, Object> retMap = ConnDeviceProxy.connDeviceProxy(mDvrNet, mDevInfo, mApp);
                // A null map means no connection step could run: no device answered (-1).
                mErrorCode = -1;
                if (retMap != null) {
                    // Only the "errorcode" entry is read, and only 0 leads on to the configuration
                    // request.
                    mErrorCode = (Integer) retMap.get("errorcode");
                }

                if (mErrorCode == 0) {
                    // The reply is fetched here on the worker thread; only its handling is posted
                    // to the main thread.
                    final String getConfig = mDvrNet.GetConfig(JsonParam);

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            // A null or empty reply restores the list, shows the config_empty
                            // message and closes the handle, so no connection is left open.
                            if (TextUtils.isEmpty(getConfig)) {
                                mPbLoading.setVisibility(View.GONE);
                                mLvDevList.setVisibility(View.VISIBLE);
                                ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.config_empty));
                                if (mDvrNet != null) {
                                    mDvrNet.CloseDeviceHandle();
                                    mDvrNet = null;
                                }
                            } else {
                                try {
                                    // A reply that parses means the device supports the native config pages
                                    mGson.fromJson(getConfig, NewOldDevBean.class);
                                    
                                    // This is posted again, so the page switch runs on a later
                                    // pass of the main thread's queue rather than inside this
                                    // runnable. Before switching, the user name and the still-open
                                    // handle are stored in the inherited username and dvrNet
                                    // fields for the menu pages to use.
                                    mHandler.post(new Runnable() {
                                        
                                        @Override
                                        public void run() {
                                            username = mDevInfo.mUsername;
                                            dvrNet = mDvrNet;
                                            FragmentUtils.fragmentReplace(DevNameListFragment.this, new ConfigDatasFragment());
                                        }
                                    });
                                    
                                } catch (Exception e) {
                                    // Otherwise fall back to the device's web configuration. The
                                    // web page needs no handle, so it is closed here.
                                    mDvrNet.CloseDeviceHandle();
                                    mDvrNet = null;
                                    mHandler.post(new Runnable() {
                                        
                                        @Override
                                        public void run() {
                                            DevInfoBean devInfoBean;
                                                                        
                                            // view is the tapped row, and its holder still carries
                                            // the device id set by getView; that id selects the
                                            // record whose details are sent to the web page.
                                            ViewHolder holder = (ViewHolder) view.getTag();

                                            if (MyApp.loginType == 0) {
                                                devInfoBean = mdbHelper.query(holder.id);
                                            } else {
                                                devInfoBean = mApp.mWebService.query(holder.id);
                                            }

                                            WebViewFragment wvFragment = new WebViewFragment();

                                            // The web page receives the address, both ports, the
                                            // credentials and the remark under these argument
                                            // keys.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ip", devInfoBean.mDevIp);
                                            bundle.putInt("webport", devInfoBean.mWebPort);
                                            bundle.putInt("mediaport", devInfoBean.mMediaPort);
                                            bundle.putString("username", devInfoBean.mUsername);
                                            bundle.putString("password", devInfoBean.mPwd);
                                            bundle.putString("remark", devInfoBean.mRemark);

                                            wvFragment.setArguments(bundle);
                                            
                                            FragmentUtils.fragmentReplace(DevNameListFragment.this, wvFragment);

                                        }
                                    });

                                }
                            }
                        }

                    });
                } 
                // Any non-zero code, including -1 when no map came back, closes the handle and
                // restores the list.
                if (mErrorCode != 0) {
                    mDvrNet.CloseDeviceHandle();
                    mDvrNet = null;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mPbLoading.setVisibility(View.GONE);
                            mLvDevList.setVisibility(View.VISIBLE);

                            // Codes 63, 24, 64 and 5 each show their own message; any other code,
                            // including -1, shows only the restored list.
                            switch (mErrorCode) {
                            case 63:
                                ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.macillegal));
                                break;
                            case 24:
                                ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.moreuseronline));
                                break;
                            case 64:
                                ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.permissiondenied));
                                break;
                            case 5:
                                ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.usernameorpassworderror));
                                break;
                            }
                        }
                    });
                }
            }

        }).start();
    }

    private void loadDevNameList() {
        mApp = (MyApp) getActivity().getApplication();
        // A new helper is opened on streaming.db at version 1 on every reload.
        mdbHelper = new dbHelper(UiUtils.getContext(), "streaming.db", null, 1);

        // mData is filled before the adapter is set, because getCount and getView read it.
        mData = getData();
        mAdapter = new DeviceListAdapter(UiUtils.getContext());
        mLvDevList.setAdapter(mAdapter);

    }

    private List<Map<String, Object>> getData() {

        mDeviceList.clear();

        if (MyApp.loginType == 0) {
            mDeviceList = mdbHelper.getlist();
        } else {
            mDeviceList = mApp.mWebService.GetTerminalInfoAndroid(true);
        }

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < mDeviceList.size(); i++) {

            DevInfoBean devInfo = mDeviceList.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", devInfo.mDevId);
            map.put("title", devInfo.mDevName);

            // Builds the row's second line from two label strings; a device with media port 9000,
            // for example, ends in ",<mediaport label>:9000".
            String info = String.format("%s:%s,%s:%s", getString(R.string.deviceip), devInfo.mDevIp, getString(R.string.mediaport),
                    Integer.valueOf(devInfo.mMediaPort).toString());
            map.put("info", info);
            list.add(map);
        }

        return list;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads on every resume, so devices added or removed elsewhere appear when the
        // page returns.
        loadDevNameList();

        mLvDevList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int pos, long id) {

                ViewHolder holder = (ViewHolder) v.getTag();

                // The address is taken from mDeviceList by position, while the id comes from the
                // row's holder; both depend on getData building mData in the same order as
                // mDeviceList.
                String ipStr = mDeviceList.get(pos).mDevIp;
                Configs.ipForCurDevice = ipStr;
                currentDeviceId = holder.id;
                
                // The preference uses the device address as both its key and its value.
                SpUtils.putString(Configs.ipForCurDevice, ipStr);

                // The tapped row is passed along so that the web fallback can read the device id
                // from its holder later.
                loadDevConfigList(v);

            }

        });
        
        
    }

    /**
     * Row cache stored as each row view's tag; id holds the device id of the row currently bound,
     * so a tap can recover it.
     */
    public final class ViewHolder {
        public int id;
        public TextView devname;
        public TextView devinfo;
    }

    public class DeviceListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public DeviceListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are only positions; the device id is kept in the holder instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // New rows are inflated and given a holder, while recycled rows reuse theirs, and all
            // three holder fields are set again below for the new position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.config_info_device_list_item, null);
                holder.devname = (TextView) convertView.findViewById(R.id.config_tv_devicename);
                holder.devinfo = (TextView) convertView.findViewById(R.id.config_tv_deviceinfo);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.devname.setText((String) mData.get(position).get("title"));
            holder.devinfo.setText((String) mData.get(position).get("info"));
            // Set on every bind, because a recycled row may have shown another device before.
            holder.id = (Integer) mData.get(position).get("id");

            return convertView;
        }
    }
}
