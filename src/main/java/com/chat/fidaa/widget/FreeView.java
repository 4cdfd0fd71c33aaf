/*
 * Lets an image view be dragged by changing its translation, while a tap that never moves still
 * counts as a click. A press records the raw finger position and the current translation. Once the
 * finger has moved farther than the system touch slop, the gesture becomes a drag, and each later
 * move passes the new offset to moveTo, which clamps it to the parent's bounds.
 */
package com.chat.fidaa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user can drag anywhere inside its parent; a tap without dragging still clicks.
 */
public class FreeView extends AppCompatImageView {
    /**
     * Distance in pixels, scaled for screen density, that a finger must travel before a press
     * becomes a drag.
     */
    private final int touchSlop;
    /**
     * Each move computes the translation from these start values rather than from the previous
     * move, so small errors do not build up.
     */
    private float downX, downY, startTx, startTy;
    private boolean dragging;

    public FreeView(Context context) {
        this(context, null);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Example: with a slop of 16 px, a move of dx 10, dy 10 (distance about 14.1)
                // stays a press, while dx 12, dy 12 (about 17) starts the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                    // Stops a scrolling parent from taking over the rest of the gesture once
                    // dragging has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveTo(startTx + dx, startTy + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Keeps the whole view inside the parent.
     */
    private void moveTo(float tx, float ty) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Clamp range: -getLeft() puts the left edge at the parent's left, and the parent
            // width minus getRight() puts the right edge at its right. Example: left 100 and right
            // 200 in a 500 px parent allow tx from -100 to 300.
            tx = Math.max(-getLeft(), Math.min(tx, parent.getWidth() - getRight()));
            ty = Math.max(-getTop(), Math.min(ty, parent.getHeight() - getBottom()));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
