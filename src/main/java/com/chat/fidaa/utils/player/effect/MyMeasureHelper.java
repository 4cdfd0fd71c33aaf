package com.chat.fidaa.utils.player.effect;

import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

/**
 * Measuring for the render views. The render views fill their container, so only the listener
 * that gives the video size is needed.
 */
public class MyMeasureHelper {

    /** Video width, height and pixel aspect (getCurrentVideoWidth/Height, getVideoSarNum/Den). */
    public interface VideoParamsListener extends MeasureHelper.MeasureFormVideoParamsListener {
    }
}
