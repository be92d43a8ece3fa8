/*
 * Shows the secure-link choices from R.array.SafeLinkSelector and stores the clicked choice in the
 * NetworkBean's EMAIL.SSLSWITCH. init reads the bean and takes its current SSLSWITCH as the row to
 * mark. initData fills the list, and the adapter draws a check icon on that row only. A row click
 * or the back button replaces this fragment with a new EmailOfNetwork that receives the bean
 * through mBundleSend.
 */
package com.symetia.config.fragment.network.email;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.network.EmailOfNetwork;
import com.symetia.config.fragment.network.SuperNetworkFragment;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全传输界面
 */
public class SlOfEmail extends SuperNetworkFragment implements
        AdapterView.OnItemClickListener {

    private ListView mLvContent;

    /**
     * Root view inflated in initView and returned as this screen's content.
     */
    private View mChildView;

    private ArrayList<String> mSlDatas;

    /**
     * The row of the stored SSLSWITCH: 0 None, 1 SSL.
     */
    private int mOneSl;

    @Override
    protected void init() {
        // The NetworkBean comes in under SerializableKey, as on the other e-mail pages.
        mNetworkBean = (NetworkBean) getArguments().getSerializable(SerializableKey);
        // SSLSWITCH is used directly as a row index, with no lookup. A stored value outside the
        // array's range marks no row.
        mOneSl = mNetworkBean.NWSM.EMAIL.SSLSWITCH;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvContent = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }

    @Override
    protected void initData() {

        // The rows come from R.array.SafeLinkSelector; init picked the marked row.
        mSlDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.SafeLinkSelector));
        // The adapter keeps the list it is given, and rows are drawn at the positions of the array
        // entries. That keeps row index and stored SSLSWITCH value the same number.
        mLvContent.setAdapter(new CustomAdapter(mSlDatas));

    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_Safelink));
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a new EmailOfNetwork with the bean as it came in.
                EmailOfNetwork emailOfNetwork = new EmailOfNetwork();
                mBundleSend.putSerializable(SerializableKey, mNetworkBean);
                emailOfNetwork.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(SlOfEmail.this, emailOfNetwork);
            }
        });
    }

    @Override
    protected void initEvent() {
        mLvContent.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    class CustomAdapter extends SuperBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView,
                                       ViewGroup parent) {
            // Only a null convertView is inflated; a recycled view already carries its Holder as
            // tag.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(),
                        R.layout.config_info_lv_item, null);
                new Holder(convertView);
            }

            Holder holder = (Holder) convertView.getTag();
            holder.mRb.setText(mDataSource.get(position));
            // Row and switch value are the same number, so SSLSWITCH 1 checks the second row.
            // Clearing other rows removes a check left on a recycled view.
            if (mOneSl == position) {
                ImageUtils.showIcon(holder.mRb, R.drawable.rb_signle_checked);
            } else {
                ImageUtils.clearImage(holder.mRb);
            }

            return convertView;
        }

        class Holder {
            RadioButton mRb;

            public Holder(View convertView) {
                mRb = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
                convertView.setTag(this);
            }

        }

    }

    @Override
    protected void prePage() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Stores the clicked row in the bean, then leaves this screen the same way the back button
        // does.
        mNetworkBean.NWSM.EMAIL.SSLSWITCH = mOneSl = position;
        EmailOfNetwork emailOfNetwork = new EmailOfNetwork();
        mBundleSend.putSerializable(SerializableKey, mNetworkBean);
        emailOfNetwork.setArguments(mBundleSend);
        // Passes this directly; inside the anonymous listener above, SlOfEmail.this is needed for
        // the same fragment.
        FragmentUtils.fragmentReplace(this, emailOfNetwork);
    }

}
