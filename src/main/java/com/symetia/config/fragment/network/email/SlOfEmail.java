package com.symetia.config.fragment.network.email;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.fragment.network.EmailOfNetwork;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全传输界面
 */
public class SlOfEmail extends ConfigFragment implements
        AdapterView.OnItemClickListener {

    private ListView mLvContent;

    private View mChildView;

    private ArrayList<String> mSlDatas;

    /**
     * Starts at 0, so the first entry is marked until a row is clicked.
     */
    private int mOneSl;

    @Override
    protected void init() {
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvContent = (ListView) mChildView.findViewById(R.id.config_info_lv_content);

        return mChildView;
    }

    @Override
    protected void initData() {

        // The rows come only from R.array.SafeLinkSelector. Nothing from the network settings
        // picks the initial row here.
        mSlDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.SafeLinkSelector));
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
                // Opens a new EmailOfNetwork without arguments, so it receives no bundle from this
                // screen.
                FragmentUtils.fragmentReplace(SlOfEmail.this, new EmailOfNetwork());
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
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(),
                        R.layout.config_info_lv_item, null);
                // The Holder stores itself as the view's tag, so only views inflated here can be
                // cast back to Holder below.
                new Holder(convertView);
            }

            Holder holder = (Holder) convertView.getTag();
            holder.mRb.setText(mDataSource.get(position));
            if (mOneSl == position) {
                ImageUtils.showIcon(holder.mRb, R.drawable.rb_signle_checked);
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
        // Records the clicked row, then leaves this screen the same way the back button does.
        mOneSl = position;
        FragmentUtils.fragmentReplace(this, new EmailOfNetwork());
    }

}
