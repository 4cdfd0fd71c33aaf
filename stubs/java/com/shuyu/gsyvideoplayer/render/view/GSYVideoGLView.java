// Stand-in for GSYVideoPlayer's GSYVideoGLView: only its effect-filter type is used. GL rendering
// is not stood in for; GL callers get a texture view (GSYTextureView).
package com.shuyu.gsyvideoplayer.render.view;

public class GSYVideoGLView {

    private GSYVideoGLView() {
    }

    /** A shader effect for the GL view. */
    public interface ShaderInterface {
    }
}
