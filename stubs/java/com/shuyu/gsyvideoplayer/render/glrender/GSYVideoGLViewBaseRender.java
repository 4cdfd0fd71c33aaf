// Stand-in for GSYVideoPlayer's GSYVideoGLViewBaseRender: only the type is used (a custom GL renderer).
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
