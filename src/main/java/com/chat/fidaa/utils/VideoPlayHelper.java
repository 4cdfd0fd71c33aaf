/*
 * Configures GSYVideoPlayer views for list items and decides which list item plays automatically.
 * initCoverPlayer builds the shared static ListVideoHelper and must run before bindCoverPlayer or
 * any play call, since those use it directly. autoPlayVisibleItem finds the first visible adapter
 * position and passes it to playVideoItem. playVideoItem plays only when playback is enabled, the
 * list has data and the RecyclerView's tag matches the UI name set through setCurrentPlayUi.
 * setupVideoPlayer prepares a single player with looping, a cache directory and either the given
 * callback or commonCallback.
 */
package com.chat.fidaa.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.fidaa.config.ListTags;
import com.chat.fidaa.utils.player.ListVideoHelper;
import com.chat.fidaa.utils.player.PlayFlags;
import com.chat.fidaa.utils.player.ProxyCacheHolder;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.chat.fidaa.utils.player.manager.VideoPlayerManager;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.StorageUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

public class VideoPlayHelper {
    /**
     * Null until initCoverPlayer runs. One instance serves every list, and each initCoverPlayer
     * call replaces it.
     */
    private static ListVideoHelper coverPlayerHelper;
    /**
     * Default listener for players set up without their own callback. It only logs, and several
     * events get empty bodies.
     */
    public static VideoAllCallBack commonCallback=new VideoAllCallBack() {
        @Override
        public void onQuitSmallWidget(String url, Object... objects) {


        }

        @Override
        public void onStartPrepared(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onStartPrepared    "+url);
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onPrepared   "+url);
        }

        @Override
        public void onEnterSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickSeekbarFullscreen");
        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickResumeFullscreen");
        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickSeekbar");
        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {

        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickStartIcon "+url);
        }

        @Override
        public void onTouchScreenSeekLight(String url, Object... objects) {

        }

        @Override
        public void onClickResume(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickResume");
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onAutoComplete");
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onQuitFullscreen");
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickStartError "+url);
        }

        @Override
        public void onClickStartThumb(String url, Object... objects) {

        }

        @Override
        public void onPlayError(String url, Object... objects) {
            // Each extra object from the player is logged as its own entry, so an error with two
            // values produces two log lines.
            for (int i=0;i<objects.length;i++) {
                AppUtils.logMessage(0, "GsyVideoManagerCommonSet", "onPlayError      " + url + "   " + objects[i]);
            }
        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickStopFullscreen");
        }

        @Override
        public void onClickBlank(String url, Object... objects) {

        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {

        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onEnterFullscreen");
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            AppUtils.logMessage(0,"GsyVideoManagerCommonSet","onClickStop ");

        }
    };
    /**
     * Shorthand that plays using the list tag "default".
     */
    public static void playDefaultItemAt(int position, RecyclerView recyclerView, BaseQuickAdapter helperAdapter) {

        playVideoItem("default",position, recyclerView, helperAdapter);

    }

    public static void setupVideoPlayer(Context context,final String url, int position, GSYVideoPlayer videoPlayer, String tag) {
        setupVideoPlayerWithCallback(context, url, position, videoPlayer, tag,null);
    }
    /**
     * The play position is recorded even for an empty url. An empty url then returns before any
     * other setup, so setUp is never called.
     */
    public static void setupVideoPlayerWithCallback(Context context,final String url, int position, GSYVideoPlayer videoPlayer, String tag,VideoAllCallBack callback) {
        videoPlayer.setPlayPosition(position);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoPlayer.setDismissControlTime(500);
        videoPlayer.setLooping(true);
        // The play tag holds the caller's tag and the view tag holds the url, and both are set
        // before setUp.
        videoPlayer.setPlayTag(tag);
        videoPlayer.setTag(url);
        String proxyUrl = ProxyCacheHolder.getInstance(context).getProxyCache().getProxyUrl(url);
        String filename = url.substring(url.lastIndexOf("/"), url.length());
        File cacheDir = StorageUtils.getIndividualCacheDirectory(context);
        // The cache directory is created if missing, because it is passed to setUp with caching
        // enabled.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        AppUtils.logMessage(0, "setCommonVideoPlayer", "proxyUrl:" + proxyUrl + "   filename:" + filename + "tag:" + tag + "    url:" + url + "   pos" + position);
        // setUp receives the url with an empty title.
        videoPlayer.setUp(url, true, cacheDir, "");
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // A non-null callback replaces commonCallback for this player only.
        if (callback!=null) {
            videoPlayer.setVideoAllCallBack(callback);
        } else {
            videoPlayer.setVideoAllCallBack(commonCallback);

        }
        videoPlayer.setAutoFullWithSize(false);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(false);

    }
    /**
     * Shorthand that runs visible-item auto-play with the list tag "default".
     */
    public  static void autoPlayDefault( RecyclerView recyclerView,BaseQuickAdapter helperAdapter){
        autoPlayVisibleItem("default",recyclerView, helperAdapter);

    }
    public static void initCoverPlayer(Context context) {
        // The screen height is passed as the third ListVideoHelper argument, along with
        // R.id.video_item_player, 0 and ListTags.listTagName.
        int width = CommonUtil.getScreenHeight(context);
        coverPlayerHelper = new ListVideoHelper(R.id.video_item_player, 0, width, ListTags.listTagName);
    }
    public static void bindCoverPlayer(GSYBaseVideoPlayer videoPlayer) {
        coverPlayerHelper.postPlay(videoPlayer);
    }
    /**
     * Precondition: the player must be a SampleCoverVideo, or the cast throws ClassCastException.
     */
    public static void setCoverImage(GSYVideoPlayer videoPlayer, String url, double width, double height) {
        ((SampleCoverVideo) videoPlayer).loadCover(url, 0, width, height);
    }
    /**
     * Sets the UI name that playVideoItem compares against each RecyclerView's tag.
     */
    public static void setCurrentPlayUi(String tag){
        VideoPlayerManager.setCurrentUi(tag);
    }
    public static void playVideoItem(String listTagName,int nowPosition, RecyclerView recyclerView, BaseQuickAdapter helperAdapter){
        AppUtils.logMessage(0, "autoPlayVideo", "AppUtils.compleBoot: " + PlayFlags.enabled+"  nowPosition: "+nowPosition);

        // Position 0 is held back until PlayFlags.enabled becomes true, while other positions
        // ignore the flag.
        if (!PlayFlags.enabled && nowPosition == 0) {
            return;
        }

        // A position of -1 means no visible item was found, and an empty adapter has nothing to
        // play.
        if (nowPosition == -1 || helperAdapter.getData().size() <= 0) {
            return;
        }

        AppUtils.logMessage(0, "isMov(o)", "ok");

        Object tag = recyclerView.getTag();

        AppUtils.logMessage(0, "GsyVideoManagerCommonSet", "recyclerviewTag: autoPlayVideo() " + tag +
                "    getCurrentPlayUi: " + VideoPlayerManager.getCurrentUi());

        // A list with no tag always passes. A tagged list plays only when its tag text equals the
        // current UI name, so a tag of home checked against a current UI of moment returns here.
        if (tag != null && !(tag + "").equals(VideoPlayerManager.getCurrentUi())) {
            return;
        }
        // nowPosition only drives the checks above, and autoPlay receives just the list and the
        // list tag.
        coverPlayerHelper.autoPlay(recyclerView,listTagName);

    }

    public static void autoPlayVisibleItem(String listTag, RecyclerView recyclerView, BaseQuickAdapter helperAdapter) {

        if (recyclerView == null) {
            return;
        }

        if (helperAdapter == null ) {
            return;
        }

        // The layout manager must be a LinearLayoutManager, or the cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int lastCompleteVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        // no position reported yet: fall back to the first item if there is data
        if (firstVisibleItem == firstCompletelyVisibleItemPosition && firstVisibleItem == -1
                && lastVisibleItem == lastCompleteVisibleItem && lastCompleteVisibleItem == -1) {

            if (helperAdapter.getData() != null && helperAdapter.getData().size() > 0) {
                firstVisibleItem = 0;
            }

        }
        String tip = "firgtVisibleItem: " + firstVisibleItem +
                "firstCompletelyVisibleItemPosition: " + firstCompletelyVisibleItemPosition +
                "\nlastVisibleItem: " + lastVisibleItem +
                "lastCompleteVisibleItem: " + lastCompleteVisibleItem;

        AppUtils.logMessage(0, "GsyVideoManagerCommonSet", tip);

        // Rejects a missing position, missing data, or a position past the data before any player
        // is touched. For example, a first visible item of 3 with only 2 items returns here.
        if (helperAdapter == null || firstVisibleItem == -1 || helperAdapter.getData() == null || helperAdapter.getData().size() <= 0 || firstVisibleItem > helperAdapter.getData().size() - 1) {
            return;
        }

        // The manager lookup always uses ListTags.listTagName rather than the listTag argument. If
        // a manager is registered, its listener() is called before playVideoItem runs.
        GSYVideoBaseManager manager = VideoPlayerManager.getManagers().get(ListTags.listTagName);
        Object tag = recyclerView.getTag();

        if (manager != null) {
            manager.listener();
        }

        playVideoItem(listTag, firstVisibleItem, recyclerView, helperAdapter);

    }

}
