/*
 * Groups callbacks for loading device info as an object and for uploading it.
 */
package com.symetia.config.listener;

public interface SuperListener {
	interface LoadDeviceInfoListener {
		void onSuccess(Object obj);
		void onFailure();
	}
	
	interface UpDeviceInfoListener {
		void onSuccess();
		void onFailure();
	}
}
