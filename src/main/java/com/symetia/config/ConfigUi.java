/*
 * Activity that hosts the configuration pages inside config_framelayout. initView binds the title
 * bar and both lists from the config_ui layout, then initData places a fresh DevNameListFragment
 * in the frame, and later pages replace it there. A tap on mLvDeviceName takes that list out of
 * the frame and swaps in the page FragmentFactory builds for the row position. The back button
 * clears the frame and, in the list state, rebuilds the model list inside it.
 */
package com.symetia.config;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.config.adapter.DevInfoAdapter;
import com.symetia.config.base.BaseUi;
import com.symetia.config.factory.FragmentFactory;
import com.symetia.config.utils.UiUtils;

import java.util.List;

public class ConfigUi extends BaseUi implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int STATE_FRAGMENT = 0;
    private static final int STATE_LISTVIEW = 1;
    Button mTitleBtnBack;
    TextView mTitleTvDeviceIp;
    Button mTitleBtnUpdate;
    ListView mLvDeviceName;
    ListView mLvDeviceNameList;
    FrameLayout mFramelayout;

    /**
     * Static, so the value is shared by every instance of this activity and lasts as long as the
     * process; it starts as STATE_LISTVIEW.
     */
    private static int curState = STATE_LISTVIEW;
    private List<String> mDeviceInfoDatas;

    private DevNameListFragment mNameListFragment;

    @Override
    protected void initView() {

        setContentView(R.layout.config_ui);
        
        mTitleBtnBack = (Button) findViewById(R.id.config_title_btn_back);
        mTitleTvDeviceIp= (TextView) findViewById(R.id.config_title_tv_name);
        mTitleBtnUpdate = (Button) findViewById(R.id.config_title_btn_update);
        mLvDeviceName = (ListView) findViewById(R.id.config_lv_device_name);
        mLvDeviceNameList = (ListView) findViewById(R.id.config_lv_device_name_list);
        mFramelayout = (FrameLayout) findViewById(R.id.config_framelayout);
    }

    @Override
    protected void initData() {
        loadDevNameListPage();
    }

    private void loadDevNameListPage() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mNameListFragment = new DevNameListFragment();
        
        // replace removes any fragment already in the frame, so repeated calls leave a single
        // device list page.
        transaction.replace(R.id.config_framelayout, mNameListFragment);
        transaction.commit();
    }

    @Override
    protected void initEvent() {
        mLvDeviceName.setOnItemClickListener(this);
        mTitleBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.config_title_btn_back:
            backToConfigInfoList();
            break;

        default:
            break;
        }
    }

    private void backToConfigInfoList() {
        // The frame is cleared first so the model list is not added beside the views of the page
        // that was showing.
        mFramelayout.removeAllViews();
        if (curState == STATE_FRAGMENT) {
            
        } else if (curState == STATE_LISTVIEW) {
            // The row texts are reloaded from config_ModelList, the same array the menu fragment
            // uses, so positions map to the same FragmentFactory pages.
            mDeviceInfoDatas = UiUtils.getStrData(R.array.config_ModelList);
            mLvDeviceName.setAdapter(new DevInfoAdapter(UiUtils.getContext(), mLvDeviceName, mDeviceInfoDatas));
            mFramelayout.addView(mLvDeviceName);
            mLvDeviceName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view is taken out of the frame so that only the replacing page's view remains
        // inside it.
        mFramelayout.removeView(mLvDeviceName);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The row position selects the page; FragmentFactory must accept every position the
        // adapter can show.
        transaction.replace(R.id.config_framelayout, FragmentFactory.createFragment(position));
        transaction.commit();

    }


}
