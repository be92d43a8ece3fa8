/*
 * Mutable holder for a String; replace calls chain, and each replaces every occurrence.
 */
package com.symetia.config.utils;

public class StrBuilder {
	public String mStr;

	public StrBuilder(String str) {
		mStr = str;
	}

	public StrBuilder replace(CharSequence target, CharSequence replacement) {
		mStr = mStr.replace(target, replacement);
		return this;
	}

	@Override
	public String toString() {
		return mStr;
	}
}
