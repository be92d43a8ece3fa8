/*
 * Callback for an operation with no result beyond success or failure.
 */
package com.symetia.config.listener;

public interface UploadListener {
	void onSuccess();
	void onFailure();
}
