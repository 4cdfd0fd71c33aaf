package com.chat.fidaa.utils.player.effect;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;

/**
 * Texture render view for the player views.
 */
public class MyGSYTextureView {

    /** Adds a texture view, turned by rotate degrees, to the container and returns it. */
    public static IGSYRenderView addTextureView(Context context, ViewGroup container, int rotate,
                                                IGSYSurfaceListener surfaceListener,
                                                MyMeasureHelper.VideoParamsListener videoParamsListener) {
        return GSYTextureView.addTextureView(context, container, rotate, surfaceListener, videoParamsListener);
    }
}
