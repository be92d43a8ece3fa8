/*
 * Lets the user choose the start or end week of daylight saving from the WeekSelector list,
 * according to the week type in the arguments. getDateTimeBean copies SWEEK or EWEEK into
 * mOneWeek, and the adapter ticks that row. A tap writes the 0-based row into the matching field
 * and then runs prePage, the same path the back button takes. Both therefore hand the bean to a
 * new DstOfDt under SerializableKey.
 */
package com.symetia.config.fragment.datetime.dst;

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
import com.symetia.config.constant.Constants;
import com.symetia.config.fragment.datetime.DstOfDt;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.UiUtils;

import java.util.List;

/**
 * 选择周
 */
public class WeekOfDst extends ConfigFragment implements AdapterView.OnItemClickListener {

    private View mChildView;
    private ListView mLvWeek;
    private List<String> mWeekDatas;
    private Bundle mBundleGet;

    private int mOneWeek;
    private int mWeekType;
    private DateTimeBean.DEVEMMEntity.TIMEPEntity.DSTEntity mDstEntity;
    private DateTimeBean mDateTimeBean;
    /**
     * Bundle key under which the DateTimeBean is read from the arguments and sent back to DstOfDt.
     */
    public static final String SerializableKey = "DatetimeBeanSerializableKey";
    @Override
    protected void init() {
        getDateTimeBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_WeekSelector));
        mBtnUpdate.setVisibility(View.GONE);
    }

    /**
     * 从上一层获取数据
     */
    public void getDateTimeBean() {
        mBundleGet = getArguments();
        mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        mDstEntity = mDateTimeBean.DEVEMM.TIMEP.DST;
        mWeekType = mBundleGet.getInt(Constants.DateTimeWeekType);
        // A type that matches neither constant leaves mOneWeek at 0, so the first row is ticked.
        if (mWeekType == Constants.DateTimeWeekStart) {
            mOneWeek = mDstEntity.SWEEK;
        } else if (mWeekType == Constants.DateTimeWeekEnd) {
            mOneWeek = mDstEntity.EWEEK;
        }
    }


    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvWeek = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }

    @Override
    protected void initData() {
        // Loads the list with UiUtils.getStrData in one call, unlike the other selectors, which
        // pass the string array through getStrDatas.
        mWeekDatas = UiUtils.getStrData(R.array.WeekSelector);

        mLvWeek.setAdapter(new CustomAdapter(mWeekDatas));
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mLvWeek.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener in initEvent; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.config_title_btn_back:
                prePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void prePage() {
        mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
        DstOfDt dstOfDt = new DstOfDt();
        dstOfDt.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, dstOfDt);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is stored as is and is 0-based, so tapping the second row stores 1. Unlike the
        // day and month screens, no preference flag is cleared here.
        if (mWeekType == Constants.DateTimeWeekStart) {
            mDstEntity.SWEEK = position;
            mOneWeek = position;
        } else if (mWeekType == Constants.DateTimeWeekEnd) {
            mDstEntity.EWEEK = position;
            mOneWeek = position;
        }
        // Reuses prePage, so the bean, now holding the new week, returns to DstOfDt exactly as it
        // does with back.
        prePage();
    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // The ViewHolder constructor tags each newly inflated row, so getTag finds a holder
            // for new and recycled rows alike.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.view_lv_item, null);
                holder = new ViewHolder(convertView);

            }
            holder = ((ViewHolder) convertView.getTag());
            // Both branches set the visibility so that a reused row drops a tick left from another
            // position.
            if (mOneWeek ==position) {
                holder.mIvWeekCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvWeekCheck.setVisibility(View.GONE);
            }
            holder.mTvWeek.setText(mDataSource.get(position));


            return convertView;

        }
    }

    private class ViewHolder {

        ImageView mIvWeekCheck;
        TextView mTvWeek;

        public ViewHolder(View view) {
            mIvWeekCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvWeek = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }
    }
}
