package com.shuyu.gsyvideoplayer.render.glrender;

// Stand-in for GSYVideoPlayer's GSYVideoGLViewBaseRender: only the type is used (a custom GL renderer).
public abstract class GSYVideoGLViewBaseRender {
}
