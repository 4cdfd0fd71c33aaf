// Stand-in for GSYVideoPlayer's ICacheManager: the one member the managers use.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

public interface ICacheManager {

    /** Whether the url is already cached in cacheDir. */
    boolean cachePreview(Context context, File cacheDir, String url);
}
