package com.chat.fidaa.utils.player.effect;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class VideoRenderFactory extends GSYRenderView {
    @Override
    public void addView(Context context, ViewGroup viewGroup, int display, IGSYSurfaceListener videoShow, MeasureHelper.MeasureFormVideoParamsListener mListener, GSYVideoGLView.ShaderInterface videoGLViewBaseRender, float[] modifyMatrix, GSYVideoGLViewBaseRender customEFilter, int glRenderMode) {

    }

    /**
     * Stores the created view in the inherited field mShowView. For render type 1, it keeps whatever it
     * held before.
     */
    public void createRenderView(Context context, ViewGroup viewGroup, int display, IGSYSurfaceListener videoShow, MyMeasureHelper.VideoParamsListener mGLRenderer, GSYVideoGLView.ShaderInterface videoGLViewBaseRender, float[] modifyMatrix, GSYVideoGLViewBaseRender customEFilter, int glRenderMode) {
        // Render type 1 creates no view here; 2 uses the GL view, anything else the texture view
        if (GSYVideoType.getRenderType() != 1) {
            // The GL view also takes the base render, matrix, filter and render mode. The texture
            // view takes only the listener.
            mShowView = GSYVideoType.getRenderType() == 2
                    ? MyGSYVideoGLView.addGLView(context, viewGroup, display, videoShow, mGLRenderer, videoGLViewBaseRender, modifyMatrix, customEFilter, glRenderMode)
                    : MyGSYTextureView.addTextureView(context, viewGroup, display, videoShow, mGLRenderer);
        }
    }

}
