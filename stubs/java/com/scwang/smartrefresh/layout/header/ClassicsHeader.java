// Stand-in for SmartRefreshLayout's ClassicsHeader (1.0.x API): keeps the texts and style the app
// sets; this stand-in's refresh layout shows no header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends RelativeLayout implements RefreshHeader {

    /**
     * Null until set; the library presets these texts.
     */
    public static String REFRESH_HEADER_PULLDOWN;
    public static String REFRESH_HEADER_REFRESHING;
    public static String REFRESH_HEADER_LOADING;
    public static String REFRESH_HEADER_RELEASE;
    public static String REFRESH_HEADER_FINISH;
    public static String REFRESH_HEADER_FAILED;
    public static String REFRESH_HEADER_LASTTIME;

    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private int accentColorId;

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    /**
     * Only kept; the library tints the header text with it.
     */
    public ClassicsHeader setAccentColorId(@ColorRes int colorId) {
        accentColorId = colorId;
        return this;
    }
}
