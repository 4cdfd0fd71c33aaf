// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what a manager tells the view that plays
// through it (the player views implement it).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    /** The video played to its end. */
    void onAutoCompletion();

    /** Another view took the manager over: this one goes back to its normal state. */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onVideoPause();
}
