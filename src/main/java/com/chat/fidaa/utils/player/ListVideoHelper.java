/*
 * Picks a video tile in a RecyclerView and starts it after a short delay. autoPlay looks at the
 * first attached child, finds the player by view id and returns early unless the player's state
 * allows a restart. The start is posted as a PlayTask 20 ms later, and a newer request removes the
 * pending one, so a burst of calls ends in one start. The task starts the player only when its
 * vertical centre on screen lies within rangeTop..rangeBottom, both inclusive.
 */
package com.chat.fidaa.utils.player;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fidaa.config.ListTags;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.player.manager.VideoPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class ListVideoHelper {
  /**
   * Pending start, kept so a newer request can cancel it before it runs.
   */
  private PlayTask pendingTask;
  /**
   * With 1, autoPlay considers only child index 0 of the layout manager.
   */
  private int maxScan = 1;
  private int rangeBottom;
  private int rangeTop;
  private int playerViewId;
  private String tag = "";
  /**
   * Binds to the Looper of the thread that builds the helper; queued tasks run on that thread.
   */
  private Handler handler = new Handler();

  public ListVideoHelper(int playerViewId, int rangeTop, int rangeBottom, String tag) {
    this.playerViewId = playerViewId;
    this.rangeTop = rangeTop;
    this.rangeBottom = rangeBottom;
    this.tag = tag;
  }

  /**
   * Returns without queuing when no scanned child has the player view, when that player is already
   * playing, or when its state is not one of the restartable ones.
   */
  public void autoPlay(RecyclerView recyclerView, String listTagName) {
    if (recyclerView == null) return;

    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int count = layoutManager.getChildCount();
    GSYBaseVideoPlayer targetPlayer = null;
    boolean playAble = false;
    for (int i = 0; i < maxScan; i++) {
      View container = layoutManager.getChildAt(i);

      AppUtils.logMessage(0,"currentStateNext","childCount :"+count+"container==null: "+(container==null));

      if (container == null) continue;

      View tileVideo = container.findViewById(playerViewId);

      AppUtils.logMessage(0, tag, "container:" + container + " id:" + container.getId() + " rv:tag" + recyclerView.getTag() + "current:" + VideoPlayerManager.getCurrentUi());
      AppUtils.logMessage(0, tag, "playIdView:" + tileVideo);

      if (tileVideo != null) {
        GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) layoutManager.getChildAt(i)
            .findViewById(playerViewId);
        targetPlayer = player;

        Rect localVisibleRect = new Rect();
        player.getLocalVisibleRect(localVisibleRect);

        player.getHeight();
        int currentState = player.getCurrentPlayer().getCurrentState();
        AppUtils.logMessage(0, tag,
            "currentState: " + currentState + "  getPlayPosition: " + player.getPlayPosition());

        if (player.getPlayPosition() == -22) {
          VideoPlayerManager.pauseByKey(recyclerView.getContext(), ListTags.listTagName);
          return;
        }

        // player states 0, 1, 5 and 7 may be started again
        if (currentState == GSYBaseVideoPlayer.CURRENT_STATE_NORMAL) {
          playAble = true;
        }

        if (currentState == GSYBaseVideoPlayer.CURRENT_STATE_PREPAREING || currentState
            == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE || currentState
            == GSYBaseVideoPlayer.CURRENT_STATE_ERROR) {
          playAble = true;
        }

        // already playing
        if (currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING) {
          return;
        }

        break;
      }
    }

    if (targetPlayer == null || !playAble) return;

    // Removing the earlier task first means two calls 10 ms apart yield one start, 20 ms after the
    // second call.
    if (pendingTask != null) {
      GSYBaseVideoPlayer oldPlayer = pendingTask.player;
      handler.removeCallbacks(pendingTask);
      pendingTask = null;
    }
    pendingTask = new PlayTask(targetPlayer);
    handler.postDelayed(pendingTask, 20);
  }

  /**
   * Queues a caller-chosen player through the same debounce with no state check; PlayTask's range
   * test still applies.
   */
  public void postPlay(GSYBaseVideoPlayer player) {
    if (pendingTask != null) {
      GSYBaseVideoPlayer oldPlayer = pendingTask.player;
      handler.removeCallbacks(pendingTask);
      pendingTask = null;
    }
    pendingTask = new PlayTask(player);
    handler.postDelayed(pendingTask, 20);
  }

  private class PlayTask implements Runnable {

    GSYBaseVideoPlayer player;

    public PlayTask(GSYBaseVideoPlayer player) {
      this.player = player;
    }

    @Override public void run() {
      if (player != null) {

        int[] locations = new int[2];
        player.setPlayTag(tag);
        player.getLocationOnScreen(locations);
        // Example: a top at 400 px and a height of 300 px give a centre of 550, which lies inside
        // a 300..900 band, so the player starts.
        int rangePosition = locations[1] + player.getHeight() / 2;

        AppUtils.logMessage(0, "GsyVideoManagerCommonSet",
            "rangePosition: " + rangePosition
                + "   rangeTop:"
                + rangeTop
                + "   rangeBottom:"
                + rangeBottom
                + "currentUi:"
                + VideoPlayerManager.getCurrentUi());

        boolean inRange = rangePosition >= rangeTop && rangePosition <= rangeBottom;
        if (inRange) {
          player.startPlayLogic();
        }
      }
    }
  }
}
