/*
 * ImageView that keeps its own selection flag in a public field, with setters that return the view
 * for chaining.
 */
package com.symetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IvView extends ImageView {

	public boolean mIsSelected = false;
	
	public IvView(Context context) {
		this(context,null);
	}
	
	public IvView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	/**
	 * Stores the flag only; the View's built-in selected state and its drawable are left
	 * untouched.
	 */
	public IvView SetSelected(boolean isSelect){
		mIsSelected = isSelect;
		return this;
	}
	
	public boolean IsSelected(){
		return mIsSelected;
	}

	public IvView SetImageResource(int resId){
		setImageResource(resId);
		return this;
	}

}
