/*
 * Requests Android runtime permissions and reports the outcome through PermissionCallback.
 * requestPermissions asks only for the permissions not yet granted, using request code 100, and
 * keeps the callback. The host Activity must forward its result to onRequestPermissionsResult,
 * which checks that code and calls onGranted or onDenied. If nothing is missing, onGranted runs at
 * once and no request is sent.
 */
package com.chat.fidaa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Set only when a request is actually sent, and a later request replaces it.
     */
    private PermissionCallback callback;

    /**
     * 过滤出未授权权限
     */
    private String[] getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // Empty input yields an empty array, which requestPermissions treats as all granted.
        return deniedPermissions.toArray(new String[0]);
    }

    /**
     * 申请多个权限
     *
     * @param activity    Activity实例
     * @param permissions 权限数组
     * @param callback    权限结果回调
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        String[] deniedList = getDeniedPermissions(activity, permissions);
        if (deniedList.length > 0) {
            ActivityCompat.requestPermissions(activity, deniedList, 100);
            this.callback = callback;
        } else {
            if (callback != null) callback.onGranted();
        }
    }

    /**
     * 处理权限申请结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array calls neither callback method.
        if (requestCode == 100 && grantResults.length > 0) {
            ArrayList<String> deniedList = new ArrayList<>();
            int index = 0;
            // grantResults is read by index in step with permissions. For [CAMERA, RECORD_AUDIO]
            // with [GRANTED, DENIED], only RECORD_AUDIO goes to onDenied.
            for (String permission : permissions) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    deniedList.add(permission);
                }
                index++;
            }

            if (callback != null) {
                if (deniedList.size() == 0) {
                    callback.onGranted();
                } else {
                    callback.onDenied(deniedList.toArray(new String[0]));
                }
            }
        }
    }

    /**
     * 权限回调接口
     */
    public interface PermissionCallback {
        /**
         * 所有权限都已授予
         */
        void onGranted();

        /**
         * 部分或全部权限被拒绝
         *
         * @param deniedPermissions 被拒绝的权限列表
         */
        void onDenied(String[] deniedPermissions);
    }
}
