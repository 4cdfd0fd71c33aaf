package com.chat.fidaa.utils;

import io.agora.rtc.video.BeautyOptions;

/**
 * defaultBeauty is one shared options object that cannot be reassigned.
 */
public class BeautyConfig {

    /**
     * Default beauty options for the video engine.
     */
    public final static BeautyOptions defaultBeauty = new BeautyOptions(
            2,
            0.5f,
            1,
            1
    );


}
