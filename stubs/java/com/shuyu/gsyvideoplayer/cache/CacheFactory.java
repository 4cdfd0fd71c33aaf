// Stand-in for GSYVideoPlayer's CacheFactory. The stand-in player downloads nothing, so no url is
// ever cached.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

public class CacheFactory {

    private static final ICacheManager NO_CACHE = new ICacheManager() {
        @Override
        public boolean cachePreview(Context context, File cacheDir, String url) {
            return false;
        }
    };

    public static ICacheManager getCacheManager() {
        return NO_CACHE;
    }
}
