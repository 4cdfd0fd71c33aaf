/*
 * Lets the user add a photo or video from the camera or the gallery, then opens a preview of it.
 * Each dialog entry point stores the slot position in the static pendingPosition and starts either
 * the camera with request code 10001 or a gallery pick with 10002. It asks for a permission first
 * if one is missing. showCapturedPhoto and handlePickedMedia take the results: images are decoded
 * against the screen size, handed over through the DataManager singleton and opened in
 * PhotoPreviewFragment with pendingPosition. Picked videos open VideoPreviewFragment with their
 * path instead.
 */
package com.chat.fidaa.utils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.fragment.PhotoPreviewFragment;
import com.chat.fidaa.fragment.VideoPreviewFragment;
import com.chat.fidaa.manager.DataManager;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/**
 * 照片选择工具类
 * 用于处理从相册或相机选择照片的功能
 */
public class PhotoSelector {
    /**
     * Shared by all entry points and both result handlers. Only the latest dialog's position is
     * kept, so a second dialog opened before a result arrives overwrites it.
     */
    private static int pendingPosition;

    /**
     * 显示照片选择对话框（包含视频选项）
     * @param activity 活动实例
     * @param position 照片位置
     */
    public static void showMomentMediaDialog(final BaseActivityFidaa activity, final int position) {
        if (activity == null) return;
        pendingPosition = position;
        final BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.setLayout(R.layout.layout_select_photo_moment);
        dialog.setStyle(R.style.dialog_fragment_match_style);
        dialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onDialogViewCreated(View view) {
                dialog.setDialogViewsOnClickListener(view, R.id.ll_camera, R.id.ll_album);
            }

            @Override
            public void onButtonClick(int id) {
                // Each button starts its flow and leaves pendingPosition as set above for the
                // result handlers.
                if (id == R.id.ll_camera) {
                    PhotoSelector.takePhoto(activity);
                } else if (id == R.id.ll_album) {
                    pickImageOrVideo(activity);
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "MyDialogFragment");
    }

    /**
     * 显示照片选择对话框
     * @param activity 活动实例
     * @param position 照片位置
     */
    public static void showPhotoTypeDialog(final BaseActivityFidaa activity, final int position) {
        if (activity == null) return;
        pendingPosition = position;
        final BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.setLayout(R.layout.layout_select_photo_type);
        dialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onDialogViewCreated(View view) {
                dialog.setDialogViewsOnClickListener(view, R.id.btnTakePhoto, R.id.btnAlbum, R.id.btnCancel);
            }

            @Override
            public void onButtonClick(int id) {
                if (id == R.id.btnTakePhoto) {
                    PhotoSelector.takePhoto(activity);
                } else if (id == R.id.btnAlbum) {
                    pickImageFromAlbum(activity);
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "MyDialogFragment");
    }

    /**
     * 从相册选择图片
     * @param activity 活动实例
     */
    public static void pickImageFromAlbum(BaseActivityFidaa activity) {
        // 检查写入外部存储权限
        if (!AppUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // When the permission is missing, the request goes out with code 103 and the pick does
            // not start in this call. Nothing here starts it after the grant.
            activity.requestPermission(103, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 10002);
    }

    /**
     * 从相册选择图片或视频
     * @param activity 活动实例
     */
    public static void pickImageOrVideo(BaseActivityFidaa activity) {
        if (!AppUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.requestPermission(103, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The wildcard type together with EXTRA_MIME_TYPES lets the picker offer images and videos
        // at once, which a single setType value cannot express.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        activity.startActivityForResult(intent, 10002);
    }

    /**
     * 拍照
     * @param activity 活动实例
     */
    public static void takePhoto(BaseActivityFidaa activity) {
        if (activity == null) return;
        
        // 检查相机权限
        if (!AppUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            // A missing camera permission is requested with code 102, and the method returns
            // without launching the camera.
            activity.requestPermission(102, Manifest.permission.CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its image to output.jpg in the download path. showCapturedPhoto reads
        // the same name, so the two must stay in step, and each capture overwrites the previous
        // file.
        Uri uri = Uri.fromFile(new File(AppUtils.getDownloadFilePath(activity, "output.jpg")));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * 处理拍照结果
     * @param activity 活动实例
     */
    public static void showCapturedPhoto(BaseActivityFidaa activity) {
        if (activity == null) return;
        // Any failure here, including a missing or undecodable file, is logged and shown, and no
        // preview opens.
        try {
            String photoPath = AppUtils.getDownloadFilePath(activity, "output.jpg");
            // Decodes against the screen's width and height in pixels. A null result is turned
            // into an exception so it takes the same log-and-toast path as other failures.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photoPath,
                    activity.getDisplaymetrics().widthPixels,
                    activity.getDisplaymetrics().heightPixels);
            if (bitmap == null) throw new IOException("cannot decode " + photoPath);

            // The bitmap travels through the DataManager singleton rather than the Bundle. The
            // Bundle carries only the slot position under key_base_bean.
            DataManager.getInstance().setObject(bitmap);
            Bundle bundle = new Bundle();
            bundle.putInt("key_base_bean", pendingPosition);
            activity.gotoPager(PhotoPreviewFragment.class, bundle);
        } catch (Exception e) {
            AppUtils.logMessage(1, "PhotoSelector", "showCapturedPhoto: " + e);
            ToastUtils.showToast("Could not open the photo");
        }
    }

    /**
     * 处理相册选择结果
     * @param activity 活动实例
     * @param data 返回的Intent
     */
    public static void handlePickedMedia(BaseActivityFidaa activity, Intent data) {
        if (activity == null) return;
        // A null Intent or Uri ends up in the catch below, which logs it and shows it.
        try {
            Uri uri = data.getData();
            
            // Some gallery URIs wrap a media path that ends in /ACTUAL. The part between external/
            // and /ACTUAL is kept and the authority is set to media, so
            // /x/external/images/media/42/ACTUAL becomes external/images/media/42 under authority
            // media. If either marker is missing, substring throws and the catch handles it.
            if (uri.toString().contains("ACTUAL")) {
                String path = uri.getPath();
                path = path.substring(path.indexOf("external/"), path.indexOf("/ACTUAL"));
                uri = uri.buildUpon().path(path).authority("media").build();
            }

            String pickedPath;
            // Picks the activity's path resolver by API level. Both turn the URI into a file path
            // that is used for decoding or for the video preview.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                pickedPath = activity.getRealPathFromUriAboveApi19(uri);
            } else {
                pickedPath = activity.getRealPathFromUriBelowAPI19(uri);
            }

            // A file whose name gives a video type is treated as video. It is passed on as a path,
            // and pendingPosition is not sent.
            if (String.valueOf(URLConnection.guessContentTypeFromName(pickedPath)).startsWith("video/")) {
                // 如果是视频，跳转到视频预览界面
                Bundle bundle = new Bundle();
                // String.valueOf turns a null content type, from a name the platform cannot map,
                // into "null". That fails the video test, so such files go to the image branch and
                // fail there if they do not decode.
                bundle.putString("key_base_bean", pickedPath);
                activity.gotoPager(VideoPreviewFragment.class, bundle);
            } else {
                // 如果是图片，跳转到图片预览界面
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(pickedPath,
                        activity.getDisplaymetrics().widthPixels,
                        activity.getDisplaymetrics().heightPixels);
                if (bitmap == null) throw new IOException("cannot decode " + pickedPath);

                DataManager.getInstance().setObject(bitmap);
                Bundle bundle = new Bundle();
                bundle.putInt("key_base_bean", pendingPosition);
                activity.gotoPager(PhotoPreviewFragment.class, bundle);
            }
        } catch (Exception e) {
            AppUtils.logMessage(1, "PhotoSelector", "handlePickedMedia: " + e);
            ToastUtils.showToast("Could not open the selected file");
        }
    }

    /**
     * 显示照片选择对话框（相册仅选图片）
     * @param activity 活动实例
     * @param position 位置
     */
    public static void showMomentPhotoDialog(final BaseActivityFidaa activity, final int position) {
        // Uses the same layout as showMomentMediaDialog, but with the default dialog style and an
        // image-only album picker.
        if (activity == null) return;
        pendingPosition = position;
        final BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.setLayout(R.layout.layout_select_photo_moment);
        dialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onDialogViewCreated(View view) {
                dialog.setDialogViewsOnClickListener(view, R.id.ll_camera, R.id.ll_album);
            }

            @Override
            public void onButtonClick(int id) {
                if (id == R.id.ll_camera) {
                    PhotoSelector.takePhoto(activity);
                } else if (id == R.id.ll_album) {
                    pickImageFromAlbum(activity);
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "MyDialogFragment");
    }
}
