/*
 * Callback reporting an untyped result object, or failure, for a DvrNet.
 */
package com.symetia.config.listener;

import com.dvr.net.DvrNet;

public interface DownLoadListener {
	void onSuccess(DvrNet dvrNet,Object o);
	void onFailure(DvrNet dvrNet);
}
