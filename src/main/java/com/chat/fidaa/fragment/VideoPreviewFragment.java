package com.chat.fidaa.fragment;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.utils.BitmapUtils;
import com.chat.fidaa.utils.RegionUtils;

import java.io.File;

/**
 * Plays a picked local video (path in "key_base_bean"); a tap pauses or resumes it. Post publishes
 * it as a moment with a title.
 */
public class VideoPreviewFragment extends BaseFragment {
    private String path;
    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_preview;
    }

    @Override
    protected void initViews(View view) {
        setClickListeners(R.id.tvCancel, R.id.tvPost, R.id.videoView, R.id.ivPlay);
        path = getArguments() == null ? null : getArguments().getString("key_base_bean");
        videoView = (VideoView) view.findViewById(R.id.videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showViews(R.id.ivPlay);
            }
        });
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
            showViews(R.id.ivPlay);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoView:
            case R.id.ivPlay:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    showViews(R.id.ivPlay);
                } else {
                    videoView.start();
                    hideViews(R.id.ivPlay);
                }
                break;
            case R.id.tvPost:
                post();
                break;
            case R.id.tvCancel:
                goBack2();
                break;
            default:
                break;
        }
    }

    private void post() {
        if (path == null || !new File(path).exists()) {
            showToastRes(R.string.post_no_file);
            return;
        }
        int width = 0, height = 0;
        Bitmap frame = BitmapUtils.getVideoFrame(path);
        if (frame != null) {
            width = frame.getWidth();
            height = frame.getHeight();
            frame.recycle();
        }
        HttpMethods.getInstance().publishPost(getTextOf(R.id.etTitle), new File(path), width, height,
                RegionUtils.getCountryCode(), 0, 0, new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object result, String msg) {
                        if (getActivity() == null) return;
                        showToastRes(R.string.post_success);
                        goBack2();
                    }
                }, getActivity(), true, (BaseActivityFidaa) getActivity()));
    }
}
