/*
 * Callback reporting a string result, or failure, for a DvrNet request.
 */
package com.symetia.config.listener;

import com.dvr.net.DvrNet;

public interface DownListener {

	void onSuccess(DvrNet dvrNet,String result);

	void onFailure(DvrNet dvrNet);

}
