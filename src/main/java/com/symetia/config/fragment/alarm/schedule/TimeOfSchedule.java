/*
 * Lets the user pick a start and an end time, then saves them as a plan for the current channel
 * and day by uploading an edited copy of the AlarmBean. init reads the channel and day indices,
 * initView binds the layout, and initData copies the bean from the arguments and checks whether
 * the day holds only a placeholder entry. On save the two times are converted and checked so that
 * start comes before end. They are then written into the placeholder or added as a new last entry,
 * and the copy is sent through mManager.upDeviceInfo. Both callbacks set mUpResult and call
 * prePage, which returns to ScheduleOfAlarm with the edited copy after success and the original
 * bean otherwise.
 */
package com.symetia.config.fragment.alarm.schedule;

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
import com.symetia.config.fragment.alarm.ScheduleOfAlarm;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.utils.TimerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeOfSchedule extends ConfigFragment {
    public View mChildView;
    public RelativeLayout mRlSt;
    public RelativeLayout mRlEt;
    public TextView mTvSt;
    public TextView mTvEt;

    /**
     * True only when the day's RSI list has exactly one entry with S and E both 0; it decides
     * whether save overwrites that entry or adds a new one.
     */
    public boolean mHasNoPlan;
    /**
     * Entry count taken at load time; save uses it as the insert index, which is the end of the
     * list.
     */
    public int mPlanTotal;
    public int mOneCh;
    public int mOneDay;

    public String mStString;
    public String mEtString;
    public int mStInt;
    public int mEtInt;
    public String mIpString;
    public String SerializableKey = "AlarmBeanSerializableKey";

    public Bundle mBundleGet;
    /**
     * mOldAlarmBean is the bean as received, and mNewAlarmBean is a separate copy that save edits,
     * so a failed upload can hand back the unchanged original.
     */
    public AlarmBean mNewAlarmBean;
    public AlarmBean mOldAlarmBean;
    public AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity mRsiEntity;
    public List<AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity> mRsiEntityDatas;


    @Override
    protected void init() {

        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        mOneDay = SpUtils.getInt(mIpString + "ChForCurrentDevice" + "DayForCurrentDevice", 0);

    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_alarm_schedule_time, null);
        initChildView();
        return mChildView;
    }

    private void initChildView() {
        mRlSt = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_time_rl_st);
        mRlEt = (RelativeLayout) mChildView.findViewById(R.id.alarm_schedule_time_rl_et);
        mTvSt = (TextView) mChildView.findViewById(R.id.alarm_schedule_time_tv_starttime);
        mTvEt = (TextView) mChildView.findViewById(R.id.alarm_schedule_time_tv_endtime);
        // mBtnSave is declared outside this class and filled here from this layout; initEvent sets
        // listeners on these views, so they must be bound first.
        mBtnSave = (Button) mChildView.findViewById(R.id.alarm_schedule_time_btn_save);
    }

    @Override
    protected void initData() {
        getAlarmBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_Plan));
        mBtnUpdate.setVisibility(View.GONE);
    }

    private void getAlarmBean() {
        mBundleGet = getArguments();
        mOldAlarmBean = (AlarmBean)mBundleGet.getSerializable(SerializableKey);
        // Serializing to JSON and parsing it back builds new nested objects, so edits to
        // mNewAlarmBean do not reach mOldAlarmBean.
        mNewAlarmBean = mGson.fromJson(mGson.toJson(mOldAlarmBean), AlarmBean.class);
        // This list belongs to mNewAlarmBean, so any change to it becomes part of the upload.
        mRsiEntityDatas = mNewAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay);

        mPlanTotal = mRsiEntityDatas.size();
        // a single 0-0 entry stands for "no plan yet"
        if (mPlanTotal == 1) {
            // A day holding only S=0, E=0 counts as empty; a day with that entry plus a second one
            // does not, because the size check already fails.
            if (mRsiEntityDatas.get(0).S == 0 && mRsiEntityDatas.get(0).E == 0) {
                mHasNoPlan = true;
            }
        }
    }

    @Override
    protected void initEvent() {

        mRlSt.setOnClickListener(this);
        mRlEt.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void prePage() {
        // The upload callbacks set mUpResult; the back button also comes here and forwards
        // whichever bean the flag selects.
        mBundleSend.putSerializable(SerializableKey,mUpResult?mNewAlarmBean:mOldAlarmBean);
        ScheduleOfAlarm soa = new ScheduleOfAlarm();
        soa.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, soa);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_schedule_time_rl_st:
                timeSelector(mTvSt);
                break;
            case R.id.alarm_schedule_time_rl_et:
                timeSelector(mTvEt);
                break;
            case R.id.alarm_schedule_time_btn_save:

                mStString = mTvSt.getText().toString().trim();
                mEtString = mTvEt.getText().toString().trim();
                // Both texts are converted by TimerUtils.stringToInt and compared as integers;
                // after a pick, each text has the HH:mm:ss form from getTime.
                mStInt = TimerUtils.stringToInt(mStString);
                mEtInt = TimerUtils.stringToInt(mEtString);
                // Equal times are rejected too, so start must be strictly before end; in that case
                // nothing is changed or uploaded.
                if (mStInt >= mEtInt) {
                    ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.time_is_error));
                } else {
                    if (mHasNoPlan) {
                        mRsiEntityDatas.get(0).S = mStInt;
                        mRsiEntityDatas.get(0).E = mEtInt;
                    } else {
                        mRsiEntity = new AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity();
                        mRsiEntity.S = mStInt;
                        mRsiEntity.E = mEtInt;
                        // This is the same list as mRsiEntityDatas, so inserting at mPlanTotal
                        // appends: with 2 plans, the new one goes to index 2 and the day then has
                        // 3.
                        mNewAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(mOneDay).add(mPlanTotal,mRsiEntity);
                    }
                    // The loading indicator stays visible until one of the two callbacks hides it.
                    showLoading();
                    mManager.upDeviceInfo(mNewAlarmBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            toastSuccess();
                            // Setting the flag before prePage makes it forward the uploaded copy;
                            // onFailure clears it, so the original bean goes back instead.
                            mUpResult = true;
                            prePage();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            toastFailure();
                            mUpResult = false;
                            prePage();
                        }
                    });

                }
                break;
            case R.id.config_title_btn_back:
                prePage();
                break;
        }
    }


    private void timeSelector(final TextView tv) {
        TimePickerView pvTime = new TimePickerView(mConfigUi, TimePickerView.Type.HOURS_MINS_SECS);
        // The picker opens at the current time. When a time is chosen, the listener writes its
        // HH:mm:ss text into the given view, which save later reads back.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                tv.setText(getTime(date));
            }
        });
    }

    public static String getTime(Date date) {
        // A new formatter is built on each call; HH is the 24-hour clock, so 2:05:09 in the
        // afternoon becomes 14:05:09.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores false under this flag on every pause, as the other two schedule fragments do.
        SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
    }
}
