// Stand-in for MagicIndicator's IPagerIndicator (1.x API): told where the titles are and which one
// is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageSelected(int position);

    void onPositionDataProvide(List<Rect> dataList);
}
