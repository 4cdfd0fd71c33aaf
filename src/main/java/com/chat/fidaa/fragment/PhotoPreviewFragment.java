/*
 * Previews a Bitmap handed over through DataManager's shared object slot and, on OK, saves it to a
 * file. Mode 1 shows the photo whole, saves it and opens PhotoPostFragment with the file path;
 * mode 0 shows it with the crop overlay, renders the preview area and saves a square cut of it,
 * leaving the path in the slot. Cancel clears the slot, cancel and a completed OK both finish the
 * activity, and onDestroy recycles any bitmap still held.
 */
package com.chat.fidaa.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.widget.ShowPicView;

public class PhotoPreviewFragment extends BaseFragment {
    private int mode;
    private Bitmap photo;
    private Bitmap cachedBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_preview;
    }

    @Override
    protected void initViews(View view) {
        setClickListeners(R.id.tvCancel, R.id.tvOk);
        // A missing argument gives mode 0, the cropping preview.
        mode = getArguments().getInt("key_base_bean", 0);
        photo = (Bitmap) DataManager.getInstance().getObject();
        // The slot is cleared right after reading so only this fragment holds the Bitmap; in mode
        // 0 the same slot later carries the saved path.
        DataManager.getInstance().setObject(null);
        ShowPicView ivShowPic = (ShowPicView) view.findViewById(R.id.ivShowPic);
        if (mode == 1) {
            hideViews(R.id.cutPhotoView);
            // false here and true in the other modes, matching whether cutPhotoView stays visible.
            ivShowPic.setImageBitmap(photo, false);
        } else {
            ivShowPic.setImageBitmap(photo, true);
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:// cancel
                DataManager.getInstance().setObject(null);
                break;
            case R.id.tvOk:// ok
                // Without write permission the click only asks for it and returns, leaving the
                // activity open so OK can be tapped again.
                if (!AppUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ((BaseActivityFidaa) getActivity()).requestPermission(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                switch (mode) {
                    case 1://save the whole photo and open the next page with its path
                        if (photo != null) {
                            Bundle b = new Bundle();
                            b.putString("key_base_bean", AppUtils.saveBitmapToFile(photo, getActivity()));
                            // Recycled once saved and set to null so onDestroy skips it.
                            photo.recycle();
                            photo = null;
                            gotoPage(PhotoPostFragment.class, b);
                        }
                        break;
                    case 0://crop a square out of the preview area
                        View container = getView().findViewById(R.id.rl);
                        // Draws the container and everything inside it into a bitmap of the
                        // container's size.
                        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
                        container.draw(new Canvas(bitmap));

                        ShowPicView ivShowPic = (ShowPicView) getView().findViewById(R.id.ivShowPic);
                        // The view is switched to the rendered copy before photo is recycled, so
                        // it no longer draws the bitmap about to be recycled.
                        ivShowPic.setImageBitmap(bitmap, false);

                        if (photo != null) {
                            photo.recycle();
                            photo = null;
                        }
                        // Cuts a square as wide as the render, starting a tenth of the way down: a
                        // 1080×1600 render gives a 1080×1080 cut from row 160.
                        Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 10, bitmap.getWidth(), bitmap.getWidth());
                        // The slot now holds the saved file path when the activity finishes.
                        DataManager.getInstance().setObject(AppUtils.saveBitmapToFile(destBitmap, getActivity()));
                        destBitmap.recycle();
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Clicks on other views return here, so they do not finish the activity.
                return;
        }
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers exits that never reached OK, such as cancel or back, where photo was still held.
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }
        photo = null;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
    }

    @Override
    public void onStart() {
        // After this the host is switched to full screen on every start, so the host must be a
        // BaseActivityFidaa.
        super.onStart();
        ((BaseActivityFidaa) getActivity()).setScreenFull(true);
    }
}
