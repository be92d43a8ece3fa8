/*
 * Shows the device's configuration menu as a list of radio-button rows built from the
 * config_ModelList string array, and opens the page for a tapped row. initView creates the list,
 * initData fills it and initEvent wires the back button and row taps, so the list must exist
 * before data and listeners are attached. A tap asks FragmentFactory for the page matching the row
 * position, stacks that page over this hidden menu and stores a flag for the position. The back
 * button releases the device connection held in dvrNet and returns to the device list.
 */
package com.symetia.config;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.constant.Constants;
import com.symetia.config.factory.FragmentFactory;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.NetManager;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.List;

public class ConfigDatasFragment extends ConfigFragment implements AdapterView.OnItemClickListener {

    public View mDevConfigList;
    public List<String> mListDatas;
    public ListView mLvDevConfig;

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_Config));
        mBtnUpdate.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void init() {
    }

    @Override
    protected View initView() {
        mDevConfigList = mInflater.inflate(R.layout.config_info_lv, null);
        mLvDevConfig = (ListView) mDevConfigList.findViewById(R.id.config_info_lv_content);

        return mDevConfigList;
    }

    @Override
    protected void initData() {
        mListDatas = UiUtils.getStrData(R.array.config_ModelList);
        // The adapter reads rows from mListDatas directly, so this field and the list handed to
        // the adapter must stay the same object.
        mLvDevConfig.setAdapter(new DeviceInfoAdapter(mListDatas));
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mLvDevConfig.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConfigFragment fragment = FragmentFactory.createFragment(position);

        // The list holds only this menu while its page is open, so index 0 below is this menu.
        fragmentDatas.clear();
        fragmentDatas.add(this);

        
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(fragmentDatas.get(0));
        // add rather than replace keeps this menu in the fragment manager, only hidden, and the
        // new page is drawn above it in config_framelayout.
        transaction.add(R.id.config_framelayout, fragment);
        transaction.show(fragment);
        
        transaction.commit();

        // The flag is stored under the key at the same index as the row, so Constants.SwitchNetKey
        // needs an entry for every row of config_ModelList; tapping row 2, for example, writes
        // true under SwitchNetKey[2].
        SpUtils.putBoolean(Constants.SwitchNetKey[position], true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.config_title_btn_back:
            prePage();
            break;

        default:
            break;
        }
    }

    @Override
    public void prePage() {
        // The connection is released before leaving, because the device list creates a new one
        // each time a device is tapped.
        NetManager.unInitDvrNet(dvrNet);
        FragmentUtils.fragmentReplace(this, new DevNameListFragment());

    }


    private class DeviceInfoAdapter extends CustomBaseAdapter<String> {

        public DeviceInfoAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder as its tag, so only a new row is inflated
            // and given a holder.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                new ViewHolder(convertView);


            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mRbConfigName.setText(mListDatas.get(position));
            return convertView;
        }
    }

    private class ViewHolder {
        RadioButton mRbConfigName;

        public ViewHolder(View view) {
            mRbConfigName = (RadioButton) view.findViewById(R.id.config_info_item_rb);
            // The holder tags the view itself, which is why initConvertView can drop the
            // constructor's result and read it back with getTag.
            view.setTag(this);
        }
    }
}
