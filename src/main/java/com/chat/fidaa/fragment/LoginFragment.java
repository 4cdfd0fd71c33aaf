/*
 * Signs a user in by email. The form is checked locally, then Firebase Authentication signs the
 * user in or, when no such account exists, creates one. The email is then sent to the app server,
 * whose token and user are stored. After that the login status is reported and the screen steps
 * back, and the user moves on to the main activity or, with no avatar yet, to profile setup. A
 * loading indicator spans the whole chain; it is hidden on each failure branch and once the server
 * answers.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.TokenBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.presenter.VersionPresenter;
import com.chat.fidaa.utils.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

public class LoginFragment extends BaseFragment {
    @Override
    public void loadData() {

    }
    @Override
    protected void initViews(View root) {
        setClickListeners(R.id.ivPasVisible, R.id.tvForget, R.id.tvLogin);

        // The visibility toggle keeps its state as a Boolean tag. onClick casts that tag to
        // boolean, so it must be set here before any click arrives.
        root.findViewById(R.id.ivPasVisible).setTag(false);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }
    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logMessage(1,"LoginFragment","onResume");
    }
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.tvLogin:
                String email = getTextOf(R.id.etEmail);
                String password;
                // An email must be non-empty and match the platform's email address pattern before
                // the password is even read.
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showToastRes(R.string.email_empty);
                } else {
                    password = getTextOf(R.id.etPassword);
                    // Passwords shorter than six characters are rejected locally; for example
                    // "abc12" (5 characters) shows the error, while "abc123" goes on to sign-in.
                    if (TextUtils.isEmpty(password) || password.length() < 6) {
                        showToastRes(R.string.login_password_errer);
                    } else {
                        signInWithEmail(email, password);
                    }
                }
                break;
            case R.id.ivPasVisible:
                // A tag of true switches the field to the bare password variation with the
                // "visible" icon. A tag of false switches it to text class plus password variation
                // with the "unvisible" icon. The tag is then inverted, so each tap alternates
                // between the two.
                boolean flag = (boolean) view.getTag();
                ImageView iv = (ImageView) view;
                EditText et = (EditText) findView(R.id.etPassword);
                int drawId;
                if (flag) {
                    et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    drawId = R.drawable.login_password_visible;
                } else {
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    drawId = R.drawable.login_password_unvisible;
                }
                iv.setImageResource(drawId);
                view.setTag(!flag);
                break;
            default:
                break;
        }
    }

    private void signInWithEmail(final String email, final String password) {
        // Shown here and hidden on each error branch below, or in register once the server
        // replies.
        showLoading();
        // The listener is tied to the activity, so Firebase removes it when that activity stops.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Success goes straight to server registration with login type 1.
                            register(email, 1, null, null);
                        } else if (task.getException() instanceof FirebaseAuthInvalidUserException) {
                            // An invalid-user error from sign-in leads to creating an account with
                            // the same email and password; the loading indicator stays up through
                            // that call.
                            signUpWithEmail(email, password);
                        } else {
                            // A credentials error gets its own message, any other failure a
                            // generic one, and both end the loading state.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                showToastRes(R.string.email_error);
                            } else {
                                showToastRes(R.string.email_login_failed);
                            }
                            hideLoading();
                        }
                    }
                });
    }

    private void register(final String name, final int type, final String avatar, final String gender) {
        // The email is passed as both of the first two arguments with type 1. The avatar is passed
        // through, and it is null from both callers here.
        HttpMethods.getInstance().thirdPartyLogin(name, name, type, null, avatar, new ApiRequest(new ResultCallback<TokenBean>() {
            @Override
            public void onData(TokenBean tokenBean, String msg) {
                // The token and user are stored before any follow-up request or screen that
                // depends on them runs.
                DataManager.getInstance().saveToken(tokenBean.getToken());
                DataManager.getInstance().saveMyUserInfo(tokenBean.getUser());
                hideLoading();
                // The status report runs on the UI thread and only while an activity is attached;
                // navigation below is decided independently of it.
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadUserInfo();
                        }
                    });
                }
                // An existing avatar is taken as a completed profile and opens the main activity.
                // An empty one sends the user to profile setup.
                if (!TextUtils.isEmpty(tokenBean.getUser().getAvatar())) {
                    if(getActivity() != null){
                        Intent i = new Intent(getActivity(), MainActivityFidaa.class);

                        // Marks the main activity launch with the same extra key used for a launch
                        // from the splash flow.
                        i.putExtra("key_come_from_splash", true);
                        startActivity(i);
                    }
                } else {
                    gotoPage(SetProfileFragment.class, null);
                }
            }
        },getActivity(), (BaseActivityFidaa) getActivity()));
    }

    private void signUpWithEmail(final String email, final String password) {
        // Called only after sign-in reports no such user. Success registers exactly as a normal
        // sign-in does; on failure a credentials problem gets the email and password message, and
        // the loading state ends.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            register(email, 1, null, null);
                        } else {
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                showToastRes(R.string.email_pwd_error);
                            } else {
                                showToastRes(R.string.email_login_failed);
                            }
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * Reports the "login" status to the server; when it answers, the fragment steps back and the
     * version dialog is dismissed.
     */
    private void loadUserInfo() {
        HttpMethods.getInstance().updateUserStatus("login",
                new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object o, String msg) {
                        goBack2();
                        VersionPresenter.getInstance().dismissDialog();
                    }
                }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }
}
