/*
 * A TextView whose capitalised setters return the view itself, so text, colour, enabled state and
 * click listener can be set in one chained call.
 */
package com.symetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TvView extends TextView {

	public TvView(Context context) {
		this(context, null);
	}

	public TvView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TvView SetText(CharSequence text) {
		setText(text);
		return this;
	}

	public TvView SetTextColor(int color) {
		setTextColor(color);
		return this;
	}

	public TvView SetEnabled(boolean enabled) {
		setEnabled(enabled);
		return this;
	}

	public TvView SetOnClickListener(OnClickListener listener) {
		setOnClickListener(listener);
		return this;
	}
}
