/*
 * Copies the current channel's alarm settings onto other channels the user ticks, then uploads the
 * whole alarm bean. The current channel index is read from preferences and preselected. The bean
 * comes from the fragment arguments. Row clicks and the "all" text toggle index strings in
 * mPosDatas. Save writes the source values into each ticked channel and sends the bean through
 * mManager. On success it returns to AlarmFragment with the edited bean. On failure it puts back
 * the MDA and MDP lists copied before the edits.
 */
package com.symetia.config.fragment.alarm;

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
import com.symetia.config.bean.AlarmBean;
import com.symetia.config.fragment.AlarmFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyToOfAlarm extends ConfigFragment {

    /**
     * Same literal that ChOfAlarm uses, so the bean moves between the alarm fragments under one
     * key.
     */
    public static final String SerializableKey = "AlarmBeanSerializableKey";

    private View mChildView;
    private List<String> mRbDatas;
    private ListView mLvContainCb;
    private AlarmBean mAlarmBean;
    private Bundle mBundleGet;
    private int mChTotal;
    private TextView mTvCopyToAll;
    /**
     * Ticked row indexes as decimal strings. For example, rows 0 and 2 ticked gives ["0","2"].
     * Membership and removal compare by string value.
     */
    public List<String> mPosDatas = new ArrayList<>();
    private CustomAdapter mAdapter;
    /**
     * Static and shared across instances. Besides marking the preselected row, it is also the
     * source channel that saveData copies from.
     */
    private static int mOneCh = -1;
    private String mIpString;
    /**
     * These first point at the bean's live lists. saveData repoints them at detached copies, which
     * onFailure restores.
     */
    private List<AlarmBean.EVEMEntity.MDAEntity> mOldMdaDatas;
    private List<AlarmBean.EVEMEntity.MDPEntity> mOldMdpDatas;

    @Override
    protected void init() {
        mIpString = SpUtils.getString(Configs.ipForCurDevice, "");
        mOneCh = SpUtils.getInt(mIpString + "ChForCurrentDevice", 0);
        // The source channel starts ticked. saveData skips it, so ticking it has no effect on the
        // copy.
        mPosDatas.add(mOneCh + "");
        getAlarmBean();
    }

    private AlarmBean.EVEMEntity.MDAEntity mMdaEntity;
    private AlarmBean.EVEMEntity.MDPEntity mMdpEntity;

    private void getAlarmBean() {
        mBundleGet = getArguments();
        mAlarmBean = (AlarmBean) mBundleGet.get(SerializableKey);
        mOldMdaDatas = mAlarmBean.EVEM.MDA;
        mOldMdpDatas = mAlarmBean.EVEM.MDP;
        // The row count comes from the MDP size. The two get(mOneCh) calls require the stored
        // index to be below the sizes of both MDA and MDP.
        mChTotal = mOldMdpDatas.size();
        mMdaEntity = mOldMdaDatas.get(mOneCh);
        mMdpEntity = mOldMdpDatas.get(mOneCh);
    }

    @Override
    protected View initView() {
        mChildView = mInflater.inflate(R.layout.config_info_copyto, null);
        mTvCopyToAll = (TextView) mChildView.findViewById(R.id.config_info_copyto_tv_all);
        mLvContainCb = (ListView) mChildView.findViewById(R.id.config_info_copyto_lv);
        mBtnSave = (Button) mChildView.findViewById(R.id.config_alarm_trigger_btn_save);
        addRadioButtonName();
        return mChildView;
    }

    /**
     * 添加通道中的序号名称
     */
    private void addRadioButtonName() {
        mRbDatas = new ArrayList<>();
        String stringCh = UiUtils.getString(R.string.config_Ch);
        for (int i = 0; i < mChTotal; i++) {
            mRbDatas.add(stringCh + (i + 1));
        }
        // Kept in a field so row clicks and the "all" toggle can redraw every row.
        mLvContainCb.setAdapter(mAdapter = new CustomAdapter(mRbDatas));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        mTvCopyToAll.setOnClickListener(this);
        // Both views route to this fragment's onClick, which tells them apart by view id.
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        mTvTitle.setText(UiUtils.getString(R.string.config_ChSelector));
        // Leaves without saving. It passes the bean as currently held; after a failed save, that
        // bean already has its lists restored.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmFragment alarmFragment;
                alarmFragment = new AlarmFragment();
                mBundleSend.putSerializable(SerializableKey, mAlarmBean);
                alarmFragment.setArguments(mBundleSend);
                SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
                FragmentUtils.fragmentReplace(CopyToOfAlarm.this, alarmFragment);
            }

        });
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_info_copyto_tv_all:
                handleTvClick();
                break;
            case R.id.config_alarm_trigger_btn_save:
                saveData();
                break;

            default:
                break;
        }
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

            // The icon is set on every bind, so recycled views show the right tick state.
            if (mPosDatas.contains(position + "")) {
                ImageUtils.showIcon(holder.mRbForCh, R.drawable.cb_selected);
            } else {
                ImageUtils.showIcon(holder.mRbForCh, R.drawable.cb_unselected);
            }

            holder.mRbForCh.setText(mDataSource.get(position));
            holder.mRbForCh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing a String makes remove match by value, not by position, so the row's
                    // own entry is removed.
                    if (mPosDatas.contains(position + "")) {
                        mPosDatas.remove(position + "");
                    } else {
                        mPosDatas.add(position + "");
                    }

                    // Keeps the "all" icon in step with the rows. For example, with 3 channels and
                    // ["0","1"] ticked, ticking row 2 gives size 3, so the icon shows selected.
                    if (mPosDatas.size() == mRbDatas.size()) {
                        ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
                    } else {
                        ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
                    }
                    mAdapter.notifyDataSetChanged();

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

    /**
     * Each ticked channel except the source gets the source's MDP and APRO values plus rebuilt RSI
     * and APT lists. Then the whole bean is uploaded.
     */
    private void saveData() {
        // Copies taken before the edits below, which a failed upload puts back.
        AlarmBean oldAlarmBean = mGson.fromJson(mGson.toJson(mAlarmBean), AlarmBean.class);
        mOldMdaDatas = oldAlarmBean.EVEM.MDA;
        mOldMdpDatas = oldAlarmBean.EVEM.MDP;
        // Example: with mOneCh 0, mChTotal 3 and ticks ["0","2"], only channel 2 is overwritten.
        for (int i = 0; i < mChTotal; i++) {
            if ((i != mOneCh) && mPosDatas.contains("" + i)) {

                // These fields are assigned directly. Any field holding an object ends up shared
                // between the target and the source channel.
                mAlarmBean.EVEM.MDP.get(i).EN = mAlarmBean.EVEM.MDP.get(mOneCh).EN;
                mAlarmBean.EVEM.MDP.get(i).RGN = mAlarmBean.EVEM.MDP.get(mOneCh).RGN;
                mAlarmBean.EVEM.MDP.get(i).SST = mAlarmBean.EVEM.MDP.get(mOneCh).SST;

                mAlarmBean.EVEM.MDA.get(i).APRO.AB.BT = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AB.BT;
                mAlarmBean.EVEM.MDA.get(i).APRO.AE.BSE = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AE.BSE;
                mAlarmBean.EVEM.MDA.get(i).APRO.AFS.CHL = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AFS.CHL;
                mAlarmBean.EVEM.MDA.get(i).APRO.AR.CH = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.CH;
                mAlarmBean.EVEM.MDA.get(i).APRO.AR.DRS = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.DRS;
                mAlarmBean.EVEM.MDA.get(i).APRO.AR.PRS = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AR.PRS;
                mAlarmBean.EVEM.MDA.get(i).APRO.AS.SOID = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AS.SOID;
                mAlarmBean.EVEM.MDA.get(i).APRO.AS.SOT = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.AS.SOT;
                mAlarmBean.EVEM.MDA.get(i).APRO.FTPUP.EN = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.FTPUP.EN;
                mAlarmBean.EVEM.MDA.get(i).APRO.LAA.EN = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.LAA.EN;
                mAlarmBean.EVEM.MDA.get(i).APRO.PUS.EN = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.PUS.EN;
                mAlarmBean.EVEM.MDA.get(i).APRO.SPS.CH = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.SPS.CH;

                List<List<AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity>> rsiDatas = null;
                // Empty inner RSI lists stay in place as empty lists. For example, a source of
                // [[a],[],[b,c]] gives the target [[a'],[],[b',c']].
                if (mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.size() != 0) {
                    rsiDatas = new ArrayList<>();
                    for (int j = 0; j < mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.size(); j++) {
                        if (mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(j).size() > 0) {
                            ArrayList<AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity> rsiData = new ArrayList<>();
                            for (int k = 0; k < mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(j).size(); k++) {

                                AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity rsiEntity = mAlarmBean.EVEM.MDA.get(mOneCh).APLAN.RSI.get(j).get(k);
                                // A new entity is built for each entry, so the target's RSI
                                // entries are separate objects from the source's. Only S and E are
                                // carried over.
                                AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity entity = new AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity();
                                entity.S = rsiEntity.S;
                                entity.E = rsiEntity.E;
                                rsiData.add(entity);
                            }
                            rsiDatas.add(rsiData);
                        } else {
                            rsiDatas.add(new ArrayList<AlarmBean.EVEMEntity.MDAEntity.APLANEntity.RSIEntity>());
                        }
                    }
                    // The target's whole RSI list is replaced rather than merged.
                    mAlarmBean.EVEM.MDA.get(i).APLAN.RSI = rsiDatas;
                } else {
                    // An empty source leaves the target with an empty RSI list too.
                    mAlarmBean.EVEM.MDA.get(i).APLAN.RSI.clear();
                }
                AlarmBean.EVEMEntity.MDAEntity.APROEntity.APTEntity aptEntity = null;
                ArrayList<AlarmBean.EVEMEntity.MDAEntity.APROEntity.APTEntity> aptData = null;
                // APT is rebuilt the same way, with new entities carrying T and V. An empty source
                // APT list empties the target's.
                if (mAlarmBean.EVEM.MDA.get(mOneCh).APRO.APT.size() != 0) {
                    aptData = new ArrayList<>();
                    for (int j = 0; j < mAlarmBean.EVEM.MDA.get(mOneCh).APRO.APT.size(); j++) {
                        aptEntity = mAlarmBean.EVEM.MDA.get(mOneCh).APRO.APT.get(j);
                        AlarmBean.EVEMEntity.MDAEntity.APROEntity.APTEntity entity = new AlarmBean.EVEMEntity.MDAEntity.APROEntity.APTEntity();
                        entity.T = aptEntity.T;
                        entity.V = aptEntity.V;
                        aptData.add(entity);
                    }
                    mAlarmBean.EVEM.MDA.get(i).APRO.APT = aptData;
                } else {
                    mAlarmBean.EVEM.MDA.get(i).APRO.APT.clear();
                }
            }
        }

        // The loading state stays up until one of the listener callbacks hides it.
        showLoading();
        mManager.upDeviceInfo(mAlarmBean, new SuperListener.UpDeviceInfoListener() {

            @Override
            public void onSuccess() {
                hideLoading();
                toastSuccess();

                AlarmFragment alarmFragment = null;
                alarmFragment = new AlarmFragment();
                // The edited bean goes back to the alarm screen, so it shows the copied settings.
                mBundleSend.putSerializable(SerializableKey, mAlarmBean);
                alarmFragment.setArguments(mBundleSend);
                SpUtils.putBoolean("SwitchNetKeyForAlarm", false);
                FragmentUtils.fragmentReplace(CopyToOfAlarm.this, alarmFragment);
            }

            @Override
            public void onFailure() {
                hideLoading();
                toastFailure();
                // Only MDA and MDP are put back from the copies made at the start of saveData.
                // Other parts of the bean are not touched by the loop.
                mAlarmBean.EVEM.MDA = mOldMdaDatas;
                mAlarmBean.EVEM.MDP = mOldMdpDatas;
            }
        });

    }

    private void handleTvClick() {
        // If any row is unticked, every missing index is added. For example, 4 channels with ["0"]
        // becomes ["0","1","2","3"]. Otherwise every tick is cleared, including the source
        // channel's.
        if (mPosDatas.size() != mRbDatas.size()) {
            for (int i = 0; i < mRbDatas.size(); i++) {
                if (!mPosDatas.contains(i + "")) {
                    mPosDatas.add(i + "");
                }
            }
            ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_selected);
        } else {
            mPosDatas.clear();
            ImageUtils.showIcon(mTvCopyToAll, R.drawable.cb_unselected);
        }

        // Guards against a click arriving before addRadioButtonName has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void prePage() {

    }
}
