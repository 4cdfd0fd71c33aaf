// Stand-in for MagicIndicator's LinePagerIndicator (1.x API): draws a rounded line at the bottom,
// under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Rect> mPositions;
    private int mSelected;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    // The line jumps to the selected title: no animation, so the interpolators go unused.
    public void setStartInterpolator(Interpolator startInterpolator) {
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
    }

    /**
     * Only the first colour is used, whereas the library gives each page a colour from the list
     * and blends between them while scrolling.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        mPositions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mSelected < 0 || mSelected >= mPositions.size()) {
            return;
        }
        Rect title = mPositions.get(mSelected);
        float left = title.left;
        float right = title.right;
        // MODE_EXACTLY: a line of the set width centred under the title; other modes: the title's width
        if (mMode == MODE_EXACTLY) {
            left = title.exactCenterX() - mLineWidth / 2;
            right = left + mLineWidth;
        }
        canvas.drawRoundRect(new RectF(left, getHeight() - mLineHeight, right, getHeight()), mRoundRadius, mRoundRadius, mPaint);
    }
}
