/*
 * Static helpers shared across the app: pixel and screen measurements, bitmap blurring and Glide
 * image loading, file paths under the app's external download folder, hex hashing and a device
 * identifier, date formatting, and the payment and VIP flows. The VIP flows read the logged-in
 * user from DataManager: isVipUser checks the user type, hasActiveVip checks the user's VIP
 * periods, and the two check methods call back at once when either holds or else open a
 * VIPPackageDialogFragment. showInsufficientDialog and showInsufficientDialogWithUrl cast the
 * given Context to BaseActivityFidaa to reach its fragment manager, so they need such an activity,
 * while payProductWithCallBack does nothing for any other Context.
 */
package com.chat.fidaa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import chat.video.fidaa.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.bean.DiamondProductDto;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.bean.UserVipInfoDto;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.fragment.FreeCallFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayCallBack;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.pay.dialog.InsufficientChargeDialogFragment;
import com.chat.fidaa.pay.dialog.MultiplePayDialogFragment;
import com.chat.fidaa.pay.dialog.VIPPackageDialogFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AppUtils {
    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dipToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns a new blurred bitmap at the scaled size rather than the source size, or null when
     * the scaled size is too small or any step throws.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, float scale) {
        // Negative radii are raised to 0. ScriptIntrinsicBlur.setRadius throws for radii outside
        // its accepted range, and the catch below turns that into a null result.
        if (radius < 0) {
            radius = 0;
        }
        try {
            // Throws ClassNotFoundException when the blur intrinsic is not available, which also
            // ends in the catch and a null result.
            Class.forName("android.renderscript.ScriptIntrinsicBlur");
            int width = Math.round(bitmap.getWidth() * scale);
            int height = Math.round(bitmap.getHeight() * scale);
            // Both scaled sides must be at least 2 pixels: a 100x50 bitmap at scale 0.1 becomes
            // 10x5 and is blurred, but at scale 0.02 it becomes 2x1 and null is returned.
            if (width >= 2 && height >= 2) {
                Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                // The output bitmap is a copy of the scaled input, so the output allocation has
                // the same size and pixel format as the input one.
                Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

                RenderScript rs = RenderScript.create(context);

                ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
                Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
                theIntrinsic.setRadius(radius);
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                tmpOut.copyTo(outputBitmap);
                // Frees the intermediate scaled bitmap and every RenderScript object before
                // returning, because only outputBitmap is handed to the caller.
                inputBitmap.recycle();
                rs.destroy();
                theIntrinsic.destroy();
                tmpIn.destroy();
                tmpOut.destroy();
                return outputBitmap;
            }
            return null;
        } catch (Exception e) {
            // Failures are logged at info level because the error type passed is 0, not 1.
            logMessage(0, "error", "msg" + e.getMessage());
        }
        return null;
    }

    /**
     * Wraps the whole text in one GradientTextSpan built from the two colors and the direction
     * flag.
     */
    public static SpannableStringBuilder createTextStyleSpan(String text, int startColor, int endColor, boolean horizontal) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE means text later inserted at either end of the builder does not take
        // the span.
        spannableStringBuilder.setSpan(new GradientTextSpan(startColor, endColor, horizontal), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static String formatDate(long date) {
        return new SimpleDateFormat("").format(new Date(date));
    }

    /**
     * Builds the app's download folder path on external storage, creates the folder if it is
     * missing, and appends the given file name. The mkdirs result is not checked, so the path is
     * returned even if the folder could not be made.
     */
    public static String getDownloadFilePath(Context context, String filefullpath) {
        String saveFolderPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/download";
        File file = new File(saveFolderPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return saveFolderPath + "/" + filefullpath;
    }

    /**
     * Writes the bitmap as a JPEG to a fresh random path from createRandomImagePath and returns
     * that path.
     */
    public static String saveBitmapToFile(Bitmap bitmap, Context context) {
        BufferedOutputStream bos = null;
        OutputStream out = null;
        String filePath = createRandomImagePath(context);
        try {
            out = new FileOutputStream(filePath);
            bos = new BufferedOutputStream(out);
            // Compresses at quality 70 on a 0 to 100 scale; the boolean result of compress is not
            // checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // flush the buffer before the underlying file stream is closed
                if (bos != null) {
                    try {
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Digests the string's bytes and returns them as lowercase hex, two characters per byte. A
     * null or empty input, or a NoSuchAlgorithmException, returns the empty string.
     */
    public static String digestToHex(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("");
                byte[] bytes = digest.digest(str.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 255 turns a signed byte into 0 to 255, so byte -1 becomes "ff"
                    // instead of a negative value.
                    String hexString = Integer.toHexString(b & 255);
                    // Single hex digits get a leading zero so every byte takes two characters:
                    // byte 10 gives "a" and then "0a".
                    if (hexString.length() == 1) {
                        hexString = "0" + hexString;
                    }
                    sb.append(hexString);
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Loads through the application context, so the request is tied to the application lifecycle
     * rather than to an activity. The image is sized to the view's current measured width and
     * height, then center-cropped, and the placeholder also stands in on error.
     */
    public static void loadResImage(int placeholder, int resId, ImageView imageView) {
        Glide.with(BaseApplication.getAppContext()).load(Integer.valueOf(resId)).apply(new RequestOptions().override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight()).placeholder(placeholder).error(placeholder).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    public static void loadBitmapImage(int placeholder, Bitmap bitmap, ImageView imageView) {
        Glide.with(BaseApplication.getAppContext()).load(bitmap).apply(new RequestOptions().override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight()).placeholder(placeholder).error(placeholder).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    public static void loadUriImage(int placeholder, Uri uri, ImageView imageView) {
        Glide.with(BaseApplication.getAppContext()).load(uri).apply(new RequestOptions().override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight()).placeholder(placeholder).error(placeholder).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /**
     * Unlike the three loaders above, this one sets no size override, so Glide sizes the image
     * from the view itself.
     */
    public static void loadUrlImage(int placeholder, String url, ImageView imageView) {
        Glide.with(BaseApplication.getAppContext()).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /**
     * Only error type 1 logs at error level; every other value logs at info level.
     */
    public static void logMessage(int errorType, String tag, String msg) {
        if (errorType != 1) {
            Log.i(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Picks a random user and a random video URL from DataManager, stores the URL on that user
     * with setFakeUrl, and opens FreeCallFragment for it with a Call type.
     */
    private static void gotoRandomUserPage(Context mContent) {
        List<UserBean> list = DataManager.getInstance().getUserList();
        UserBean userBean = null;
        if (list != null && list.size() > 0) {
            // The size check above matters because nextInt throws for a bound of 0.
            int position = new Random().nextInt(list.size());
            userBean = list.get(position);
        }
        List<String> listStr = DataManager.getInstance().getVideoList();
        if (userBean != null && listStr != null && listStr.size() > 0) {
            int position = new Random().nextInt(listStr.size());
            userBean.setFakeUrl(listStr.get(position));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean", CallType.Call.getCode());
        bundle.putSerializable("key_base_bean_1", userBean);
        // Navigation happens only with a picked user, a BaseActivityFidaa context and a non-empty
        // URL; in any other case the bundle is built and dropped.
        if (userBean != null && mContent != null && mContent instanceof BaseActivityFidaa && !TextUtils.isEmpty(userBean.getFakeUrl())) {
            ((BaseActivityFidaa) mContent).gotoPager(FreeCallFragment.class, bundle);
        }
    }

    /**
     * Same as payProductWithCallBack with no callback, so a successful payment notifies nobody.
     */
    public static void payProduct(Context context, ProductBean productBean) {
        payProductWithCallBack(context, productBean, null);
    }

    /**
     * Starts a purchase of the given product; callBack.back runs after a successful payment, and a
     * null callBack is allowed.
     */
    public static void payProductWithCallBack(Context context, ProductBean productBean, BackCallBack callBack) {
        if (context != null && context instanceof BaseActivityFidaa) {
            // When the remote config's version code equals 1099, a MultiplePayDialogFragment is
            // shown and handles the purchase; for any other value the purchase goes straight to
            // PayManager.
            if (RemoteConfigManager.getInstance().getAppVersionCode() == 1099) {
                androidx.fragment.app.FragmentManager fm = ((BaseActivityFidaa) context).getSupportFragmentManager();
                MultiplePayDialogFragment dialogFragment = new MultiplePayDialogFragment(((BaseActivityFidaa) context), productBean, callBack);
                dialogFragment.show(fm, "MyDialogFragment");
            } else {
                // PayManager is initialised with the current activity before every Pay call.
                PayManager.getInstance().init(((BaseActivityFidaa) context));
                PayManager.getInstance().Pay(productBean, new PayCallBack.out() {
                    @Override
                    public void paySuccess() {
                        if (callBack != null) {
                            callBack.back();
                        }
                    }
                });
            }
        }
    }

    public interface BackCallBack {
        void back();
    }

    /**
     * Shows InsufficientChargeDialogFragment and maps its events onto callBack1: a chosen product
     * calls onCallBack with an empty string, reset calls close, and dismissal calls dismiss. A
     * null callBack1 is allowed.
     */
    public static void showInsufficientDialog(Context context, DialogCallBack callBack1) {
        androidx.fragment.app.FragmentManager fm = ((BaseActivityFidaa) context).getSupportFragmentManager();
        InsufficientChargeDialogFragment dialogFragment = new InsufficientChargeDialogFragment(((BaseActivityFidaa) context), new InsufficientChargeDialogFragment.CallBack() {
            @Override
            public void callBack(DiamondProductDto bean) {
                if (callBack1 != null) {
                    callBack1.onCallBack("");
                }
            }

            @Override
            public void reset() {
                if (callBack1 != null) {
                    callBack1.close();
                }
            }
        });
        // The dialog cannot be closed by the back key or by an outside touch; the cancel view made
        // visible below is the way out.
        dialogFragment.setCancelable(false);
        dialogFragment.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onButtonClick(int viewId) {
            }

            @Override
            public void onDialogViewCreated(View view) {
                // The tv_cancel view is shown only after the dialog view has been created, since
                // it cannot be looked up before that.
                view.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
            }
        });
        dialogFragment.show(fm, "MyDialogFragment");
        dialogFragment.setOnDismiss(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                if (callBack1 != null) {
                    callBack1.dismiss();
                }
            }
        });
    }

    /**
     * Delegates with an empty url.
     */
    public static void showInsufficientDialogSimple(Context context, EmptyCallBack callBack) {
        showInsufficientDialogWithUrl(context, "", callBack);
    }

    /**
     * Loads the URL with the shared imageOptions, translucent placeholder and RESOURCE disk
     * caching, through the given context rather than the application context. The listener is
     * added before into, so it sees the result of this request.
     */
    public static void loadImageWithListener(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(imageOptions);
        request.listener(listener);
        request.into(imageView);
    }

    public interface DialogCallBack {
        void onCallBack(String string);

        void close();

        void dismiss();
    }

    /**
     * Shows InsufficientChargeDialogFragment with empty callbacks. The context is passed to the
     * dialog as an Activity and cast to BaseActivityFidaa to get the fragment manager.
     */
    public static void showInsufficientDialogWithUrl(Context context, String url, EmptyCallBack callBack) {
        new InsufficientChargeDialogFragment((Activity) context, new InsufficientChargeDialogFragment.CallBack() {
            @Override
            public void callBack(DiamondProductDto diamondProductBean) {

            }

            @Override
            public void reset() {

            }
        }).show(((BaseActivityFidaa) context).getSupportFragmentManager(), "MyDialogFragment");
    }

    /**
     * Calls onVip when the user type is a VIP type, otherwise onPaySuccess when a VIP period is
     * active. If neither holds, it opens the VIP package dialog, and onPaySuccess then runs only
     * after a purchase in that dialog.
     */
    public static void checkVipAndPrompt(BaseActivityFidaa context, androidx.fragment.app.FragmentManager fm, VipCheckCallBack callBack) {
        if (isVipUser()) {
            callBack.onVip();
        } else {
            if (hasActiveVip()) {
                callBack.onPaySuccess();
            } else {
                VIPPackageDialogFragment dialog = new VIPPackageDialogFragment(context, new VIPPackageDialogFragment.ClickCallBack() {
                    @Override
                    public void CallBack(String type) {

                    }

                    @Override
                    public void paySuccess() {
                        callBack.onPaySuccess();
                    }
                });
                dialog.show(fm, "");
            }
        }
    }

    /**
     * Returns false when no user info is loaded, otherwise whether the user's type is one of the
     * VIP types.
     */
    public static boolean isVipUser() {
        if (DataManager.getInstance().getMyUserInfo() == null) {
            return false;
        }
        int type = DataManager.getInstance().getMyUserInfo().getUserType();
        if (isVipType(type)) {
            return true;
        }
        return false;
    }

    /**
     * Only the type values 3 and 6 count as VIP.
     */
    public static boolean isVipType(int type) {
        return type == 3 || type == 6;
    }

    /**
     * Same checks as checkVipAndPrompt, but returns true when a callback has already run and false
     * when the dialog was shown instead. After a false result, onPaySuccess or close arrives later
     * from the dialog.
     */
    public static boolean checkVipWithCallBack(BaseActivityFidaa context, androidx.fragment.app.FragmentManager fm, VipActionCallBack callBack) {
        if (isVipUser()) {
            callBack.onVip();
            return true;
        } else {
            if (hasActiveVip()) {
                callBack.onPaySuccess();
                return true;
            } else {
                VIPPackageDialogFragment dialog = new VIPPackageDialogFragment(context, new VIPPackageDialogFragment.ClickCallBack() {
                    @Override
                    public void CallBack(String type) {

                    }

                    @Override
                    public void paySuccess() {
                        callBack.onPaySuccess();
                    }
                });
                // Pressing tv_cancel in the dialog is reported as callBack.close, so the caller
                // hears back whether the user buys or cancels.
                dialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
                    @Override
                    public void onButtonClick(int viewId) {
                        if (viewId == R.id.tv_cancel) {
                            callBack.close();
                        }
                    }

                    @Override
                    public void onDialogViewCreated(View view) {
                        // Registers tv_cancel with the dialog's click handling so that
                        // onButtonClick above is called for it.
                        dialog.setDialogViewsOnClickListener(view, R.id.tv_cancel);
                    }
                });
                dialog.show(fm, "");
            }
        }
        return false;
    }

    public interface VipCheckCallBack {
        void onVip();

        void onPaySuccess();
    }

    public interface VipActionCallBack {
        void onVip();

        void onPaySuccess();

        void close();
    }

    public interface EmptyCallBack {
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter is shared between threads; the
     * time is shown in the device's default time zone.
     */
    public static String formatDateTimeSeconds(long date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date));
    }

    /**
     * Builds a path for a new JPEG named by a random UUID inside the app's download folder,
     * creating the folder if needed. The file itself is not created here.
     */
    public static String createRandomImagePath(Context context) {
        String filefullpath = UUID.randomUUID().toString() + ".jpg";
        String saveFolderPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/download";
        File file = new File(saveFolderPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return saveFolderPath + "/" + filefullpath;
    }

    /**
     * Shared options for loadImageWithListener. RESOURCE caching keeps only the decoded and
     * transformed image on disk, not the downloaded original.
     */
    private static RequestOptions imageOptions = new RequestOptions().placeholder(R.color.translucent).error(R.color.translucent).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * Scans the user's VIP periods; each period whose time window contains now overwrites the
     * result, so the last such period in the list decides. Periods outside their window leave the
     * result unchanged, and a missing user or an empty list gives false.
     */
    public static boolean hasActiveVip() {
        UserBean userBean = DataManager.getInstance().getMyUserInfo();
        boolean hasVip = false;
        if (userBean != null && userBean.getVipInfos() != null && userBean.getVipInfos().size() > 0) {
            for (int i = 0; i < userBean.getVipInfos().size(); i++) {
                UserVipInfoDto vipInfoBean = userBean.getVipInfos().get(i);
                long currentTime = System.currentTimeMillis();
                long endTime = vipInfoBean.getEndTimestamp();
                long startTime = vipInfoBean.getStartTimestamp();
                int overCount = vipInfoBean.getSurplusNums();
                int count = vipInfoBean.getCallNums();
                // Both ends are exclusive, so a period is not active at exactly its start or end
                // timestamp.
                if (currentTime > startTime && currentTime < endTime) {
                    // A period with a call allowance counts as used up once no calls remain: 5
                    // calls with 0 left gives false, 5 calls with 2 left gives true, and a period
                    // with 0 calls is always active.
                    if (count > 0 && overCount <= 0) {
                        hasVip = false;
                    } else {
                        hasVip = true;
                    }
                }
            }
        }
        return hasVip;
    }

    /**
     * Before Android 6.0 permissions are granted at install time, so the answer is always true
     * there.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Height in pixels taken from the default display's metrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static String formatDefaultDate(long date) {
        return new SimpleDateFormat("").format(new Date(date));
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static String formatDateTimeMinutes(long date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(date));
    }

    /**
     * Joins each non-empty device field, followed by "_", in a fixed order: the Android ID, the
     * serial, then the build fingerprint, hardware, board, brand, CPU ABI, device, host, ID,
     * manufacturer, model, product and display. It returns a short prefix of that string followed
     * by its hex digest.
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        final String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            deviceId.append(androidId).append("_");
        }
        String serial;
        try {
            // The serial is read by reflection, and any exception, such as a missing field or a
            // null value, just leaves the serial out.
            serial = Build.class.getField("SERIAL").get(null).toString();
            if (!TextUtils.isEmpty(serial)) {
                deviceId.append(serial).append("_");
            }
        } catch (Exception ex) {
        }
        String fingerPrint = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(fingerPrint)) {
            deviceId.append(fingerPrint).append("_");
        }
        String hardware = Build.HARDWARE;
        if (!TextUtils.isEmpty(hardware)) {
            deviceId.append(hardware).append("_");
        }
        String board = Build.BOARD;
        if (!TextUtils.isEmpty(board)) {
            deviceId.append(board).append("_");
        }

        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            deviceId.append(brand).append("_");
        }
        String cpuAbi = Build.CPU_ABI;
        if (!TextUtils.isEmpty(cpuAbi)) {
            deviceId.append(cpuAbi).append("_");
        }
        String device = Build.DEVICE;
        if (!TextUtils.isEmpty(device)) {
            deviceId.append(device).append("_");
        }
        String host = Build.HOST;
        if (!TextUtils.isEmpty(host)) {
            deviceId.append(host).append("_");
        }
        String id = Build.ID;
        if (!TextUtils.isEmpty(id)) {
            deviceId.append(id).append("_");
        }
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            deviceId.append(manufacturer).append("_");
        }
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            deviceId.append(model).append("_");
        }
        String product = Build.PRODUCT;
        if (!TextUtils.isEmpty(product)) {
            deviceId.append(product).append("_");
        }
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display)) {
            deviceId.append(display).append("_");
        }
        String deviceIdString = deviceId.toString();
        //取原始deviceIdString的部分字符
        String shortId = deviceIdString;
        // Strings longer than 15 characters keep characters 3 to 14, which is 12 characters: a
        // 40-character string yields a 12-character prefix. A string of 15 characters or fewer is
        // used whole.
        if (deviceIdString.length() > 15) {
            shortId = deviceIdString.substring(3, 15);
        }
        // The digest covers the full joined string, not just the prefix.
        return shortId + digestToHex(deviceIdString);
    }

    /**
     * Returns the manifest versionName, or null if the package cannot be found.
     */
    public static String getAppVersionName(Context mContext) {
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows a toast with the flag and the VIP state. The first time a user with an active VIP
     * period arrives here, it opens a random user's free call page.
     */
    public static void handleVipLogin(Context mContext) {
        ToastUtils.showToast("vipAction1" + PreferenceUtils.getInstance().isVipCallShown() + " vip = " + AppUtils.hasActiveVip());
        if (!PreferenceUtils.getInstance().isVipCallShown() && AppUtils.hasActiveVip()) {
            // The flag is stored before navigating, so this runs once per install even if
            // gotoRandomUserPage finds no user to open.
            PreferenceUtils.getInstance().setVipCallShown(true);
            gotoRandomUserPage(mContext);
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The label comes from the application entry in the manifest, resolved through the package
     * manager.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Opens the same dialog as showInsufficientDialogWithUrl, with an empty url.
     */
    public static void showRechargeDialog(Context context, RechargeCallback callback) {
        showInsufficientDialogWithUrl(context, "", new EmptyCallBack() {
        });
    }

    /**
     * Returns null instead of throwing when the package is not found.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public interface RechargeCallback {
    }
}
