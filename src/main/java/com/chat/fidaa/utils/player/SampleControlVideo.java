/*
 * Customizes the GSY standard player so that controls stay mostly hidden during playback. The
 * thumbnail is hidden as soon as the surface updates, and a VideoRenderFactory view is used for GL
 * surface and texture render types. The rotate, show-type and render modes are copied both ways
 * between the inline player and its fullscreen copy, and applyShowType reapplies the aspect ratio
 * after each copy. The setViewShowState override lets the thumbnail layout be shown but never
 * hidden, so every hide is done with a direct setVisibility call. The userInteracting flag records
 * taps and seeks until the normal state resets it.
 */
package com.chat.fidaa.utils.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.utils.DisplayUtils;
import com.chat.fidaa.utils.player.effect.RenderHelper;
import com.chat.fidaa.utils.player.effect.VideoRenderFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class SampleControlVideo extends StandardGSYVideoPlayer implements RenderHelper.VideoParamsListener {
    /**
     * These three modes are copied to and from the fullscreen instance, so a new mode must also be
     * added to both copy sites.
     */
    private int rotateMode = 0;
    /**
     * Read by applyShowType, where 0 to 4 each pick a GSY show type. Any other value leaves the
     * show type unchanged but still triggers a relayout.
     */
    private int showType = 0;
    private int renderMode = 0;
    /**
     * Found in initViews from R.id.blueBg. It is shown when playback starts and hidden on
     * completion, so the layout must contain that id.
     */
    private ImageView blueBgView;
    private int screenWidth;
    /**
     * Set by a UI tap or the start of a seek, and cleared only in changeUiToNormal.
     */
    protected boolean userInteracting;

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from init after super.init, so the views from getLayoutId already exist when
     * findViewById is called.
     */
    private void initViews() {
        TextView rotateTextView = (TextView) findViewById(R.id.change_rotate);
        ImageView thumbImageBg = (ImageView) findViewById(R.id.thumbImageBg);
        blueBgView = (ImageView) findViewById(R.id.blueBg);

        // Before any playback, and after an error, the thumbnail covers the view. onSurfaceUpdated
        // hides it once frames arrive.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        int width=DisplayUtils.getScreenWidth(mContext);
        DisplayUtils.dip2px(mContext, 40);
        // For example, a 1080-pixel-wide screen gives 1080 - 50 - 25 = 1005.
        screenWidth=width-50-25;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    /**
     * Uses setVisibility directly because the setViewShowState override drops any request to hide
     * the thumbnail.
     */
    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * A double tap toggles playback through clickStartIcon, but only once the player has played at
     * least once.
     */
    @Override
    protected void touchDoubleUp() {
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initViews();
    }

    /**
     * In locked fullscreen, a tap only reveals the lock icon. Otherwise the tap counts as
     * interaction, the base toggle runs, and playback is toggled if it has already played.
     */
    @Override
    protected void onClickUiToggle() {
        //当前为全屏、关上锁、需要锁住全屏
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            userInteracting = true;
            super.onClickUiToggle();
            if (!mHadPlay) {
                return;
            }
            clickStartIcon();
        }
    }

    @Override
    protected boolean isShowNetConfirm() {
        return super.isShowNetConfirm();
    }

    @Override
    protected void showWifiDialog() {
    }

    @Override
    protected void updateStartImage() {
    }


    /**
     * When returning from fullscreen, the modes are copied back from that player and reapplied.
     * The player passed in must be a SampleControlVideo, or the cast throws.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SampleControlVideo sampleControlVideo = (SampleControlVideo) gsyVideoPlayer;
            rotateMode = sampleControlVideo.rotateMode;
            showType = sampleControlVideo.showType;
            renderMode = sampleControlVideo.renderMode;
            applyShowType();
        }
    }

    /**
     * The bottom container is hidden even while the user is dragging the seek bar.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /**
     * 修改mode后显示时重向重置
     */
    private void applyShowType() {

        // Before the first play nothing is changed. GSYVideoType.setShowType is a static setting,
        // so it affects every player that reads it.
        if (!mHadPlay) {
            return;
        }
        // For example, showType 2 selects SCREEN_TYPE_4_3, and 0 restores the default ratio.
        switch (showType) {
            case 1:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                break;
            case 2:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                break;
            case 3:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                break;
            case 4:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                break;
            case 0:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
        }
        // The show type only takes effect after the texture view is resized and laid out again.
        changeTextureViewShowType();
        if (mTextureView != null)
            mTextureView.requestLayout();
    }


    /**
     * The fullscreen instance is created by the base class, then given this player's modes and its
     * show type is applied right away.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        SampleControlVideo sampleControlVideo = (SampleControlVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleControlVideo.rotateMode = rotateMode;
        sampleControlVideo.showType = showType;
        sampleControlVideo.renderMode = renderMode;
        sampleControlVideo.applyShowType();
        return sampleControlVideo;
    }

    /**
     * Any hide request for the thumbnail layout is ignored, while all other views and a show
     * request go to the base class.
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();

    }

    /**
     * GL surface and texture render types both get a VideoRenderFactory view built from the same
     * arguments, with this player as both listeners. Any other render type uses the base view.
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
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }

    /**
     * After prepare, only the thin bottom progress bar stays visible, and the bottom controls and
     * start button are hidden.
     */
    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);

    }

    /**
     * Skips super, so the base normal-state layout is not applied here. Only the interaction flag
     * is reset.
     */
    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        userInteracting = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * The blue background view is shown for playback and stays until changeUiToCompleteShow hides
     * it.
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        blueBgView.setVisibility(View.VISIBLE);
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);

        }
    }

    /**
     * Hides the blue background that changeUiToPlayingShow showed.
     */
    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(mBottomContainer, INVISIBLE);
        blueBgView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();

        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);

        }
    }

    public void setPlayBg(String url) {
    }
}
