/*
 * A pager tab title built in code: a horizontal row holding a flag image, hidden until setShowImg
 * gives it a URL, followed by single-line text. The indicator calls onSelected and onDeselected,
 * which switch the text between the two stored colours. setDeselectedColor also paints the text at
 * once, so a tab has the right colour before its first callback.
 */
package com.chat.fidaa.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.fidaa.utils.AppUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Tab title with an optional region flag before the text; the text colour follows selection.
 */
public class MagicCommonTitleView extends CommonPagerTitleView {
    private final ImageView ivFlag;
    private final TextView tvTitle;
    private int selectedColor;
    private int deselectedColor;

    public MagicCommonTitleView(Context context) {
        super(context);
        // One dp converted to device pixels and truncated to an int; every size below is a
        // multiple of it. At a density of 2.75 this gives 2, so 10 dp becomes 20 px rather than
        // 27.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(10 * dp, 0, 10 * dp, 0);
        ivFlag = new ImageView(context);
        ivFlag.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivFlag.setVisibility(View.GONE);
        LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(20 * dp, 14 * dp);
        flagParams.rightMargin = 4 * dp;
        content.addView(ivFlag, flagParams);
        tvTitle = new TextView(context);
        tvTitle.setSingleLine();
        content.addView(tvTitle);
        setContentView(content);
    }

    /**
     * Making the flag visible before the image loads reserves its fixed 20 by 14 dp slot straight
     * away.
     */
    public void setShowImg(String url) {
        ivFlag.setVisibility(View.VISIBLE);
        AppUtils.loadUrlImage(0, url, ivFlag);
    }

    public void setText(String text) {
        tvTitle.setText(text);
    }

    public void setSize(int sp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Only stored here; the colour is applied on the next onSelected call.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setDeselectedColor(int color) {
        deselectedColor = color;
        tvTitle.setTextColor(color);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        tvTitle.setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        tvTitle.setTextColor(deselectedColor);
    }
}
