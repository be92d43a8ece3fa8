/*
 * Lets the user choose a time zone from two parallel string array resources. TimeZoneValue holds
 * the text shown in the list, and TimeZoneKey holds the string stored in the bean's TIMEZ, with
 * the same index linking the two. A tap stores the matching key and uploads the DateTimeBean
 * through mManager. After a successful upload, the status is loaded again, and only when that load
 * also succeeds does the screen return to DateTimeFragment. A failed upload restores the key and
 * the check mark held when the screen opened. The bean comes from the fragment arguments under
 * SerializableKey.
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
import com.symetia.config.bean.StatusBean;
import com.symetia.config.fragment.DateTimeFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneOfDt extends ConfigFragment implements AdapterView.OnItemClickListener {


    public View mChildView;
    public ListView mLvTimeZone;
    /**
     * Display strings; index i here must describe the same zone as index i of mTimeZoneKeyDatas.
     */
    public ArrayList<String> mTimeZoneValueDatas;
    /**
     * Row index that shows the check mark, derived from the key by indexOf in initData.
     */
    public int mOneTimeZoneValue;
    public String SerializableKey = "DatetimeBeanSerializableKey";
    public ArrayList<String> mTimeZoneKeyDatas;
    /**
     * Index held when the screen opened, for rollback after a failed upload.
     */
    public int mOldTimeZoneValue;
    public String mOneTimeZoneKey;
    /**
     * Stored key held when the screen opened; onFailure writes it back into TIMEZ.
     */
    public String mOldTimeZoneKey;
    public DateTimeBean mDateTimeBean;
    public Bundle mBundleGet;
    public DateTimeBean.DEVEMMEntity.TIMEPEntity mTimepEntity;
    public CustomAdapter mAdapter;


    @Override
    protected void init() {
        getDateTimeBean();
    }

    private void getDateTimeBean() {
        mBundleGet = getArguments();
        mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        mTimepEntity = mDateTimeBean.DEVEMM.TIMEP;
        // A missing bean in the arguments makes the previous line return null and this line throw.
        mOldTimeZoneKey = mOneTimeZoneKey = mTimepEntity.TIMEZ;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvTimeZone = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mTimeZoneValueDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.TimeZoneValue));
        mTimeZoneKeyDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.TimeZoneKey));
        // The stored key is looked up in the key array, and that index selects the display row.
        // For example, if TIMEZ equals the key at index 5, the sixth displayed zone gets the check
        // mark. If the key is absent, both indexes become -1 and no row is checked.
        mOldTimeZoneValue = mOneTimeZoneValue = mTimeZoneKeyDatas.indexOf(mOneTimeZoneKey);
        // The adapter shows the display strings, not the keys, so positions passed to onItemClick
        // index both arrays.
        mLvTimeZone.setAdapter(mAdapter = new CustomAdapter(mTimeZoneValueDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_TimeZone));
        // Back hands the current bean to DateTimeFragment without uploading or reloading anything.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeFragment dateTimeFragment = new DateTimeFragment();
                mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
                dateTimeFragment.setArguments(mBundleSend);
                SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
                FragmentUtils.fragmentReplace(TimeZoneOfDt.this, dateTimeFragment);
            }
        });
        // Each tap uploads immediately, so the update button is hidden.
        mBtnUpdate.setVisibility(View.GONE);

    }

    @Override
    protected void initEvent() {
        mLvTimeZone.setOnItemClickListener(this);
    }

    @Override
    protected void prePage() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is translated through the key array, so both arrays must have the
        // same length and order. mOneTimeZoneValue is not moved here.
        mTimepEntity.TIMEZ = mTimeZoneKeyDatas.get(position);
        showLoading();
        mManager.upDeviceInfo(mDateTimeBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                // reload the device time after the time zone changed
                mManager.loadDeviceInfo(DateTimeFragment.JsonParamStatus, StatusBean.class, new SuperListener.LoadDeviceInfoListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Loading is hidden only after the second request, so the indicator covers
                        // both the upload and the reload.
                        hideLoading();
                        toastSuccess();
                        // The reloaded status is kept in the inherited statusBean field before
                        // moving on.
                        statusBean = (StatusBean) obj;
                        DateTimeFragment dateTimeFragment = new DateTimeFragment();
                        // The inherited mBundleSend is reused here, not replaced with a new
                        // Bundle.
                        mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
                        dateTimeFragment.setArguments(mBundleSend);
                        SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
                        FragmentUtils.fragmentReplace(TimeZoneOfDt.this, dateTimeFragment);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        toastFailure();
                    }
                });
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                // The upload failed: the local bean and the check mark go back to the zone held
                // when the screen opened.
                mOneTimeZoneValue = mOldTimeZoneValue;
                // The chain writes the old key into mOneTimeZoneKey and then into the bean's
                // TIMEZ.
                mTimepEntity.TIMEZ = mOneTimeZoneKey = mOldTimeZoneKey;
                // Redraws the list so the check mark returns to the restored index.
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
            // The check is keyed to the display row's index, which matches the key index found in
            // initData.
            if (mOneTimeZoneValue == (position)) {
                viewHolder.mIvTimeZoneCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvTimeZoneCheck.setVisibility(View.GONE);
            }
            viewHolder.mTvTimeZone.setText(mDataSource.get(position));
            return convertView;
        }

    }

    /**
     * Looked up once per inflated row and stored as the view's tag for reuse.
     */
    public class ViewHolder {

        ImageView mIvTimeZoneCheck;
        TextView mTvTimeZone;

        public ViewHolder(View view) {
            mIvTimeZoneCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvTimeZone = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }


    }


}
