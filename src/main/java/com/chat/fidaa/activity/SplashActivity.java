/*
 * Starts the app: it saves any pending Firebase dynamic link's invite parameters and routes the
 * user. With no stored token it opens EmptyActivityFidaa with the login phone fragment's name and
 * finishes. With a token it opens MainActivityFidaa, flagged as coming from the splash, then
 * reports a "login" user status. The "DynamicLinks" JSON saved here, with keys source and refby,
 * is what the main screen's referral upload reads.
 */
package com.chat.fidaa.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import chat.video.fidaa.R;

import com.chat.fidaa.analytics.FirebaseEventTracker;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.fragment.LoginPhoneFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PreferenceUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code sent with the permission request and matched when the result comes back.
     */
    private static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    /**
     * Permissions checked by requestPermission.
     */
    private static final String[] APP_NEED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        dynamicLink();
        afterRequestPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result for this code, granted or denied, moves on to routing.
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE:
                afterRequestPermission();
                break;
            default:
                break;
        }

    }

    /**
     * Collects permissions not yet granted; if none, it routes at once, otherwise the system
     * dialog's answer returns through onRequestPermissionsResult.
     */
    public void requestPermission() {
        ArrayList<String> permission2requestList = null;
        for (String permission : APP_NEED_PERMISSIONS) {
            int readPermission = ContextCompat.checkSelfPermission(this, permission);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                if (permission2requestList == null) {
                    permission2requestList = new ArrayList<>();
                }
                permission2requestList.add(permission);
            }
        }

        if (permission2requestList == null || permission2requestList.isEmpty()) {
            afterRequestPermission();
        } else {
            ActivityCompat.requestPermissions(this, permission2requestList.toArray(new String[permission2requestList.size()]), EXTERNAL_STORAGE_REQ_CODE);
        }

    }

    private void afterRequestPermission() {
        UserBean user = DataManager.getInstance().getMyUserInfo();
        // An empty token means no session, so the user is sent to log in.
        if (TextUtils.isEmpty(DataManager.getInstance().getToken())) {
            Intent intent = new Intent(this, EmptyActivityFidaa.class);
            intent.putExtra("FRAGMENT_NAME", LoginPhoneFragment.class.getName());
            startActivity(intent);
            finish();
        } else {
            Intent intent;
            if (user.isAnonymous()) {
                intent = new Intent(this, MainActivityFidaa.class);
            } else {
                intent = new Intent(this, MainActivityFidaa.class);
            }
            // Extra key telling the main screen it was opened from the splash.
            intent.putExtra("key_come_from_splash", true);
            startActivity(intent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The splash finishes once the "login" code query has answered, with data or an
                    // error.
                    userStatus();
                }
            });
        }

    }

    private void userStatus() {
        HttpMethods.getInstance().updateUserStatus("login", new ApiRequest(
                new ResultCallback() {
                    @Override
                    public void onData(Object data, String msg) {
                        finish();

                    }
                }
                ,
                this, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable error) {
                finish();
            }

            @Override
            public void onServerError(int code, String error) {
                finish();
            }
        }));
    }

    /**
     * Reads a pending link from the launch intent asynchronously, alongside routing; the listener
     * is scoped to this activity.
     */
    private void dynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if (deepLink == null) {
                            FirebaseEventTracker.logSelectContent("on_pending_dynamic_link_successs_android", "deepLink = null");
                            AppUtils.logMessage(0, "on_pending_dynamic_link_successs_android", "deepLink = null");
                            return;
                        }

                        // Uri.getBooleanQueryParameter is false when the parameter is missing or
                        // equals "false" or "0", so a value such as invitedby=abc counts as true.
                        if (deepLink.getBooleanQueryParameter("invitedby", false)) {
                            FirebaseEventTracker.logSelectContent("on_pending_dynamic_link_successs_android", "invitedby = true");
                            AppUtils.logMessage(0, "on_pending_dynamic_link_successs_android", "invitedby = true");
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // Source is saved only when present and not "false" or "0", by the
                                // same rule.
                                if (deepLink.getBooleanQueryParameter("source", false)) {
                                    String source = deepLink.getQueryParameter("source");
                                    jsonObject.put("source", source);
                                    AppUtils.logMessage(0, "on_pending_dynamic_link_successs_android", "source = " + source);
                                }
                                if (deepLink.getBooleanQueryParameter("invitedby", false)) {
                                    String refby = deepLink.getQueryParameter("invitedby");
                                    jsonObject.put("refby", refby);
                                    AppUtils.logMessage(0, "on_pending_dynamic_link_successs_android", "refby = " + refby);
                                }
                                // Replaces any link saved earlier.
                                PreferenceUtils.getInstance().putString("DynamicLinks", jsonObject.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        FirebaseEventTracker.logSelectContent("on_pending_dynamic_link_successs_android", "invitedby = false");
                        AppUtils.logMessage(0, "on_pending_dynamic_link_successs_android", "invitedby = false");
                    }
                });
    }

    /**
     * Signs in anonymously with Firebase, then writes the referrer and source under users/<uid> in
     * the Realtime Database, using the uid of the new current user.
     */
    @SuppressWarnings("unused")
    private void createAnonymousAccountWithReferrerInfo(final String referredBy, final String referredSource) {
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {

                    @Override
                    public void onSuccess(AuthResult authResult) {

                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        String uid = firebaseUser.getUid();
                        DatabaseReference userRecord =
                                FirebaseDatabase.getInstance().getReference().child("users").child(uid);

                        userRecord.child("referred_by").setValue(referredBy);
                        userRecord.child("referred_source").setValue(referredSource);
                    }
                });
    }
}
