package com.chat.fidaa.utils.cache.listener;

import java.io.File;

/**
 * Hears how much of a video the cache holds, and a load that failed.
 */
public interface CacheListener {

    void onCacheProgress(File file, String url, int percentsAvailable);

    void onLoadFailed(Throwable e);
}
