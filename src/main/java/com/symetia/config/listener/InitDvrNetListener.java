/*
 * Callback receiving a ready DvrNet on success, or nothing on failure.
 */
package com.symetia.config.listener;

import com.dvr.net.DvrNet;

public interface InitDvrNetListener {
	void onSuccess(DvrNet dvrNet);
	void onfailure();
}
