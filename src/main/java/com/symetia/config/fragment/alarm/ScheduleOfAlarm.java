/*
 * Shows and edits one alarm schedule entry, a start and end time, picked by channel, day and plan
 * indexes that are kept in preferences under keys prefixed with the current device's IP. The
 * AlarmBean arrives in the fragment arguments, and getAlarmBean and showResult clamp the three
 * indexes to the bean's list sizes and load the selected entry's times into fields, which
 * initChildViewResult puts on screen. Clicks on the day, plan and add controls first validate the
 * shown times, write them back into the bean and hand the bean to another schedule fragment
 * through jumpAndTransmit. Going back validates again and uploads the whole bean, then returns to
 * AlarmFragment whether the upload succeeds or fails.
 */
package com.symetia.config.fragment.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.pickview.TimePickerView;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.fragment.alarm.schedule.DateOfSchedule;
import com.symetia.config.fragment.alarm.schedule.PlanOfSchedule;
import com.symetia.config.fragment.alarm.schedule.TimeOfSchedule;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.utils.TimerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The selection indexes mOneCh, mOneDay and mCurrentPlan are 0-based and index, in that order,
 * into EVEM.MDA, that channel's APLAN.RSI, and that day's list of entries.
 */
public class ScheduleOfAlarm extends ConfigFragment {

    public RelativeLayout mRlDate;
    public RelativeLayout mRlPlan;
    public RelativeLayout mRlStartTime;
    public RelativeLayout mRlEndTime;
    public TextView mTvDate;
    public TextView mTvPlan;
    public TextView mTvSt;
    public TextView mTvEt;
    public Button mBtnAdd;
    public Button mBtnDelete;
    public View mChildView;
    /**
     * Must be set, holding an AlarmBean under SerializableKey, before getAlarmBean runs.
     */
    public Bundle mBundleGet;
    public String mStString;
    public String mEtString;
    public int mStInt;
    public int mEtInt;
    /**
     * The same key reads the incoming bean and passes it on in jumpAndTransmit, so the fragments
     * opened from here receive it under this name.
     */
    public static final String SerializableKey = "AlarmBeanSerializableKey";
    public AlarmBean mAlarmBean;
    public int mCurrentPlan;
    /**
     * Current number of plans for the selected day; deletePlan lowers it. The value 1 marks the
     * single-plan case, where a start and end of 0 mean there is no plan.
     */
    public int mPlanTotals;
    public List<AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity> mRsiEntityDatas;
    public AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity mRsiEntity;
    /**
     * Destination after the upload in upDataToNet, on success and on failure alike.
     */
    private AlarmFragment mAlarmFragment;
    /**
     * 1-based plan number shown in the plan row, e.g. index 2 shows as 3.
     */
    public int mFlagPlan;

    /**
     * Day names from R.array.DaySelector, indexed by mOneDay for the date row.
     */
    public String[] mWeekArrays;
    /**
     * 星期
     */
    public int mOneDay;
    /**
     * 通道
     */
    public int mOneCh;

    /**
     * Plan count taken at load time; deletePlan never changes it, so its last-plan test compares
     * against the original size.
     */
    public int mStablePlanTotals;
    /**
     * IP of the current device, or "" if none is stored; it prefixes every selection key below.
     */
    public String mIpString;

    @Override
    protected void init() {
        mAlarmFragment = new AlarmFragment();
        mIpString=SpUtils.getString(Configs.ipForCurDevice,"");
        // The keys nest: ip+"ChForCurrentDevice" for the channel, plus "DayForCurrentDevice" for
        // the day, plus "PlanForCurrentDevice" for the plan; each defaults to 0.
        mOneCh=SpUtils.getInt(mIpString+"ChForCurrentDevice",0);
        mOneDay=SpUtils.getInt(mIpString+"ChForCurrentDevice"+"DayForCurrentDevice",0);
        mCurrentPlan=SpUtils.getInt(mIpString+"ChForCurrentDevice"+"DayForCurrentDevice"+"PlanForCurrentDevice",0);
        mWeekArrays = UiUtils.getStrArray(R.array.DaySelector);
        getAlarmBean();
    }

    public void getAlarmBean() {
        mBundleGet = getArguments();
        // A missing arguments bundle or a missing entry under SerializableKey fails here, since
        // nothing guards the result.
        mAlarmBean = (AlarmBean) mBundleGet.getSerializable(SerializableKey);
        int chSize = mAlarmBean.EVEM.MDA.size();
        // A stored index past the end, e.g. 3 with only 2 channels, falls back to 0 and is written
        // back so later reads agree.
        if (chSize<=mOneCh){
            mOneCh=0;
            SpUtils.putInt(mIpString+"ChForCurrentDevice",mOneCh);
        }
        int daySize = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.size();
        if (daySize<=mOneDay){
            mOneDay=0;
            SpUtils.putInt(mIpString+"ChForCurrentDevice"+"DayForCurrentDevice",mOneDay);
        }
        mRsiEntityDatas = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay);
        int planSize = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).size();
        // With a single plan the index is forced to 0 in memory only; the check below writes it
        // back only when it was out of range.
        if (planSize==1){
            mCurrentPlan=0;
        }
        if (planSize<=mCurrentPlan){
            mCurrentPlan=0;
            SpUtils.putInt(mIpString+"ChForCurrentDevice"+"DayForCurrentDevice"+"PlanForCurrentDevice",mCurrentPlan);
        }
        // Display number for the plan row: index 0 shows as 1.
        mFlagPlan=mCurrentPlan+1;


        mRsiEntity = mRsiEntityDatas.get(mCurrentPlan);
        mStInt = mRsiEntity.S;
        mEtInt = mRsiEntity.E;
        mStString = TimerUtils.intToString(mStInt);
        mEtString = TimerUtils.intToString(mEtInt);
        // Both counts start equal; only mPlanTotals moves afterwards.
        mStablePlanTotals = mPlanTotals = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).size();
    }

    @Override
    protected View initView() {
        // Inflated with no parent; the base class receives the returned view.
        mChildView = mInflater.inflate(R.layout.config_info_alarm_schedule, null);
        initChildView();
        initChildViewResult();
        return mChildView;
    }

    private void initChildView() {
        mTvDate = (TextView) mChildView.findViewById(R.id.alarm_schedule_tv_date);
        mTvPlan = (TextView) mChildView.findViewById(R.id.alarm_schedule_tv_plan);
        mTvSt = (TextView) mChildView.findViewById(R.id.alarm_schedule_tv_starttime);
        mTvEt = (TextView) mChildView.findViewById(R.id.alarm_schedule_tv_endtime);

        mBtnAdd = (Button) mChildView.findViewById(R.id.alarm_schedule_btn_add);
        mBtnDelete = (Button) mChildView.findViewById(R.id.alarm_schedule_btn_delete);

        mRlDate = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_rl_date);
        mRlPlan = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_rl_plan);
        mRlStartTime = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_rl_startTime);
        mRlEndTime = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_rl_endTime);
    }

    @Override
    protected void initData() {
        // Repeats the clamping and reload done by getAlarmBean against the same bean, but leaves
        // the views as they are.
        showResult();
    }

    private void showResult() {
        int chSize = mAlarmBean.EVEM.MDA.size();
        if (chSize<=mOneCh){
            mOneCh=0;
            SpUtils.putInt(mIpString+"ChForCurrentDevice",mOneCh);
        }
        int daySize = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.size();
        if (daySize<=mOneDay){
            mOneDay=0;
            SpUtils.putInt(mIpString+"ChForCurrentDevice"+"DayForCurrentDevice",mOneDay);
        }
        mRsiEntityDatas = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay);

        int planSize = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).size();
        if (planSize==1){
            mCurrentPlan=0;
        }
        if (planSize<=mCurrentPlan){
            mCurrentPlan=0;
            SpUtils.putInt(mIpString+"ChForCurrentDevice"+"DayForCurrentDevice"+"PlanForCurrentDevice",mCurrentPlan);
        }
        mFlagPlan=mCurrentPlan+1;


        mRsiEntity = mRsiEntityDatas.get(mCurrentPlan);
        mStInt = mRsiEntity.S;
        mEtInt = mRsiEntity.E;
        mStString = TimerUtils.intToString(mStInt);
        mEtString = TimerUtils.intToString(mEtInt);
        mStablePlanTotals = mPlanTotals = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).size();
    }

    private void initChildViewResult() {
        // One plan with both times 0 means no plan is set, so a placeholder text replaces the
        // number.
        if (mPlanTotals == 1 && mStInt == 0 && mEtInt == 0) {
            mTvPlan.setText(getStringByXml(R.string.config_Record_Plan_None));
        } else {
            mTvPlan.setText("" + mFlagPlan);
            LogUtils.log(this.getClass(),"mFlagPlan:"+mFlagPlan);
        }
        mTvDate.setText(mWeekArrays[mOneDay]);
        mTvSt.setText(mStString);
        mTvEt.setText(mEtString);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mRlDate.setOnClickListener(this);
        mRlPlan.setOnClickListener(this);
        mRlStartTime.setOnClickListener(this);
        mRlEndTime.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_AlarmTime));
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_schedule_rl_date:
                // The time picker only changes the TextViews, so the times are read back from them
                // before checking and saving.
                mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
                mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));
                // With several plans start must be strictly before end. With one plan start >= end
                // is an error only when both are nonzero, so 0 and 0 pass as an empty plan, while
                // 5 and 5 fail.
                if (mPlanTotals != 1 && mStInt >= mEtInt ||
                        mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 && mEtInt != 0) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                } else {
                    // The next fragment gets the bean, not the views, so the edited times are
                    // stored in the bean first.
                    mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                    mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
                    DateOfSchedule dos = new DateOfSchedule();
                    jumpAndTransmit(dos);
                }
                break;
            case R.id.alarm_schedule_rl_plan:
                mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
                mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));
                if (mPlanTotals != 1 && mStInt >= mEtInt ||
                        mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 && mEtInt != 0) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                } else if (mPlanTotals == 1 && mStInt == 0 && mEtInt == 0) {

                } else {
                    // Stored under the plain "CurrentPlan" key, not the IP-prefixed plan key read
                    // in init.
                    SpUtils.putInt("CurrentPlan", mCurrentPlan);
                    mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                    mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));

                    PlanOfSchedule pos = new PlanOfSchedule();
                    jumpAndTransmit(pos);
                }
                break;
            case R.id.alarm_schedule_rl_startTime:
                // Uses mStInt and mEtInt as last set at load or by an earlier click, not the
                // current view text.
                if (mPlanTotals == 1 && mStInt == 0 && mEtInt == 0) {
                } else {
                    timeSelector(mTvSt);
                }
                break;
            case R.id.alarm_schedule_rl_endTime:
                if (mPlanTotals == 1 && mStInt == 0 && mEtInt == 0) {
                } else {
                    timeSelector(mTvEt);
                }
                break;
            case R.id.alarm_schedule_btn_add:
                mStInt = TimerUtils.stringToInt(tv2String(mTvSt));
                mEtInt = TimerUtils.stringToInt(tv2String(mTvEt));
                if (mPlanTotals != 1 && mStInt >= mEtInt ||
                        mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 && mEtInt != 0) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                } else if (mPlanTotals >= 8) {
                    ToastSf.toastSf(mConfigUi, getStringByXml(R.string.planTotalMoreThanEight));
                } else {
                    mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                    mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
                    TimeOfSchedule tos = new TimeOfSchedule();
                    jumpAndTransmit(tos);
                }
                break;
            case R.id.alarm_schedule_btn_delete:
                // Delete writes the view times into the bean without validating them first.
                mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
                mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));
                deletePlan();
                break;

            case R.id.config_title_btn_back:
                prePage();
                break;

        }
    }

    /**
     * The single-plan case clears the times instead of removing the entry, so the day always keeps
     * one entry; with several plans the selected entry is removed.
     */
    private void deletePlan() {
        if (mPlanTotals == 1 && mStInt == 0 && mEtInt == 0) {
            // nothing to delete: the only plan is already empty
        } else {
            if (mPlanTotals == 1) {
                // Chained assignment zeroes the bean entry and the fields together, so the row now
                // counts as the empty single plan.
                mRsiEntityDatas.get(0).S = mStInt = 0;
                mRsiEntityDatas.get(0).E = mEtInt = 0;
                mTvPlan.setText(getStringByXml(R.string.config_Record_Plan_None));
                mTvSt.setText(getStringByXml(R.string.config_Record_Plan_None_StartTime));
                mTvEt.setText(getStringByXml(R.string.config_Record_Plan_None_EndTime));
            } else {
                // True when the selected plan is the last one by the load-time count. After
                // removal the selection moves to the first plan: index 0, label 1.
                if (mFlagPlan == mStablePlanTotals) {
                    mRsiEntityDatas.remove(mCurrentPlan);
                    mPlanTotals--;
                    mCurrentPlan = 0;
                    mFlagPlan=0;
                    mTvPlan.setText("" + (++mFlagPlan));
                    mTvSt.setText(TimerUtils.intToString(mRsiEntityDatas.get(0).S));
                    mTvEt.setText(TimerUtils.intToString(mRsiEntityDatas.get(0).E));

                } else {
                    // The following plan shifts into mCurrentPlan, so the index stays the same.
                    // E.g. 3 plans at index 0 (label 1): after removal index 0 holds the old plan
                    // 2, and the label shows 2.
                    mRsiEntityDatas.remove(mCurrentPlan);
                    mPlanTotals--;
                    mTvPlan.setText("" + (++mFlagPlan));
                    mTvSt.setText(TimerUtils.intToString(mRsiEntityDatas.get(mCurrentPlan).S));
                    mTvEt.setText(TimerUtils.intToString(mRsiEntityDatas.get(mCurrentPlan).E));
                }
            }
        }
    }

    private void jumpAndTransmit(ConfigFragment fragment) {
        // The bean goes into the send bundle, which becomes the arguments of the fragment that
        // replaces this one.
        mBundleSend.putSerializable(SerializableKey, mAlarmBean);
        fragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, fragment);
    }

    private void timeSelector(final TextView tv) {
        // Picker with hours, minutes and seconds, starting at the current time.
        TimePickerView pvTime = new TimePickerView(mConfigUi, TimePickerView.Type.HOURS_MINS_SECS);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();
        // On selection only the TextView changes; the bean is updated from the view on the next
        // click or on going back.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv.setText(getTime(date));
            }
        });
    }

    public static String getTime(Date date) {
        // HH gives 24-hour time; a new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    private void upDataToNet() {
        // The plan's times before the view times are stored, which a failed upload puts back.
        final int oldSt = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S;
        final int oldEt = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E;
        // Only the several-plan rule is checked here; prePage has already checked the single-plan
        // case.
        if (mPlanTotals != 1 &&
                TimerUtils.stringToInt(tv2String(mTvSt)) >= TimerUtils.stringToInt(tv2String(mTvEt))) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
        } else {

            mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S = TimerUtils.stringToInt(tv2String(mTvSt));
            mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E = TimerUtils.stringToInt(tv2String(mTvEt));

            // Repeats the several-plan check on the values now stored in the bean.
            if (mPlanTotals != 1 &&
                    mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S
                            >= mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E) {
                ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
            } else {
                // The loading indicator stays up until one of the two callbacks hides it.
                showLoading();
                mManager.upDeviceInfo(mAlarmBean, new SuperListener.UpDeviceInfoListener() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        toastSuccess();
                        // After a successful upload the bean goes to AlarmFragment as it now
                        // stands.
                        jumpAndTransmit(mAlarmFragment);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        toastFailure();
                        // restore the times the plan held before this upload
                        mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).S = oldSt;
                        mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).get(mCurrentPlan).E = oldEt;

                        // A failed upload also returns to AlarmFragment, but with the plan's
                        // earlier times put back in the bean.
                        jumpAndTransmit(mAlarmFragment);
                    }
                });
            }
        }
    }

    @Override
    protected void prePage() {
        // Read again from the views because the picker may have changed them since the last click.
        mStString = mTvSt.getText().toString().trim();
        mEtString = mTvEt.getText().toString().trim();
        mStInt = TimerUtils.stringToInt(mStString);
        mEtInt = TimerUtils.stringToInt(mEtString);

        // This is written before validation, so it is cleared even when the times are rejected.
        SpUtils.putBoolean("SwitchNetKeyForRecord", false);
        // Going back triggers the upload. With one plan, start may equal end only at 00:00:00 (no
        // plan), while several plans need start strictly before end. Invalid times keep the user
        // on this screen.
        if (mPlanTotals == 1 && mStInt >= mEtInt && mStInt != 0 || mPlanTotals != 1 && mStInt >= mEtInt) {
            // This single-plan rule differs from the click checks: start 5 and end 0 pass a click
            // check because end is 0, but fail here because start is nonzero.
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
        } else {
            upDataToNet();
        }
    }
}
