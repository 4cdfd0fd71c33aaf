package com.chat.fidaa.utils.player.effect;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;

/**
 * GL render view for the player views. The video is shown in a texture view: the shader, matrix,
 * renderer and render mode are taken but not applied.
 */
public class MyGSYVideoGLView {

    /** Adds the render view to the container and returns it. */
    public static IGSYRenderView addGLView(Context context, ViewGroup container, int rotate,
                                           IGSYSurfaceListener surfaceListener,
                                           MyMeasureHelper.VideoParamsListener videoParamsListener,
                                           GSYVideoGLView.ShaderInterface effect, float[] transform,
                                           GSYVideoGLViewBaseRender customRender, int renderMode) {
        return MyGSYTextureView.addTextureView(context, container, rotate, surfaceListener, videoParamsListener);
    }
}
