/*
 * Thin pass-throughs to AppUtils, so screen width and dp-to-pixel rounding match it exactly.
 */
package com.chat.fidaa.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return AppUtils.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dp) {
        return AppUtils.dipToPx(context, dp);
    }
}
