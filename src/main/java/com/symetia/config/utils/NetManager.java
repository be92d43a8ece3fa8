/*
 * Runs device configuration calls on DvrNet away from the calling thread and reports each outcome
 * through a handler. Each public instance method wraps its arguments in a Runnable task and queues
 * it on the shared device-config pool. The task makes one DvrNet call, then posts a Runnable to
 * the handler from UiUtils, and that Runnable calls the listener. Integer results count as success
 * only when zero; string results count as success when not empty and are parsed with Gson into the
 * given class. Outgoing objects are serialised with Gson, and SetConfig and GetUserRigth payloads
 * are wrapped by JsonUtils. Static helpers close a device handle or connect to a device in one of
 * three modes.
 */
package com.symetia.config.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.IxbeNor.client.R;
import com.dvr.net.DvrNet;
import com.google.gson.Gson;
import com.symetia.client.DevInfoBean;
import com.symetia.client.MyApp;
import com.symetia.client.dbHelper;
import com.symetia.config.ConfigUi;
import com.symetia.config.bean.UserBean;
import com.symetia.config.bean.UserCmdBean;
import com.symetia.config.bean.UserRigthBean;
import com.symetia.config.factory.ThreadPoolProxyFactory;
import com.symetia.config.listener.DownLoadListener;
import com.symetia.config.listener.SuperListener;
import com.symetia.config.listener.UploadListener;
import com.symetia.config.proxy.ThreadPoolProxy;
import com.symetia.proxy.ConnDeviceModeLocal;

import java.util.Map;

public class NetManager {
	/**
	 * The device connection that every task in this class calls.
	 */
	public DvrNet mDvrNet;
	/**
	 * Written by UpDeviceInfoTask on a pool thread while it builds the SetConfig payload.
	 */
	private String mJsonString;
	private ConfigUi mConfigUi;
	private Gson mGson;
	/**
	 * Handler from UiUtils; every task posts its result handling through it.
	 */
	public Handler mHandler;
	/**
	 * Helper on the "streaming.db" database, version 1.
	 */
	public dbHelper mdbHelper;
	public MyApp mApp;
	/**
	 * Pool from ThreadPoolProxyFactory on which every public method queues its task.
	 */
	private ThreadPoolProxy mExecutor;

	/**
	 * 取消初始化
	 * @param dvrNet
	 */
	public static void unInitDvrNet(DvrNet dvrNet) {
		// A null connection is ignored.
		if (dvrNet != null) {
			dvrNet.CloseDeviceHandle();
		}
	}

	/**
	 * The application must be a MyApp, or the cast throws ClassCastException.
	 */
	public NetManager(DvrNet dvrNet, ConfigUi configUi,View successView,View loadingView) {
		this.mDvrNet = dvrNet;
		this.mConfigUi = configUi;
		mHandler=UiUtils.getHandler();
		mGson=new Gson();

		mApp= (MyApp) mConfigUi.getApplication();
		// Uses the activity as the database helper's context, where the other constructor uses the
		// UiUtils context.
		mdbHelper=new dbHelper(configUi,"streaming.db",null,1);
		mExecutor = ThreadPoolProxyFactory.getDevConfigThreadPoolProxy();
	}

	/**
	 * Same setup as the other constructor, except the database helper takes its context from
	 * UiUtils.
	 */
	public NetManager(DvrNet dvrnet, ConfigUi configUi) {
		this.mDvrNet = dvrnet;
		this.mConfigUi = configUi;
		mGson=new Gson();
		mApp= (MyApp) configUi.getApplication();
		mdbHelper=new dbHelper(UiUtils.getContext(),"streaming.db",null,1);
		mHandler=UiUtils.getHandler();
		mExecutor = ThreadPoolProxyFactory.getDevConfigThreadPoolProxy();
	}

	/**
	 * 设置恢复默认设置
	 */
	public class SetRestoreDefault implements Runnable{
		public int mLength;
		/**
		 * Parameter bytes passed unchanged, with mLength, to SetRestoreDefault3.
		 */
		public byte[] mParamBitArray;
		public UploadListener mListener;
		
		public SetRestoreDefault(byte[] paramBitArray,int length,UploadListener listener){
			this.mParamBitArray=paramBitArray;
			this.mLength=length;
			this.mListener=listener;
		}
		@Override
		public void run() {
			// Runs on the pool thread; the result is final so the posted Runnable can capture it.
			final int result = mDvrNet.SetRestoreDefault3(mParamBitArray, mLength);
			// Only a zero return counts as success.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (result == 0) {
						mListener.onSuccess();
					} else {
						mListener.onFailure();
					}
				}
			});
		}
		
	}
	/**
	 * Queues the restore and returns at once; the listener hears the outcome later through the
	 * handler.
	 */
	public void  setRestoreDefault3(byte[] paramBitArray, int length,UploadListener listener) {
		mExecutor.execute(new SetRestoreDefault(paramBitArray, length, listener));
	}

	/**
	 * 更新用户数据到网络
	 * @param username
	 * @param userRigthBean
	 * @param listener
	 */
	
	private class UpUserInfoTask implements Runnable{
		public String mUsername;
		private UserRigthBean mUserRigthBean;
		private UploadListener mListener;
		private UserCmdBean mUserCmdBean ;
		private String mObj2String;
		
		public UpUserInfoTask(String username,UserRigthBean userRigthBean,UploadListener listener){
			this.mUsername=username;
			this.mUserRigthBean=userRigthBean;
			this.mListener=listener;
			mUserCmdBean = new UserCmdBean();
			mUserCmdBean.MANAGECMD = 1;

		}
		@Override
		public void run() {
			// Serialises the rights bean with Gson and sends it without the JsonUtils wrapper,
			// with a first argument of 1.
			mObj2String = mGson.toJson(mUserRigthBean);
			final int result = mDvrNet.SetUserRigth(1, mUsername,mObj2String);

			

			mHandler.post(new Runnable() {

				
				@Override
				public void run() {
					// Shows a success or failure toast before calling the listener.
					if (result == 0) {
						ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.success));
						mListener.onSuccess();
					} else {
						ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.failure));
						mListener.onFailure();
					}
				}
			});
		
		}
	}
	/**
	 * Queues the rights upload; UpUserInfoTask decides success from a zero result.
	 */
	public void upUserToNet(String username,UserRigthBean userRigthBean,UploadListener listener){
		mExecutor.execute(new UpUserInfoTask(username, userRigthBean, listener));
		
	}

	/**
	 * 重启设备
	 * 
	 * @param listener
	 */
	
	private class RebootDevTask implements Runnable{
		private UploadListener mListener;

		public RebootDevTask(UploadListener listener){
			mListener = listener;
		}
		@Override
		public void run() {
			// Sends the control command value 0; unlike the other tasks, this one branches on the
			// result on the pool thread, and each branch posts its own callback.
			int result = mDvrNet.SendCtrlCommand(0);
			if (result == 0) {
				mHandler.post(new Runnable() {

					
					@Override
					public void run() {
						mListener.onSuccess();
					}
				});
			} else {
				mHandler.post(new Runnable() {

					
					@Override
					public void run() {

						mListener.onFailure();
						
					}
				});
				
			}
			
		}
		
	}
	public void rebootDev(UploadListener listener){
		mExecutor.execute(new RebootDevTask(listener));
	}


	/**
	 * 从网络获取设备信息
	 * @param reqJsonString 请求json串
	 * @param cla
	 * @param listener
	 */
	
	public class LoadDeviceInfoTask implements Runnable{
		public String mReqJsonString;
		public SuperListener.LoadDeviceInfoListener mListener;
		/**
		 * Raw class that Gson parses the reply into; the listener receives the result as Object.
		 */
		public Class mCla;
		
		public LoadDeviceInfoTask(String reqJsonString, Class cla, SuperListener.LoadDeviceInfoListener listener){
			this.mReqJsonString=reqJsonString;
			this.mListener=listener;
			this.mCla=cla;
		}
		@Override
		public void run() {
			// GetConfig takes the request JSON as given, without the JsonUtils wrapper.
			final String resultJson = mDvrNet.GetConfig(mReqJsonString);
			LogUtils.log(getClass(), "result:" + resultJson);
			mHandler.post(new Runnable() {

				
				@Override
				public void run() {
					// A null or empty reply counts as failure; otherwise Gson parses it into mCla,
					// and malformed JSON makes Gson throw here, inside the posted callback.
					if (!TextUtils.isEmpty(resultJson)) {
						mListener.onSuccess(mGson.fromJson(resultJson, mCla));
					} else {
						ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.failure));

						mListener.onFailure();
					}
				}
			});		
		}
		
	}
	/**
	 * Queues the read; the listener gets either the parsed object, or onFailure after a failure
	 * toast.
	 */
	public void loadDeviceInfo(String reqJsonString, Class cla, SuperListener.LoadDeviceInfoListener listener) {
			mExecutor.execute(new LoadDeviceInfoTask(reqJsonString, cla, listener));
		}

	public class UpDeviceInfoTask implements Runnable{
		public Object mObj;
		public SuperListener.UpDeviceInfoListener mListener;
		
		public UpDeviceInfoTask(Object obj,SuperListener.UpDeviceInfoListener listener){
			this.mObj = obj;
			this.mListener = listener;
		}

		@Override
		public void run() {
			// Builds the payload in the shared mJsonString field: Gson JSON first, then wrapped
			// with the Constants prefix and suffix.
			mJsonString = mGson.toJson(mObj);
			mJsonString = JsonUtils.getUpJsonString(mJsonString);
			final int setConfig = mDvrNet.SetConfig(mJsonString);
			mHandler.post(new Runnable() {
			
				@Override
				public void run() {
					if (setConfig == 0) {
					   mListener.onSuccess();
					} else {
						mListener.onFailure();
					}
				}
			});
		}
	}
	/**
	 * Queues the upload of any Gson-serialisable object as device config; a zero SetConfig result
	 * means success.
	 */
	public void upDeviceInfo(Object obj, SuperListener.UpDeviceInfoListener listener) {
		mExecutor.execute(new UpDeviceInfoTask(obj, listener));
	}

	/**
	 * 格式化存储
	 * 
	 * @param listener
	 */
	public void formatStorage(UploadListener listener, int index) {
		// Queues formatting of the storage at index; a zero result from FormatStorage means
		// success.
		mExecutor.execute(new FormatStorageTask(listener, index));
	}
	private class FormatStorageTask implements Runnable{
		private UploadListener mListener;
		private int mIndex;

		public FormatStorageTask(UploadListener listener, int index){
			mListener = listener;
			mIndex = index;
		}
		@Override
		public void run() {
			// The result is logged on the pool thread before the callback is posted.
			final int result = mDvrNet.FormatStorage(mIndex);
			LogUtils.log(getClass(), "result->" + result);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result == 0) {
						mListener.onSuccess();
					} else {
						mListener.onFailure();
					}
				}
			});
		}
	}
	
	/**
	 * 从网络下载用户
	 * @param username
	 * @param userBean
	 * @param listener
	 * @param cla
	 */
	
	private class DownUserInfoTask implements Runnable{
		public String mUsername;
		private UserBean mUserBean;
		private DownLoadListener mListener;
		private Class mCla;
		
		
		@Override
		public void run() {
			// Writes the username into the caller's bean before serialising it, so the bean passed
			// in is changed.
			mUserBean.USERNAME= mUsername;
			String request = mGson.toJson(mUserBean);
			// Wrapped with JsonUtils, unlike the GetConfig request in LoadDeviceInfoTask.
			request = JsonUtils.getUpJsonString(request);
			LogUtils.log(getClass(), "request:" + request);
			final String result = mDvrNet.GetUserRigth(request);
			LogUtils.log(getClass(), "result:" + result);
			mHandler.post(new Runnable() {

				
				@Override
				public void run() {
					// A non-empty reply is parsed into mCla and passed with mDvrNet; the listener
					// runs before the toast on both branches.
					if (!TextUtils.isEmpty(result)) {
						mListener.onSuccess(mDvrNet,mGson.fromJson(result, mCla));
						ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.GetUserRightSuccess));

					} else {
						mListener.onFailure(mDvrNet);
						ToastSf.toastSf(mConfigUi, UiUtils.getString(R.string.GetUserRightFailure));

					}
				}
			});
		}

		public DownUserInfoTask(String username, UserBean userBean, DownLoadListener listener, Class cla) {
			this.mUsername = username;
			this.mListener = listener;
			this.mCla = cla;
			this.mUserBean = userBean;

		}
	}
	/**
	 * Queues the download of one user's rights.
	 */
	public void downUserFromNet(String username,UserBean userBean, DownLoadListener listener, Class cla) {
		mExecutor.execute(new DownUserInfoTask(username, userBean, listener, cla));
	}
	
	/**
	 * Builds a new local connector on each call and returns its state map as is.
	 */
	public static Map<String, Object> getDeviceByLocal(DvrNet dvrNet,DevInfoBean devInfoBean,MyApp cfg){
		ConnDeviceModeLocal.ConnDeviceByLocal cdl=new ConnDeviceModeLocal.ConnDeviceByLocal();
		Map<String,Object>devState= cdl.connDeviceMode(dvrNet,devInfoBean,cfg);
		return devState;
	}
	/**
	 * Same as getDeviceByLocal, but through the P2P connector.
	 */
	public static Map<String, Object> getDeviceByP2P(DvrNet dvrNet,DevInfoBean devInfoBean,MyApp cfg){
		ConnDeviceModeLocal.ConnDeviceByP2P cdp=new ConnDeviceModeLocal.ConnDeviceByP2P();
		Map<String,Object>devState= cdp.connDeviceMode(dvrNet,devInfoBean,cfg);
		return devState;
	}
	/**
	 * Same as getDeviceByLocal, but through ConnDeviceByUdt.
	 */
	public static Map<String, Object> getDeviceByUdp(DvrNet dvrNet,DevInfoBean devInfoBean,MyApp cfg){
		ConnDeviceModeLocal.ConnDeviceByUdt cdu=new ConnDeviceModeLocal.ConnDeviceByUdt();
		Map<String,Object>devState= cdu.connDeviceMode(dvrNet,devInfoBean,cfg);
		return devState;
	}
}
