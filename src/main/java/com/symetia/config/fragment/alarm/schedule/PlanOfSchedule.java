/*
 * Lists the plans stored for the current channel and day and lets the user mark one of them. init
 * reads the device string and the stored channel, day and plan indices. getAlarmBean then takes
 * the AlarmBean from the arguments and builds one numbered label per entry in the chosen day's RSI
 * list. The adapter shows those labels with a check mark on the stored plan index. A tap stores
 * the new index, and prePage passes the unchanged bean back to ScheduleOfAlarm, as the back button
 * also does.
 */
package com.symetia.config.fragment.alarm.schedule;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.alarm.ScheduleOfAlarm;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanOfSchedule extends ConfigFragment implements AdapterView.OnItemClickListener {
    public View mChildView;
    public ListView mLvPlan;

    /**
     * Filled in getAlarmBean before initData gives it to the adapter; a day with no RSI entries
     * leaves it empty, so the list shows no rows.
     */
    public List<String> mPlanDatas=new ArrayList<>();
    public List<AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity> mRsiEntityDatas;

    public int mOneCh;
    public int mOnePlan;
    public int mOneDay;
    public String mIpString;
    public String SerializableKey = "AlarmBeanSerializableKey";

    public Bundle mBundleGet;
    public AlarmBean mAlarmBean;
    public ScheduleOfAlarm mSoa;


    @Override
    protected void init() {
        mSoa = new ScheduleOfAlarm();
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);
        // Each selection level appends one more fixed suffix to the same device prefix; absent
        // values default to 0, so an unset channel, day or plan points to the first one.
        mOnePlan = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice" + "PlanForCurrentDevice", 0);

        // Must run after the indices above are read, since it uses mOneCh and mOneDay to index
        // into the bean.
        getAlarmBean();
    }

    @Override
    protected void prePage() {
        mBundleSend.putSerializable(SerializableKey, mAlarmBean);
        mSoa.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, mSoa);
    }

    private void getAlarmBean() {
        mBundleGet = getArguments();
        mAlarmBean = (AlarmBean) mBundleGet.get(SerializableKey);
        // Indexes MDA by channel, then the APLAN RSI list by day; an index at or beyond either
        // list's size throws IndexOutOfBoundsException.
        mRsiEntityDatas = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay);

        // one numbered entry per existing plan, starting at 1
        for(int n=0;n<mRsiEntityDatas.size();n++){
            // With three plans the labels are "1", "2" and "3", and row position n matches RSI
            // entry n.
            mPlanDatas.add(""+(n+1));
        }
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvPlan = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mLvPlan.setAdapter(new CustomAdapter(mPlanDatas));
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mLvPlan.setOnItemClickListener(this);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_Plan));
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_title_btn_back:
                prePage();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is the stored plan index, so tapping label "2" stores 1.
        SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice" + "PlanForCurrentDevice", position);
        prePage();
    }

    private class ViewHolder {
        ImageView mIvPlanCheck;
        TextView mTvPlan;

        public ViewHolder(View view) {
            mIvPlanCheck = (ImageView) view.findViewById(R.id.view_lv_item_iv);
            mTvPlan = (TextView) view.findViewById(R.id.view_lv_item_tv);
            view.setTag(this);
        }
    }

    public class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> planData) {
            super(planData);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_lv_item, null);
                holder = new ViewHolder(convertView);
            }
            // Fresh and recycled rows both carry their holder as the tag set in the ViewHolder
            // constructor.
            holder = (ViewHolder) convertView.getTag();
            // Marks the plan index read in init; the else branch clears a mark that a recycled row
            // may still carry.
            if (mOnePlan == position) {
                holder.mIvPlanCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mIvPlanCheck.setVisibility(View.GONE);
            }
            holder.mTvPlan.setText(mDataSource.get(position));
            return convertView;
        }
    }
}
