package com.chat.fidaa.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return AppUtils2.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dp) {
        return AppUtils2.dipToPx(context, dp);
    }
}
