package com.symetia.config.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.symetia.config.constant.Constants;
import com.symetia.utils.TvUtils;

/**
 * Icons drawn beside the text of list rows.
 */
public class ImageUtils {

    /** Shows the icon at the right of the text. */
    public static void showIcon(TextView tv, int resId) {
        TvUtils.showIcon(tv, resId, TvUtils.DireRight);
    }

    public static void clearImage(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /** Shows the single-choice check mark at a side: 1 left, 2 top, 3 right, 4 bottom. */
    public static void displayImageForSignleTv(TextView tv, int side) {
        Drawable[] drawables = new Drawable[4];
        drawables[side - 1] = UiUtils.getResources().getDrawable(Constants.SingleIcon);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
