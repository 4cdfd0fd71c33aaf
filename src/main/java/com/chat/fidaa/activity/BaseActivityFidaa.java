/*
 * Base activity that the app's screens extend. Each instance adds itself to a static list in
 * onCreate and removes itself in onDestroy, which lets finishAllActivity and
 * finishAllOtherActivity close screens they hold no reference to. Pages open as fragments inside
 * new EmptyActivityFidaa instances. Each activity owns one loading dialog that request observers
 * show and hide. The two path helpers turn a picked content URI into a file path by reading the
 * MediaStore DATA column.
 */
package com.chat.fidaa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import chat.video.fidaa.R;

import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.fragment.BaseFragment;
import com.chat.fidaa.fragment.LoginPhoneFragment;
import com.chat.fidaa.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. It opens fragment pages in EmptyActivityFidaa, shows the loading
 * dialog and toasts, reports request errors, and hands activity and permission results to the
 * fragment on screen, which asked for them.
 */
public class BaseActivityFidaa extends AppCompatActivity implements ApiErrorListener {
    /** The server's answer when the stored token is no longer valid. */
    private static final int CODE_TOKEN_INVALID = 1001;
    /**
     * Holds every live instance of any subclass. An activity that has been finished but not yet
     * destroyed stays listed until its onDestroy runs.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Created on the first showLoadingDialog and reused after that, so each activity has at most
     * one.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that no dialog is left showing on a window that is going away.
        hideLoadingDialog();
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * The args are copied in first, so a "FRAGMENT_NAME" key inside args is overwritten by the
     * real class name.
     */
    public void gotoPager(Class<?> fragmentClass, Bundle args) {
        Intent intent = new Intent(this, EmptyActivityFidaa.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra("FRAGMENT_NAME", fragmentClass.getName());
        startActivity(intent);
    }

    /**
     * Pops one transaction when this activity's back stack has any; only an empty stack closes the
     * activity.
     */
    public void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Returns early on a finishing activity, whose window can no longer take a dialog. Calls made
     * while the dialog is showing do nothing, so overlapping requests share one dialog, and
     * setCancelable(false) keeps the back key from dismissing it.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void requestPermission(int requestCode, String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    public DisplayMetrics getDisplaymetrics() {
        return getResources().getDisplayMetrics();
    }

    public void setScreenFull(boolean full) {
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The page on screen: the last added fragment that is visible, a BaseFragment if there is one.
     */
    public Fragment getVisibleFragment() {
        Fragment visible = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // The first visible fragment is taken, and after that only a BaseFragment can replace
            // it. For example, with visible fragments [plain A, Base B, plain C], A is taken, then
            // B replaces it, and C is skipped, so the result is B.
            if (fragment.isVisible() && (visible == null || fragment instanceof BaseFragment)) {
                visible = fragment;
            }
        }
        return visible;
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so it cannot fail if the list changes while it runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void finishAllOtherActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != this) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a BaseFragment that is on screen receives the result; otherwise the result is
        // dropped.
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof BaseFragment) {
            // The code the fragment asked for, without the fragment index of its upper 16 bits.
            ((BaseFragment) fragment).onReturnResult(requestCode & 0xffff, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getVisibleFragment();
        // A fragment's own requests reach it through the fragment manager; the activity's requests
        // (request codes below 0x10000) are handed on here.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onServerError(int errorCode, String message) {
        hideLoadingDialog();
        // startActivity only queues the launch, so the login page is not in the list yet when
        // finishAllActivity runs. It survives while every listed screen closes.
        if (errorCode == CODE_TOKEN_INVALID) {
            DataManager.getInstance().clearMyUserInfo();
            gotoPager(LoginPhoneFragment.class, null);
            finishAllActivity();
            return;
        }
        // Any other code shows the server's message as a toast, and nothing at all when the
        // message is null or empty.
        if (message != null && !message.isEmpty()) {
            showToast(message);
        }
    }

    @Override
    public void onConnectError(Throwable throwable) {
        hideLoadingDialog();
        showToast(getString(R.string.please_check_network));
    }

    /**
     * For a media-provider document id such as "video:42", the part before the colon picks the
     * video table, and any other prefix picks the images table; the row is then looked up by
     * _ID=42. Document URIs from other providers give null.
     */
    public String getRealPathFromUriAboveApi19(Uri uri) {
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] parts = documentId.split(":");
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{parts[1]});
            }
            return null;
        }
        return getRealPathFromUriBelowAPI19(uri);
    }

    public String getRealPathFromUriBelowAPI19(Uri uri) {
        // A file URI already carries the path; any other scheme is queried for its DATA column
        // with no filter.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(uri, null, null);
    }

    /**
     * Reads the DATA column of the first row. It returns null when the query gives no cursor or an
     * empty one, and try-with-resources closes the cursor on every path.
     */
    private String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
