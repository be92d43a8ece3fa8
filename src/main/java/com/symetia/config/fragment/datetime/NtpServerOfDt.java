/*
 * Shows the NTP server names from a string array resource as a list and puts a check mark on the
 * name held in the DateTimeBean from the fragment arguments. Tapping a row writes that name into
 * the bean and uploads the whole bean through mManager. On success it opens DateTimeFragment with
 * the updated bean. On failure it restores the old name and redraws the list. init must run before
 * initData, because initData looks up mServerName, which getDateTimeBean sets.
 */
package com.symetia.config.fragment.datetime;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.DateTimeBean;
import com.symetia.config.fragment.DateTimeFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class NtpServerOfDt extends ConfigFragment implements AdapterView.OnItemClickListener {


    public View mChildView;
    public ListView mLvServer;
    public String mServerName;
    public ArrayList<String> mServerDatas;
    /**
     * Row index that shows the check mark; -1 when the stored name is not one of the listed
     * servers, in which case no row is checked.
     */
    public int mOneServer;
    /**
     * Bundle key used both to read the incoming bean and to hand the bean on to DateTimeFragment.
     */
    public String SerializableKey = "DatetimeBeanSerializableKey";
    public DateTimeBean mDateTimeBean;
    public Bundle mBundleGet;
    public DateTimeBean.NWSMEntity.NTPEntity mNtpEntity;
    public CustomAdapter mAdapter;
    /**
     * Row index held when the screen opened; onFailure copies it back into mOneServer.
     */
    public int mOldServer;


    @Override
    protected void init() {
        getDateTimeBean();
    }

    private void getDateTimeBean() {
        mBundleGet = getArguments();
        // The arguments must hold a DateTimeBean under SerializableKey: Bundle.get returns null
        // for a missing key, and the next line then throws.
        mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        mNtpEntity = mDateTimeBean.NWSM.NTP;
        // Kept unchanged as the name to fall back to if an upload fails, since onItemClick
        // overwrites SERVERNAME on the shared entity.
        mServerName = mNtpEntity.SERVERNAME;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvServer = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mServerDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.NtpServer));
        // Both indexes start at the stored name's position: if it matches the third array entry
        // both become 2; if it matches none, both become -1.
        mOldServer = mOneServer = mServerDatas.indexOf(mServerName);
        mLvServer.setAdapter(mAdapter = new CustomAdapter(mServerDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_ServerName));
        // Going back passes the current bean without uploading it, so any change already accepted
        // by the device is carried to DateTimeFragment.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeFragment dateTimeFragment = new DateTimeFragment();
                mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
                dateTimeFragment.setArguments(mBundleSend);
                // Sets this stored flag to false before every return to DateTimeFragment, as the
                // success path does too.
                SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
                FragmentUtils.fragmentReplace(NtpServerOfDt.this, dateTimeFragment);
            }
        });
        // Each tap uploads at once, so the update button is hidden.
        mBtnUpdate.setVisibility(View.GONE);

    }

    @Override
    protected void initEvent() {
        mLvServer.setOnItemClickListener(this);
    }

    @Override
    protected void prePage() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen name goes straight into the shared bean before the upload, but mOneServer is
        // not changed, so the check mark stays on the old row while loading.
        mNtpEntity.SERVERNAME = mServerDatas.get(position);
        showLoading();
        mManager.upDeviceInfo(mDateTimeBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                DateTimeFragment dateTimeFragment = new DateTimeFragment();
                // A fresh Bundle is made here, so the new fragment gets only the bean key.
                mBundleSend = new Bundle();
                mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
                dateTimeFragment.setArguments(mBundleSend);
                SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
                FragmentUtils.fragmentReplace(NtpServerOfDt.this, dateTimeFragment);
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                // Rolls back both the check mark index and the bean's name, so a later back press
                // does not carry the rejected server.
                mOneServer = mOldServer;
                mNtpEntity.SERVERNAME = mServerName;
                // Redraws the rows so the check mark follows the restored mOneServer.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.view_lv_item, null);
                // the holder attaches itself to the view as its tag
                new ViewHolder(convertView);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Only the row whose position equals mOneServer shows the check image; the view is
            // recycled, so the GONE branch must clear it on every other row.
            if (mOneServer == position) {
                viewHolder.mIvServerCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvServerCheck.setVisibility(View.GONE);
            }
            viewHolder.mTvServer.setText(mDataSource.get(position));
            return convertView;
        }

    }


    public class ViewHolder {

        ImageView mIvServerCheck;
        TextView mTvServer;

        public ViewHolder(View view) {
            mIvServerCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvServer = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }


    }


}
