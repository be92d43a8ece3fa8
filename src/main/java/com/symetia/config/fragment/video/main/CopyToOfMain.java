/*
 * Copies the main-stream encoding settings of the selected channel onto the other channels the
 * user ticks, then uploads the whole video configuration to the device. init reads the selected
 * channel index from SpUtils and parses two strings from the argument list: the video
 * configuration, parsed twice into separate old and new beans, and the main-stream capability
 * text. getRstDatas turns the capability bean into per-channel lists of supported resolutions and
 * frame-rate maxima, which saveData checks before copying RST and FR. The list rows and the
 * select-all text share mPositonDatas as the record of ticked channels. prePage hands the argument
 * list back to MainOfVideo with index 0 replaced by the saved or the original configuration.
 */
package com.symetia.config.fragment.video.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.MainVideoBean;
import com.symetia.config.bean.RsfrBean;
import com.symetia.config.bean.RstBean;
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.MainOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.LogUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StrBuilder;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyToOfMain extends ConfigFragment {

  public static final String SerializableKey = "VideoBeanSerializableKey";
  public CustomAdapter mAdapter;
  public TextView mTvCopyToAll;
  public ListView mLvContainCb;
  /**
   * Row labels, one per channel; its size is the channel count that the select-all checks compare
   * against.
   */
  public List<String> mRbDatas;
  public View mChildView;
  /**
   * 从页面上一页面获取到的Bundle数据
   */
  public Bundle mBundleGet;
  /**
   * 分别为当前通道，通道数量
   */
  public static int mCurrentChannel;
  /**
   * Number of MAIN entries in the received configuration; the rows and the saveData loop both run
   * from 0 to this value minus one.
   */
  public int mChTotal;
  /**
   * 装有RadioButton选中索引的集合
   */
  public List<String> mPositonDatas = new ArrayList<>();
  /**
   * Holds the same entry objects as mNewVideoBean.AVSM.MAIN, not copies, so an edit made through
   * either list shows in the other.
   */
  public List<VideoBean.AVSMEntity.MAINEntity> mOldMainEntityList = new ArrayList<>();
  public List<RsfrBean.RSFREntity> mRsfrDatas = new ArrayList<>();
  public MainVideoBean mMainVideoBean;
  public VideoBean.AVSMEntity.MAINEntity mMainEntity;
  public List<RstBean> mRstBeanDatas = new ArrayList<>();
  public List<RsfrBean.RSFREntity> mRsfrBeanDatas = new ArrayList<>();
  /**
   * Indexed by channel: the RST values each channel supports, kept as strings, and in mFrMaxDatas
   * the frame-rate upper bound for each of those resolutions, in the same order.
   */
  public List<ArrayList<String>> mRstDatas = new ArrayList<>();
  public List<ArrayList<Integer>> mFrMaxDatas = new ArrayList<>();
  public String mIpString;
  public String mMainString;
  public ArrayList<String> mStrDatas;
  public VideoBean mNewVideoBean;
  public VideoBean mOldVideoBean;

  @Override protected void init() {
    // The selected channel is stored per device, under the device IP followed by a fixed suffix.
    mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
    mCurrentChannel =
        SpUtils.getInt(mIpString + "main_suffix_selected", 0);
    // The source channel starts ticked; indices are kept as decimal strings, so every lookup in
    // this class builds its key with i + "".
    mPositonDatas.add(mCurrentChannel+"");
    getVideoBean();
    getRstDatas();
  }

  /**
   * Walks mainRstBean, which is set outside this class, channel by channel; the outer index has to
   * line up with the channel index that saveData uses for mRstDatas and mFrMaxDatas.
   */
  public void getRstDatas() {
    int sizeSuffix = mainRstBean.SPECP.VPCH.MAIN.size();
    for (int i = 0; i < sizeSuffix; i++) {
      int size = mainRstBean.SPECP.VPCH.MAIN.get(i).RSFR.size();
      ArrayList<String> rst = new ArrayList<>();
      ArrayList<Integer> frMax = new ArrayList<>();
      for (int j = 0; j < size; j++) {
        rst.add(mainRstBean.SPECP.VPCH.MAIN.get(i).RSFR.get(j).RST + "");
        String fr = mainRstBean.SPECP.VPCH.MAIN.get(i).RSFR.get(j).FR;
        // Keeps the text after the first '-' as the maximum, e.g. "1-25" gives 25; with no '-'
        // indexOf returns -1, so the whole string is parsed, and non-numeric text throws
        // NumberFormatException.
        frMax.add(Integer.valueOf(fr.substring(fr.indexOf("-") + 1)));
      }
      mRstDatas.add(rst);
      mFrMaxDatas.add(frMax);
    }
  }

  @Override protected void initConfigTitleView() {
    super.initConfigTitleView();
    mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
    mBtnUpdate.setVisibility(View.GONE);
  }

  public void getVideoBean() {
    mBundleGet = getArguments();
    // Index 0 must hold the video configuration JSON and index 1 the capability text, or get
    // throws.
    mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
    String videoString = mStrDatas.get(0);
    mMainString = mStrDatas.get(1);
    LogUtils.log(getClass(), "videoString:" + videoString);
    LogUtils.log(getClass(), "mMainString:" + mMainString);
    mMainVideoBean = mGson.fromJson(mMainString, MainVideoBean.class);
    // Parsing the same JSON twice gives two independent beans, so edits to mNewVideoBean leave
    // mOldVideoBean as it was received, for the back path and the failure rollback.
    mOldVideoBean=mGson.fromJson(videoString,VideoBean.class);
    mNewVideoBean = mGson.fromJson(videoString, VideoBean.class);
    mOldMainEntityList.addAll(mNewVideoBean.AVSM.MAIN);
    mChTotal = mOldMainEntityList.size();
    // Throws if the stored channel index is not below the received channel count.
    mMainEntity = mOldMainEntityList.get(mCurrentChannel);
    // Rewrites key=value text as JSON: the key names get quotes, the FR quoted inside RSFR is
    // joined back, '=' becomes ':' and the BR and FR values are wrapped in quotes so they parse as
    // strings.
    mMainString = new StrBuilder(mMainString).replace("ENC", "\"ENC\"")
        .replace("RSFR", "\"RSFR\"")
        .replace("BR", "\"BR\"")
        .replace("FR", "\"FR\"")
        .replace("RST", "\"RST\"")
        .replace("RS\"FR\"","RSFR")
        .replace("=", ":")
        .replace("\"BR\":", "\"BR\":\"")
        .replace(", \"FR\":", "\", \"FR\":\"")
        .replace(", \"RST\"", "\", \"RST\"")
        .toString();
  }

  @Override protected View initView() {
    mChildView = mInflater.inflate(R.layout.config_info_copyto, null);
    mTvCopyToAll = (TextView) mChildView.findViewById(R.id.config_info_copyto_tv_all);
    mLvContainCb = (ListView) mChildView.findViewById(R.id.config_info_copyto_lv);
    // The save button sits in this page's own layout, so the inherited mBtnSave field is pointed
    // at it here.
    mBtnSave = (Button) mChildView.findViewById(R.id.config_alarm_trigger_btn_save);
    addRadioButtonName();
    return mChildView;
  }

  /**
   * 方法描述：根据通道数量动态添加列表项
   */
  private void addRadioButtonName() {
    mRbDatas = new ArrayList<>();
    String stringCh = UiUtils.getString(R.string.config_Ch);
    for (int i = 0; i < mChTotal; i++) {
      // Labels are one-based, so channel index 0 shows as the channel string followed by 1.
      mRbDatas.add(stringCh + (i + 1));
    }
    mLvContainCb.setAdapter(mAdapter = new CustomAdapter(mRbDatas));
  }

  @Override protected void initData() {

  }

  @Override protected void initEvent() {
    mBtnBack.setOnClickListener(this);
    mTvCopyToAll.setOnClickListener(this);
    mBtnSave.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.config_info_copyto_tv_all:
        handleTvClick();
        break;
      case R.id.config_alarm_trigger_btn_save:
        saveData();
        break;
      case R.id.config_title_btn_back:
        // With the flag cleared, prePage hands back the unmodified configuration.
        mUpResult=false;
        prePage();
        break;
    }
  }

  @Override protected void prePage() {
    // Swaps only index 0; the capability text at index 1 goes back unchanged, so the next page
    // gets the same list layout.
    mStrDatas.remove(0);
    if(mUpResult){
      mStrDatas.add(0,mGson.toJson(mNewVideoBean));
    }else{
      mStrDatas.add(0,mGson.toJson(mOldVideoBean));
    }
    MainOfVideo mainOfVideo = new MainOfVideo();
    mBundleSend.putStringArrayList(SerializableKey, mStrDatas);
    mainOfVideo.setArguments(mBundleSend);
    Configs.videoFlagMain=false;
    FragmentUtils.fragmentReplace(this, mainOfVideo);
  }

  public void saveData() {
    // Only ticked channels other than the source receive values; BR, BRM, ET, QLT and GOP are
    // copied as they are.
    for (int i = 0; i < mChTotal; i++) {
      if (i != mCurrentChannel) {
        if (mPositonDatas.contains(i + "")) {
          mNewVideoBean.AVSM.MAIN.get(i).BR =
              mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).BR;
          mNewVideoBean.AVSM.MAIN.get(i).BRM =
              mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).BRM;
          mNewVideoBean.AVSM.MAIN.get(i).ET =
              mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).ET;
          mNewVideoBean.AVSM.MAIN.get(i).QLT =
              mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).QLT;
          mNewVideoBean.AVSM.MAIN.get(i).GOP =
              mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).GOP;
          // RST is copied only when the target channel lists it among its supported resolutions;
          // the comparison uses strings because getRstDatas stored them that way.
          if (mRstDatas.get(i).contains(mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).RST + "")) {
            mNewVideoBean.AVSM.MAIN.get(i).RST =
                mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).RST;
          }
          // FR is copied only when it is within the target channel's first listed frame-rate
          // maximum, e.g. a maximum of 25 rejects 30 and the target keeps its own rate.
          if (mFrMaxDatas.get(i).get(0) >= mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).FR) {
            mNewVideoBean.AVSM.MAIN.get(i).FR =
                mNewVideoBean.AVSM.MAIN.get(mCurrentChannel).FR;
          }
        }
      }
    }
    showLoading();
    // The whole configuration is sent, not just the changed channels.
    mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
      @Override public void onSuccess() {
        hideLoading();
        toastSuccess();
        // Set before prePage so that it returns mNewVideoBean.
        mUpResult=true;
        prePage();
      }

      @Override public void onFailure() {
        hideLoading();
        toastFailure();
        mUpResult=false;
        // Stays on this page and puts a fresh copy of the list as received back on mNewVideoBean.
        mNewVideoBean.AVSM.MAIN =
            mGson.fromJson(mGson.toJson(mOldVideoBean), VideoBean.class).AVSM.MAIN;
      }
    });
  }

  /**
   * 方法描述：TextView控件点击事件，全选或全不选
   */
  private void handleTvClick() {
    // The sizes match only when every index is ticked, since duplicates are never added; otherwise
    // the missing indices are added, e.g. with 4 channels and {0, 2} ticked it adds 1 and 3.
    if (mPositonDatas.size() != mRbDatas.size()) {
      for (int i = 0; i < mRbDatas.size(); i++) {
        if (!mPositonDatas.contains(i + "")) {
          mPositonDatas.add(i + "");
        }
      }
      ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
    } else {
      // Unticks every channel, the source channel included.
      mPositonDatas.clear();
      ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
    }
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }

  private class CustomAdapter extends CustomBaseAdapter<String> {

    public CustomAdapter(List<String> dataSource) {
      super(dataSource);
    }

    @Override protected View initConvertView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
        // The holder sets itself as the view's tag in its constructor, so the getTag below works
        // for new and recycled rows alike.
        new ViewHolder(convertView);
      }
      ViewHolder holder = (ViewHolder) convertView.getTag();
      if (mPositonDatas.contains(position + "")) {
        ImageUtils.showIcon(holder.mRbForCh, R.drawable.cb_selected);
      } else {
        ImageUtils.showIcon(holder.mRbForCh, R.drawable.cb_unselected);
      }
      holder.mRbForCh.setText(mDataSource.get(position));
      // A new listener is set on every bind because rows are recycled and the captured position
      // must match the row now shown.
      holder.mRbForCh.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (mPositonDatas.contains(position + "")) {
            // A String argument selects List.remove(Object), so the entry is removed by value, not
            // by index.
            mPositonDatas.remove(position + "");
          } else {
            mPositonDatas.add(position + "");
          }
          // Keeps the select-all icon in step with the row ticks.
          if (mPositonDatas.size() == mRbDatas.size()) {
            ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
          } else {
            ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
          }
          notifyDataSetChanged();
        }
      });
      return convertView;
    }
  }

  private class ViewHolder {

    RadioButton mRbForCh;

    public ViewHolder(View view) {
      mRbForCh = (RadioButton) view.findViewById(R.id.config_info_item_rb);
      view.setTag(this);
    }
  }
}
