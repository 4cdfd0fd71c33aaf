/*
 * Spaces RecyclerView items laid out by a LinearLayoutManager. Each item gets its leading and side
 * offsets, and only the last item also gets its trailing offset. As a result, the gaps between
 * items and at both ends all equal one spacing value.
 */
package com.chat.fidaa.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item空隙
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceHorizontal;
    private int spaceVertical;

    public SpaceItemDecoration(int spaceHorizontal, int spaceVertical) {
        this.spaceHorizontal = spaceHorizontal;
        this.spaceVertical = spaceVertical;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast fails for any layout manager that is not a LinearLayoutManager or a subclass of
        // it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = layoutManager.getOrientation();//先拿到这个容器的方向
        int position = parent.getChildAdapterPosition(view);//获取每个item的位置
        int lastPosition = layoutManager.getItemCount() - 1;//获取容器内item的数量

        if (orientation == LinearLayoutManager.VERTICAL) {
            if (position == lastPosition) {//判断是否是最底部的item
                // Example with vertical orientation, spaceVertical 8 and three items: each item
                // gets top 8 and only the third adds bottom 8, so there is 8 above the first, 8
                // between each pair and 8 below the last.
                outRect.bottom = spaceVertical;
            }
            outRect.top = spaceVertical;
            outRect.left = spaceHorizontal;
            outRect.right = spaceHorizontal;
        } else {
            if (position == lastPosition) {//判断是否是最右边的item
                outRect.right = spaceHorizontal;
            }
            outRect.top = spaceVertical;
            outRect.left = spaceHorizontal;
            outRect.bottom = spaceVertical;
        }
    }

}
