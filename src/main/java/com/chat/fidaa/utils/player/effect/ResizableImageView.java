/*
 * Sizes an image view from its current drawable's intrinsic aspect ratio rather than the parent's
 * measure spec modes. A drawable at least as wide as tall gets a screen-size, square or
 * proportional box. A taller drawable gets the screen width and a proportional height, and its
 * scale type is chosen here too. Without a drawable, the default measurement runs.
 */
package com.chat.fidaa.utils.player.effect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import chat.video.fidaa.R;

import com.chat.fidaa.utils.AppUtils;

public class ResizableImageView extends AppCompatImageView {

    Drawable placeholderDrawable;
    Matrix matrix = new Matrix();
    String debugTag;
    int screenWidth, screenHeight;
    /**
     * screenWidth and screenHeight stay 0 here, because only the AttributeSet constructor fills
     * them, so the screen-based sizes below come out as 0 for views built this way.
     */
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = AppUtils.getScreenWidth(getContext());
        screenHeight = AppUtils.getScreenHeight(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the current drawable
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // True whenever a Glide target tag is set on this view; in the wide-drawable branches it
        // forces a full-screen size.
        boolean isFromList = (getTag(R.id.glide_custom_view_target_tag) != null);


        if (d != null) {
            // Calculate the scaled height to maintain the aspect ratio
            // Apply the scaled height to maintain the aspect ratio
            if (d.getIntrinsicWidth() >= d.getIntrinsicHeight()) {
                // A match is checked on intrinsic height alone; without the tag the result is a
                // square of screen width, e.g. 1080x1080.
                if (placeholderDrawable != null && placeholderDrawable.getIntrinsicHeight() == d.getIntrinsicHeight()) {
                    int height1 = screenWidth;
                    if (isFromList) {
                        setMeasuredDimension(screenWidth, screenHeight);
                    } else
                        setMeasuredDimension(screenWidth, height1);
                    AppUtils.logMessage(0, "Resizable", "Resizable==========1 width:" + width + "  heigth:" + height);
                } else {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                    // The height follows the drawable's ratio, rounded up: a 1920x1080 drawable in
                    // a 1080 spec gives ceil(607.5) = 608.
                    int scaledHeight = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
                    if (isFromList)
                        setMeasuredDimension(screenWidth, screenHeight);
                    else
                        setMeasuredDimension(width, scaledHeight);
                    AppUtils.logMessage(0, "Resizable", "==========2 width:" + width + "  heigth:" + scaledHeight);
                }
            } else {
                // The drawable width is scaled to the screen height; e.g. 1080x1920 on a 1080x2340
                // screen gives ceil(1316.25) = 1317, not below 1080, so FIT_CENTER stays, and only
                // a narrower result picks CENTER_CROP.
                int scaleHeight = (int) Math.ceil((float) (screenHeight) * d.getIntrinsicWidth() / d.getIntrinsicHeight());
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
                if (scaleHeight < screenWidth) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }

                setScaleType(scaleType);
                // This cast truncates, unlike the rounded-up heights above: the same drawable
                // gives 1080*1920/1080 = 1920.
                int height1 = (int) ((float) (screenWidth) * d.getIntrinsicHeight() / d.getIntrinsicWidth());
                setMeasuredDimension(screenWidth, height1);
                AppUtils.logMessage(0, "Resizable", "==========3 width:" + width + "  heigth:" + height + "    scaleHeigh:" + height1 + "  getIntrinsicWidth:" + d.getIntrinsicWidth() + "   ");
            }
            AppUtils.logMessage(0, "Resizable", "setMeasuredDimension screenWidth:" + screenWidth + "  totalHeight:" + screenHeight);
        } else {
            // Without a drawable, fall back to the default measurement
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            AppUtils.logMessage(0, "Resizable", "Resizable==========4");
        }
        AppUtils.logMessage(0, "Resizable", "Resizable   ======" + debugTag);
    }
}
