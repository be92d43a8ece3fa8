/*
 * Lets the user pick a DDNS server type for the NetworkBean passed in the arguments, offering only
 * the entries of ddnsBean.GETDDNSLIST whose SELECT is "true". initData builds two lists that line
 * up by index: display names for the ListView and numeric codes for storage. It then finds the row
 * whose code equals the bean's current DDNSTYPE. A row click writes that row's code into the bean
 * and replaces this fragment with a new DdnsOfNetwork carrying the bean. The back button does the
 * same without changing the bean.
 */
package com.symetia.config.fragment.network.ddns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.fragment.network.DdnsOfNetwork;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerOfDdns extends ConfigFragment implements
        AdapterView.OnItemClickListener {

    public View mChildView;
    public ListView mLvContent;
    public static final String SerializableKey = "NetworkBeanSerializableKey";

    public NetworkBean mNetworkBean;
    /**
     * Both lists are filled in the same loop pass, so index i in the name list and index i in the
     * code list describe the same GETDDNSLIST entry.
     */
    public List<String> mServerNameDatas = new ArrayList<>();
    public List<Integer> mServerCodeDatas = new ArrayList<>();

    /**
     * Row whose code matches the bean's DDNSTYPE. It is -1 when no offered entry has that code,
     * and then no row is drawn checked.
     */
    public int mOneServer;

    @Override
    protected void init() {
        mNetworkBean = (NetworkBean) getArguments().getSerializable(SerializableKey);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvContent = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        // The filter is case-insensitive, so "TRUE" also passes. Example: entries A(SELECT "true",
        // VALUE "3"), B("false", "5"), C("TRUE", "7") give names [A, C] and codes [3, 7].
        // Integer.valueOf throws NumberFormatException for a non-numeric VALUE.
        for (int i = 0; i < ddnsBean.GETDDNSLIST.size(); i++) {
            if ("true".equalsIgnoreCase(ddnsBean.GETDDNSLIST.get(i).SELECT)) {
                mServerNameDatas.add(ddnsBean.GETDDNSLIST.get(i).TYPE);
                mServerCodeDatas.add(Integer.valueOf(ddnsBean.GETDDNSLIST.get(i).VALUE));
            }
        }
        int serverCode = mNetworkBean.NWSM.DDNS.DDNSTYPE;
        // serverCode is boxed to Integer, and indexOf compares with equals. With codes [3, 7] and
        // DDNSTYPE 7 the result is 1; with DDNSTYPE 5 it is -1.
        mOneServer = mServerCodeDatas.indexOf(serverCode);
        mLvContent.setAdapter(new CustomAdapter(mServerNameDatas));
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mBtnUpdate.setVisibility(View.GONE);
        mTvTitle.setText(UiUtils.getString(R.string.config_Server));
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bean back unchanged, since only a row click writes DDNSTYPE.
                mBundleSend.putSerializable(SerializableKey, mNetworkBean);
                DdnsOfNetwork ddnsOfNetwork = new DdnsOfNetwork();
                ddnsOfNetwork.setArguments(mBundleSend);
                FragmentUtils.fragmentReplace(ServerOfDdns.this, ddnsOfNetwork);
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
            // The Holder constructor stores itself as the view's tag, so the getTag cast below
            // works for fresh and recycled views alike.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(),
                        R.layout.config_info_lv_item, null);
                new Holder(convertView);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.mRb.setText(mDataSource.get(position));
            // The else branch clears the icon, because a recycled view may still show the check
            // mark from the row it last displayed.
            if (mOneServer == position) {
                ImageUtils.showIcon(holder.mRb, R.drawable.rb_signle_checked);
            } else {
                ImageUtils.clearImage(holder.mRb);
            }
            return convertView;
        }

        class Holder {

            RadioButton mRb;

            public Holder(View convertView) {
                mRb = (RadioButton) convertView
                        .findViewById(R.id.config_info_item_rb);
                convertView.setTag(this);
            }

        }

    }

    @Override
    protected void prePage() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the code list, not the name list. With codes [3, 7],
        // clicking row 1 stores 7. mOneServer is left as it is because the screen is replaced
        // right away.
        mNetworkBean.NWSM.DDNS.DDNSTYPE = mServerCodeDatas.get(position);
        mBundleSend.putSerializable(SerializableKey, mNetworkBean);
        DdnsOfNetwork ddnsOfNetwork = new DdnsOfNetwork();
        ddnsOfNetwork.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(ServerOfDdns.this, ddnsOfNetwork);
    }
}
