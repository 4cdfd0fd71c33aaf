package com.shuyu.gsyvideoplayer.render.view;

import android.view.View;

// Stand-in for GSYVideoPlayer's IGSYRenderView: a view a video is rendered into.
public interface IGSYRenderView {

    View getRenderView();
}
