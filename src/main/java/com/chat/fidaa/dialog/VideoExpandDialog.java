/*
 * A bottom-anchored, full-width dialog that plays one video. The caller builds it with a Context
 * and calls setVideoUrl before showing it. onCreateView inflates the layout, starts an entry
 * animation and hands the player view, URL and context to VideoPlayHelper for cover and playback
 * setup. onStart makes the window transparent and bottom-aligned, and onDestroy clears the
 * helper's current play UI.
 */
package com.chat.fidaa.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.config.ListTags;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.VideoPlayHelper;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class VideoExpandDialog extends DialogFragment {
    /**
     * This must be set before onCreateView runs; a null or empty URL leaves the player
     * unconfigured.
     */
    String videoUrl;
    private View rootView;
    /**
     * This is passed to VideoPlayHelper.setupVideoPlayer rather than taken from the host activity.
     */
    private Context context;
    private Window window;

    /**
     * For the system, which recreates a shown dialog with this constructor; without a context it
     * closes in onCreate.
     */
    public VideoExpandDialog() {
    }

    public VideoExpandDialog(Context context) {
        this.context = context;
    }

    private void initViews() {

    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private void setupVideo() {
        SampleCoverVideo videoPlayer = rootView.findViewById(R.id.video_player);
        // Setup is skipped when the layout has no player view or no URL was set.
        if (videoPlayer != null && !TextUtils.isEmpty(videoUrl)) {
            AppUtils.logMessage(0, "open", "url====" + videoUrl + "\ngetRenderType====" + GSYVideoType.getShowType());


            VideoPlayHelper.setCoverImage(videoPlayer, videoUrl, 0.0, 0.0);

            VideoPlayHelper.setupVideoPlayer(context, videoUrl, 0, videoPlayer, ListTags.listTagName);

            VideoPlayHelper.bindCoverPlayer(videoPlayer);
        }
    }

    private void releaseVideo() {
        // It runs from onDestroy after super, once the fragment is being torn down.
        VideoPlayHelper.setCurrentPlayUi("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is added, which is
        // why this happens here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_video_expand, null);

        // The animation is loaded with the application context; a null result just skips it.
        Animation showDailog = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.show_dailog_anim);
        if (showDailog != null) {
            rootView.setAnimation(showDailog);
            showDailog.start();
        }

        initViews();
        setupVideo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied in onStart, after the dialog exists, and override the
        // theme's defaults each time the dialog starts.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        window.setWindowAnimations(R.style.bottomDialog);

        // Full-width dialog anchored at the bottom of the screen
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;

        // The width is the raw screen width in pixels, for example 1080 on a 1080-pixel-wide
        // display, so the dialog spans edge to edge.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        params.width = widthPixels;

        window.setAttributes(params);
    }

}
