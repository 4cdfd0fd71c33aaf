/*
 * Login screen that signs the user in by anonymous, Google, Facebook or email-and-password auth,
 * then trades that identity for a server token. Each path ends in loginToServer with a numeric
 * login type (1 email, 3 Google, 4 Facebook, 6 anonymous). loginToServer saves the token and user
 * to DataManager and then calls onLoginSuccess on the UI thread, which reports the login status
 * and picks the next screen. The anonymous flag is shared across these steps and decides both how
 * the saved user is marked and which route is taken. Google and Facebook results come back through
 * onReturnResult, which splits them by request code.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.TokenBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.dialog.AgeRequirementDialog;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.presenter.FacebookLoginHelper;
import com.chat.fidaa.presenter.VersionPresenter;
import com.chat.fidaa.utils.CountryCodeUtils;
import com.chat.fidaa.web.WebActivityFidaa;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public class LoginPhoneFragment extends BaseFragment {

    @Override
    protected void initViews(View view) {
        DataManager.getInstance().setObject(null);
        // Every id listed here is routed to onClick below; a view left out of this list never
        // reaches its case there.
        setClickListeners(R.id.tv_login_with_anonymous, R.id.ivGoogle, R.id.tvLogin, R.id.ivFacebook, R.id.tv_login_with_email, R.id.tv_login_tips);
        CountryCodeUtils.getInstance().getLocalCountry();
        RemoteConfigManager.getInstance().fetchConfig(getActivity());
        TextView tvTips = getView().findViewById(R.id.tv_login_tips);
        // The tip text is a string resource parsed as HTML, so its markup is rendered instead of
        // shown as tags; tapping it opens the policy page from onClick.
        tvTips.setText(Html.fromHtml(getResources().getString(R.string.html_login_tips)));
        // A recreated screen already has the dialog back from its saved state.
        if (getChildFragmentManager().findFragmentByTag("MyDialogFragment") == null)
            new AgeRequirementDialog(new AgeRequirementDialog.AgeRequirementCallback() {}).show(getChildFragmentManager(), "MyDialogFragment");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_phone;
    }

    @Override
    public void loadData() {

    }

    /**
     * Set by the anonymous button and recomputed by loginToServer as whether the type is 6; it is
     * read later in the token callback and in onLoginSuccess to mark the user and choose the
     * route.
     */
    private boolean anonymous;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_with_anonymous:
                anonymous = true;
                showLoading();
                loginAnonymously();
                break;
            //google登陆
            case R.id.ivGoogle:
                // A Google account already signed in on this device skips the sign-in screen and
                // goes straight to the server login.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());

                if (account == null) {
                    showLoading();
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    // Firebase is signed out so the Google flow starts with no Firebase user
                    // signed in.
                    auth.signOut();

                    // The client is built once and then reused; it asks for an ID token for the
                    // configured client id and for the email address, and it is bound to the
                    // application context rather than the activity.
                    if (googleClient == null) {
                        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                        String clientID = getString(R.string.google_client_id);
                        builder.requestIdToken(clientID);
                        builder.requestEmail();
                        GoogleSignInOptions googleSignInOptions = builder.build();
                        googleClient = GoogleSignIn.getClient(BaseApplication.getAppContext(), googleSignInOptions);
                    }
                    Intent signInIntent = googleClient.getSignInIntent();
                    // The result returns through onReturnResult, matched on this request code.
                    startActivityForResult(signInIntent, googleRequestCode);
                } else {
                    loginWithGoogleAccount(account);
                }

                break;
            //facebook登陆
            case R.id.ivFacebook:
                // The helper is created on the first tap and kept until onDestroy, so repeated
                // taps reuse one callback; onReturnResult forwards activity results to its
                // callback manager.
                if (facebookHelper == null) {
                    facebookHelper = new FacebookLoginHelper(getActivity());
                    facebookHelper.setCallback(new FacebookLoginHelper.LoginCallback() {
                        @Override
                        public void onLoginCancelled() {
                            showToastRes(R.string.fb_login_failed);
                        }

                        @Override
                        public void onUserInfoLoaded(String accessToken, String email, String name, String facebookUserId) {
                            // Facebook login uses type 4, with the Facebook user id as uid, the
                            // access token as token and the email as the last argument.
                            loginToServer(facebookUserId, 4, accessToken, email);
                        }
                    });
                }
                facebookHelper.login();
                break;
            //登陸登陸
            case R.id.tvLogin:
                String email = getTextOf(R.id.etEmail);
                // Rejects an empty value, or one that does not match the platform email pattern,
                // before any Firebase call.
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showToastRes(R.string.email_empty);
                    return;
                }
                String password = getTextOf(R.id.etPassword);
                // Passwords under six characters are rejected here; for example, a five-character
                // password shows the error toast and stops.
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    showToastRes(R.string.login_password_errer);
                    return;
                }
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                    loginWithEmail(email, password);
                }

                break;
            case R.id.tv_login_with_email:
                gotoPage(LoginFragment.class, null);
                break;
            case R.id.tv_login_tips:
                startActivity(new Intent(getActivity(), WebActivityFidaa.class).putExtra("URL", "https://policy.example/privacy.html"));
                break;
        }
    }


    /**
     * Request code for the Google sign-in intent; onReturnResult also accepts it with 65536 added,
     * which gives 65636.
     */
    private int                           googleRequestCode = 100;
    private GoogleSignInClient googleClient;

    public LoginPhoneFragment() {
        new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                verificationId = id;
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                int resId;
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    resId = R.string.legal_number;

                } else if (e instanceof FirebaseTooManyRequestsException) {
                    resId = R.string.code_frequent;
                } else {
                    resId = R.string.code_failed_unknown;
                }
                showToast(getString(resId));
            }
        };
    }

    private String                        verificationId;
    private FacebookLoginHelper           facebookHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Facebook helper and drops the reference, so a later tap builds a new one.
        if (facebookHelper != null) {
            facebookHelper.release();
            facebookHelper = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        DataManager.getInstance().getObject();

    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        // the Google sign-in result may also arrive with the fragment index bits added to the request code
        if (requestCode == googleRequestCode || requestCode == (googleRequestCode + 65536)) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInTask(task);
        } else {
            // Any other request code goes to the Facebook callback manager, but only if the
            // Facebook helper exists.
            if (facebookHelper != null) facebookHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Hides the spinner started by the Google click before reading the result; getResult throws
     * ApiException when sign-in was cancelled or failed, and that path shows the Google failure
     * toast instead.
     */
    private void handleGoogleSignInTask(Task<GoogleSignInAccount> task) {
        try {
            hideLoading();
            GoogleSignInAccount account = task.getResult(ApiException.class);
            loginWithGoogleAccount(account);
        } catch (ApiException e) {
            onGoogleLoginFailed();
        }
    }


    private void loginWithGoogleAccount(GoogleSignInAccount account) {
        String googleUid = account.getId();
        // Google login uses type 3 and passes, in order, the account email as uid, the Google
        // account id as token, and the photo URL (or an empty string when the account has none) as
        // the last argument.
        loginToServer(account.getEmail(), 3, googleUid, account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
    }


    private void loginWithEmail(final String email, final String password) {
        showLoading();
        FirebaseAuth auth = FirebaseAuth.getInstance();

        // The listener is registered against the activity, so under the Tasks API it is removed
        // when that activity stops. Success logs into the server as type 1 with no token or extra
        // field; an unknown account falls through to registration, and every other failure shows a
        // toast and hides the spinner.
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            public void onComplete(Task<AuthResult> task)
            {
                if (task.isSuccessful())
                {
                    loginToServer(email, 1, null, null);
                } else if (task.getException() instanceof FirebaseAuthInvalidUserException)
                {
                    // no such account yet: register it with the same credentials
                    registerWithEmail(email, password);
                } else {
                    int resId;
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        resId = R.string.email_error;
                    } else {
                        resId = R.string.email_login_failed;
                    }
                    showToastRes(resId);
                    hideLoading();
                }
            }
        });
    }

    /**
     * Creates the Firebase account and, on success, logs into the server the same way as a normal
     * email sign-in; the spinner shown in loginWithEmail stays up until one of these branches
     * ends.
     */
    private void registerWithEmail(final String email, String password) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    loginToServer(email, 1, null, null);
                } else {
                    int resId;
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        resId = R.string.email_pwd_error;
                    } else {
                        resId = R.string.email_login_failed;
                    }
                    showToastRes(resId);
                    hideLoading();
                }
            }
        });
    }


    private void loginToServer(String uid, int loginType, String token, String email) {
        // Recomputed on each call, so a true left by the anonymous button is cleared when a later
        // login uses another type.
        anonymous = loginType == 6;
        // The uid is sent twice, as the first two arguments of thirdPartyLogin.
        HttpMethods.getInstance().thirdPartyLogin(uid, uid, loginType, token, email, new ApiRequest<TokenBean>(new ResultCallback<TokenBean>() {
            @Override
            public void onData(TokenBean tokenBean, String msg) {
                DataManager.getInstance().saveToken(tokenBean.getToken());
                UserBean user = tokenBean.getUser();
                // Only anonymous logins mark the saved user, and only when the server returned
                // one.
                if (anonymous && user != null) user.setAnonymous(true);
                DataManager.getInstance().saveMyUserInfo(user);
                hideLoading();
                // The success step is posted to the UI thread and skipped if the fragment has left
                // its activity by the time the response arrives.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onLoginSuccess();
                        }
                    });
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));
    }


    private void onGoogleLoginFailed() {
        hideLoading();
        showToastRes(R.string.google_login_failed);
    }

    private void loginAnonymously() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signInAnonymously().addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {

            public void onComplete(Task<AuthResult> task)
            {
                if (task.isSuccessful())
                {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser user = auth.getCurrentUser();
                    if (user != null)
                    {
                        // The current Firebase user's uid becomes the server uid, with type 6.
                        loginToServer(user.getUid(), 6, null, null);
                    }
                } else
                {
                    boolean invalidCredentials = task.getException() instanceof FirebaseAuthInvalidCredentialsException;
                    // Invalid credentials show the unknown-failure message; any other failure
                    // shows the generic error template.
                    showToastRes(invalidCredentials ? R.string.code_failed_unknown : R.string.error_template);
                    hideLoading();
                }
            }
        });
    }

    private void onLoginSuccess() {
        // Reports the login status to the server first; the next screen is chosen only after that
        // call returns data.
        HttpMethods.getInstance().updateUserStatus("login", new ApiRequest<Object>(new ResultCallback<Object>() {
            @Override
            public void onData(Object objectBaseHttpResult, String msg) {
                UserBean user = DataManager.getInstance().getMyUserInfo();
                // Anonymous users get their numeric uid as nickname (for example, uid 1024 becomes
                // nickname "1024") and go straight to the main activity.
                if (anonymous) {
                    if (getActivity() != null) {
                        UserBean userBean = DataManager.getInstance().getMyUserInfo();
                        userBean.setNickname(user.getUid() + "");
                        DataManager.getInstance().saveMyUserInfo(userBean);
                        Intent intent = new Intent(getActivity(), MainActivityFidaa.class);
                        intent.putExtra("key_come_from_splash", true);
                        startActivity(intent);
                    }
                } else {
                    // A non-anonymous user with no avatar is sent to profile setup first; one with
                    // an avatar goes to the main activity.
                    if (TextUtils.isEmpty(user.getAvatar())) {
                        gotoPage(SetProfileFragment.class, null);
                    } else {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), MainActivityFidaa.class);
                            intent.putExtra("key_come_from_splash", true);
                            startActivity(intent);
                        }
                    }
                }
                // Runs on every route, after the next screen has been started.
                goBack2();
                VersionPresenter.getInstance().dismissDialog();
            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }
}
