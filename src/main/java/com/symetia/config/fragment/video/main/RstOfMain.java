/*
 * Lets the user pick a resolution for one main-stream channel, offering only the resolutions
 * listed for that channel in the device's capability data. The argument string list carries
 * VideoBean JSON at position 0 and MainVideoBean JSON at position 1. getVideoBean parses both and
 * turns the channel's capability entry into RsfrBean data. initData maps each RSFR entry's RST to
 * a label from the full RstSelector array, which gives the rows shown. A tap maps the row back to
 * an RST value and sends it with upDeviceInfo; on success the fragment returns to MainOfVideo with
 * the edited bean.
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
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.StrBuilder;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RstOfMain extends ConfigFragment {

    public static final String SerializableKey = "VideoBeanSerializableKey";
    public View mChildView;
    public ListView mLvRst;

    public int mOneCh;
    /**
     * Holds the raw RST after getVideoBean. initData then replaces it with that RST's position in
     * mDynamicRstDatas, or -1 if the RST is not listed.
     */
    public int mOneRst;

    public MainOfVideo mMainOfVideo;

    public Bundle mBundleGet;
    public VideoBean mOldVideoBean;
    public VideoBean mNewVideoBean;
    public MainVideoBean mMainBean;

    public String mIp;
    public ArrayList<String> mStrDatas;
    /**
     * Labels for every RST value; the label at index i belongs to RST i.
     */
    public ArrayList<String> mStaticRstDatas;
    /**
     * Labels only for the resolutions in mRsfrDatas, in RSFR order. Row positions index this list.
     */
    public List<String> mDynamicRstDatas = new ArrayList<>();

    public List<RsfrBean.RSFREntity> mRsfrDatas;

    @Override
    protected void init() {

        mMainOfVideo = new MainOfVideo();

        mIp = SpUtils.getString(Configs.ipForCurDevice, "");
        mOneCh = SpUtils.getInt(mIp + "main_suffix_selected", 0);

        getVideoBean();
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_RstSelector));
        mBtnUpdate.setVisibility(View.GONE);
    }

    private void getVideoBean() {

        mBundleGet = getArguments();
        mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
        String videoBeanStr = mStrDatas.get(0);
        // Position 1 holds the MainVideoBean JSON carrying the channel capability lists.
        String mainBeanStr = mStrDatas.get(1);
        // Parsed twice, so mOldVideoBean keeps the values as received while a row edits
        // mNewVideoBean.
        mOldVideoBean = mGson.fromJson(videoBeanStr, VideoBean.class);
        mNewVideoBean = mGson.fromJson(videoBeanStr, VideoBean.class);
        mMainBean = mGson.fromJson(mainBeanStr, MainVideoBean.class);

        // mOneCh picks the same channel in the capability data as in AVSM.MAIN.
        mainBeanStr  = mMainBean.SPECP.VPCH.MAIN.get(mOneCh) + "";

        mOneRst = mNewVideoBean.AVSM.MAIN.get(mOneCh).RST;

        // turn the map's toString() output into JSON so it can be parsed as RsfrBean
        mainBeanStr = new StrBuilder(mainBeanStr)
                .replace("ENC", "\"ENC\"")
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
        // The replace chain above quotes each key. Replacing FR also hits the already quoted RSFR
        // and produces RS"FR", which the sixth step turns back into RSFR. After = becomes :, the
        // last three steps wrap the BR and FR values in quotes. They close BR before ", "FR" and
        // close FR before ", "RST", so they rely on each entry listing BR, FR and RST in that
        // order. RST stays a number.
        RsfrBean rsfrBean = mGson.fromJson(mainBeanStr, RsfrBean.class);
        mRsfrDatas = rsfrBean.RSFR;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvRst = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {

        // Full label list, indexed by RST value.
        mStaticRstDatas = UiUtils.getStrDatas(UiUtils.getStrArray(R.array.RstSelector));

        // Example: labels [a, b, c, d] and RSFR RST values 3 and 1 give the rows [d, b].
        for (int i = 0; i < mRsfrDatas.size(); i++) {
            // The cast to int lets RST index the label list.
            int rst = (int) mRsfrDatas.get(i).RST;
            mDynamicRstDatas.add(mStaticRstDatas.get(rst));
        }

        // Continuing the example, a current RST of 1 gives label b and therefore row 1. An RST
        // that is not in RSFR gives -1, so no row is highlighted.
        mOneRst = mDynamicRstDatas.indexOf(mStaticRstDatas.get(mNewVideoBean.AVSM.MAIN.get(mOneCh).RST));

        mLvRst.setAdapter(new CustomAdapter(mDynamicRstDatas));
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.config_title_btn_back:
                prePage(false);
                break;
        }
    }

    /**
     * Replaces position 0 of the received list with the JSON of mNewVideoBean when reload is true,
     * or of the untouched mOldVideoBean otherwise. It then hands the list, still holding the
     * MainVideoBean JSON at position 1, to a new MainOfVideo.
     */
    public void prePage(boolean reload) {

        // Removing then inserting keeps the MainVideoBean JSON at position 1.
        mStrDatas.remove(0);
        if (reload) {
            mStrDatas.add(0, mGson.toJson(mNewVideoBean));
        } else {
            mStrDatas.add(0, mGson.toJson(mOldVideoBean));
        }
        mBundleSend.putStringArrayList(SerializableKey, mStrDatas);
        Configs.videoFlagMain = false;

        mMainOfVideo.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(RstOfMain.this, mMainOfVideo);
    }

    @Override
    protected void prePage() {

    }

    private class CustomAdapter extends CustomBaseAdapter<String> {

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new view gets a ViewHolder, and its constructor sets the tag that is read
            // just below.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new ViewHolder(convertView);
            }

            holder = (ViewHolder) convertView.getTag();

            // mOneRst and position both index mDynamicRstDatas. A recycled row is cleared when it
            // is not the match.
            if (mOneRst == position) {
                //选中
                ImageUtils.displayImageForSignleTv(holder.mRbRst, 3);
            } else {
                //不选中
                ImageUtils.clearImage(holder.mRbRst);
            }

            holder.mRbRst.setText(mDataSource.get(position));
            holder.mRbRst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A label's index in the full list is its RST value. With rows [d, b], tapping
                    // row 0 sends RST 3.
                    mNewVideoBean.AVSM.MAIN.get(mOneCh).RST = mStaticRstDatas.indexOf(mDynamicRstDatas.get(position));

                    showLoading();
                    mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            toastSuccess();
                            // Returns the edited mNewVideoBean to MainOfVideo.
                            prePage(true);
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            toastFailure();
                            // mOneRst is a position in the dynamic list; map it back to the RST value.
                            // With no row (-1) the RST as received goes back.
                            mNewVideoBean.AVSM.MAIN.get(mOneCh).RST = mOneRst < 0
                                    ? mOldVideoBean.AVSM.MAIN.get(mOneCh).RST
                                    : mStaticRstDatas.indexOf(mDynamicRstDatas.get(mOneRst));
                            CustomAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's RadioButton and is stored as the row view's tag for reuse.
     */
    private class ViewHolder{

        RadioButton mRbRst;

        public ViewHolder(View convertView) {
            mRbRst = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
            convertView.setTag(this);
        }
    }
}
