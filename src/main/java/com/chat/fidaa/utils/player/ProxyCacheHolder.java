/*
 * Lazily builds one shared HttpProxyCacheServer for the process, using double-checked locking on a
 * volatile field so that concurrent first callers create it only once. The server is built from
 * the application context, names cached files with UrlFileNameGenerator and caps the cache at 1
 * GiB (1024 × 1024 × 1024 bytes). The context passed on later calls is ignored.
 */
package com.chat.fidaa.utils.player;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class ProxyCacheHolder {

  private static volatile ProxyCacheHolder instance;

  private ProxyCacheHolder(Context context) {
    initProxyCache(context);
  }

  public static ProxyCacheHolder getInstance(Context context) {
    if (instance == null) {
      synchronized (ProxyCacheHolder.class) {
        if (instance == null) {
          instance = new ProxyCacheHolder(context);
        }
      }
    }
    return instance;
  }

  private HttpProxyCacheServer proxyCache;

  private void initProxyCache(Context context) {

    Context baseContext = context.getApplicationContext();

    HttpProxyCacheServer.Builder cacheBuilder = new HttpProxyCacheServer.Builder(baseContext);
    cacheBuilder.fileNameGenerator(new UrlFileNameGenerator());
    cacheBuilder.maxCacheSize(1024L * 1024 * 1024);
    proxyCache = cacheBuilder.build();
  }

  public HttpProxyCacheServer getProxyCache() {
    return proxyCache;
  }
}
