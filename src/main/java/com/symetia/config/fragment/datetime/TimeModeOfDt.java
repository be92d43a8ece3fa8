/*
 * Lists the time formats from a string array resource and marks the one whose row index equals the
 * bean's TIMEM value. The list position is the value itself: tapping a row stores that position in
 * TIMEM and uploads the whole DateTimeBean through mManager. On success the bean goes back to
 * DateTimeFragment. On failure TIMEM and the check mark return to the value read when the screen
 * opened. getDateTimeBean needs the arguments to hold the bean under SerializableKey.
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

public class TimeModeOfDt extends ConfigFragment implements AdapterView.OnItemClickListener {


    public View mChildView;
    public ListView mLvTimeMode;
    public ArrayList<String> mTimeModeDatas;
    /**
     * Row index that shows the check mark. It is taken directly from TIMEM, so the order of the
     * TimeFormat array must match the numbering the bean uses.
     */
    public int mOneTimeMode;
    public String SerializableKey = "DatetimeBeanSerializableKey";
    public CustomAdapter mAdapter;
    /**
     * TIMEM as read on open; used to undo a failed upload.
     */
    public int mOldPosition;
    public DateTimeBean mDateTimeBean;
    public Bundle mBundleGet;
    public DateTimeBean.DEVEMMEntity.TIMEPEntity mTimepEntity;


    @Override
    protected void init() {
        getDateTimeBean();
    }

    private void getDateTimeBean() {
        mBundleGet = getArguments();
        // A missing key gives null here, and reading DEVEMM on the next line then throws.
        mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        mTimepEntity = mDateTimeBean.DEVEMM.TIMEP;
        // TIMEM is used directly as a row index. For example, TIMEM 1 checks the second row. A
        // value outside the list's range leaves every row unchecked.
        mOldPosition = mOneTimeMode = mTimepEntity.TIMEM;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvTimeMode = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        // No lookup is needed here, unlike the server and zone screens, because the stored value
        // is already the position.
        mTimeModeDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.TimeFormat));
        mLvTimeMode.setAdapter(mAdapter = new CustomAdapter(mTimeModeDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_DateTime));
        // Back returns the current bean to DateTimeFragment without uploading it.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeFragment dateTimeFragment = new DateTimeFragment();
                // mBundleSend is the inherited bundle and is reused rather than recreated, so any
                // other keys already in it travel along.
                mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
                dateTimeFragment.setArguments(mBundleSend);
                SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
                FragmentUtils.fragmentReplace(TimeModeOfDt.this, dateTimeFragment);
            }
        });
        // Changes are uploaded on each tap, so the update button is hidden.
        mBtnUpdate.setVisibility(View.GONE);

    }

    @Override
    protected void initEvent() {
        mLvTimeMode.setOnItemClickListener(this);
    }

    @Override
    protected void prePage() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is written as the new mode, so tapping the first row sends 0.
        // mOneTimeMode is left alone, so the check mark does not move before the result arrives.
        mTimepEntity.TIMEM = position;
        showLoading();
        mManager.upDeviceInfo(mDateTimeBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                DateTimeFragment dateTimeFragment = new DateTimeFragment();
                mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
                dateTimeFragment.setArguments(mBundleSend);
                // Sets the same stored flag to false as the back button before leaving.
                SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
                FragmentUtils.fragmentReplace(TimeModeOfDt.this, dateTimeFragment);
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                // Chained assignment: mOldPosition goes into TIMEM and then into mOneTimeMode, so
                // the bean and the check mark agree again.
                mOneTimeMode = mTimepEntity.TIMEM = mOldPosition;
                // Redraws the rows so the check mark moves back to the restored mode.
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

            // Only the row equal to mOneTimeMode shows the check. Recycled views reach the else
            // branch, which hides any mark left from an earlier row.
            if (mOneTimeMode == (position)) {

                viewHolder.mIvTimeFormatCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvTimeFormatCheck.setVisibility(View.GONE);
            }
            viewHolder.mTvTimeFormat.setText(mDataSource.get(position));
            return convertView;
        }

    }


    /**
     * Found once per inflated row and kept as the view's tag, so later binds skip findViewById.
     */
    private class ViewHolder {

        ImageView mIvTimeFormatCheck;
        TextView mTvTimeFormat;

        public ViewHolder(View view) {
            mIvTimeFormatCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvTimeFormat = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }


    }


}
