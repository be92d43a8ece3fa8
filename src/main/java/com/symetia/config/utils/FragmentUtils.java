/*
 * Swaps the fragment shown in a container. Each call begins one transaction from the current
 * fragment's manager, removes the current fragment, replaces the container's content with the new
 * one and commits.
 */
package com.symetia.config.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.IxbeNor.client.R;
import com.symetia.config.base.BaseFragment;

public class FragmentUtils {
	/**
	 * Held in statics but refilled on every call, so no transaction carries over between calls.
	 */
	private static FragmentTransaction mTransaction;
	private static FragmentManager mManager;

	/**
	 * Uses the fixed configuration frame layout as the container.
	 */
	public static void fragmentReplace(BaseFragment curFragment, BaseFragment fragmentToDisplay) {
		mManager = curFragment.getFragmentManager();
		mTransaction = mManager.beginTransaction();
		mTransaction.remove(curFragment);
		mTransaction.replace(R.id.config_framelayout, fragmentToDisplay);
		mTransaction.commit();
	}

	public static void fragmentReplace(BaseFragment curFragment, BaseFragment fragmentToDisplay, int resId) {
		mManager = curFragment.getFragmentManager();
		mTransaction = mManager.beginTransaction();

		if (curFragment != null) {
			mTransaction.remove(curFragment);
		}

		mTransaction.replace(resId, fragmentToDisplay);
		mTransaction.commit();
	}

}
