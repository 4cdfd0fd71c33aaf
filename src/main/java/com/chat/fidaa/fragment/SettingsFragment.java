/*
 * Settings screen: it shows the app version and links to feedback, the policy page and the store
 * listing, and it handles logout. Tapping the version copies and logs the signing key hash. Back
 * leaves at once unless hasChanges is true, in which case a confirm dialog asks first.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.GooglePlayUtils;
import com.chat.fidaa.utils.ShareUtils;
import com.chat.fidaa.web.WebActivityFidaa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SettingsFragment extends BaseFragment {
    /**
     * When true, the back button shows a two-button confirmation dialog instead of leaving at
     * once.
     */
    private boolean hasChanges = false;


    @Override
    protected void initViews(View contentView) {
        setClickListeners(R.id.ivRight, R.id.ivLeft, R.id.tv_version, R.id.ll_Option, R.id.ll_privacy, R.id.ll_terms, R.id.ll_rate,R.id.ll_update,R.id.tvLogout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void loadData() {
        // The version label is filled in loadData rather than initViews.
        setTextValue(R.id.tv_version, "Version " + AppUtils.getAppVersionName(getActivity()));
    }

    /**
     * For each signing certificate, takes a SHA digest, Base64-encodes it, copies it to the
     * clipboard and logs it. With several signatures, the clipboard ends up holding the last one.
     * Both exceptions are swallowed.
     */
    private void printKeyHash() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    AppUtils.getPackageName(getActivity()),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                ShareUtils.copyToClipboard(keyHash, (BaseActivityFidaa) getActivity());
                Log.d("KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {


        } catch (NoSuchAlgorithmException e) {
        }

    }

    private void openFeedback() {
        gotoPage(FeedbackFragment.class, null);
    }


    /**
     * Tells the server this user is now "offline". The reply and any error are ignored, so logout
     * carries on without waiting for it.
     */
    private void reportOffline() {
        HttpMethods.getInstance().updateUserStatus("offline", new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String message) {

            }

        }, getActivity(), new ApiErrorListener() {

            @Override
            public void onConnectError(Throwable e) {

            }

            @Override
            public void onServerError(int code, String msg) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version:
                printKeyHash();

                break;
            case R.id.ivRight:
                openFeedback();
                break;
            case R.id.ivLeft:
                if (hasChanges) {
                    BaseDialogFragment dialog = new BaseDialogFragment();
                    dialog.setLayout(R.layout.layout_two_btn_dialog);
                    dialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
                        @Override
                        public void onDialogViewCreated(View view) {
                            ((TextView) view.findViewById(R.id.tv1)).setText(getString(R.string.unsaved_title));
                            ((TextView) view.findViewById(R.id.tv2)).setText(getString(R.string.unsaved_hint));
                            ((TextView) view.findViewById(R.id.btn1)).setText(getString(R.string.cancel));
                            ((TextView) view.findViewById(R.id.btn2)).setText(getString(R.string.ok_));
                            dialog.setDialogViewsOnClickListener(view, R.id.btn1, R.id.btn2);
                        }

                        @Override
                        public void onButtonClick(int viewId) {
                            // btn2 falls through into btn1, so confirming goes back and also
                            // dismisses the dialog, while cancel only dismisses it.
                            switch (viewId) {
                                case R.id.btn2:
                                    goBack2();
                                case R.id.btn1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show(getChildFragmentManager(), "MyDialogFragment");
                } else {
                    goBack2();
                }
                break;
            case R.id.ll_Option:
                gotoPage(FeedbackFragment.class, null);
                break;
            case R.id.ll_privacy:
            // Privacy and terms both open the same web page in WebActivityFidaa.
            case R.id.ll_terms:
                Intent intent = new Intent(getActivity(), WebActivityFidaa.class);
                intent.putExtra("URL", "https://policy.example/privacy.html");
                startActivity(intent);
                break;

            case R.id.ll_rate:
            // Rate and update both open the app's store listing.
            case R.id.ll_update:
                GooglePlayUtils.openInGooglePlay(getActivity());
                break;
            case R.id.tvLogout:
                // Logout reports offline while the session still exists, releases calls, opens the
                // login page, clears the stored user info, and then finishes all activities.
                reportOffline();
                CallManager.getInstance().release();
                gotoPage(LoginPhoneFragment.class, null);
                DataManager.getInstance().clearMyUserInfo();
                ((BaseActivityFidaa) getActivity()).finishAllActivity();
                break;
        }
    }
}
