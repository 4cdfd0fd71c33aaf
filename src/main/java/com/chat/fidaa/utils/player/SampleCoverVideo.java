/*
 * Implements a feed-style GSY video cell with a blurred cover image, per-key player managers, a
 * double-tap callback, and completion and progress callbacks. loadCover tags the cover view with
 * the url and starts a Glide load. ImageLoadListener and BitmapConsumer then blur the result and
 * apply it only if the tag still matches. Each UI state override hides the start button and most
 * controls, and a scale animation shows the pause icon. The thumbnail layout can only be made
 * visible through setViewShowState, so it is hidden by direct setVisibility calls when the surface
 * becomes available or updates. setProgressAndTime turns position updates into onProgress calls
 * and, at the end of the video, an onComplete call.
 */
package com.chat.fidaa.utils.player;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import chat.video.fidaa.R;

import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.cache.listener.CacheListener;
import com.chat.fidaa.utils.player.effect.RenderHelper;
import com.chat.fidaa.utils.player.effect.ResizableImageView;
import com.chat.fidaa.utils.player.effect.VideoRenderFactory;
import com.chat.fidaa.utils.player.manager.VideoPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class SampleCoverVideo extends StandardGSYVideoPlayer implements RenderHelper.VideoParamsListener, CacheListener {

    /**
     * Glide loads the unblurred cover into this view in loadCover.
     */
    ResizableImageView thumbImage;
    /**
     * Package-private so that BitmapConsumer can set the blurred bitmap. Its tag holds the url of
     * the latest loadCover call.
     */
    ImageView coverView;
    /**
     * The pause icon from R.id.iv_start. It scales in when paused and is hidden again in
     * changeUiToPlayingShow.
     */
    private ImageView pauseAnimView;
    protected String videoName;
    protected boolean userInteracting;
    /**
     * Holds whether the last progress update was near the end, so onComplete fires only on the
     * transition into that state.
     */
    private boolean nearEndReported;
    CompletionListener completionListener;
    ClickCallback clickCallback;
    /**
     * Called on a double tap in place of the base double-tap behavior.
     */
    public interface ClickCallback{
        void onClick(SampleCoverVideo player);
    }
    public interface CompletionListener {
        void onComplete();

        void onProgress(int progress);

    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Only the XML constructor turns on Debuger logging.
     */
    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debuger.enable();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_covers;
    }

    /**
     * The view lookups need super.init to have built the layout first.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        coverView = (ImageView) findViewById(R.id.blueBg);

        thumbImage = (ResizableImageView) findViewById(R.id.thumbImage);

        ImageView thumbback = (ImageView) findViewById(R.id.thumbImageBg);

        pauseAnimView = (ImageView) findViewById(R.id.iv_start);

        AppUtils.logMessage(0, "fasdfasd", thumbImage + "   ");

        if (mThumbImageViewLayout != null &&
                (mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
        }

    }

    public void setName(String name) {
        videoName = name;
    }

    public String getName() {
        return videoName;
    }

    /**
     * The tag is set before the load starts, so a later loadCover with another url makes an older
     * blur result skip the cover. BitmapConsumer compares by reference, so the same url object
     * flows through the tag and the listener.
     */
    public void loadCover(String url, int maxWidth, double width, double height) {
        coverView.setTag(url);
        thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (width >= height) {
            thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        AppUtils.loadImageWithListener(mContext, url, thumbImage, new ImageLoadListener(this, url));
    }

    /**
     * The manager is chosen by getKey, which is the play tag, so players with different tags get
     * separate managers. initContext receives the application context on every call before the
     * manager is returned.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        VideoPlayerManager.getManagerByKey(getKey()).initContext(getContext().getApplicationContext());
        return VideoPlayerManager.getManagerByKey(getKey());
    }

    /**
     * The network confirmation check is always skipped.
     */
    @Override
    protected boolean isShowNetConfirm() {
        return false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
    }

    /**
     * This and the other clear and error overrides run the base step and then keep the start
     * button hidden.
     */
    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mStartButton, INVISIBLE);

    }

    /**
     * After the base step, every control, the loading bar and the pause icon are hidden, whether
     * or not the user interacted.
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");

        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        pauseAnimView.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * Skips super. The top and bottom bars are shown, and the lock icon appears only in fullscreen
     * when locking is needed. The thumbnail INVISIBLE request is dropped by setViewShowState.
     */
    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        updatePauseCover();
    }

    /**
     * The pause icon shrinks from 1.5 times to its normal size around its center over 500 ms.
     */
    @Override
    protected void changeUiToPauseClear() {

        super.changeUiToPauseClear();
        setViewShowState(mStartButton, INVISIBLE);

        ScaleAnimation animTranslate = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animTranslate.setDuration(500);

        pauseAnimView.setAnimation(animTranslate);

        pauseAnimView.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();

        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);

        }
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * Skips super and shows only the thumbnail layout, hiding the bars, the start button, the
     * loading bar and the lock.
     */
    @Override
    protected void changeUiToCompleteShow() {

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * Returning to the normal state resets userInteracting and shows the thumbnail over the video
     * area.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        userInteracting = false;
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
    }

    /**
     * Playback is toggled first, then the base class toggles the controls.
     */
    @Override
    public void onClickUiToggle() {
        clickStartIcon();
        super.onClickUiToggle();
    }

    /**
     * For example, with totalTime 10000, a currentTime of 9600 leaves 400 and fires onComplete. At
     * 9800 the flag is already set, so there is no call. After a loop to 200 the flag clears. A
     * totalTime of 0 never fires. The flag updates even without a listener, so one set while near
     * the end waits for the next loop.
     */
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        AppUtils.logMessage(0, "setProgressAndTime", "progress: " + progress + " secProgress:" + secProgress + "  currentTime:" + currentTime + "   totalTime:" + totalTime);
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // onComplete fires once when fewer than 500 remain of a known length, and again only
        // after playback has left that last half second (a loop).
        boolean nearEnd = totalTime > 0 && totalTime - currentTime < 500;
        if (completionListener != null && nearEnd && !nearEndReported) {
            completionListener.onComplete();
        }
        nearEndReported = nearEnd;
        if (completionListener != null) {
            completionListener.onProgress(progress);

        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // Each info event is logged together with the view tag and the current global play
        // manager.
        AppUtils.logMessage(0, "ONINFO", what + "   " + extra + "  " + getTag() + "  " + PlayerFactory.getPlayManager());
        if (PlayerFactory.getPlayManager() instanceof Exo2PlayerManager) {
            if (what == 2702 && extra == 0) {
                if (completionListener != null) {
                }
            }
        } else if (PlayerFactory.getPlayManager() instanceof IjkPlayerManager) {
            if (what == 701) {

            }
        }
    }

    /**
     * For every render type except TEXTURE, the thumbnail is hidden once the surface exists.
     * TEXTURE waits for onSurfaceUpdated.
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
        AppUtils.logMessage(0, "SampleCoverVideo", "startPrepare");
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        AppUtils.logMessage(0, "DDABSLOG89", "prepareVideo");
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        AppUtils.logMessage(0, "onBufferingUpdate ", "onBufferingUpdate  " + percent);
    }


    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        AppUtils.logMessage(0, "onError", "what" + what + "    extra;" + extra);
    }

    /**
     * Cache progress is only logged and does not change the UI.
     */
    @Override
    public void onCacheProgress(File file, String url, int percentsAvailable) {
        AppUtils.logMessage(0, "SampleCoverVideo", "cache percent："+ percentsAvailable);
    }

    /**
     * After prepare, every control, the progress bar and the top bar are hidden.
     */
    @Override
    public void startAfterPrepared() {

        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);

    }

    @Override
    public void onLoadFailed(Throwable e) {
    }


    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }


    /**
     * Starting a seek marks user interaction until changeUiToNormal clears it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
    }

    /**
     * A request to hide the thumbnail layout is dropped, so that layout changes to hidden only
     * through direct setVisibility calls.
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void onLossTransientAudio() {
        super.onLossTransientAudio();
    }

    @Override
    protected void onLossAudio() {
        super.onLossAudio();
    }

    @Override
    protected void onGankAudio() {
        super.onGankAudio();
    }


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    public int getCurrentVideoWidth() {
        return super.getCurrentVideoWidth();
    }

    /**
     * A reported height of 0 is replaced by 720, so callers never receive 0.
     */
    @Override
    public int getCurrentVideoHeight() {
        int videoHeight = super.getCurrentVideoHeight();
        return videoHeight == 0 ? 720 : videoHeight;
    }

    /**
     * GL surface and texture render types both use a VideoRenderFactory view with this player as
     * both listeners. Other render types use the base view.
     */
    @Override
    protected void addTextureView() {
        if (GSYVideoType.getRenderType() == GSYVideoType.GLSURFACE) {
            this.mTextureView = new VideoRenderFactory();
            ((VideoRenderFactory) this.mTextureView)
                    .createRenderView(
                            getContext(), mTextureViewContainer, mRotate, this, this,
                            mEffectFilter, mMatrixGL, mRenderer, mMode);
        } else if (GSYVideoType.getRenderType() == GSYVideoType.TEXTURE) {
            this.mTextureView = new VideoRenderFactory();
            ((VideoRenderFactory) this.mTextureView)
                    .createRenderView(
                            getContext(), mTextureViewContainer, mRotate, this, this,
                            mEffectFilter, mMatrixGL, mRenderer, mMode);
        } else {
            super.addTextureView();
        }
    }

    @Override
    public int getPlayPosition() {
        return super.getPlayPosition();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    /**
     * The small-window copy hides its start button and clears its mStartButton field.
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;

        return sampleCoverVideo;
    }

    /**
     * Returns mPlayTag even when it is empty. The two checks only log errors, so
     * getGSYVideoManager can still look up a manager by an empty key.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return mPlayTag;
    }


    public void setOnCompletListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setClickCallBack(ClickCallback clickCallback) {
        this.clickCallback=clickCallback;

    }

    /**
     * Replaces the base double-tap behavior entirely. Without a ClickCallback, a double tap does
     * nothing.
     */
    @Override
    protected void touchDoubleUp() {
        if (clickCallback != null) {
            clickCallback.onClick(this);
        }
    }
}
