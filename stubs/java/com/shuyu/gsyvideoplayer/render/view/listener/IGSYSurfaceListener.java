// Stand-in for GSYVideoPlayer's IGSYSurfaceListener: a render view's surface events.
package com.shuyu.gsyvideoplayer.render.view.listener;

import android.view.Surface;

public interface IGSYSurfaceListener {

    void onSurfaceAvailable(Surface surface);

    /** A new frame was drawn into the surface. */
    void onSurfaceUpdated(Surface surface);
}
