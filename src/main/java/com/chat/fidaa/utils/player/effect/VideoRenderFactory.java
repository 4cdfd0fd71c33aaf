package com.chat.fidaa.utils.player.effect;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.b.c_2;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class VideoRenderFactory extends c.h.a.p.a_2 {
    @Override
    public void a(Context context, ViewGroup viewGroup, int display, c_2 videoShow, MeasureHelper.MeasureFormVideoParamsListener mListener, GSYVideoGLView.c_2 videoGLViewBaseRender, float[] modifyMatrix, c.h.a.p.c.a_2 customEFilter, int glRenderMode) {

    }

    /**
     * Stores the created view in the inherited field a. For render type 1, a keeps whatever it
     * held before.
     */
    public void createRenderView(Context context, ViewGroup viewGroup, int display, c_2 videoShow, MyMeasureHelper.VideoParamsListener mGLRenderer, GSYVideoGLView.c_2 videoGLViewBaseRender, float[] modifyMatrix, c.h.a.p.c.a_2 customEFilter, int glRenderMode) {
        // Render type 1 creates no view here; 2 uses the GL view, anything else the texture view
        if (GSYVideoType.getRenderType() != 1) {
            // The GL view also takes the base render, matrix, filter and render mode. The texture
            // view takes only the listener.
            a = GSYVideoType.getRenderType() == 2
                    ? MyGSYVideoGLView.addGLView(context, viewGroup, display, videoShow, mGLRenderer, videoGLViewBaseRender, modifyMatrix, customEFilter, glRenderMode)
                    : MyGSYTextureView.addTextureView(context, viewGroup, display, videoShow, mGLRenderer);
        }
    }

}
