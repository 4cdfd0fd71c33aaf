package com.chat.fidaa.utils.player.effect;

/**
 * Types shared by the player views and VideoRenderFactory.
 */
public class RenderHelper {

    /** What a player view tells its render view about the video. */
    public interface VideoParamsListener extends MyMeasureHelper.VideoParamsListener {
    }
}
