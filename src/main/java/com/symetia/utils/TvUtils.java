/*
 * Sets a single compound drawable on one chosen side of a TextView, or clears all of them.
 */
package com.symetia.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.symetia.config.utils.UiUtils;

public class TvUtils
{
    /**
     * Direction codes for showIcon. Their numeric order does not match the left, top, right,
     * bottom argument order that TextView uses.
     */
    public static final int DireNone = 0;
    public static final int DireLeft = 1;
    public static final int DireTop = 2;
    public static final int DireBottom = 3;
    public static final int DireRight = 4;

    public static void showIcon(TextView textView, int resId, int direction)
    {
        // The drawable is loaded even for DireNone, so resId must name a valid drawable in that
        // case too.
        Drawable drawable = UiUtils.getResources().getDrawable(resId);
        if (direction == DireNone)
        {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (direction == DireLeft)
        {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (direction == DireTop)
        {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else if (direction == DireRight)
        {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (direction == DireBottom)
        {
            // Any direction value outside 0 to 4 leaves the current drawables unchanged.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);

        }
    }
}
