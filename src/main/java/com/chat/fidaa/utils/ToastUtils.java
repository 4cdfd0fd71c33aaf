/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.chat.fidaa.utils;

import android.widget.Toast;

import com.chat.fidaa.BaseApplication;

public class ToastUtils {

    public static void showToast(String content) {
        Toast.makeText(BaseApplication.getAppContext(), content, Toast.LENGTH_SHORT).show();
    }
}
