/*
 * Lets the user choose how often e-mail is sent and stores the choice as a number in the
 * NetworkBean's EMAIL.SENDINTERVAL. Rows come from R.array.SstgSelector, and each row index maps
 * to the value string at the same index in mSecDatas. initData turns the bean's current interval
 * back into a row index to draw the check mark. A row click writes the value into the bean, hides
 * this fragment and shows the first fragment of fragmentDatas. The back button instead replaces
 * this fragment with a new EmailOfNetwork built from the bundle.
 */
package com.symetia.config.fragment.network.email;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.network.EmailOfNetwork;
import com.symetia.config.fragment.network.SuperNetworkFragment;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送时间间隔界面
 */

public class SstgOfEmail extends SuperNetworkFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Holds the same key text that the other network pages use, so the bean is read and sent under
     * the name EmailOfNetwork expects.
     */
    private String SerializableKey = "NetworkBeanSerializableKey";

    private ListView mLvContent;

    private View mChildView;
    private ArrayList<String> mSstgDatas;
    private int mOneSstg;
    /**
     * Assigned in the same statement as mNetworkBean, so it is the same object, not a copy.
     * Changes made through either field are visible through both.
     */
    private NetworkBean mOldNetworkBean;
    /**
     * Holds interval values as strings, in the order of the selector rows. Row i stores
     * mSecDatas.get(i), for example row 3 stores 180.
     */
    private ArrayList<String> mSecDatas = new ArrayList<String>();

    @Override
    protected void init() {
        Bundle arguments = getArguments();

        // When there are no arguments, both bean fields keep their previous values, and initData
        // reads mNetworkBean.
        if (arguments != null) {
            mNetworkBean = mOldNetworkBean = (NetworkBean) arguments.getSerializable(SerializableKey);
        }

        mSecDatas.add("0");
        mSecDatas.add("30");
        mSecDatas.add("60");
        mSecDatas.add("180");
        mSecDatas.add("300");
        mSecDatas.add("600");
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvContent = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }

    @Override
    protected void initData() {

        mSstgDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.SstgSelector));

        // Read only for the log line below.
        int endinterval = mNetworkBean.NWSM.EMAIL.SENDINTERVAL;

        LogUtils.log(getClass(), "endinterval:" + endinterval);
        // The number is turned into a string so it can match an entry. SENDINTERVAL 300 gives
        // "300" and row 4; a value such as 45 gives -1, so no row is checked.
        mOneSstg = mSecDatas.indexOf("" + mNetworkBean.NWSM.EMAIL.SENDINTERVAL);
        LogUtils.log(getClass(), "mOneSstg:" + mOneSstg);
        mLvContent.setAdapter(new CustomAdapter(mSstgDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_SendingInterval));
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is the same object as mNetworkBean, so it carries any interval already
                // written by a row click.
                mBundleSend.putSerializable(SerializableKey, mOldNetworkBean);
                EmailOfNetwork emailOfNetwork = new EmailOfNetwork();
                emailOfNetwork.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(SstgOfEmail.this, emailOfNetwork);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        mOneSstg = position;
        // Parses the matching value string, so clicking row 5 stores 600. The position must exist
        // in mSecDatas, or get throws IndexOutOfBoundsException.
        mNetworkBean.NWSM.EMAIL.SENDINTERVAL = Integer.valueOf(mSecDatas.get(position));

        // Unlike the back button, this path puts nothing in mBundleSend. The change exists only in
        // the bean object that was modified in place.
        ConfigFragment fragment = fragmentDatas.get(0);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hide and show run in one transaction, so this fragment stays in the FragmentManager and
        // is not replaced.
        transaction.hide(this);
        transaction.show(fragment);
        transaction.commit();
    }

    class CustomAdapter extends SuperBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView,
                                       ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(),
                        R.layout.config_info_lv_item, null);
                new Holder(convertView);
            }

            Holder holder = (Holder) convertView.getTag();
            holder.mRb.setText(mDataSource.get(position));
            // The check icon follows mOneSstg, and the else branch clears an icon left on a
            // recycled row view.
            if (mOneSstg == position) {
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

}
