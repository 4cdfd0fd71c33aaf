/*
 * Keeps a map of player managers, one per non-empty key and created on first lookup, plus a
 * process-wide currentUi string. pauseByKey tells the player listening to one manager to pause.
 * pauseAll first sets currentUi to "do not play" and then pauses the listener of every registered
 * manager. The instance overrides mostly delegate to the library base class and add log lines.
 */
package com.chat.fidaa.utils.player.manager;

import android.content.Context;
import android.text.TextUtils;

import com.chat.fidaa.stub.StubProvider;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerManager extends GSYVideoBaseManager {


  /**
   * Shared by all static methods; only getManagerByKey and getManagers lock on the class.
   */
  private static Map<String, VideoPlayerManager> managers = new HashMap<>();

  public static String currentUi;

  public static String TAG = "GSYVideoManager";

  /**
   * Never returns null: an unknown key creates and stores a new manager, so lookups with the same
   * key share one instance. A null or empty key throws IllegalStateException.
   */
  public static synchronized VideoPlayerManager getManagerByKey(String key) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalStateException("key not be empty");
    }

    VideoPlayerManager manager = managers.get(key);

    if (null == manager) {
      manager = new VideoPlayerManager();
      managers.put(key, manager);
    }
    return manager;
  }

  /**
   * An empty key returns quietly instead of throwing. A key not seen before creates a manager with
   * no listener, so nothing is paused.
   */
  public static void pauseByKey(Context ctx, String key) {
    AppUtils.logMessage(0, TAG, "onPauseMangerByKey" + ctx);

    if (TextUtils.isEmpty(key)) return;
    if (getManagerByKey(key) == null) return;

    if (getManagerByKey(key).listener() != null) {

      AppUtils.logMessage(0, "DDABSLOG89", "onPauseMangerByKey：" + key + "   listener: " + getManagerByKey(key).listener());

      getManagerByKey(key).listener().onVideoPause();
    }
  }

  private void pauseInstance(String key) {
    if (getManagerByKey(key).listener() != null) {

      GSYMediaPlayerListener listener=  getManagerByKey(key).listener();

      getManagerByKey(key).listener().onVideoPause();

      if (listener instanceof  SampleCoverVideo){
        SampleCoverVideo coverVideo = (SampleCoverVideo) listener;

        AppUtils.logMessage(0, TAG, "onPause(String key)onPause：" + key + "   listener: " + coverVideo.getName());
      }

    }
  }

  /**
   * Iterating the map while pauseInstance looks up each key adds no entries, because every key
   * looked up is already present.
   */
  public static void pauseAll(String from) {

    AppUtils.logMessage(0, "DDABSLOG89", "  onPauseAll from  " + from);
    doNotPlay();
    if (managers.size() > 0) {
      for (Map.Entry<String, VideoPlayerManager> vs : managers.entrySet()) {
        vs.getValue().pauseInstance(vs.getKey());
      }
    }
  }

  /**
   * Runs the inherited init() for each new manager.
   */
  public VideoPlayerManager() {
    init();
  }

  @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN) public void setNewPlayTag(StubProvider media)
  {

    String currentTag = media.getDefaultText();
    throw null;

  }

  /**
   * Uses whatever cache manager CacheFactory is set to globally, so the caching type is chosen
   * outside this class.
   */
  @Override protected ICacheManager getCacheManager() {
    return CacheFactory.getCacheManager();
  }

  @Override public int getCurrentVideoWidth() {
    return super.getCurrentVideoWidth();
  }

  @Override public int getCurrentVideoHeight() {
    return super.getCurrentVideoHeight();
  }

  @Override public boolean onError(IMediaPlayer mp, int what, int extra) {
    AppUtils.logMessage(0, TAG, "GSYVideoBaseManagerGSYVideoBaseManager: " + " onError " + " what: " + what + " extra: " + extra);
    return super.onError(mp, what, extra);
  }


  /**
   * Logs after delegating, so the line appears only if the base prepare returns without throwing.
   */
  @Override public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
    super.prepare(url, mapHeadData, loop, speed, cache, cachePath);
    AppUtils.logMessage(0, TAG, "GSYVideoBaseManager:" + " url:" + url + "   mapHeadData:" + mapHeadData + "   cache:" + cache + "  cachePath:" + cachePath);
  }

  @Override public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
    super.prepare(url, mapHeadData, loop, speed, cache, cachePath, overrideExtension);
    AppUtils.logMessage(0, TAG, "GSYVideoBaseManager:" + " url:" + url + "   mapHeadData:" + mapHeadData + "   cache:" + cache + "  cachePath:" + cachePath);
  }

  public static void setCurrentUi(String currentUi) {
    VideoPlayerManager.currentUi = currentUi;
  }


  /**
   * Concatenating with "" turns an unset value into the text "null", so callers always get a
   * non-null String.
   */
  public static String getCurrentUi() {
    return "" + currentUi;
  }

  /**
   * Returns the live map, not a copy; the lock covers only this call, not later use of the map.
   */
  public static synchronized Map<String, VideoPlayerManager> getManagers() {
    return managers;
  }

  /**
   * Sets currentUi to a fixed marker; pauseAll calls this before pausing.
   */
  public static void doNotPlay() {
    VideoPlayerManager.setCurrentUi("do not play");
  }

  @Override public void pause() {
    AppUtils.logMessage(0, TAG, "GSYVideoBaseManager: " + " pause: " + VideoPlayerManager.getCurrentUi());
    super.pause();
  }

  @Override public boolean cachePreview(Context context, File cacheDir, String url) {
    return super.cachePreview(context, cacheDir, url);
  }


}
