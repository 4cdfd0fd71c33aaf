/**
 * Stand-in for GSYVideoPlayer's GSYVideoBaseManager: the playback behind one or more player views,
 * with the view currently playing as its listener. Nothing is decoded: a playback clock on the main
 * looper stands in for the decoder. A video's length is not known without decoding it, so every
 * video lasts a plain DURATION_MS; a looping video starts over at its end, any other one completes.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoBaseManager implements GSYVideoViewBridge {

    public static final long DURATION_MS = 15000;

    private Handler mHandler;
    private GSYMediaPlayerListener mListener;
    private String mPlayTag = "";
    private int mPlayPosition = -22;

    private String mUrl;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mPlaying;
    /** Time played before the current run, and the uptime the current run started at. */
    private long mPlayedMs;
    private long mStartedAt;

    private final Runnable mPrepareTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mUrl)) {
                onError(null, 1, 0);
                return;
            }
            mPrepared = true;
            if (mListener != null) {
                mListener.onPrepared();
            }
            // Nothing is fetched, so the whole video counts as buffered.
            if (mListener != null) {
                mListener.onBufferingUpdate(100);
            }
        }
    };

    private final Runnable mCompleteTask = new Runnable() {
        @Override
        public void run() {
            mPlayedMs = DURATION_MS;
            mPlaying = false;
            if (mListener != null) {
                mListener.onAutoCompletion();
            }
        }
    };

    protected void init() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /** The stand-in opens no player that would need a context. */
    public void initContext(Context context) {
    }

    protected ICacheManager getCacheManager() {
        return CacheFactory.getCacheManager();
    }

    public boolean cachePreview(Context context, File cacheDir, String url) {
        return getCacheManager().cachePreview(context, cacheDir, url);
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        prepare(url, mapHeadData, loop, speed, cache, cachePath, null);
    }

    /** Loads the video; the listener hears onPrepared from the main looper. */
    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        mUrl = url;
        mLooping = loop;
        mHandler.post(mPrepareTask);
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (!mLooping && mPlayedMs >= DURATION_MS) {
            mPlayedMs = 0;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        if (!mLooping) {
            mHandler.postDelayed(mCompleteTask, DURATION_MS - mPlayedMs);
        }
    }

    @Override
    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPlayedMs += SystemClock.uptimeMillis() - mStartedAt;
        mPlaying = false;
        mHandler.removeCallbacks(mCompleteTask);
    }

    @Override
    public void releaseMediaPlayer() {
        mHandler.removeCallbacks(mPrepareTask);
        mHandler.removeCallbacks(mCompleteTask);
        mUrl = null;
        mPrepared = false;
        mPlaying = false;
        mPlayedMs = 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPrepared) {
            return 0;
        }
        long played = mPlayedMs + (mPlaying ? SystemClock.uptimeMillis() - mStartedAt : 0);
        return mLooping ? played % DURATION_MS : Math.min(played, DURATION_MS);
    }

    @Override
    public long getDuration() {
        return mPrepared ? DURATION_MS : 0;
    }

    /** The video size is only known to a decoder: 0 (unknown). */
    @Override
    public int getCurrentVideoWidth() {
        return 0;
    }

    @Override
    public int getCurrentVideoHeight() {
        return 0;
    }

    /** Reports a playback error to the listener. */
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onError(what, extra);
        }
        return true;
    }
}
