/*
 * Lists the network setting categories and opens the editor page for the one tapped. Network data
 * comes from two chained device queries: the network settings first, then the DDNS list. The list
 * is shown only when both succeed. When the network switch preference is off, the settings come
 * from the fragment arguments instead. Tapping an item asks FragmentFactory.NetworkFactory for the
 * page at that position, passes the NetworkBean in the shared bundle and turns the switch off. As
 * a result, the next initData of this page skips the query.
 */
package com.symetia.config.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IxbeNor.client.R;
import com.symetia.adapter.SuperBaseAdapter;
import com.symetia.config.ConfigDatasFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.bean.DdnsBean;
import com.symetia.config.bean.NetworkBean;
import com.symetia.config.factory.FragmentFactory;
import com.symetia.config.fragment.network.SuperNetworkFragment;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.utils.FragmentUtils;
import com.symetia.config.utils.ImageUtils;
import com.symetia.config.utils.SpUtils;
import com.symetia.config.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkFragment extends SuperNetworkFragment implements
		AdapterView.OnItemClickListener {

	private View mChildView;
	private LinearLayout mLlError;
	private Button mBtnRetry;
	/**
	 * Second query of the chain, asking for the DDNS list. It is sent only after the settings
	 * query succeeds.
	 */
	public final static String JsonParamDdns = "{\"PARAMETER\":{\"GETDDNSLIST\":\"?\"}}";
	/**
	 * Requests FTPS under NWPM, plus DDNS, EMAIL, the ethernet DNS and IP modes, PORT and UPNP
	 * under NWSM.
	 */
	public final static String JsonParam = "{\"PARAMETER\":{\"NWPM\":{\"FTPS\":\"?\"},\"NWSM\":{\"DDNS\":\"?\",\"EMAIL\":\"?\",\"ETHERNET\":{\"DNS\":\"?\",\"DNSMODE\":\"?\",\"IPMODE\":\"?\",\"PIP\":\"?\"},\"PORT\":\"?\",\"UPNP\":\"?\"}}}";
	public boolean mNetSwitch;
	private ListView mLvContent;
	private ArrayList<String> mNetworkDatas;
	public static final String SerializableKey = "NetworkBeanSerializableKey";
	private Bundle mBundleGet;

	@Override
	protected void init() {
		// Defaults to true. onItemClick sets it to false.
		mNetSwitch = SpUtils.getBoolean(
				"SwitchNetKeyForNetwork", true);
	}

	@Override
	protected void initConfigTitleView() {
		super.initConfigTitleView();
		mTvTitle.setText(UiUtils.getString(R.string.config_NetworkSet));
		mBtnUpdate.setVisibility(View.GONE);
	}

	@Override
	protected View initView() {
		mChildView = mInflater.inflate(R.layout.config_info_lv, null);
		mLvContent = (ListView) mChildView
				.findViewById(R.id.config_info_lv_content);
		mLlError = (LinearLayout) mChildView.findViewById(R.id.ll_error);
		mBtnRetry = (Button) mChildView.findViewById(R.id.btn_retry);
		return mChildView;
	}

	@Override
	protected void initData() {
		if (mNetSwitch) {
			getDataFromNet();
		} else {
			mBundleGet = getArguments();
			// The offline branch reads the NetworkBean from the arguments without any loading view
			// or query.
			mNetworkBean = (NetworkBean)mBundleGet.getSerializable(SerializableKey);
		}
		// The adapter is set in both branches right away, even while a query is still pending,
		// because the labels come from a static array and not from the fetch.
		mNetworkDatas = UiUtils.getStrDatas(UiUtils
				.getStrArray(R.array.NetWorkSelector));
		mLvContent.setAdapter(new CustomAdapter(mNetworkDatas));

	}


	private void getDataFromNet() {
		showLoading();
		mManager.loadDeviceInfo(JsonParam, NetworkBean.class,
				new SuperListener.LoadDeviceInfoListener() {
					@Override
					public void onSuccess(Object obj) {
						mNetworkBean = (NetworkBean) obj;
						// Nested so the DDNS query starts only once the settings bean is stored.
						// Loading is hidden in whichever callback ends the chain.
						mManager.loadDeviceInfo(JsonParamDdns,
								DdnsBean.class, new SuperListener.LoadDeviceInfoListener() {
									@Override
									public void onSuccess(Object obj) {
										hideLoading();
										ddnsBean = (DdnsBean) obj;
										result(true);
									}

									@Override
									public void onFailure() {
										hideLoading();
										result(false);
									}
								});
					}

					@Override
					public void onFailure() {
						hideLoading();
						result(false);
					}

					// Helper on the outer listener, shared by both failure paths and the final
					// success. It toggles the list against the error panel.
					public void result(boolean isSuccess) {
						mLvContent.setVisibility(isSuccess ? View.VISIBLE
								: View.GONE);
						mLlError.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
					}
				});
	}

	@Override
	protected void initEvent() {
		mBtnBack.setOnClickListener(this);
		mLvContent.setOnItemClickListener(this);
		mBtnRetry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			getDataFromNet();
			break;
		case R.id.config_title_btn_back:
			prePage();
			break;
		default:
			break;
		}
	}

	@Override
	public void prePage() {
		FragmentUtils.fragmentReplace(this, new ConfigDatasFragment());
	}

	public class CustomAdapter extends SuperBaseAdapter<String> {

		public CustomAdapter(List<String> dataSources) {
			super(dataSources);
		}

		@Override
		protected View initConvertView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(UiUtils.getContext(),
						R.layout.config_info_lv_item, null);
				new Holder(convertView);
			}
			Holder holder = (Holder) convertView.getTag();
			holder.mRb.setText(mDataSource.get(position));
			// Every row gets the same drawable through ImageUtils.showIcon.
			ImageUtils.showIcon(holder.mRb, R.drawable.jt_you_pre);
			return convertView;
		}

		public class Holder {
			RadioButton mRb;

			public Holder(View v) {
				this.mRb = (RadioButton) v
						.findViewById(R.id.config_info_item_rb);
				v.setTag(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position selects the page, so the NetWorkSelector order must match what the
		// factory maps each position to.
		ConfigFragment fragment = FragmentFactory.NetworkFactory.createFragment(position);
		// The page receives the settings bean under the same key initData reads.
		mBundleSend.putSerializable(SerializableKey, mNetworkBean);
		fragment.setArguments(mBundleSend);
		FragmentUtils.fragmentReplace(this, fragment);
		// Stored after the page swap. The next init of this fragment then reads false and takes
		// the arguments branch.
		SpUtils.putBoolean("SwitchNetKeyForNetwork", false);
	}

}
