/*
 * Sizes an image view from its current drawable, mostly keeping the sizes the parent passes in the
 * measure specs. A drawable at least as wide as tall gets the spec width and either the spec
 * height or a proportional height. A taller drawable keeps both spec sizes and is drawn centered
 * without scaling. Without a drawable, the default measurement runs.
 */
package com.chat.fidaa.utils.player.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chat.fidaa.utils.AppUtils;

public class ResizableImageViewForVp extends AppCompatImageView {

    Drawable placeholderDrawable;
    String debugTag;
    int screenWidth, screenHeight;

    /**
     * The screen size stays 0 here, but onMeasure reads it only for logging, so measurement is the
     * same with either constructor.
     */
    public ResizableImageViewForVp(Context context) {
        super(context);
    }

    public ResizableImageViewForVp(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = AppUtils.getScreenWidth(getContext());
        screenHeight = AppUtils.getScreenHeight(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the current drawable
        Drawable d = getDrawable();
        // Only the spec sizes are read; their modes (EXACTLY, AT_MOST, UNSPECIFIED) never change
        // the result.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (d != null) {
            // Calculate the scaled height to maintain the aspect ratio
            // Apply the scaled height to maintain the aspect ratio
            if (d.getIntrinsicWidth() >= d.getIntrinsicHeight()) {
                // Only intrinsic heights are compared here; widths are not.
                if (placeholderDrawable != null && placeholderDrawable.getIntrinsicHeight() == d.getIntrinsicHeight()) {
                    AppUtils.logMessage(0, "Resizable", "==========1 width:" + width + "  heigth:" + height);
                    setMeasuredDimension(width, height);
                } else {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                    // The height is rounded up from the drawable's ratio: 1000x333 in a 1080 spec
                    // gives ceil(359.64) = 360.
                    int scaledHeight = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
                    setMeasuredDimension(width, scaledHeight);
                    AppUtils.logMessage(0, "Resizable", "==========2 width:" + width + "  heigth:" + scaledHeight);
                }
            } else {
                // The spec sizes are used as given, and CENTER draws the drawable at its intrinsic
                // size, cropping any overflow instead of scaling it.
                setMeasuredDimension(width, height);
                setScaleType(ImageView.ScaleType.CENTER);
                AppUtils.logMessage(0, "Resizable", "==========3 width:" + width + "  heigth:" + height);
            }
            AppUtils.logMessage(0, "Resizable", "setMeasuredDimension screenWidth:" + screenWidth + "  totalHeight:" + screenHeight);
        } else {
            // Without a drawable, fall back to the default measurement
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            AppUtils.logMessage(0, "Resizable", "==========4");
        }
        AppUtils.logMessage(0, "Resizable", "   ======" + debugTag);

    }
}
