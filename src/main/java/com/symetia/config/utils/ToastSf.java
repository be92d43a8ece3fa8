/*
 * Shows a short toast from any thread. On a thread named "main" it shows at once; on any other
 * thread it is posted through the activity's runOnUiThread. Both overloads build the toast with
 * the UiUtils application context, so the activity is used only for posting.
 */
package com.symetia.config.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * 线程安全Toast类
 */
public class ToastSf {

	/**
	 * 显示Toast 字符串
	 * @param activity
	 * @param msg
	 */
	public static void toastSf(Activity activity,final String msg){
		String CurrentTheadName = Thread.currentThread().getName();
		// The check compares the thread's name, ignoring case, rather than its looper.
		if ("main".equalsIgnoreCase(CurrentTheadName)) {
			Toast.makeText(UiUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
		} else{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(UiUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	
	}
	
	/**
	 * 显示字符串资源id对应的Toast
	 * @param activity
	 * @param id
	 */
	public static void toastSf(Activity activity,int id){
		// The string resource is looked up on the calling thread, before the thread check.
		final String msg = UiUtils.getString(id);
		String CurrentTheadName = Thread.currentThread().getName();
		if ("main".equalsIgnoreCase(CurrentTheadName)) {
			Toast.makeText(UiUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
		} else{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(UiUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	
	}
}
