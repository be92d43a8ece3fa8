/*
 * Shows a list of quality choices for one main-stream channel and sends the picked value to the
 * device. init reads the current device IP and the selected channel index from SpUtils, then
 * parses the VideoBean JSON found at position 0 of the string list in the arguments. Tapping a row
 * writes the new QLT into that bean and sends it with mManager.upDeviceInfo. On success it returns
 * to MainOfVideo with the edited bean; on failure it puts the previous QLT back. The back button
 * returns through prePage(false), which sends mOldVideoBean.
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
import com.symetia.config.bean.VideoBean;
import com.symetia.config.fragment.video.MainOfVideo;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class QltOfMain extends ConfigFragment {
    public static final String SerializableKey = "VideoBeanSerializableKey";
    private View mChildView;
    private ListView mLvQlt;
    public List<String> mQltDatas;
    /**
     * Row position of the current quality. QLT is stored 1-based and rows are 0-based, so this is
     * QLT - 1: QLT 3 highlights row 2. A tap does not change it, so a failed update can restore
     * the value from it.
     */
    public int mQlt;
    /**
     * Index into AVSM.MAIN of the channel being edited. It is saved per device IP under ip +
     * "main_suffix_selected" and is 0 when nothing is saved.
     */
    public int mOneCh;

    public MainOfVideo mMainOfVideo;
    public Bundle mBundleGet;
    public VideoBean mOldVideoBean;
    public VideoBean mNewVideoBean;
    public String mIp;
    public ArrayList<String> mStrDatas;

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
        mTvTitle.setText(UiUtils.getString(R.string.config_QltSelector));
        mBtnUpdate.setVisibility(View.GONE);
    }

    private void getVideoBean() {
        mBundleGet = getArguments();
        // Position 0 holds the VideoBean JSON. Any later entries are passed back untouched by
        // prePage.
        mStrDatas = mBundleGet.getStringArrayList(SerializableKey);
        String videoBeanStr = mStrDatas.get(0);
        mOldVideoBean = mNewVideoBean = mGson.fromJson(videoBeanStr, VideoBean.class);

        mQlt =  mNewVideoBean.AVSM.MAIN.get(mOneCh).QLT - 1;
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_lv, null);
        mLvQlt = (ListView) mChildView.findViewById(R.id.config_info_lv_content);
        return mChildView;
    }

    @Override
    protected void initData() {

        mQltDatas = UiUtils.getStrData(R.array.QltSelector);
        mLvQlt.setAdapter(new CustomAdapter(mQltDatas));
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
     * Returns to MainOfVideo. Position 0 of the received list is replaced with the JSON of
     * mNewVideoBean when reload is true, or of mOldVideoBean otherwise. The whole list then
     * travels in mBundleSend under the same key.
     */
    public void prePage(boolean reload) {

        // Removing before adding keeps the list at the same length, so the other entries stay at
        // their positions.
        mStrDatas.remove(0);
        if (reload) {
            mStrDatas.add(0, mGson.toJson(mNewVideoBean));
        } else {
            mStrDatas.add(0, mGson.toJson(mOldVideoBean));
        }
        mBundleSend.putStringArrayList(SerializableKey, mStrDatas);
        // Reset to false on every return, whether or not anything was saved.
        Configs.videoFlagMain = false;

        mMainOfVideo.setArguments(mBundleSend);
        FragmentUtils.fragmentReplace(QltOfMain.this, mMainOfVideo);
    }

    @Override
    protected void prePage() {
    }

    private class CustomAdapter extends CustomBaseAdapter<String>{

        public CustomAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected View initConvertView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. Only a freshly inflated view gets a ViewHolder, and its
            // constructor stores itself as the view's tag, so the getTag below works for both new
            // and reused views.
            if (convertView == null) {
                convertView = View.inflate(UiUtils.getContext(), R.layout.config_info_lv_item, null);
                holder = new ViewHolder(convertView);
            }

            holder = (ViewHolder) convertView.getTag();

            // Only the row at mQlt gets the selected image. Every other row is cleared, because a
            // recycled view may still carry it.
            if (mQlt == position) {
                //选中
                ImageUtils.displayImageForSignleTv(holder.mRbQlt, 3);
            } else {
                //不选中
                ImageUtils.clearImage(holder.mRbQlt);
            }

            holder.mRbQlt.setText(mDataSource.get(position));
            holder.mRbQlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row positions are 0-based and QLT is 1-based, so tapping row 0 sends QLT 1.
                    mNewVideoBean.AVSM.MAIN.get(mOneCh).QLT = position + 1;

                    showLoading();
                    mManager.upDeviceInfo(mNewVideoBean, new SuperListener.UpDeviceInfoListener() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            toastSuccess();
                            // prePage(true) returns the edited bean to MainOfVideo.
                            prePage(true);
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            toastFailure();
                            //还原
                            mNewVideoBean.AVSM.MAIN.get(mOneCh).QLT = mQlt + 1;
                            CustomAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's RadioButton. It is built once per inflated row and kept as that row view's
     * tag.
     */
    private class ViewHolder{
        RadioButton mRbQlt;

        public ViewHolder(View convertView) {
            mRbQlt = (RadioButton) convertView.findViewById(R.id.config_info_item_rb);
            convertView.setTag(this);
        }
    }
}
