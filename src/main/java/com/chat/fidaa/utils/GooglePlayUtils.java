package com.chat.fidaa.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;

public class GooglePlayUtils {
    private static String packageName = "com.example.app";

    public static boolean openInGooglePlay(Context context) {
        // The package name is refreshed from the application context on each call, so the listing
        // matches the installed package.
        packageName = BaseApplication.getAppContext().getPackageName();
        try {
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent googleMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
            googleMarketIntent.setPackage("com.android.vending");
            googleMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(googleMarketIntent);
            return true;
        } catch (Exception e) {
            AppUtils.logMessage(0, "ToGooglePalyUilts", e.getMessage() + "");
            ToastUtils.showToast(context.getResources().getString(R.string.to_google_paly_errer));
            return false;
        }
    }
}
