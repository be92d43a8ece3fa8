/*
 * Shows and edits the DST block of a DateTimeBean that arrives in the fragment arguments, then
 * uploads it or hands it back to DateTimeFragment. init copies the bean's DST fields into member
 * ints, initView binds the layout, and initData paints those ints, showing either the date rows
 * (mode 2) or the week and time rows (mode 1). Every click is routed to onClick, which writes the
 * on-screen times back into mNewDtBean through initTime and then opens a time picker or replaces
 * this fragment with a ModeOfDst, OffsetOfDst, MonthOfDst, WeekOfDst or DayOfDst screen that
 * receives mNewDtBean. saveData validates and uploads mNewDtBean, and prePage returns either that
 * bean or an untouched copy, depending on mUpResult.
 */
package com.symetia.config.fragment.datetime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.pickview.TimePickerView;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.DateTimeBean;
import com.symetia.config.constant.Constants;
import com.symetia.config.fragment.DateTimeFragment;
import com.symetia.config.fragment.datetime.dst.DayOfDst;
import com.symetia.config.fragment.datetime.dst.ModeOfDst;
import com.symetia.config.fragment.datetime.dst.MonthOfDst;
import com.symetia.config.fragment.datetime.dst.OffsetOfDst;
import com.symetia.config.fragment.datetime.dst.WeekOfDst;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.ToastSf;
import com.symetia.config.utils.UiUtils;
import com.symetia.view.IvView;
import com.symetia.view.TvView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dst在日期时间界面的Fragment
 */

public class DstOfDt extends ConfigFragment {
    /**
     * Bundle key used both to read the incoming bean in getDateTimeBean and to send it on to
     * sub-screens and back to DateTimeFragment, so all these screens must agree on it.
     */
    public static final String SerializableKey = "DatetimeBeanSerializableKey";
    public View mChildView;
    private LinearLayout mLlDateStartTime;
    private TvView mTvDateStartTime;
    private LinearLayout mLlWeekStartTime;
    private LinearLayout mLlDateEndTime;
    private TvView mTvDateEndTime;
    private LinearLayout mLlWeekEndTime;
    public ScrollView mSvContent;
    public Bundle mBundleGet;
    public IvView mIvDstStatus;
    public RelativeLayout mRlDstMode;
    public RelativeLayout mRlDstOffset;
    public TextView mTvDstMode;
    public RelativeLayout mRlStartMonth;
    public TextView mTvDstStartMonth;
    public RelativeLayout mRlStartWeek;
    public TextView mTvDstStartWeek;
    public RelativeLayout mRlStartDay;
    public TextView mTvDstStartDay;
    public RelativeLayout mRlEndMonth;
    public TextView mTvDstEndMonth;
    public RelativeLayout mRlEndWeek;
    public TextView mTvDstEndWeek;
    public RelativeLayout mRlEndDay;
    public TextView mTvDstEndDay;
    public TextView mTvDstOffset;
    public TextView mTvWeekStartTime;
    public TextView mTvWeekEndTime;
    public DateTimeFragment mDateTime;
    /**
     * Switch state copied from DST.SW; 0 shows the closed switch image and any other value shows
     * the open one.
     */
    public int mSw;
    /**
     * After getDateTimeBean this is always 1 or 2, which keeps the ModeSelector index (mode minus
     * 1) at 0 or 1 and makes one of the two visibility branches in showSuccessResult run.
     */
    public int mDstMode;
    /**
     * One-based: showSuccessResult reads OffsetSelector at mDstOffset - 1, so a DSTS of 1 shows
     * the first entry.
     */
    public int mDstOffset;
    public int mSHour;
    public int mSMinute;
    public int mSSecond;
    public int mEHour;
    public int mEMinute;
    public int mESecond;
    /**
     * The month, week and day fields below are used directly as zero-based indexes into
     * MonthSelector, WeekSelector and DaySelector.
     */
    public int mSMonth;
    public int mSWeek;
    public int mSWind;
    public int mEMonth;
    public int mEWeek;
    public int mEWind;
    /**
     * Seconds taken from STARTTIME and ENDTIME plus 18000 (5 * 60 * 60); initTime subtracts the
     * same 18000 before writing back, so an unchanged value round-trips.
     */
    public long mDateStartTime;
    public long mDateEndTime;
    /**
     * Same object as mNewDtBean.DEVEMM.TIMEP.DST, so writes through it, as in switchDst, change
     * the bean that gets uploaded.
     */
    public DateTimeBean.DEVEMMEntity.TIMEPEntity.DSTEntity mDstEntity;
    public DateTimeBean mNewDtBean;
    /**
     * Snapshot taken before any edit; prePage sends it back instead of mNewDtBean when mUpResult
     * is false.
     */
    public DateTimeBean mOldDtBean;

    @Override
    protected void init() {
        // Created up front so prePage has a target to return to with the bean in its arguments.
        mDateTime = new DateTimeFragment();
        getDateTimeBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_DST));
        // The header update button is hidden; saving is done by the save button bound from this
        // fragment's own layout in initChildView.
        mBtnUpdate.setVisibility(View.GONE);
    }

    /**
     * 获取上一个Fragment传递来的mDateTimeBean
     */
    private void getDateTimeBean() {
        mBundleGet = getArguments();
        // Precondition: the arguments must hold a DateTimeBean under SerializableKey, since both
        // the bundle and the bean are dereferenced without a check.
        mNewDtBean = (DateTimeBean) mBundleGet.get(SerializableKey);
        // Writing to JSON and reading back builds a separate DateTimeBean, so later edits to
        // mNewDtBean do not reach mOldDtBean.
        mOldDtBean = mGson.fromJson(mGson.toJson(mNewDtBean), DateTimeBean.class);
        mDstEntity = mNewDtBean.DEVEMM.TIMEP.DST;
        // Example: a STARTTIME of 1000 becomes 19000 here, is shown as 19000000 milliseconds, and
        // initTime turns it back into 19000 - 18000 = 1000.
        mDateStartTime = mDstEntity.STARTTIME + 5 * 60 * 60;
        mDateEndTime = mDstEntity.ENDTIME + 5 * 60 * 60;
        mSw = mDstEntity.SW;
        mDstMode = mDstEntity.DSTM;
        // Any DSTM other than 2, including 0, is treated as mode 1 on screen, while the bean keeps
        // its raw DSTM, which is what saveData checks.
        if (mDstMode != 2) {
            mDstMode = 1;
        }
        mDstOffset = mDstEntity.DSTS;
        mSHour = mDstEntity.SH;
        mSMinute = mDstEntity.SM;
        mSSecond = mDstEntity.SS;
        mEHour = mDstEntity.EH;
        mEMinute = mDstEntity.EM;
        mESecond = mDstEntity.ES;
        mSMonth = mDstEntity.SMON;
        mSWeek = mDstEntity.SWEEK;
        mSWind = mDstEntity.SWIND;
        mEMonth = mDstEntity.EMON;
        mEWeek = mDstEntity.EWEEK;
        mEWind = mDstEntity.EWIND;
    }

    @Override
    protected View initView() {
        // The view is inflated without a parent; initChildView must run before initData, because
        // showSuccessResult writes to the views bound there.
        mChildView = mInflater.inflate(R.layout.config_info_datetime_dst, null);
        initChildView();
        return mChildView;
    }

    /**
     * 初始化控件
     */
    private void initChildView() {
        mLlDateStartTime = (LinearLayout) mChildView.findViewById(R.id.config_DateTime_Dst_Date_ll_StartTime);
        mTvDateStartTime = (TvView) mChildView.findViewById(R.id.config_DateTime_Dst_Date_tv_StartTime);
        mLlWeekStartTime = (LinearLayout) mChildView.findViewById(R.id.config_DateTime_Dst_Week_ll_StartTime);
        mLlDateEndTime = (LinearLayout) mChildView.findViewById(R.id.config_DateTime_Dst_Date_ll_EndTime);
        mTvDateEndTime = (TvView) mChildView.findViewById(R.id.config_DateTime_Dst_Date_tv_EndTime);
        mLlWeekEndTime = (LinearLayout) mChildView.findViewById(R.id.config_DateTime_Dst_Week_ll_EndTime);
        //Dst状态
        mIvDstStatus = (IvView) mChildView.findViewById(R.id.config_datetime_dst_ivView_status);
        //DstMode
        mTvDstMode = (TextView) mChildView.findViewById(R.id.config_datetime_dst_tv_mode);
        mRlDstMode = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_rl_mode);
        //DstOffset
        mRlDstOffset = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_rl_offset);
        mRlStartMonth = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_start_rl_month);
        mRlStartWeek = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_start_rl_week);
        mRlStartDay = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_start_rl_day);
        mRlEndMonth = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_end_rl_month);
        mRlEndWeek = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_end_rl_week);
        mRlEndDay = (RelativeLayout) mChildView.findViewById(R.id.config_datetime_dst_end_rl_day);
        mTvDstOffset = (TextView) mChildView.findViewById(R.id.config_datetime_dst_tv_offset);
        mTvDstStartMonth = (TextView) mChildView.findViewById(R.id.config_datetime_dst_start_tv_month);
        mTvDstStartWeek = (TextView) mChildView.findViewById(R.id.config_datetime_dst_start_tv_week);
        mTvDstStartDay = (TextView) mChildView.findViewById(R.id.config_datetime_dst_start_tv_day);
        mTvDstEndMonth = (TextView) mChildView.findViewById(R.id.config_datetime_dst_end_tv_month);
        mTvDstEndWeek = (TextView) mChildView.findViewById(R.id.config_datetime_dst_end_tv_week);
        mTvDstEndDay = (TextView) mChildView.findViewById(R.id.config_datetime_dst_end_tv_day);
        mTvWeekStartTime = (TextView) mChildView.findViewById(R.id.config_DateTime_Dst_Week_tv_startTime);
        mTvWeekEndTime = (TextView) mChildView.findViewById(R.id.config_DateTime_Dst_Week_tv_endTime);
        mSvContent = (ScrollView) mChildView.findViewById(R.id.config_datetime_dst_sv_content);
        // mBtnSave is the base-class field, here taken from this layout so initEvent can attach
        // the click handler to it.
        mBtnSave = (Button) mChildView.findViewById(R.id.config_datetime_btn_save);
    }

    @Override
    protected void initData() {
        // The data is already in the member ints from init, so it is painted at once with no
        // device request.
        showSuccessResult();
    }

    /**
     * 返回成功时在界面上显示获取的数据
     */
    public void showSuccessResult() {
        // Dst状态
        mIvDstStatus.SetImageResource((mSw == 0) ? R.drawable.switch_close : R.drawable.switch_open);

        // DST开始时间
        StringBuffer sbStart = new StringBuffer();
        // Each part is zero-padded to two digits so the text is always "HH:mm:ss", the fixed
        // layout that initTime slices at positions 0-2, 3-5 and 6-8; for example hour 7, minute 5,
        // second 30 gives "07:05:30".
        if (mSHour < 10) {
            sbStart = sbStart.append(0).append(mSHour).append(":");
        } else {
            sbStart = sbStart.append(mSHour).append(":");
        }
        if (mSMinute < 10) {
            sbStart = sbStart.append(0).append(mSMinute).append(":");
        } else {
            sbStart = sbStart.append(mSMinute).append(":");
        }
        if (mSSecond < 10) {
            sbStart = sbStart.append(0).append(mSSecond);
        } else {
            sbStart = sbStart.append(mSSecond);
        }
        LogUtils.log(getClass(), "sbStart:" + sbStart.toString());
        mTvWeekStartTime.setText(sbStart.toString());

        // DST结束时间
        StringBuffer sbEnd = new StringBuffer();
        // End time is built the same way as the start time, so it matches the same fixed offsets
        // in initTime.
        if (mEHour < 10) {
            sbEnd = sbEnd.append(0).append(mEHour).append(":");
        } else {
            sbEnd = sbEnd.append(mEHour).append(":");
        }
        if (mEMinute < 10) {
            sbEnd = sbEnd.append(0).append(mEMinute).append(":");
        } else {
            sbEnd = sbEnd.append(mEMinute).append(":");
        }
        if (mESecond < 10) {
            sbEnd = sbEnd.append(0).append(mESecond);
        } else {
            sbEnd = sbEnd.append(mESecond);
        }
        LogUtils.log(getClass(), "sbEnd:" + sbEnd.toString());
        mTvWeekEndTime.setText(sbEnd);

        //SWind-EWind
        LogUtils.log(getClass(), "mSWind:" + mSWind + ",mEWind:" + mEWind);
        //Start
        mTvDstStartMonth.setText(UiUtils.getStrArray(R.array.MonthSelector)[mSMonth]);
        // Week and day values index their arrays directly, with no minus 1, unlike the offset and
        // mode below.
        mTvDstStartWeek.setText(UiUtils.getStrArray(R.array.WeekSelector)[mSWeek]);
        mTvDstStartDay.setText(UiUtils.getStrArray(R.array.DaySelector)[mSWind]);
        //End
        mTvDstEndMonth.setText(UiUtils.getStrArray(R.array.MonthSelector)[mEMonth]);
        mTvDstEndWeek.setText(UiUtils.getStrArray(R.array.WeekSelector)[mEWeek]);
        mTvDstEndDay.setText(UiUtils.getStrArray(R.array.DaySelector)[mEWind]);
        //offset
        mTvDstOffset.setText(UiUtils.getStrArray(R.array.OffsetSelector)[mDstOffset - 1]);
        //mode
        mTvDstMode.setText(UiUtils.getStrArray(R.array.ModeSelector)[mDstMode - 1]);
        // Mode 2 shows the full start and end date rows and hides the week rows; mode 1 does the
        // opposite.
        if (mDstMode == 2) {
            mLlDateStartTime.setVisibility(View.VISIBLE);
            mLlDateEndTime.setVisibility(View.VISIBLE);
            mLlWeekStartTime.setVisibility(View.GONE);
            mLlWeekEndTime.setVisibility(View.GONE);
        } else if (mDstMode == 1) {
            mLlDateStartTime.setVisibility(View.GONE);
            mLlDateEndTime.setVisibility(View.GONE);
            mLlWeekStartTime.setVisibility(View.VISIBLE);
            mLlWeekEndTime.setVisibility(View.VISIBLE);
        }

        LogUtils.log(getClass(), "mDateStartTime:" + mDateStartTime + ",mDateEndTime:" + mDateEndTime);
        // Stored seconds are multiplied by 1000 before formatting; the date text views get their
        // click listener here, not in initEvent.
        mTvDateStartTime.SetText(timeLong2String(mDateStartTime * 1000L)).SetOnClickListener(this);
        mTvDateEndTime.SetText(timeLong2String(mDateEndTime * 1000L)).SetOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        // Every listener is this fragment, so each click ends up in onClick and is told apart by
        // view id.
        mBtnBack.setOnClickListener(this);
        mIvDstStatus.setOnClickListener(this);
        mRlDstMode.setOnClickListener(this);
        mRlDstOffset.setOnClickListener(this);
        mRlStartMonth.setOnClickListener(this);
        mRlStartWeek.setOnClickListener(this);
        mRlStartDay.setOnClickListener(this);
        mRlEndMonth.setOnClickListener(this);
        mRlEndWeek.setOnClickListener(this);
        mRlEndDay.setOnClickListener(this);
        mTvWeekStartTime.setOnClickListener(this);
        mTvWeekEndTime.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before opening a sub-screen, initTime is called first so the times currently on screen
        // are stored in mNewDtBean, which is the bean the next screen receives.
        switch (v.getId()) {
            case R.id.config_datetime_dst_ivView_status:  //Dst状态
                switchDst();
                break;
            case R.id.config_datetime_dst_rl_mode:  //DstMode
                initTime();
                loadModeOfDst();
                break;
            case R.id.config_datetime_dst_rl_offset:  //DstOffset
                initTime();
                loadOffsetOfDst();
                break;
            // The picker opens first and returns at once; initTime then stores the text that is on
            // screen at that moment.
            case R.id.config_DateTime_Dst_Date_tv_StartTime:
                timeSelector(mTvDateStartTime);
                initTime();
                break;
            case R.id.config_datetime_dst_start_rl_month:
                initTime();
                loadMonthOfDst(Constants.DateTimeMonthStart);
                break;
            case R.id.config_datetime_dst_start_rl_week:
                initTime();
                loadWeekOfDst(Constants.DateTimeWeekStart);
                break;
            case R.id.config_datetime_dst_start_rl_day:
                initTime();
                loadDayOfDst(Constants.DateTimeDayStart);
                break;
            case R.id.config_DateTime_Dst_Week_tv_startTime:
                timeSelector(mTvWeekStartTime);
                initTime();
                break;
            case R.id.config_DateTime_Dst_Date_tv_EndTime:
                timeSelector(mTvDateEndTime);
                initTime();
                break;
            case R.id.config_datetime_dst_end_rl_month:
                initTime();
                loadMonthOfDst(Constants.DateTimeMonthEnd);
                break;
            case R.id.config_datetime_dst_end_rl_week:
                initTime();
                loadWeekOfDst(Constants.DateTimeWeekEnd);
                break;
            case R.id.config_datetime_dst_end_rl_day:
                initTime();
                loadDayOfDst(Constants.DateTimeDayEnd);
                break;
            case R.id.config_DateTime_Dst_Week_tv_endTime:
                timeSelector(mTvWeekEndTime);
                initTime();
                break;
            case R.id.config_datetime_btn_save:
                saveData();
                break;
            // The back button is a base-class view; leaving goes through prePage so
            // DateTimeFragment gets a bean back.
            case R.id.config_title_btn_back:
                prePage();
                break;
        }
    }

    /**
     * Reads times only from the screen: the date text views become STARTTIME and ENDTIME in
     * seconds, and the two "HH:mm:ss" texts become the SH/SM/SS and EH/EM/ES fields.
     */
    public void initTime() {
        String strSt = tv2String(mTvWeekStartTime);
        String strEt = tv2String(mTvWeekEndTime);

        // The parsed value is divided by 1000 to go back to seconds, the unit stored in the bean
        // and multiplied by 1000 in showSuccessResult.
        mNewDtBean.DEVEMM.TIMEP.DST.STARTTIME = timeString2Long(mTvDateStartTime) / 1000;
        mNewDtBean.DEVEMM.TIMEP.DST.ENDTIME = timeString2Long(mTvDateEndTime) / 1000;
        // Undoes the 18000 seconds added in getDateTimeBean, so the bean keeps its own offset.
        mNewDtBean.DEVEMM.TIMEP.DST.STARTTIME -= 5 * 60 * 60;
        mNewDtBean.DEVEMM.TIMEP.DST.ENDTIME -= 5 * 60 * 60;
        // Example: "02:30:05" gives SH = 2, SM = 30, SS = 5, since Integer.valueOf accepts the
        // leading zero; an empty slice gives -1 through strToInt.
        mNewDtBean.DEVEMM.TIMEP.DST.SH = strToInt(strSt.substring(0, 2));
        mNewDtBean.DEVEMM.TIMEP.DST.SM = strToInt(strSt.substring(3, 5));
        mNewDtBean.DEVEMM.TIMEP.DST.SS = strToInt(strSt.substring(6, 8));
        mNewDtBean.DEVEMM.TIMEP.DST.EH = strToInt(strEt.substring(0, 2));
        mNewDtBean.DEVEMM.TIMEP.DST.EM = strToInt(strEt.substring(3, 5));
        mNewDtBean.DEVEMM.TIMEP.DST.ES = strToInt(strEt.substring(6, 8));
    }

    /**
     * 保存当前界面的数据并提交
     */
    public void saveData() {
        // Screen times are written into the bean first so validation and upload see the current
        // text, not stale bean values.
        initTime();
        // In mode 2 the start must be strictly before the end, so equal times are rejected too; in
        // other modes start and end may not share both month and week, for example SMON 3, SWEEK 2
        // against EMON 3, EWEEK 2. A rejected save shows an error toast and uploads nothing.
        if (mNewDtBean.DEVEMM.TIMEP.DST.DSTM == 2) {
            if (mNewDtBean.DEVEMM.TIMEP.DST.STARTTIME >= mNewDtBean.DEVEMM.TIMEP.DST
                    .ENDTIME) {
                ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
                return;
            }
        } else if (mNewDtBean.DEVEMM.TIMEP.DST.DSTM != 2
                && mNewDtBean.DEVEMM.TIMEP.DST.SMON == mNewDtBean.DEVEMM.TIMEP.DST.EMON
                && mNewDtBean.DEVEMM.TIMEP.DST.SWEEK == mNewDtBean.DEVEMM.TIMEP.DST.EWEEK) {
            ToastSf.toastSf(mConfigUi, getStringByXml(R.string.time_is_error));
            return;
        }
        // The loading view is hidden in both callbacks, so it never stays up after a reply.
        showLoading();
        mManager.upDeviceInfo(mNewDtBean, new SuperListener.UpDeviceInfoListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();
                // mUpResult decides in prePage whether the edited bean or the original copy goes
                // back; a later failed save sets it back to false.
                mUpResult = true;
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                mUpResult = false;
            }
        });
    }

    /**
     * 点击左上角Back键返回DateTime界面
     */
    @Override
    protected void prePage() {
        // Stores false under this preference key before leaving the screen.
        SpUtils.putBoolean("SwitchNetKeyForDatetime", false);
        // Only a successful upload lets the edited bean back to DateTimeFragment; otherwise the
        // snapshot from getDateTimeBean is returned.
        mBundleSend.putSerializable(SerializableKey, mUpResult ? mNewDtBean : mOldDtBean);
        mDateTime.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, mDateTime);
    }

    /**
     * 时间选择器
     */
    private void timeSelector(final TextView tv) {
        TimePickerView pvTime;
        // Mode 2 picks a full date and time, and mode 1 picks only hours, minutes and seconds,
        // matching the rows that showSuccessResult shows for each mode.
        if (mDstMode == 2) {
            pvTime = new TimePickerView(mConfigUi, TimePickerView.Type.ALL);
        } else {
            pvTime = new TimePickerView(mConfigUi, TimePickerView.Type.HOURS_MINS_SECS);
        }
        // The picker always starts at the current date and time, not at the value already shown.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Mode 2 writes the date format that timeString2Long reads in initTime; mode 1
                // writes "HH:mm:ss" from getTime, the layout initTime slices.
                if (mDstMode == 2) {
                    tv.setText(timeDate2String(date));
                } else {
                    tv.setText(getTime(date));
                }
            }
        });
    }

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // HH is the 24-hour clock, so 2:05:09 PM gives "14:05:09", always eight characters.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    /**
     * 切换Dst状态
     */
    public void switchDst() {
        // Flips between 0 and 1; any nonzero start value becomes 0. The result goes into both mSw
        // and mDstEntity.SW, and so into mNewDtBean.
        mDstEntity.SW = ((mSw = mSw == 0 ? 1 : 0));
        mIvDstStatus.SetImageResource((mSw == 0) ? R.drawable.switch_close : R.drawable.switch_open);
    }

    /**
     * 加载DST模式界面
     */
    public void loadModeOfDst() {
        // The mode screen receives mNewDtBean through jumpAndTransmit; changes made there reach
        // this screen only through the bean it passes back.
        ModeOfDst modeOfDst = new ModeOfDst();
        jumpAndTransmit(modeOfDst);
    }

    /**
     * 加载DST时间偏移量界面
     */
    public void loadOffsetOfDst() {
        OffsetOfDst offsetOfDst = new OffsetOfDst();
        jumpAndTransmit(offsetOfDst);
    }

    /**
     * 加载DST月份界面
     *
     * @param monthType 要加载的时Start的月份，还是End的月份。
     */
    public void loadMonthOfDst(int monthType) {
        MonthOfDst monthOfDst = new MonthOfDst();
        // Besides the bean, the bundle carries whether the start or the end month is being edited,
        // so one MonthOfDst screen serves both.
        mBundleSend.putSerializable(SerializableKey, mNewDtBean);
        mBundleSend.putInt(Constants.DateTimeMonthType, monthType);
        monthOfDst.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, monthOfDst);
    }

    /**
     * 加载DST星期界面
     *
     * @param weekType 要加载的时Start的星期，还是End的星期。
     */
    public void loadWeekOfDst(int weekType) {
        WeekOfDst weekOfDst = new WeekOfDst();
        // Same pattern as loadMonthOfDst, with DateTimeWeekType telling WeekOfDst whether the
        // start or end week is edited.
        mBundleSend.putSerializable(SerializableKey, mNewDtBean);
        mBundleSend.putInt(Constants.DateTimeWeekType, weekType);
        weekOfDst.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, weekOfDst);
    }

    /**
     * 加载DST日期界面
     *
     * @param dayType 要加载的时Start的日期，还是End的日期。
     */
    public void loadDayOfDst(int dayType) {
        DayOfDst dayOfDst = new DayOfDst();
        // Same pattern again, with DateTimeDayType choosing the start or the end day.
        mBundleSend.putSerializable(SerializableKey, mNewDtBean);
        mBundleSend.putInt(Constants.DateTimeDayType, dayType);
        dayOfDst.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, dayOfDst);
    }

    /**
     * TextView中文本转Integer
     *
     * @param tv TextView
     * @return 整型数据
     */
    public Integer strToInt(TextView tv) {
        //去除当前控件"-1001:23:23"文本中的":"符号
        return TextUtils.isEmpty(tv.getText().toString().trim()) ? -1 :
                Integer.valueOf(tv.getText().toString().trim().replace(":", ""));
    }

    /**
     * String文本转Integer
     *
     * @param str String
     * @return 整型数据
     */
    public Integer strToInt(String str) {
        // Empty input gives -1 instead of throwing; non-numeric text still throws
        // NumberFormatException from Integer.valueOf.
        return TextUtils.isEmpty(str) ? -1 : Integer.valueOf(str);
    }

    /**
     * fragment跳转，并传递mDateTimeBean
     *
     * @param fragment 当前Fragment
     */
    public void jumpAndTransmit(ConfigFragment fragment) {
        // Puts the current edited bean into mBundleSend and replaces this fragment with the given
        // one, which reads the bean under SerializableKey.
        mBundleSend.putSerializable(SerializableKey, mNewDtBean);
        fragment.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, fragment);
    }
}
