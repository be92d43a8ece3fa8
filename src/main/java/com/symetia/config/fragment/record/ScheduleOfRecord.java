/*
 * Shows and edits one recording-schedule entry of a device, picked by channel, weekday and plan
 * index. The indices come from SharedPreferences keys prefixed with the device IP, and the
 * RecordBean comes from the fragment arguments. init reads the stored indices, and getRecordBean
 * clamps each one to the bean's list sizes, writes corrections back, and caches the chosen entry.
 * Before leaving for a sub-page, each click copies the start and end times from the text views
 * into the bean, and nextPage hands the bean on. Back uploads the bean and then opens
 * RecordFragment whether the upload succeeds or fails.
 */
package com.symetia.config.fragment.record;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.RecordBean;
import com.symetia.config.fragment.RecordFragment;
import com.symetia.config.fragment.record.schedule.AddOfSchedule;
import com.symetia.config.fragment.record.schedule.DateOfSchedule;
import com.symetia.config.fragment.record.schedule.PlanOfSchedule;
import com.symetia.config.fragment.record.schedule.RtOfSchedule;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.TimerSelector;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.utils.TimerUtils;
import com.symetia.view.RlView;

import java.util.List;

/**
 * 录像计划Fragment
 */

public class ScheduleOfRecord extends ConfigFragment {
    //布局View
    public View mChildView;

    //按钮
    public Button mBtnAdd;
    public Button mBtnDelete;

    //View容器
    public RelativeLayout mRlContent;

    //日期选择器
    public RelativeLayout mRlDaySelector;
    public TextView mTvOneDay;
    /**
     * Weekday index; it selects both the day list in RSI and the label in mWeekArrays.
     */
    public int mOneDay;
    /**
     * Index of the shown entry in the day's list; addOfSchedule allows at most 8 entries.
     */
    public int mCurrentPlan;//0-7
    //周数组
    public String[] mWeekArrays;
    // 当前录像计划的总个数,用于删除计划
    public int mPlanTotals;
    /**
     * Entry count at load time; deletePlan decrements mPlanTotals but not this, and it uses this
     * one to tell whether the shown entry was the last.
     */
    public int mStablePlanTotals;
    //录像计划标识符
    public TextView mTvPlan;
    /**
     * One-based entry number shown in mTvPlan, set from mCurrentPlan + 1.
     */
    public int mFlagPlan;
    //开始时间选择器
    public RlView mRlStSelector;
    /**
     * Integer form of the start time, from TimerUtils.stringToInt; most click paths re-read it
     * from mTvSt before validating.
     */
    int mStInt;
    public TextView mTvSt;
    String mStString;

    //结束时间选择器
    public RlView mRlEtSelector;
    int mEtInt;
    public TextView mTvEt;
    String mEtString;

    //循环类型选择器
    public RlView mRlRtSelector;
    int mRecordType;
    public TextView mTvRt;
    public List<String> mRecordTypeDatas;

    //计划选择器
    public RlView mRlPlanSelector;

    //Bean数据
    public RecordBean mRecordBean;

    //Fragment或Activity的通信标识符,用于Bean的传递
    public Bundle mBundleGet;
    /**
     * Bundle key for the RecordBean; getRecordBean reads it and nextPage writes it for every
     * target fragment.
     */
    public static final String SerializableKey = "RecordBeanSerializableKey";

    //设备SharedPreferences存值所用的key,用于区分不同设备
    public String mIpString;

    //目标fragment
    public RecordFragment mRecordFragment;

    //当前录像计划集合
    public List<RecordBean.AVSMEntity.REPEntity.VPLANEntity.RSIEntity> mRsiEntityDatas;

    //此类为确定一天中的某条实体
    public RecordBean.AVSMEntity.REPEntity.VPLANEntity.RSIEntity mRsiEntity;

    /**
     * mIpString must be read first because every index key is built on it, and getRecordBean must
     * run last because it clamps the three indices read here.
     */
    @Override
    protected void init() {
        //初始化循环录像类型数据集合
        mRecordTypeDatas = getStrDataByXml(R.array.config_Record_Plan_RecordTypeSelector);
        //目标fragment
        mRecordFragment = new RecordFragment();
        //设备SharedPreferences存值所用的key,一个ip为一种命名,用于代表不同设备
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        //获取当前设备道次
        mCurChannel = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        //获取当前设备计划属于周几
        mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);
        //获取当前计划索引
        mCurrentPlan = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice" + "PlanForCurrentDevice", 0);
        //one day of the week
        mWeekArrays = UiUtils.getStrArray(R.array.DaySelector);
        //获取传入的Bean对象
        getRecordBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_RecordPlan));
        //进入的页面为计划详情页面,不显示updata按钮
        mBtnUpdate.setVisibility(View.GONE);
    }

    //通过Arguments传来的Bean
    public void getRecordBean() {
        // The arguments must hold a RecordBean under SerializableKey; the cast below throws for
        // any other type.
        mBundleGet = getArguments();
        //经过转型之后把通过Arguments存储的数据解析成可供我们进行操作的Bean对象
        mRecordBean = (RecordBean) mBundleGet.get(SerializableKey);
        //设备道次
        int chSize = mRecordBean.AVSM.REP.size();
        // If the stored channel is out of range, for example stored 2 with only 2 channels (valid
        // 0..1), the channel falls back to 0 and 0 is persisted.
        if (chSize <= mCurChannel) {
            //特殊处理,在设备道次变化时,设置为0道
            mCurChannel = 0;
            SpUtils.putInt(mIpString + "ChForCurrentDevice", mCurChannel);
        }
        //当前天数
        int daySize = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.size();
        // The same clamp for the weekday: an index at or beyond the number of day lists becomes 0
        // and is saved.
        if (daySize <= mOneDay) {
            mOneDay = 0;
            SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", mOneDay);
        }
        //当前天时间计划集合
        mRsiEntityDatas = (mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay));
        //当前天具体计划对象
        int planSize = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).size();
        // A single plan forces index 0, and the stored plan index is rewritten so that the plan
        // pages read the same plan.
        if (planSize == 1) {
            mCurrentPlan = 0;
            SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice" + "PlanForCurrentDevice", mCurrentPlan);
        }
        // Covers a stored index left past the end, for example index 3 after a day dropped from 4
        // entries to 3.
        if (planSize <= mCurrentPlan) {
            //在计划删除后,总数变化,需做如下处理
            mCurrentPlan = 0;
            SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice" + "PlanForCurrentDevice", mCurrentPlan);
        }
        // Index 2 is shown as plan "3".
        mFlagPlan = mCurrentPlan + 1;
        mRsiEntity = (mRsiEntityDatas.get(mCurrentPlan));
        //开始时间
        mStInt = mRsiEntity.S;
        //结束时间
        mEtInt = mRsiEntity.E;
        // These strings fill mTvSt and mTvEt in initChildViewResult.
        mStString = TimerUtils.intToString(mStInt);
        mEtString = TimerUtils.intToString(mEtInt);
        //录像类型
        mRecordType = mRsiEntity.T;
        //录像总数
        mPlanTotals = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).size();
        //录像总数
        mStablePlanTotals = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).size();
    }

    @Override
    protected View initView() {
        // Inflates the layout, binds the views, then fills them from the cached entry; all three
        // steps must happen before initEvent attaches listeners to these views.
        mChildView = mInflater.inflate(R.layout.config_info_record_schedule, null);
        initChildView();
        initChildViewResult();
        return mChildView;
    }

    private void initChildView() {
        mRlDaySelector = (RelativeLayout) mChildView.findViewById(R.id.config_record_schedule_rl_day_selector);
        mRlPlanSelector = (RlView) mChildView.findViewById(R.id.config_record_schedule_rl_plan_selector);
        mRlStSelector = (RlView) mChildView.findViewById(R.id.config_record_schedule_rl_st_selector);
        mRlEtSelector = (RlView) mChildView.findViewById(R.id.config_record_schedule_rl_et_selector);
        mRlRtSelector = (RlView) mChildView.findViewById(R.id.config_record_schedule_rl_rt_selector);
        mTvOneDay = (TextView) mChildView.findViewById(R.id.config_record_schedule_tv_date);
        mTvPlan = (TextView) mChildView.findViewById(R.id.config_record_schedule_tv_plan);
        mTvSt = (TextView) mChildView.findViewById(R.id.config_record_schedule_tv_start_time);
        mTvEt = (TextView) mChildView.findViewById(R.id.config_record_schedule_tv_end_time);
        mTvRt = (TextView) mChildView.findViewById(R.id.config_record_schedule_tv_recordtype);

        mBtnAdd = (Button) mChildView.findViewById(R.id.config_record_schedule_btn_add);
        mBtnDelete = (Button) mChildView.findViewById(R.id.config_record_schedule_btn_delete);

        mRlContent = (RelativeLayout) mChildView.findViewById(R.id.config_record_schedule_rl_content);
    }

    private void initChildViewResult() {
        //不存在录像计划
        if (mPlanTotals == 1 && mStInt == 0 && mEtInt == 0) {
            // A single entry with start and end both 0 represents a day without a plan; deletePlan
            // produces this state when it clears the only entry.
            mTvPlan.setText(getStringByXml(R.string.config_Record_Plan_None));
        } else {
            //存在计划
            mTvPlan.setText(mFlagPlan + "");
            LogUtils.log(this.getClass(), "mFlagPlan:" + mFlagPlan);
        }
        // mOneDay was clamped only to the bean's day count, and it indexes the DaySelector array
        // here as well.
        mTvOneDay.setText(mWeekArrays[mOneDay]);
        // The entry's type value is used directly as an index into the record-type strings.
        mTvRt.setText(mRecordTypeDatas.get(mRecordType));
        mTvSt.setText(mStString);
        mTvEt.setText(mEtString);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // Every listener is this fragment; onClick dispatches on the view id.
        mBtnBack.setOnClickListener(this);

        mRlDaySelector.setOnClickListener(this);

        mRlPlanSelector.setOnClickListener(this);

        mRlStSelector.setOnClickListener(this);
        mRlEtSelector.setOnClickListener(this);

        mRlRtSelector.setOnClickListener(this);

        mBtnAdd.setOnClickListener(this);

        mBtnDelete.setOnClickListener(this);
    }

    /**
     * Validates the edited times, writes them into the current entry, and uploads the whole bean;
     * the result callbacks decide what stays in the bean.
     */
    private void upDataToNet() {
        // The plan's times before the view times are stored, which a failed upload puts back.
        final int oldSt = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S;
        final int oldEt = mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E;
        // The time pickers write into the text views, so the current values are read back from
        // there.
        mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
        mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));
        // && binds tighter than ||, so this reads as (one plan and start after end) or (several
        // plans and start not before end); a single plan may keep equal times, such as 0 and 0 for
        // an empty day.
        if (mPlanTotals == 1 && mStInt > mEtInt || mPlanTotals != 1 && mStInt >= mEtInt) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
            return;
        } else {
            mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
            mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
        }

        if (mPlanTotals != 1 && mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S >= mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
            return;
        }
        // The loading indicator shown here is hidden in both callbacks.
        showLoading();
        mManager.upDeviceInfo(mRecordBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                // On success the edited bean goes on to RecordFragment.
                mFragment = mRecordFragment;
                nextPage();
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                // On failure the entry gets back the times it held before this upload, and the
                // bean still goes to RecordFragment.
                mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S = oldSt;
                mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E = oldEt;
                mFragment = mRecordFragment;
                nextPage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_title_btn_back:
                prePage();
                break;

            case R.id.config_record_schedule_rl_day_selector:
                mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
                mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));

                // Several plans need start before end. A single plan fails only when both times
                // are nonzero and start is not before end, so single-plan pairs such as 0/0 or
                // 300/0 pass.
                if (mPlanTotals != 1 && mStInt >= mEtInt || mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 && mEtInt != 0) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                    return;
                } else {
                    // The times are written into the bean so that the next page, which receives
                    // the bean, sees the edits.
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
                }

                mFragment = new DateOfSchedule();
                nextPage();

                break;

            case R.id.config_record_schedule_rl_plan_selector:

                mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
                mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));

                if (mPlanTotals != 1 && mStInt >= mEtInt || mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 && mEtInt != 0) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                    return;
                } else {
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
                }

                // Saved under the plain key "CurrentPlan", not under the device-prefixed key that
                // init reads.
                SpUtils.putInt("CurrentPlan", mCurrentPlan);

                mFragment = new PlanOfSchedule();
                nextPage();

                break;

            case R.id.config_record_schedule_rl_st_selector:
                //当总数为0时，无法更改mStInt,除此之外，如果start和end都为0状态下无法更改
                if (mPlanTotals != 0 && (mPlanTotals != 1 || mStInt != 0 || mEtInt != 0)) {
                    startTimeOfSchedule();
                }
                break;

            case R.id.config_record_schedule_rl_et_selector:
                //当总数为0时，无法更改mEtInt,除此之外，如果start和end都为0状态下无法更改
                if (mPlanTotals != 0 && (mPlanTotals != 1 || mStInt != 0 || mEtInt != 0)) {
                    endTimeOfSchedule();
                }
                break;

            case R.id.config_record_schedule_rl_rt_selector:
                mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
                mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));

                if (mPlanTotals != 1 && mStInt >= mEtInt || mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 && mEtInt != 0) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                    return;
                } else if (mPlanTotals != 0) {
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
                } else {
                    return;
                }

                mFragment = new RtOfSchedule();
                nextPage();
                break;

            case R.id.config_record_schedule_btn_add:
                mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
                mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));

                if (mPlanTotals != 1 && mStInt >= mEtInt || mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 && mEtInt != 0) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                    return;
                } else {
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                    mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
                }

                // addOfSchedule applies the entry limit after the current times have been saved.
                addOfSchedule();
                break;

            case R.id.config_record_schedule_btn_delete:

                // The times are copied without validation. deletePlan then decides with
                // mStInt/mEtInt as they were last set, not with these text values.
                mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                mRecordBean.AVSM.REP.get(mCurChannel).VPLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));

                deletePlan();
                break;

            default:
                break;
        }
    }

    @Override
    protected void nextPage() {
        // mBundleSend is reused for every target, and the bean always goes under the same key that
        // getRecordBean reads.
        mBundleSend.putSerializable(SerializableKey, mRecordBean);
        mFragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, mFragment);
    }

    @Override
    protected void prePage() {
        // Clears this stored flag on every back attempt, including attempts that fail the time
        // check below.
        SpUtils.putBoolean("SwitchNetKeyForRecord", false);

        mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
        mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));

        // Single plan: rejected only when start is nonzero and not before end, so 0/0 reaches
        // upDataToNet. upDataToNet then applies its own stricter test, which rejects a single plan
        // whose start is after its end.
        if (mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 || mPlanTotals != 1 && mStInt >= mEtInt) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
            return;
        } else {
            upDataToNet();
        }
    }

    /**
     * 开始时间选择器
     */
    public void startTimeOfSchedule() {
        // The picker updates only mTvSt; the value reaches the bean on the next click that copies
        // the text views into it.
        TimerSelector.timeSelector(mConfigUi, mTvSt);
    }

    /**
     * 结束时间选择器
     */
    public void endTimeOfSchedule() {
        TimerSelector.timeSelector(mConfigUi, mTvEt);
    }

    /**
     * 添加计划
     */
    public void addOfSchedule() {
        // At 8 entries (indices 0..7) a toast is shown instead of the add page.
        if (mRsiEntityDatas.size() >= 8) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.planTotalMoreThanEight));
        } else {
            mFragment = new AddOfSchedule();
            nextPage();
        }
    }

    /**
     * 删除计划
     */
    public void deletePlan() {
        // Four cases: an empty day does nothing, a sole entry is cleared instead of removed, the
        // last entry falls back to the first, and any other entry is replaced by the one that
        // follows it.
        if (mPlanTotals == 1 && mStInt == 0 && mEtInt == 0) {
            ;
        } else if (mPlanTotals == 1) {
            // The only entry stays in the list with both times set to 0, which the rest of the
            // class reads as no plan; the views switch to placeholder strings.
            mRsiEntityDatas.get(0).S = (mStInt = 0);
            mRsiEntityDatas.get(0).E = (mEtInt = 0);

            mTvPlan.setText(getStringByXml(R.string.config_Record_Plan_None));
            mTvSt.setText(getStringByXml(R.string.config_Record_Plan_None_StartTime));
            mTvEt.setText(getStringByXml(R.string.config_Record_Plan_None_EndTime));
            mTvRt.setText(getStringByXml(R.string.config_Record_Plan_None_RecordType));
        } else if (mFlagPlan == mStablePlanTotals) {

            mRsiEntityDatas.remove(mCurrentPlan);
            mPlanTotals--;

            // After removing the last plan, the view falls back to the first plan, and so does the
            // stored plan index that the plan pages read. mFlagPlan becomes 1 after the
            // pre-increment below.
            mCurrentPlan = (mFlagPlan = 0);
            SpUtils.putInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice" + "PlanForCurrentDevice", mCurrentPlan);

            mTvPlan.setText(++mFlagPlan + "");
            mTvSt.setText(TimerUtils.intToString(mRsiEntityDatas.get(0).S));
            mTvEt.setText(TimerUtils.intToString(mRsiEntityDatas.get(0).E));
            mTvRt.setText(mRecordTypeDatas.get(mRsiEntityDatas.get(0).T));
        } else {
            // Removal shifts the next entry into mCurrentPlan, so the index stays the same while
            // the label rises by one, to the number that entry had before removal. For example,
            // deleting plan 1 of 3 shows the former plan 2 labelled "2".
            mRsiEntityDatas.remove(mCurrentPlan);
            mPlanTotals--;

            mTvPlan.setText(++mFlagPlan + "");
            mTvSt.setText(TimerUtils.intToString(mRsiEntityDatas.get(mCurrentPlan).S));
            mTvEt.setText(TimerUtils.intToString(mRsiEntityDatas.get(mCurrentPlan).E));
            mTvRt.setText(mRecordTypeDatas.get(mRsiEntityDatas.get(mCurrentPlan).T));
        }
    }
}
