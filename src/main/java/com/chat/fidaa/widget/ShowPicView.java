/*
 * Shows a bitmap either fitted by the framework or, when movable, through one Matrix that the view
 * owns and edits in place. setImageBitmap(bitmap, movable) chooses the mode. fit resets the matrix
 * to a centred fit and runs again from onSizeChanged, because the view may have no size yet when
 * the bitmap arrives. In movable mode each touch goes first to the scale detector and then to the
 * finger-centre drag, so zoom and pan build on the same matrix.
 */
package com.chat.fidaa.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a photo. When movable, the user drags and pinch-zooms it, e.g. to place it under a crop
 * frame; what is on screen is what a snapshot of the view shows.
 */
public class ShowPicView extends AppCompatImageView {
    /**
     * Scaling and dragging add to this matrix; fit is the only place that replaces it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean movable;
    /**
     * Centre of the fingers in the previous event; the next move translates by the difference from
     * this point.
     */
    private float lastX, lastY;

    public ShowPicView(Context context) {
        this(context, null);
    }

    public ShowPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * movable enables drag and zoom, starting from the photo fitted and centred; otherwise the
     * photo is fitted and fixed.
     */
    public void setImageBitmap(Bitmap bitmap, boolean movable) {
        this.movable = movable;
        setScaleType(movable ? ScaleType.MATRIX : ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
        if (movable) {
            fit();
        }
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // A zero width or height means layout has not run yet; onSizeChanged calls fit again once
        // it has.
        int w = getWidth(), h = getHeight();
        if (drawable == null || w == 0 || h == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio makes the whole photo fit. Example: a 2000 by 1000 photo in a 1000 by
        // 1000 view gets scale 0.5, becomes 1000 by 500, and is moved 250 down to be centred.
        float scale = Math.min(w / (float) drawable.getIntrinsicWidth(), h / (float) drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - drawable.getIntrinsicWidth() * scale) / 2, (h - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (movable) {
            fit();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!movable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Drag by the centre of the fingers that stay down.
        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the lifting finger is still reported, so it is left out; otherwise
        // the centre would jump and the next move would shift the photo.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        x /= count;
        y /= count;
        // Down and pointer changes only reset lastX and lastY, so adding or lifting a finger does
        // not move the photo by itself.
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
