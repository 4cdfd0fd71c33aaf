/*
 * Plays the picked video at once and, on Post, measures one frame of the file and passes that
 * width and height to the inherited publish. Clicks other than Post, Cancel included, fall through
 * to PhotoPostFragment.onClick.
 */
package com.chat.fidaa.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.VideoView;

import chat.video.fidaa.R;

import com.chat.fidaa.utils.BitmapUtils;


/**
 * Plays a picked local video (path in "key_base_bean"). Post publishes it as a moment with a title.
 */
public class VideoPreviewFragment extends PhotoPostFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_preview;
    }

    @Override
    protected void initViews(View view) {
        setClickListeners(R.id.tvCancel, R.id.tvPost);
        path = getArguments() == null ? null : getArguments().getString("key_base_bean");
        VideoView videoView = (VideoView) view.findViewById(R.id.videoView);
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPost:
                int width = 0, height = 0;
                // The frame is used only for measuring and is recycled at once. With no path, or
                // no readable frame, the size stays 0 by 0.
                Bitmap frame = path == null ? null : BitmapUtils.getVideoFrame(path);
                if (frame != null) {
                    width = frame.getWidth();
                    height = frame.getHeight();
                    frame.recycle();
                }
                publish(width, height);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
