/*
 * Checks, after a version request, whether the server reports a newer build than the installed one
 * and, if so, shows an update dialog on the requesting activity. requestVersion records the
 * activity weakly and starts the request. Its success and server-error callbacks both run
 * checkUpdate, which reads the version from DataManager. The dialog is kept in the shared instance
 * across checks until dismissDialog clears it.
 */
package com.chat.fidaa.presenter;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.VersionBean;
import com.chat.fidaa.dialog.VersionUpdateDialog;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.GooglePlayUtils;

import java.lang.ref.WeakReference;

public class VersionPresenter {
    private static VersionPresenter instance;
    /**
     * Weak so the singleton does not keep a finished activity alive; checkUpdate may find it
     * cleared.
     */
    private WeakReference<BaseActivityFidaa> activity;

    private void checkUpdate() {
        BaseActivityFidaa activity = this.activity.get();
        VersionBean version = DataManager.getInstance().getVersion();
        if (version != null) {
            AppUtils.logMessage(0, "VersionPresenter", "checkUpdate   getVersion=" + version.getVersion() + "      code = " + version.getCode());

            // Counts as newer only when the server's code is strictly above the installed one;
            // equal codes show nothing.
            if (version != null && version.getCode() > AppUtils.getVersionCode(activity)) {
                if (activity != null) {
                    // The dialog is built once for each activity and reused until dismissDialog
                    // clears it.
                    if (updateDialog == null || updateDialog.getOwnerActivity() != activity) {
                        updateDialog = new VersionUpdateDialog(activity, R.style.dialog, version, new VersionUpdateDialog.UpdateListener() {
                            @Override
                            public void onUpdate() {
                                // Closes the dialog only when the store opened; otherwise it stays
                                // up for another try.
                                boolean open = GooglePlayUtils.openInGooglePlay(activity);
                                if (open) {
                                    updateDialog.close();
                                }
                            }

                            @Override
                            public void onCancelUpdate() {

                            }

                            @Override
                            public void onForceUpdate() {
                                // A forced update leaves the dialog open, so it is still shown on
                                // returning to the app.
                                GooglePlayUtils.openInGooglePlay(activity);
                            }

                            @Override
                            public void onExitApp() {
                                // Exit ends the whole process with status 0.
                                System.exit(0);
                            }
                        });
                        updateDialog.setOwnerActivity(activity);
                    }
                    // Skips showing on a finishing activity, whose window may no longer accept a
                    // dialog.
                    if (!activity.isFinishing())
                        updateDialog.show();
                }
            }
        }
    }

    public static VersionPresenter getInstance() {
        if (instance == null) {
            synchronized (VersionPresenter.class) {
                instance = new VersionPresenter();
            }
        }

        return instance;
    }

    /**
     * Shared across checks and activities; it is rebuilt when the owner activity changes.
     */
    VersionUpdateDialog updateDialog = null;

    public void dismissDialog() {
        if (updateDialog != null) {
            AppUtils.logMessage(0, "VersionPresenter", "dismiss");
            updateDialog.dismiss();
            // Clearing it makes the next check build a new dialog.
            updateDialog = null;
        }
    }

    public void requestVersion(BaseActivityFidaa activity) {
        // Replaces any activity an earlier request stored, so the latest caller gets the dialog.
        this.activity = new WeakReference<>(activity);
        HttpMethods.getInstance().getVersionInfo(new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object o, String message) {
                AppUtils.logMessage(0, "VersionPresenter", "getVersion onNext");
                // Checks against whatever DataManager holds; the callback's own data is not read
                // here.
                checkUpdate();
            }
        }, activity, false, new ApiErrorListener() {
            @Override
            public void onServerError(int errorCode, String msg) {
                AppUtils.logMessage(0, "VersionPresenter", "getVersion onServerError");
                // A server error still runs the check, using any version DataManager already
                // holds.
                checkUpdate();
            }

            @Override
            public void onConnectError(Throwable e) {
                // A connection failure is only logged, and no dialog is shown.
                AppUtils.logMessage(0, "VersionPresenter", "getVersion onConnectError" + e.getMessage());
            }
        }));
    }
}
