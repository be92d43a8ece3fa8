/*
 * Lets the user choose the daylight-saving offset from the OffsetSelector list and stores it,
 * 1-based, in the DSTS field of the shared DateTimeBean. init reads the bean and turns DSTS into
 * the 0-based row mOneOffset. Each row holds a RadioButton whose click listener, set on every
 * bind, writes the choice and opens a new DstOfDt with the bean. No list item listener is used,
 * which is why initEvent is empty. The back button returns the bean unchanged.
 */
package com.symetia.config.fragment.datetime.dst;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.DateTimeBean;
import com.symetia.config.fragment.datetime.DstOfDt;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择偏移时间
 */
public class OffsetOfDst extends ConfigFragment{
    private View mChildView;
    private ListView mLvOffset;
    private ArrayList<String> mOffsetDatas;
    private Bundle mBundleGet;
    private DateTimeBean mDtBean;
    private int mOneOffset;
    public static final String SerializableKey = "DatetimeBeanSerializableKey";
    @Override
    protected void init() {
        mBundleGet = getArguments();
        mDtBean = (DateTimeBean) mBundleGet.getSerializable(SerializableKey);
        // Example: a DSTS of 2 gives row 1, the second entry; a DSTS of 0 gives -1, which matches
        // no row, so nothing is marked.
        mOneOffset = mDtBean.DEVEMM.TIMEP.DST.DSTS-1;
    }
    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvOffset = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mOffsetDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.OffsetSelector));
        mLvOffset.setAdapter(new CustomAdapter(mOffsetDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_OffsetSelector));
        // Back builds a new DstOfDt with the bean as it stands, so no new offset is written.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DstOfDt dstOfDt = new DstOfDt();
                mBundleSend.putSerializable(SerializableKey, mDtBean);
                dstOfDt.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(OffsetOfDst.this, dstOfDt);
            }
        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void prePage() {

    }
    private class CustomAdapter extends CustomBaseAdapter<String> {
        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                // Rows use the radio-button layout config_info_lv_item rather than the tick layout
                // of the other selectors. The ViewHolder constructor tags each new view, so the
                // getTag call below works for new and reused rows.
                convertView = View.inflate(mContext, R.layout.config_info_lv_item, null);
                holder = new ViewHolder(convertView);
            }
            holder = ((ViewHolder) convertView.getTag());

            // The selected look comes from an icon set through ImageUtils, not from the
            // RadioButton's checked state. Both branches run so that a reused row loses an icon
            // left from earlier.
            if (mOneOffset ==position) {
                ImageUtils.showIcon(holder.mRbOneOffset,R.drawable.rb_signle_checked);
            } else {
                ImageUtils.clearImage(holder.mRbOneOffset);
            }
            holder.mRbOneOffset.setText(mDataSource.get(position));
            // The listener is replaced on every bind, so a reused row always writes its current
            // position rather than the one it was first built for.
            holder.mRbOneOffset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts back to the 1-based field: tapping row 0 stores a DSTS of 1.
                    mDtBean.DEVEMM.TIMEP.DST.DSTS =position+1;
                    DstOfDt dstOfDt = new DstOfDt();
                    mBundleSend.putSerializable(SerializableKey, mDtBean);
                    dstOfDt.setArguments(mBundleSend);
                    FragmentUtils.fragmentReplace(OffsetOfDst.this, dstOfDt);
                }
            });

            return convertView;
        }
    }

    private class ViewHolder {

        RadioButton mRbOneOffset;

        public ViewHolder(View v) {
            mRbOneOffset = (RadioButton) v.findViewById(R.id.config_info_item_rb);
            v.setTag(this);
        }
    }
}
