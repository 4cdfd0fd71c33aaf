/*
 * Shows the photo at the argument path and, on Post, uploads it through publishPost with its size,
 * the typed title and the country code, then toasts and goes back when the server answers. path is
 * set in initViews and read by onClick and publish, so it must be set before Post is tapped.
 * VideoPreviewFragment reuses path and publish with its own layout and size.
 */
package com.chat.fidaa.fragment;

import android.view.View;
import android.widget.ImageView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.BitmapUtils;
import com.chat.fidaa.utils.RegionUtils;

import java.io.File;

/**
 * Posts a saved photo (path in "key_base_bean") as a moment with a title.
 */
public class PhotoPostFragment extends BaseFragment {
    protected String path;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_post;
    }

    @Override
    protected void initViews(View view) {
        setClickListeners(R.id.tvCancel, R.id.tvPost);
        path = getArguments() == null ? null : getArguments().getString("key_base_bean");
        AppUtils.loadUrlImage(0, path, (ImageView) view.findViewById(R.id.ivPhoto));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPost:
                // Without a path the size is 0 by 0, from a fresh int[2]; otherwise the first
                // element goes out as width and the second as height.
                int[] size = path == null ? new int[2] : BitmapUtils.getImageSize(path);
                publish(size[0], size[1]);
                break;
            case R.id.tvCancel:
                goBack2();
                break;
            default:
                break;
        }
    }

    /** Publishes the file at path as a moment with the typed title. */
    protected void publish(int width, int height) {
        HttpMethods.getInstance().publishPost(getTextOf(R.id.etTitle), new File(path), width, height,
                RegionUtils.getCountryCode(), 0, 0, new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object result, String msg) {
                        // The answer arrives after the network call, so if the fragment has lost
                        // its activity by then, the toast and navigation are skipped.
                        if (getActivity() == null) return;
                        showToastRes(R.string.post_success);
                        goBack2();
                    }
                }, getActivity(), true, (BaseActivityFidaa) getActivity()));
    }
}
