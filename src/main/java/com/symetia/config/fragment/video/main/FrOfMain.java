/*
 * Lets the user choose a frame rate for the selected channel's main stream, capped by what the
 * capability data gives for the channel's current resolution, and uploads it at once. getVideoBean
 * parses the video configuration and capability strings from the argument list, converts the
 * channel's capability entry into an RsfrBean, and takes the frame-rate upper bound for the
 * current RST as the row count. Tapping a row writes its one-based rate into the bean and uploads
 * the configuration. Success returns to MainOfVideo through prePage; failure restores the earlier
 * rate and redraws.
 */
package com.symetia.config.fragment.video.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.Configs;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.base.CustomBaseAdapter;
import com.symetia.config.bean.MainVideoBean;
import com.symetia.config.bean.RsfrBean;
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

public class FrOfMain extends ConfigFragment {
    public static final String SerializableKey = "VideoBeanSerializableKey";
    public ListView mLvFr;
    public ArrayList<String> mFrDatas;
    public View mChildView;
    public Bundle mBundleGet;
    public VideoBean mNewVideoBean;
    public VideoBean mOldVideoBean;
    public MainVideoBean mMainBean;
    public ArrayList<String> mStrDatas;
    public int mOneCh;
    public int mFrInt;
    public int mOneFr;
    public MainOfVideo mMainOfVideo;
    public String mIp;

    @Override
    protected void init() {
        mMainOfVideo = new MainOfVideo();
        mIp = SpUtils.getString(Configs.ipForCurDevice,"");
        // The selected channel is stored per device, under the device IP followed by a fixed
        // suffix.
        mOneCh = SpUtils.getInt(mIp + "main_suffix_selected", 0);
        getVideoBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_FrSelector));
        mBtnUpdate.setVisibility(View.GONE);
    }

    public void getVideoBean() {
        mBundleGet = getArguments();
        mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
        String videoStr = mStrDatas.get(0);
        String mainStr = mStrDatas.get(1);
        // Both fields refer to one parsed instance, so an edit through mNewVideoBean is also seen
        // through mOldVideoBean; the failure handler restores FR on that shared instance.
        mOldVideoBean = mNewVideoBean = mGson.fromJson(videoStr, VideoBean.class);
        mMainBean = mGson.fromJson(mainStr, MainVideoBean.class);
        // mOneFr is the rate from before any edit, used both for the marked row and for rollback.
        mOneFr = mNewVideoBean.AVSM.MAIN.get(mOneCh).FR;
        LogUtils.log("fom_mOneFr:" + mOneFr);
        // The replacements below expect this text to have '=' between keys and values, and turn it
        // into JSON for RsfrBean.
        mainStr = mMainBean.SPECP.VPCH.MAIN.get(mOneCh) + "";
        // Quotes the key names, joins RSFR back after the FR replacement splits it, changes '=' to
        // ':' and wraps the BR and FR values in quotes.
        mainStr = new StrBuilder(mainStr).replace("ENC", "\"ENC\"")
                .replace("RSFR", "\"RSFR\"")
                .replace("BR", "\"BR\"")
                .replace("FR", "\"FR\"")
                .replace("RST", "\"RST\"")
                .replace("RS\"FR\"", "RSFR")
                .replace("=", ":")
                .replace("\"BR\":", "\"BR\":\"")
                .replace(", \"FR\":", "\", \"FR\":\"")
                .replace(", \"RST\"", "\", \"RST\"")
                .toString();
        RsfrBean rsfrBean = mGson.fromJson(mainStr, RsfrBean.class);
        List<RsfrBean.RSFREntity> rsfrDatas = rsfrBean.RSFR;
        for (int i = 0; i < rsfrDatas.size(); i++) {
            // Looks for the resolution entry matching the channel's current RST; if several match
            // the last one wins, and if none match mFrInt stays 0 and the list is empty.
            if (rsfrDatas.get(i).RST == mNewVideoBean.AVSM.MAIN.get(mOneCh).RST) {
                String frStr = rsfrDatas.get(i).FR;
                // Takes the text after the first '-', e.g. "1-30" gives 30 rows.
                mFrInt = Integer.valueOf(frStr.substring(frStr.indexOf("-") + 1));
            }
        }
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvFr = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {
        mFrDatas = new ArrayList<>();
        // Rows are labelled 1 to mFrInt, so row p stands for frame rate p + 1.
        for (int i = 0; i < mFrInt; i++) {
            mFrDatas.add("" + (i + 1));
        }
        mLvFr.setAdapter(new CustomAdapter(mFrDatas));
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_title_btn_back:
                // With the flag cleared, prePage serializes mOldVideoBean.
                mUpResult=false;
                prePage();
                break;
        }
    }

    @Override
    protected void prePage() {
        // Replaces only index 0 of the list, keeping the capability text at index 1 for
        // MainOfVideo.
        mStrDatas.remove(0);
        if (mUpResult) {
            mStrDatas.add(0, mGson.toJson(mNewVideoBean));
        } else {
            mStrDatas.add(0, mGson.toJson(mOldVideoBean));
        }
        mBundleSend.putStringArrayList(SerializableKey, mStrDatas);
        Configs.videoFlagMain = false;
        mMainOfVideo.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(this, mMainOfVideo);
    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Marks the row for the current rate, e.g. FR 25 marks position 24.
            if (mOneFr - 1 == position) {
                ImageUtils.displayImageForSignleTv(holder.mRbFr, 3);
            } else {
                ImageUtils.clearImage(holder.mRbFr);
            }
            holder.mRbFr.setText(mDataSource.get(position));
            holder.mRbFr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts back to a one-based rate: tapping position 9 sends frame rate 10.
                    mNewVideoBean.AVSM.MAIN.get(mOneCh).FR = position + 1;
                    showLoading();
                    mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            toastSuccess();
                            mUpResult=true;
                            prePage();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            toastFailure();
                            // Puts the earlier rate back on the shared bean; the marker follows
                            // mOneFr, which is unchanged.
                            mNewVideoBean.AVSM.MAIN.get(mOneCh).FR = mOneFr;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        RadioButton mRbFr;

        public ViewHolder(View view) {
            mRbFr = (RadioButton) view.findViewById(R.id.config_info_item_rb);
            view.setTag(this);
        }
    }

}
