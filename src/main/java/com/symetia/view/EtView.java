/*
 * Extends EditText with setters that return the view itself so calls can be chained, an adapter
 * that routes only text-change events to a simpler listener, and readers that work on the trimmed
 * text.
 */
package com.symetia.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EtView extends EditText {
	
	
	public EtView(Context context) {
		this(context,null);
	}
	
	public EtView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public EtView ClearText(){
		setText("");
		return this;
	}
	
	public EtView SetText(CharSequence text){
		setText(text);
		return this;
	}
	
	public EtView SetTextColor(int color){
		setTextColor(color);
		return this;
	}
	
	public EtView SetEnable(boolean isEnable){
		setEnabled(isEnable);
		return this;
	}
	
	public interface TextChangedListener{
		public abstract void AddTextChangedListener(EtView etView, CharSequence s, int start, int before, int count);
	}
	
	/**
	 * Only onTextChanged is forwarded, and the given etView is passed through as is, so it need
	 * not be this view.
	 */
	public void addTextChangedListener(final EtView etView, final TextChangedListener listener){
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				listener.AddTextChangedListener(etView, s, start, before, count);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Counts characters after trimming, so "  ab " gives 2.
	 */
	public int getEtLength(){
		return getText().toString().trim().length();
	}
	
	public String getEtContentStr(){
		return getText().toString().trim();
	}
	
	public int getEtContentInt(){
		// Blank or whitespace-only text yields 0; otherwise " 42 " parses to 42, and non-numeric
		// text makes Integer.valueOf throw NumberFormatException.
		if(TextUtils.isEmpty(getEtContentStr())){
			return 0;
		} else {
			return Integer.valueOf(getEtContentStr());
		}
	}
	
}
