// Stand-in for GSYVideoPlayer's IGSYRenderView: a view a video is rendered into.
package com.shuyu.gsyvideoplayer.render.view;

import android.view.View;

public interface IGSYRenderView {

    View getRenderView();
}
