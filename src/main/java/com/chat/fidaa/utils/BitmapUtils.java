/*
 * Loads images at a reduced size and turned upright, and takes a still frame from a video.
 * decodeSampledBitmap reads the image bounds with getImageSize and the EXIF angle with
 * getExifRotation. It picks an integer sample size by comparing the upright dimensions with the
 * requested ones, decodes, then rotates the pixels by that angle. getVideoFrame works on its own
 * with MediaMetadataRetriever and returns null when the frame cannot be read.
 */
package com.chat.fidaa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class BitmapUtils {
    /**
     * Returns null when either requested dimension is zero, which also keeps the divisions below
     * from dividing by zero.
     */
    public static Bitmap decodeSampledBitmap(String srcImgPath,  int reqWidth, int reqHeight) {

        if (reqWidth == 0 || reqHeight == 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        //先用 inJustDecodeBounds 读取出图片大小
        int[] wh = getImageSize(srcImgPath);
        if (reqWidth == 0 || reqHeight == 0) {
            return null;
        }

        int rotation = getExifRotation(srcImgPath);
        int w, h;
        // For 90 or 270 degrees the stored width and height are swapped, so the sample size is
        // chosen for the image as it will look after rotation.
        if (rotation % 180 == 0) {
            w = wh[0];
            h = wh[1];
        } else {
            w = wh[1];
            h = wh[0];
        }

        // Integer division, and the larger ratio wins. For example, a 4000x3000 file at 90 degrees
        // becomes w 3000 and h 4000; a 1000x1000 request gives ratios 3 and 4, so the sample size
        // is 4.
        int ratioW = w / reqWidth;
        int ratioH = h / reqHeight;
        //计算缩放比例 inSampleSize
        options.inSampleSize = 1;
        // Ratios of 0 or 1 keep the sample size at 1, so images smaller than the request are
        // decoded at full size and never enlarged.
        if (ratioW > 1 || ratioH > 1) {
            if (ratioW > ratioH) {
                options.inSampleSize = ratioW;
            } else {
                options.inSampleSize = ratioH;
            }
        }

        //生成指定大小的 bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(srcImgPath,options);

        //整改旋转像素
        if (rotation % 360 != 0 && bitmap != null) {
            // Only 90, 180 or 270 reach this point. The rotated copy is made with filtering, and
            // the unrotated bitmap is recycled so the caller gets only the upright one.
            Matrix matrix = new Matrix();
            // 从中间点旋转
            matrix.setRotate(rotation,bitmap.getWidth()/2,bitmap.getHeight()/2);
            Bitmap tempbitmap = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            tempbitmap.recycle();//回收
        }
        return bitmap;
    }

    /**
     * @return int[2]{widht,height}
     */
    public static int[] getImageSize(String imgPath) {
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgPath,options);

        return new int[]{options.outWidth,options.outHeight};
    }

    /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int getExifRotation(String path){
        // Stays 0 when the tag is missing, holds any value other than the three rotations, or the
        // file cannot be read.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);//获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    public static Bitmap getVideoFrame(String videoPath) {
        Bitmap bitmap = null;
        // The retriever is released in finally even when setDataSource throws; in that case the
        // method returns null.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
