/*
 * Collects app-wide values in an interface, whose fields are implicitly public, static and final:
 * string keys for passing or storing settings, int flags for on/off and start/end states, drawable
 * and view ids from R, and a serialVersionUID with a matching key string for each settings bean.
 * Primitive and String constants here are copied into the classes that read them at compile time,
 * so a changed value reaches those classes only after they are rebuilt.
 */
package com.symetia.config.constant;

import com.IxbeNor.client.R;

public interface Constants {
	public static final int DEBUGLEVEL = 7;
	/**
	 * Time states use 1 for start and 0 for end, the reverse of the DateTime start and end pairs
	 * below, which use 0 and 1.
	 */
	public static final int STATE_TIME_START = 1;
	public static final int STATE_TIME_END = 0;
	/**
	 * R ids come from the generated resource class, so these values are set by the build rather
	 * than by this file.
	 */
	public static final int VIEW_TO_REPLACE = R.id.config_framelayout;
	/**
	 * Prefix and suffix wrap a JSON body: prefix + {"A":1} + suffix gives {"PARAMETER":{"A":1}},
	 * the suffix closing only the brace the prefix opens.
	 */
	public static final String JsonStringPrefix = "{\"PARAMETER\":";
	public static final String JsonSstringSuffix = "}";
	/**
	 * Week, month and day each pair a start of 0 and an end of 1 with a key string naming which
	 * kind of range is meant.
	 */
	public static final int DateTimeWeekStart = 0;
	public static final int DateTimeWeekEnd = 1;
	public static final String DateTimeWeekType = "DateTimeWeekType";
	public static final int DateTimeMonthStart = 0;
	public static final int DateTimeMonthEnd = 1;
	public static final String DateTimeMonthType = "DateTimeMonthType";
	public static final int DateTimeDayStart = 0;
	public static final int DateTimeDayEnd = 1;
	public static final String DateTimeDayType = "DateTimeDayType";
	public static final String FLAG_RECORD_SCHEDULE_TIME="flag_record_schedule_starttime";
	public static final String FLAG_RECORD_SCHEDULE_ADD = "flag_record_schedule_add";
	
	/*******************************
	 * 录像设置的接口的"WEEK"字段对应“周一”“周二”等
	 ******************************/
	public static final String RECORD_SCHEDULE_WEEK_KEY = "record_schedule_week_key";
	/*******************************
	 * 录像设置的接口的"TM"字段对应“全天录像”“计划录像”、"运动侦测录像"
	 ******************************/
	public static final String RECORD_SCHEDULE_RECORDTYPE_RB_KEY = "record_schedule_recordtype_rb_key"; 
	public static final String END_TIME_FOR_KEY = "end_time_for_key";
	public static final String START_TIME_FOR_KEY = "start_time_for_key";
	public static final  String FLAG_ADD_PLAN_KEY = "flag_add_plan_key";
	/**
	 * YES is 0 and NOT is 1, so an int left at its default of 0 reads as YES.
	 */
	public static final int FLAG_ADD_PLAN_YES=0;
	public static final int FLAG_ADD_PLAN_NOT=1;
	
	public static final int SingleIcon = R.drawable.rb_signle_checked;
	
	/*********************************
	 * 二代开关的标志，用于获取数据库中值
	 ********************************/
	public static final String SwitchNetKeyForRecord = "SwitchNetKeyForRecord";
	public static final String SwitchNetKeyForVideo = "SwitchNetKeyForVideo";
	public static final String SwitchNetKeyForDatetime = "SwitchNetKeyForDatetime";
	public static final String SwitchNetKeyForUser = "SwitchNetKeyForUser";
	public static final String SwitchNetKeyForAlarm = "SwitchNetKeyForAlarm";
	public static final String SwitchNetKeyForInformation = "SwitchNetKeyForInformation";
	public static final String SwitchNetKeyForNetwork = "SwitchNetKeyForNetwork";
	public static final String SwitchNetKeyForSystem = "SwitchNetKeyForSystem";
	public static final String SwitchNetKeyForDisk = "SwitchNetKeyForDisk";
	/**
	 * Lists the nine keys above in a fixed order, Record at index 0 through Disk at index 8, so
	 * any code that indexes it depends on that order.
	 */
	public static final String[] SwitchNetKey = {SwitchNetKeyForRecord,
			SwitchNetKeyForVideo, SwitchNetKeyForDatetime,
			SwitchNetKeyForUser, SwitchNetKeyForAlarm,
			SwitchNetKeyForInformation, SwitchNetKeyForNetwork,
			SwitchNetKeyForSystem, SwitchNetKeyForDisk };
	/**
	 * One key name plus a separate value string for each of the MOB, SUB and MAIN streams.
	 */
	public static final String FLAG_STREAM_KRY = "flag_stream_key";
	public static final String FLAG_MOB_STREAM_VLAUE = "flag_mob_stream_value";
	public static final String FLAG_SUB_STREAM_VLAUE = "flag_sub_stream_value";
	public static final String FLAG_MAIN_STREAM_VLAUE = "flag_main_stream_value";
	// 二代按键
	public static final int ButtonIconOpen = R.drawable.switch_open;
	public static final int ButtonIconClose = R.drawable.switch_close;
	/**
	 * Button states use 1 for open and 0 for closed, the same encoding as AUDIO_SWITCH_OPEN and
	 * AUDIO_SWITCH_CLOSE.
	 */
	public static final int BUTTON_STATE_OPEN=1;
	public static final int BUTTON_STATE_CLOSE=0;
	
	public static final int CheckBoxIconChecked = R.drawable.cb_selected;
	public static final int CheckBoxIconUnChecked = R.drawable.cb_unselected;
	//COPYTO电视所选择的按钮
	public static final String RECORD_COPYTO_TV_SELECTED_FOR_NAME = "record_copyto_tv_selected_for_name";
	public static final String CONTAINER_FOR_CONFIG="container_for_config";
	public static final String SUFFIX_SELECTED_MAIN="main_suffix_selected";
	public static final String SUFFIX_SELECTED_SUB="sub_suffix_selected";
	public static final String SUFFIX_SELECTED_MOB ="mob_suffix_selected";
	/**
	 * Stored keys are the string values, not the constant names, so VIDEO_CH_SUB_CHECKED stores
	 * under audio_ch_sub_checked.
	 */
	public static final String VIDEO_CH_SUB_CHECKED = "audio_ch_sub_checked";
	public static final String VIDEO_CH_MOB_CHECKED = "audio_ch_mob_checked";
	
	public static final String SUFFIX_TOTLE = "suffix_total";
	public static final String ID_SUFFIX_SELECTED = "id_suffix_selected";
	
	public static final String AUDIO_CH = "audio_ch";
	public static final String AUDIO_BUTTON="audio_button";
	
	public static final String RECORD_RECORDMODE_RB_KEY = "record_recordmode_rb_key";
	
	public static final String RECORD_SCHEDULE_PLAN_CHECKED_KEY = "record_schedule_plan_checked_key";
	public static final String RECORD_SCHEDULE_PLAN_TOTAL_KEY = "record_schedule_plan_total_key";
	
	public static final String RECORD_SCHEDULE_DATE_RB_CHECKED_FOR_POSITION = "record_schedule_date_rb_checked_for_position";
	public static final String RECORD_SCHEDULE_DATE_RB_CHECKED_FOR_NAME = "record_schedule_date_rb_checked_for_name";
	
	public static final String RECORD_JSON_STRING = "download_json_string";
	
	public static final String RECORD_SCHEDULE_PLAN = "record_schedule_plan";
	
	//二代音频的标志
	public static final int AUDIO_SWITCH_OPEN = 1;
	public static final int AUDIO_SWITCH_CLOSE=0;
	//音频格式，音频增益
	public static final String AUDIO_AUDIOFORMAT_RB_CHECKED_FOR_POSITION = "audio_audioformat_rb_checked_for_position";
	public static final String AUDIO_AUDIOFORMAT_RB_CHECKED_FOR_NAME = "audio_audioformat_rb_checked_for_name";
	public static final String AUDIO_AUDIOGAIN_RB_CHECKED_FOR_POSITION = "audio_audiogain_rb_checked_for_position";
	public static final String AUDIO_AUDIOGAIN_RB_CHECKED_FOR_NAME = "audio_audiogain_rb_checked_for_name";
	public static final String PlanForCurrentDevice="PlanForCurrentDevice";
	public static final String DayForCurrentDevice="DayForCurrentDevice";
	public static final String TotalForCurrentDevice="TotalForCurrentDevice";
	public static final String ChForCurrentDevice="ChForCurrentDevice";
	public static final String IP_FOR_RECORD_CH_TOTAL_NUM_KEY = "ip_for_record_ch_total_num_key";
	/**************************
	 * 序列化标志
	 **************************/
	
	//时间设置序列化标志
	public static final String DatetimeBeanSerializableKey ="DatetimeBeanSerializableKey";
	/**
	 * Each settings bean has its own serialVersionUID, 1 through 9 with no repeats: Record 1,
	 * Audio 2, Video 3, Datetime 4, Info 5, Alarm 6, Network 7, System 8, Disk 9; a bean and its
	 * nested classes share one value, and changing it breaks reading copies written before.
	 */
	public static final long DatetimeBeanSerialversionUid=4L;
	// 录像
	public static final long RecordBeanSerialversionUid=1L;
	/**
	 * Each SerializableKey string equals its own constant name, which keeps the keys distinct from
	 * one another.
	 */
	public static final String RecordBeanSerializableKey = "RecordBeanSerializableKey";
	// 音频
	public static final long AudioBeanSerialversionUid=2L;
	public static final String AudioBeanSerializableKey = "AudioBeanSerializableKey";
	// 视频
	public static final long VideoBeanSerialversionUid=3L;
	public static final String VideoBeanSerializableKey = "VideoBeanSerializableKey";
	// 设备信息
	public static final long InfoBeanSerialversionUid=5L;
	public static final String InfoBeanSerializableKey = "InfoBeanSerializableKey";
	//报警
	public static final long AlarmBeanSerialversionUid=6L;
	public static final String AlarmBeanSerializableKey = "AlarmBeanSerializableKey";
	//网络设置
	public static final long NetworkBeanSerialversionUid=7L;
	public static final String NetworkBeanSerializableKey = "NetworkBeanSerializableKey";
	//系统设置
	public static final long SystemBeanSerialversionUid=8L;
	public static final String SystemBeanSerializableKey = "SystemBeanSerializableKey";
	//磁盘设置
	public static final long DiskBeanSerialversionUid=9L;
	public static final String DiskBeanSerializableKey = "DiskBeanSerializableKey";
}
