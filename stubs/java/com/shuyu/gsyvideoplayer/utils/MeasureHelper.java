// Stand-in for GSYVideoPlayer's MeasureHelper: only its listener type is used. The stand-in render
// view fills its container, as no decoder reports a video size to fit.
package com.shuyu.gsyvideoplayer.utils;

public class MeasureHelper {

    public interface MeasureFormVideoParamsListener {
        int getCurrentVideoWidth();

        int getCurrentVideoHeight();

        int getVideoSarNum();

        int getVideoSarDen();
    }
}
