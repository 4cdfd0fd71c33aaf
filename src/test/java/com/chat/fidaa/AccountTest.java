/*
 * Robolectric tests that drive the account flows through the AppTest helpers: they start the app,
 * tap and type into views by id name, let the looper settle, then check the screen dump, toasts,
 * the stored token and the user data the server returns. Requests for another app's screen are
 * answered with chosen result codes to simulate external sign-in. Tests that set the remote-config
 * system property clear it in finally. Server-side checks log in through PeerClient, and accounts
 * get names from unique so tests do not share them.
 */
package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.activity.SplashActivity;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.dialog.AgeRequirementDialog;
import com.chat.fidaa.fragment.GenderInterestFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.presenter.LocationHelper;
import com.chat.fidaa.presenter.VersionPresenter;
import com.chat.fidaa.web.JsBridge;
import com.chat.fidaa.web.WebActivityFidaa;
import com.chat.fidaa.widget.AdMobView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import chat.video.fidaa.R;
import standin.backend.PeerClient;

/** Sign-in, onboarding, settings and the pieces around them. */
public class AccountTest extends AppTest {
    /**
     * Expected page for both the login tips link and the settings terms row.
     */
    private static final String POLICY_URL = "https://policy.example/privacy.html";

    /**
     * Reads strings from the test application, so assertions follow the current resource values.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** No account stored, age confirmed: the login screen. */
    private void atLogin() {
        startApp();
        // Agreeing closes the age dialog that a fresh start shows over the login screen.
        tap("btn_agree");
    }

    /** Answers the other app's screen the app asked for (sign-in), as that app would. */
    private void answer(int resultCode, Intent data) {
        // Only the most recent request is answered, so each tap that opens another app's screen
        // must be answered before the next such tap.
        Intent request = app.lastExternalRequest();
        assertNotNull("no request for another app's screen on\n" + app.screen(), request);
        // The result is delivered to the current top activity, so the screen that asked must still
        // be on top.
        shadowOf(app.top()).receiveResult(request, resultCode, data);
        app.settle(1500);
    }

    private void assertOn(String fragment) {
        String screen = app.screen();
        // The screen dump is the failure message, so a mismatch shows what was actually displayed.
        assertTrue(screen, screen.contains("fragment: " + fragment));
    }

    private void assertToast(int id) {
        List<String> toasts = app.newToasts();
        assertTrue(toasts.toString(), toasts.contains(str(id)));
    }

    /** The server's user id for this third-party account (found, not created, when it exists). */
    private static long serverUid(int thirdType, String thirdId) {
        PeerClient client = new PeerClient(baseUrl());
        // The type numbers follow the tests below: 1 for email registration, 3 for Google keyed by
        // email, 4 for Facebook keyed by user id.
        client.login(thirdType, thirdId);
        return client.uid();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> serverUser(long uid) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", String.valueOf(uid));
        // A separate viewer account looks the user up by uid sent as a string. JSON numbers come
        // back as doubles, which is why the profile test compares age and gender with 25.0 and
        // 2.0.
        return (Map<String, Object>) peer(unique("viewer")).post("api/user/info", body).get("data");
    }

    private void openSettings(String account) {
        startSignedIn(account);
        // The fourth bottom tab holds the settings entry and the log out button used below.
        tapRow("llBottom", 3);
        tap("ll_setting");
        assertOn("SettingsFragment");
    }

    private void assertBackAtLoginWithTokenCleared() {
        app.settle(1500);
        // Log out must reach a fresh login screen with the age dialog shown again, not simply
        // return to an earlier screen.
        assertTrue(app.screen(), app.screen().startsWith("activity: EmptyActivityFidaa\nfragment: LoginPhoneFragment\ndialog: AgeRequirementDialog"));
        assertFalse(app.top().isFinishing());
        // After log out the stored token is the empty string, not null.
        assertEquals("", DataManager.getInstance().getToken());
        tap("btn_agree");
        // Backing out of login must leave no activity, which shows that log out did not stack
        // login on top of the main screen.
        app.back();
        assertNull("an activity is left under the login screen", app.top());
    }

    @Test
    public void noTokenOpensLoginUnderTheAgeDialogAndAgreeingDismissesIt() {
        startApp();
        String screen = app.screen();
        assertTrue(screen, screen.startsWith("activity: EmptyActivityFidaa\nfragment: LoginPhoneFragment\ndialog: AgeRequirementDialog"));
        tap("btn_agree");
        assertFalse(app.screen(), app.screen().contains("dialog:"));
        app.back();
        // No activity remains after back, so nothing, not even the splash, is kept under the login
        // screen.
        assertNull("the splash stays under the login screen", app.top());
    }

    @Test
    public void googleSignInAfterACancelledOneLogsInAsThatAccountAndAsksForTheProfile() {
        atLogin();
        tap("ivGoogle");
        // A cancelled first attempt must not block the second one.
        answer(Activity.RESULT_CANCELED, null);
        tap("ivGoogle");
        String email = unique("g") + "@gmail.example";
        // Only the email decides the server account here; serverUid with type 3 is looked up by
        // the same email.
        answer(Activity.RESULT_OK, new Intent().putExtra("email", email).putExtra("id", "7001"));
        assertOn("SetProfileFragment");
        assertFalse(DataManager.getInstance().getToken().isEmpty());
        assertEquals(serverUid(3, email), me().getUid());
    }

    @Test
    public void facebookSignInLogsInWithTheProfileName() {
        atLogin();
        tap("ivFacebook");
        String fbId = unique("fb");
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", fbId));
        assertOn("SetProfileFragment");
        // The nickname field is prefilled from the Facebook user id.
        assertEquals("Facebook User " + fbId, text("etNickname"));
        assertEquals(serverUid(4, fbId), me().getUid());
    }

    @Test
    public void cancelledOrFailedSignInsStayOnTheLoginScreen() {
        atLogin();
        tap("ivGoogle");
        answer(Activity.RESULT_CANCELED, null);
        assertToast(R.string.google_login_failed);
        tap("ivFacebook");
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled Facebook sign-in shows no toast, unlike a cancelled Google one; only the
        // failure result below does.
        assertTrue(app.newToasts().isEmpty());
        tap("ivFacebook");
        // RESULT_FIRST_USER is neither OK nor cancelled, so it takes the failure path.
        answer(Activity.RESULT_FIRST_USER, null);
        assertToast(R.string.fb_login_failed);
        assertOn("LoginPhoneFragment");
        assertEquals("", DataManager.getInstance().getToken());
    }

    @Test
    public void emailOnTheFirstScreenChecksItsFieldsThenRegisters() {
        atLogin();
        // Validation order: ann@mail is refused with the email message, then a three-character
        // password with the password message; the six-character one passes.
        type("etEmail", "ann@mail");
        type("etPassword", "secret1");
        tap("tvLogin");
        assertToast(R.string.email_empty);
        String email = unique("ann") + "@mail.example";
        type("etEmail", email);
        type("etPassword", "123");
        tap("tvLogin");
        assertToast(R.string.login_password_errer);
        type("etPassword", "secret1");
        tap("tvLogin");
        app.settle(1500);
        assertOn("SetProfileFragment");
        assertEquals(serverUid(1, email), me().getUid());
    }

    @Test
    public void emailLoginScreenSignsAnAccountWithAPhotoStraightIn() {
        String email = unique("bob") + "@mail.example";
        PeerClient bob = peer(email);
        Map<String, Object> profile = new HashMap<>();
        profile.put("avatar", "http://img.example/bob.jpg");
        // An account that already has an avatar counts as set up, so email login skips profile
        // setup and opens the main screen.
        bob.post("api2/user/setProfile", profile);
        atLogin();
        tap("tv_login_with_email");
        assertOn("LoginFragment");
        type("etEmail", email);
        type("etPassword", "secret1");
        tap("tvLogin");
        app.settle(1500);
        assertEquals(MainActivityFidaa.class, app.top().getClass());
        assertEquals(bob.uid(), me().getUid());
    }

    @Test
    public void aWrongPasswordForAKnownEmailIsRefused() {
        String email = unique("eve") + "@mail.example";
        // The account is created in Firebase and signed out first, so the app meets a known email
        // with a wrong password rather than a new email.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        atLogin();
        tap("tv_login_with_email");
        type("etEmail", email);
        type("etPassword", "secret2");
        tap("tvLogin");
        assertToast(R.string.email_error);
        assertOn("LoginFragment");
        assertEquals("", DataManager.getInstance().getToken());
    }

    @Test
    public void guestSignInOpensTheMainScreen() {
        atLogin();
        tap("tv_login_with_anonymous");
        app.settle(2000);
        assertEquals(MainActivityFidaa.class, app.top().getClass());
        assertFalse(DataManager.getInstance().getToken().isEmpty());
        // The quoted tab title shows that the main screen's content, not just its activity, has
        // loaded.
        assertTrue(app.screen(), app.screen().contains("\"Messages\""));
    }

    @Test
    public void profileSetupNeedsAPhotoAValidAgeAndAGender() {
        atLogin();
        type("etEmail", unique("cat") + "@mail.example");
        type("etPassword", "secret1");
        tap("tvLogin");
        app.settle(1500);
        tap("tvNext");
        assertToast(R.string.please_upload_profile);
        tap("ivEditAvater");
        tap("btnTakePhoto");
        // The camera screen is answered with OK and no data.
        assertTrue(app.result(Activity.RESULT_OK, null));
        assertOn("PhotoPreviewFragment");
        tap("tvOk");
        assertOn("SetProfileFragment");
        type("etNickname", "");
        tap("tvNext");
        assertToast(R.string.please_input_nickname);
        type("etNickname", "Ann");
        // Checks run in order: nickname, then age, where 0 fails and 25 passes, then gender.
        type("etAge", "0");
        tap("tvNext");
        assertToast(R.string.invalid_age);
        type("etAge", "25");
        tap("tvNext");
        assertToast(R.string.please_select_gender);
        tap("ll_female");
        tap("tvNext");
        app.settle(1500);
        assertOn("GenderInterestFragment");
        Map<String, Object> user = serverUser(me().getUid());
        assertEquals("Ann", user.get("nickname"));
        assertEquals(25.0, user.get("age"));
        // Gender 2 is the value stored for ll_female.
        assertEquals(2.0, user.get("gender"));
        // The photo was uploaded and stored as an http URL, and the local user holds the same
        // value.
        assertTrue(String.valueOf(user.get("avatar")).startsWith("http"));
        assertEquals(user.get("avatar"), me().getAvatar());
    }

    @Test
    public void genderInterestNextKeepsThePickAndOpensTheMainScreen() {
        startSignedIn(unique("dan"));
        ((BaseActivityFidaa) app.top()).gotoPager(GenderInterestFragment.class, new Bundle());
        app.settle(300);
        tap("ll_male");
        tap("ll_both");
        tap("tvNext");
        assertEquals(MainActivityFidaa.class, app.top().getClass());
        // The last option tapped wins and is saved as its display string under genderInterest.
        assertEquals(str(R.string.both), RuntimeEnvironment.getApplication()
                .getSharedPreferences("fidaa_prefs", Context.MODE_PRIVATE).getString("genderInterest", null));
    }

    @Test
    public void loginTipsOpenThePolicyPage() {
        atLogin();
        tap("tv_login_tips");
        assertEquals(WebActivityFidaa.class, app.top().getClass());
        assertEquals(POLICY_URL, shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
        // Toolbar item 0 is the back control, which returns to login.
        tapRow("toolbar", 0);
        assertOn("LoginPhoneFragment");
    }

    @Test
    public void webPagesReachTheAppThroughTheBridge() {
        atLogin();
        tap("tv_login_tips");
        // Pages reach the bridge under the name android.
        JsBridge bridge = (JsBridge) shadowOf((WebView) app.find("webView")).getJavascriptInterface("android");
        assertEquals("1.0", bridge.getVersion());
        assertEquals("us", bridge.getRegionCode());
        // A URL passed back from the page is handed to another app with ACTION_VIEW.
        bridge.BackToAndroid("https://shop.example/done");
        app.settle(300);
        Intent view = app.lastExternalRequest();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/done", view.getDataString());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        startSignedIn(unique("abby"));
        tapRow("llBottom", 3);
        tap("ll_about_us");
        assertOn("AboutUsFragment");
        assertEquals("Version 1.0", text("tv_version"));
    }

    @Test
    public void settingsShowTheVersionOpenThePolicyAndCloseWithBack() {
        openSettings(unique("sue"));
        assertEquals("Version 1.0", text("tv_version"));
        tap("ll_terms");
        assertEquals(POLICY_URL, shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
        // Back from the policy page returns to settings, not to the main screen.
        app.back();
        assertOn("SettingsFragment");
        tap("ivLeft");
        assertEquals(MainActivityFidaa.class, app.top().getClass());
    }

    @Test
    public void feedbackNeedsBothFieldsThenIsSent() {
        openSettings(unique("fay"));
        tap("ll_Option");
        tap("submit");
        // Leaving either field empty gives the same hint_empty toast.
        assertToast(R.string.hint_empty);
        type("ed_comment", "crash on start");
        tap("submit");
        assertToast(R.string.hint_empty);
        type("ed_number", "5550100");
        tap("submit");
        app.settle(1000);
        assertToast(R.string.submit_success);
        assertOn("SettingsFragment");
    }

    @Test
    public void helpOpensTheFeedbackPage() {
        openSettings(unique("hal"));
        tap("ivRight");
        assertOn("FeedbackFragment");
    }

    @Test
    public void logOutFromMeReturnsToTheLoginScreen() {
        startSignedIn(unique("leo"));
        tapRow("llBottom", 3);
        tap("tvLogout");
        assertBackAtLoginWithTokenCleared();
    }

    @Test
    public void logOutFromSettingsReturnsToTheLoginScreen() {
        openSettings(unique("lia"));
        tap("tvLogout");
        assertBackAtLoginWithTokenCleared();
    }

    @Test
    public void rateOpensThePlayStoreOrSaysItCannot() {
        openSettings(unique("ray"));
        tap("ll_rate");
        Intent store = app.lastExternalRequest();
        assertEquals("market://details?id=chat.video.fidaa", store.getDataString());
        // Rate addresses the store app by package name, using a market URI.
        assertEquals("com.android.vending", store.getPackage());
        // From here on, an intent with no matching activity fails, and none is installed for the
        // store, so the update row shows the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap("ll_update");
        assertToast(R.string.to_google_paly_errer);
    }

    @Test
    public void aHigherPublishedVersionOffersTheUpdate() {
        // Code 2 is above the installed version, and force 0 lets the offer be dismissed.
        System.setProperty("remoteconfig.app_version", "{\"code\":2,\"force\":0}");
        try {
            startApp();
            assertTrue(app.screen(), app.screen().contains("dialog: VersionUpdateDialog"));
            assertEquals(str(R.string.confirm), text("submit"));
            tap("submit");
            assertEquals("market://details?id=chat.video.fidaa", app.lastExternalRequest().getDataString());
            // Confirming opens the store and closes the dialog.
            assertFalse(app.screen(), app.screen().contains("dialog: VersionUpdateDialog"));
        } finally {
            System.clearProperty("remoteconfig.app_version");
        }
    }

    @Test
    public void aForcedUpdateStaysOpenAndTheSameVersionOffersNothing() {
        System.setProperty("remoteconfig.app_version", "{\"code\":2,\"force\":1}");
        try {
            startApp();
            // A forced update shows exit in place of cancel, and confirming keeps the dialog open.
            assertEquals(str(R.string.exit), text("cancel"));
            tap("submit");
            assertNotNull(app.lastExternalRequest());
            assertTrue(app.screen(), app.screen().contains("dialog: VersionUpdateDialog"));
            VersionPresenter.getInstance().dismissDialog();
            // Code 1 equals the installed version, so a new fetch shows no dialog even with force
            // set.
            System.setProperty("remoteconfig.app_version", "{\"code\":1,\"force\":1}");
            RemoteConfigManager.getInstance().fetchConfig(app.top());
            app.settle(1000);
            assertFalse(app.screen(), app.screen().contains("dialog: VersionUpdateDialog"));
        } finally {
            System.clearProperty("remoteconfig.app_version");
        }
    }

    @Test
    public void adViewTakesTheSlotOnlyForAnAdUnit() {
        startSignedIn(unique("ada"));
        Activity activity = app.top();
        LinearLayout slot = new LinearLayout(activity);
        slot.addView(new View(activity));
        // An empty ad unit clears the slot and adds nothing.
        new AdMobView(activity).showAdMobView(activity, slot, "");
        assertEquals(0, slot.getChildCount());
        new AdMobView(activity).showAdMobView(activity, slot, AdMobView.AD_ID_RANDOM);
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void locationHandsOnTheFixOrAsksToTurnOnGps() {
        startSignedIn(unique("loc"));
        Activity activity = app.top();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<Double> reported = new ArrayList<>();
        LocationHelper helper = new LocationHelper();
        // The callback records the helper's latitude at the moment it is called.
        helper.start(activity, new Handler(Looper.getMainLooper()), s -> reported.add(helper.getLatitude()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(14.6);
        fix.setLongitude(121.0);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        app.settle(100);
        assertEquals(Collections.singletonList(14.6), reported);
        helper.release();

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, this helper reports once straight away and the turn-on-GPS dialog appears.
        new LocationHelper().start(activity, new Handler(Looper.getMainLooper()), s -> reported.add(0.0));
        app.settle(300);
        assertEquals(2, reported.size());
        assertEquals(str(R.string.open_gps_tip), text("tv2"));
        tap("btn2");
        // The dialog's button opens the system location settings.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", app.lastExternalRequest().getAction());
    }

    @Test
    public void locationStartedAgainTriesGpsFirstTwiceAndKeepsOnlyTheNewAddress() {
        startSignedIn(unique("loc2"));
        Activity activity = app.top();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Address place = new Address(Locale.US);
        place.setAdminArea("Metro Manila");
        place.setLocality("Manila");
        List<Double> reported = new ArrayList<>();
        LocationHelper helper = new LocationHelper() {
            @Override
            public Address reverseGeocode(Context context, Location location) {
                return place;
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        helper.start(activity, handler, s -> reported.add(helper.getLatitude()));
        // 5100 ms runs just past the GPS wait that this test expects before the network provider
        // is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));   // GPS times out, network is tried
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1.0));
        app.settle(100);
        // The address is the admin area followed by the locality, with no separator.
        assertEquals("Metro ManilaManila", helper.getAddress());

        // The last known fixes are cleared before each restart, so only simulated fixes can be
        // reported.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        helper.start(activity, handler, s -> reported.add(helper.getLatitude()));
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 2.0));
        app.settle(100);
        assertEquals(Arrays.asList(1.0, 2.0), reported);
        assertEquals("Metro ManilaManila", helper.getAddress());

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        helper.start(activity, handler, s -> reported.add(helper.getLatitude()));
        // With no fix at all, the first timeout retries instead of reporting, so the list stays at
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));   // a first timeout retries
        assertEquals(2, reported.size());
        helper.release();
    }

    @Test
    public void anUpdateCancelledOnOneScreenIsOfferedOnTheNextOneThatChecks() {
        System.setProperty("remoteconfig.app_version", "{\"code\":2,\"force\":0}");
        try {
            startSignedIn(unique("upd"));
            // After cancelling on the main screen, opening search and fetching again must show the
            // dialog owned by the new top activity.
            tap("cancel");
            tap("im_search");
            RemoteConfigManager.getInstance().fetchConfig(app.top());
            app.settle(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertSame(app.top(), dialog.getOwnerActivity());
        } finally {
            System.clearProperty("remoteconfig.app_version");
        }
    }

    private static Location fix(String provider, double latitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void splashClosesBehindTheMainScreenWhenTheServerCannotBeReached() throws Exception {
        // baseUrl and peer run first, so the account exists while the server can still be reached.
        baseUrl();
        String account = unique("offline");
        peer(account);
        List<Activity> splashes = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof SplashActivity) {
                    splashes.add(activity);
                }
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Only the app start runs with the server unreachable.
        withTheServerUnreachable(() -> startSignedIn(account));
        assertEquals(MainActivityFidaa.class, app.top().getClass());
        // Exactly one splash was created, and it finished itself behind the main screen.
        assertEquals(1, splashes.size());
        assertTrue(splashes.get(0).isFinishing());
    }

    @Test
    public void theAgeDialogIsShownOnceWhenTheLoginScreenIsRecreated() {
        startApp();
        // Recreation restores fragments, so a second age dialog could appear on top of the
        // restored one.
        app.top().recreate();
        app.settle(500);
        int dialogs = 0;
        // The dialog is looked for among the child fragments of each top-level fragment.
        for (Fragment screen : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {
                dialogs += f instanceof AgeRequirementDialog ? 1 : 0;
            }
        }
        assertEquals(app.screen(), 1, dialogs);
        tap("btn_agree");
    }
}
