/*
 * Bound service owning at most one MediaPlayer: clients bind, reach the service through
 * PlayBinder, and call play, stop and isPlaying. play always stops first, then prepares
 * asynchronously and starts in onPrepared. Completion, a player error or a failed setDataSource
 * all end in stop. playingUrl marks the busy state and gates the stop listener, so the listener
 * fires once per started playback.
 */
package com.chat.fidaa.msg.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays chat voice messages, one at a time.
 */
public class PlayService extends Service {
    private final PlayBinder binder = new PlayBinder();
    private MediaPlayer player;
    /**
     * Non-null from play until stop, preparation included; isPlaying and the listener use this
     * field rather than the player.
     */
    private String playingUrl;
    private Runnable onStopListener;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops what plays and starts url once it is prepared.
     */
    public void play(String url) {
        // Stopping first releases any earlier player and fires the listener for the earlier
        // message before this one starts.
        stop();
        playingUrl = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("PlayService", "play " + url + ": " + e.getMessage());
            stop();
        }
    }

    /**
     * Releases the player; the stop listener runs when something was playing.
     */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Read before clearing so that a repeated stop, or a stop with nothing playing, does not
        // call the listener again.
        boolean wasPlaying = playingUrl != null;
        playingUrl = null;
        if (wasPlaying && onStopListener != null) {
            onStopListener.run();
        }
    }

    /**
     * True from play until the audio ends or stop is called, preparing included.
     */
    public boolean isPlaying() {
        return playingUrl != null;
    }

    public void setOnStopListener(Runnable listener) {
        onStopListener = listener;
    }

    @Override
    public void onDestroy() {
        // Cleared before stop so that destroying the service does not call back into a client.
        onStopListener = null;
        stop();
        super.onDestroy();
    }
}
