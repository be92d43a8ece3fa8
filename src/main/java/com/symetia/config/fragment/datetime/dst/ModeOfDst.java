/*
 * Lets the user choose the daylight-saving mode from the ModeSelector list and stores it in the
 * DSTM field of the shared DateTimeBean. getDateTimeBean copies DSTM into mOneMode, and the
 * adapter ticks the matching row. A tap stores position + 1 and then hands the bean to a new
 * DstOfDt. The back button is wired in initConfigTitleView rather than initEvent, and it sends the
 * bean back without a change.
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
import com.symetia.config.fragment.datetime.DstOfDt;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ModeOfDst extends ConfigFragment
        implements AdapterView.OnItemClickListener {

    public View mChildView;
    public ListView mLvMode;
    public ArrayList<String> mModeDatas;
    public Bundle mBundleGet;
    public int mOneMode;
    public CustomAdapter mAdapter;
    public String SerializableKey = "DatetimeBeanSerializableKey";
    public DateTimeBean mDateTimeBean;

    /**
     * Empty because the back button has its own listener in initConfigTitleView and no other view
     * registers this fragment for clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void prePage() {

    }

    @Override
    protected void init() {
        getDateTimeBean();
    }

    /**
     * 获取数据
     */
    private void getDateTimeBean() {
        mBundleGet = getArguments();
        mDateTimeBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        // DSTM is copied as is; a value of 0 gives mOneMode - 1 = -1 in the adapter, which matches
        // no row, so no tick is shown.
        mOneMode = mDateTimeBean.DEVEMM.TIMEP.DST.DSTM;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvMode = (ListView) mChildView.findViewById(R.id.config_info_lv_content);


        return mChildView;
    }

    @Override
    protected void initData() {
        mModeDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.ModeSelector));
        mLvMode.setAdapter(mAdapter = new CustomAdapter(mModeDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_ModeSelector));

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundleSend.putSerializable(SerializableKey,mDateTimeBean);
                DstOfDt dstOfDt = new DstOfDt();
                dstOfDt.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(ModeOfDst.this, dstOfDt);
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mLvMode.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the 0-based row into the stored value: tapping the first row sets both DSTM and
        // mOneMode to 1, and the second row sets them to 2. Unlike the day and month screens, no
        // preference flag is cleared here.
        mOneMode = mDateTimeBean.DEVEMM.TIMEP.DST.DSTM = position + 1;
        DstOfDt dstOfDt = new DstOfDt();
        mBundleSend.putSerializable(SerializableKey, mDateTimeBean);
        dstOfDt.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, dstOfDt);
    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A freshly inflated row gets its ViewHolder tag from the ViewHolder constructor, so
            // the getTag call works for new and recycled views alike.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_lv_item, null);
                holder = new ViewHolder(convertView);

            }
            holder = ((ViewHolder) convertView.getTag());
            // DSTM is 1-based, list positions are 0-based
            if (mOneMode - 1 == position) {
                holder.mIvModeCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvModeCheck.setVisibility(View.GONE);
            }
            holder.mTvMode.setText(mDataSource.get(position));
            return convertView;
        }
    }

    /**
     * Caches the tick icon and the label of one row; the constructor stores the holder as the
     * row's tag.
     */
    public class ViewHolder {

        ImageView mIvModeCheck;
        TextView mTvMode;

        public ViewHolder(View view) {
            mIvModeCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvMode = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }
    }
}
