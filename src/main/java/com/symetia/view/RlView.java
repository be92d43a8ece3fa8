/*
 * RelativeLayout with one chainable setter for touch handling.
 */
package com.symetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RlView extends RelativeLayout {

    public RlView(Context context) {
        this(context, null);
    }

    public RlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets clickable and focusable to the same value, so turning one off turns off both.
     */
    public RlView SetCliskable(boolean isClickable) {
        setClickable(isClickable);
        setFocusable(isClickable);
        return this;
    }
}
