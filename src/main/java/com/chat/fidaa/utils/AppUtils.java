package com.chat.fidaa.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * AppUtils2's helpers under the name most screens use, plus the app's package and version details.
 */
public class AppUtils extends AppUtils2 {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static void showRechargeDialog(Context context, RechargeCallback callback) {
        showInsufficientDialogWithUrl(context, "", new EmptyCallBack() {
        });
    }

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
