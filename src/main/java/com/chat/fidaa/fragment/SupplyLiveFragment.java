/*
 * Collects three photos from the user and, once all three are picked, uploads them in turn before
 * applying to become a host. Each image tap sets pickSource and opens PhotoSelector's dialog.
 * onReturnResult passes camera or gallery results to PhotoSelector. onResume then reads
 * DataManager's shared object as a file path for the chosen slot, shows it and clears the object.
 */
package com.chat.fidaa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PhotoSelector;

import java.io.File;

/**
 * Three image slots. Each tap records its slot in pickSource, and onResume puts the picked file
 * into that slot. Submit uploads the three photos and applies to go live.
 */
public class SupplyLiveFragment extends BaseFragment {
    /**
     * One file per slot; submit does nothing but show a toast until all three are non-null.
     */
    private File leftFile;
    private File rightFirstFile;
    private File rightSecondFile;

    @Override
    protected void initViews(View root) {
        setClickListeners(R.id.iv_left, R.id.iv_right_first, R.id.iv_right_second, R.id.submit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply_live;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                pickSource = 1;
                if (getActivity() != null && getActivity() instanceof BaseActivityFidaa) {
                    PhotoSelector.showPhotoTypeDialog((BaseActivityFidaa) getActivity(), 0);
                }
                break;
            case R.id.iv_right_first:
                pickSource = 2;
                if (getActivity() != null && getActivity() instanceof BaseActivityFidaa) {
                    PhotoSelector.showPhotoTypeDialog((BaseActivityFidaa) getActivity(), 0);
                }
                break;
            case R.id.iv_right_second:
                pickSource = 3;
                if (getActivity() != null && getActivity() instanceof BaseActivityFidaa) {
                    PhotoSelector.showPhotoTypeDialog((BaseActivityFidaa) getActivity(), 0);
                }
                break;
            case R.id.submit:
                if (leftFile == null || rightFirstFile == null || rightSecondFile == null) {
                    showToastRes(R.string.supply_live_photos_needed);
                } else {
                    // Starts the upload chain at index 0.
                    upload(new File[]{leftFile, rightFirstFile, rightSecondFile}, 0);
                }
                break;
            default:
                break;
        }
    }

    /** Uploads the photos one after another from index on, then sends the application. */
    private void upload(final File[] files, final int index) {
        // With three files, the calls at index 0, 1 and 2 each upload one photo, and the call at
        // index 3 sends applyForHost. Each step starts only from the previous upload's onData, so
        // the application goes out only after every upload's onData has run.
        if (index == files.length) {
            HttpMethods.getInstance().applyForHost(new ApiRequest(new ResultCallback<Object>() {
                @Override
                public void onData(Object data, String message) {
                    // The server message is shown and the screen closed only while the fragment is
                    // still attached to an activity.
                    if (getActivity() != null) {
                        showToast(message);
                        goBack2();
                    }
                }
            }, getActivity(), true, (BaseActivityFidaa) getActivity()));
            return;
        }
        HttpMethods.getInstance().uploadImage(files[index], new ApiRequest(new ResultCallback<String>() {
            @Override
            public void onData(String url, String message) {
                upload(files, index + 1);
            }
        }, getActivity(), true, (BaseActivityFidaa) getActivity()));
    }

    /**
     * 1, 2 or 3 for the left, right-first and right-second slots; 0 until a slot is tapped.
     */
    private int pickSource;

    @Override
    public void onResume() {
        super.onResume();
        // A String path goes into the slot pickSource names and is then cleared so a later resume
        // does not apply it again; an object of another type is left in place.
        if (DataManager.getInstance().getObject() != null) {
            Object object = DataManager.getInstance().getObject();
            if (pickSource == 1 && object instanceof String) {
                leftFile = new File((String) DataManager.getInstance().getObject());
                AppUtils.loadUriImage(0, Uri.fromFile(leftFile), (ImageView) findView(R.id.iv_left));
                DataManager.getInstance().setObject(null);
            } else  if (pickSource == 2 && object instanceof String) {
                rightFirstFile = new File((String) DataManager.getInstance().getObject());
                AppUtils.loadUriImage(0, Uri.fromFile(rightFirstFile), (ImageView) findView(R.id.iv_right_first));
                DataManager.getInstance().setObject(null);
            } else  if (pickSource == 3 && object instanceof String) {
                rightSecondFile = new File((String) DataManager.getInstance().getObject());
                AppUtils.loadUriImage(0, Uri.fromFile(rightSecondFile), (ImageView) findView(R.id.iv_right_second));
                DataManager.getInstance().setObject(null);
            }
        }
    }


    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 10001 is treated as a finished camera capture and 10002 as picked
            // media; other codes and non-OK results are ignored.
            if (requestCode == 10001) {
                super.onActivityResult(requestCode, resultCode, data);
                // 照相完成
                PhotoSelector.showCapturedPhoto((BaseActivityFidaa) getActivity());

            } else if (requestCode == 10002) {
                PhotoSelector.handlePickedMedia((BaseActivityFidaa) getActivity(), data);
            }
        }
    }
}
