/*
 * Robolectric tests for the Me tab and the screens it opens. Each test signs in through the
 * AppTest base, drives the UI by view id, then checks both the screen and the backend. A
 * PeerClient, either a second client of the same account or another user, changes backend data
 * behind the app's back or reads it afterwards, so a test can tell whether the app pulled or
 * pushed a change. The private helpers open the tab, find a shown fragment, leave and return to
 * resume the screen, and pick a picture through the photo dialog. Most tests work on a fresh
 * account from unique(...).
 */
package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chat.fidaa.activity.EmptyActivityFidaa;
import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.bean.GiftLogBean;
import com.chat.fidaa.dialog.VideoExpandDialog;
import com.chat.fidaa.fragment.AboutUsFragment;
import com.chat.fidaa.fragment.EditProfileFragment;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PreferenceUtils;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import standin.backend.PeerClient;

/** The Me tab and what it opens: profile, moments, invites, rate, logs and the live application. */
public class MeTest extends AppTest {

    /**
     * Asserts that a backend reply carries code 0, compared as a double because JSON numbers
     * arrive as Number. Returns the reply's data object, or null when data is missing or is not a
     * map, for example a list.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> reply) {
        assertEquals("reply " + reply, 0.0, ((Number) reply.get("code")).doubleValue(), 0);
        return reply.get("data") instanceof Map ? (Map<String, Object>) reply.get("data") : null;
    }

    /**
     * Taps the fourth bottom-bar entry (index 3) and gives the Me fragment time to load.
     */
    private void openMe() {
        tapRow("llBottom", 3);
        app.settle(500);
    }

    private Fragment shown(Class<?> type) {
        // Checks only the fragments added directly to the top activity's support fragment manager,
        // not child fragments. Returns the first instance of the type, or null when none is shown.
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Opens another screen over the current one and comes back, as the user would. */
    private void leaveAndReturn() {
        Activity top = app.top();
        // Pushing an empty host activity that shows AboutUsFragment pauses the current screen, and
        // going back resumes it. Callers use this to see what the screen does when it is resumed.
        top.startActivity(new Intent(top, EmptyActivityFidaa.class).putExtra("FRAGMENT_NAME", AboutUsFragment.class.getName()));
        app.settle(300);
        app.back();
        // The longer wait after going back leaves time for any reload started on resume to finish.
        app.settle(700);
    }

    /** Picks a picture from the album through the photo dialog and confirms the preview. */
    private void pickPicture(String slot) {
        tap(slot);
        tap("btnAlbum");
        // Answers the pending album request with RESULT_OK and no data URI. The result call
        // returns false when no request was waiting, so the assertion fails if the album was never
        // opened.
        assertTrue(app.result(Activity.RESULT_OK, null));
        tap("tvOk");
        app.settle(500);
    }

    private boolean hasPicture(String id) {
        // True once the ImageView holds any drawable. An empty slot has none.
        return ((ImageView) app.find(id)).getDrawable() != null;
    }

    @Test
    public void meTabTakesTheBackendProfileOnPullAndOnResume() {
        String account = unique("pull");
        startSignedIn(account);
        openMe();
        // The header shows the cached profile from me(). A new account starts at zero coins.
        assertEquals(me().getNickname(), text("tvName"));
        assertEquals("User ID: " + me().getUid(), text("tv_uid"));
        assertEquals("My Coins:0", text("tv_my_diamonds"));
        // An ordinary user is no host: the call and gift logs stay hidden.
        assertNull(app.find("ll_call_logs"));
        assertNull(app.find("ll_gifts_logs"));

        // A second client of the same account changes only the backend copy, so the app can show
        // "Pulled" only by reloading.
        PeerClient elsewhere = peer(account);
        data(elsewhere.post("api2/user/setProfile", body("nickname", "Pulled")));
        ((SmartRefreshLayout) app.find("smartRefreshLayout")).autoRefresh();
        app.settle(800);
        assertEquals("Pulled", text("tvName"));
        // me() is checked too, so the refresh must update the cached user and not just the label.
        assertEquals("Pulled", me().getNickname());

        // A second change, this time to be picked up when the screen resumes rather than by
        // pulling.
        data(elsewhere.post("api2/user/setProfile", body("nickname", "Resumed")));
        leaveAndReturn();
        assertEquals("Resumed", text("tvName"));
        assertEquals("Resumed", me().getNickname());
    }

    @Test
    public void editedProfileReachesTheBackendAndTheCache() {
        String account = unique("editor");
        startSignedIn(account);
        openMe();
        tap("llEditProfile");
        // The avatar needs a picture before a save is accepted, as profileSaveRefusesWhatItChecks
        // shows.
        pickPicture("ivAvater");
        assertTrue(hasPicture("ivAvater"));
        tap("ll_nickname");
        type("ed", "Bob");
        // btn2 confirms the edit dialog and applies the typed value.
        tap("btn2");
        tap("ll_age");
        type("ed", "27");
        tap("btn2");
        tap("ll_gender");
        // rbGener2 selects the gender that reads back as 2 below.
        tap("rbGener2");
        tap("btn2");
        tap("tv_food");
        tap("tv_sports");
        // Food is tapped twice, so it toggles off and only Sports stays selected. That is why the
        // stored hobby is exactly "Sports".
        tap("tv_food");
        // ivRight saves the profile, after which the edit screen closes back to the main activity.
        tap("ivRight");
        app.settle(1500);

        assertEquals(MainActivityFidaa.class, app.top().getClass());
        assertEquals("Bob", me().getNickname());
        assertEquals(27, me().getAge());
        assertEquals(2, me().getGender());
        // The backend copy, read through a peer client, must match what was typed. JSON numbers
        // such as the age come back as doubles.
        Map<String, Object> stored = peer(account).user();
        assertEquals("Bob", stored.get("nickname"));
        assertEquals(27.0, ((Number) stored.get("age")).doubleValue(), 0);
        assertEquals("Sports", stored.get("hobby"));
        // The avatar must be stored as an uploaded http URL rather than a local path, and the
        // cached user must hold the same URL.
        assertTrue(String.valueOf(stored.get("avatar")), String.valueOf(stored.get("avatar")).startsWith("http"));
        assertEquals(stored.get("avatar"), me().getAvatar());
        assertEquals("Sports", me().getHobby());
    }

    @Test
    public void profileSaveRefusesWhatItChecks() {
        startSignedIn(unique("checks"));
        openMe();
        tap("llEditProfile");
        // Drains earlier toasts, so each check below sees only the toast from its own save
        // attempt.
        app.newToasts();
        // A new account has no photo yet.
        tap("ivRight");
        // On a new account the photo is checked first, before any other field.
        assertEquals(List.of("Please upload a profile photo"), app.newToasts());
        pickPicture("ivAvater");
        tap("ll_age");
        type("ed", "abc");
        tap("btn2");
        tap("ivRight");
        // Non-numeric text and 201 both fail the same 1-200 range check.
        assertEquals(List.of("Please enter a valid age (1-200)"), app.newToasts());
        tap("ll_age");
        type("ed", "201");
        tap("btn2");
        tap("ivRight");
        assertEquals(List.of("Please enter a valid age (1-200)"), app.newToasts());
        tap("ll_nickname");
        type("ed", "");
        tap("btn2");
        // The age is still 201 here, yet only the nickname toast appears, so the nickname is
        // checked before the age.
        tap("ivRight");
        assertEquals(List.of("Please enter a nickname"), app.newToasts());
        // Leaving with unsaved changes asks first; cancel stays.
        tap("ivLeft");
        // btn1 cancels the leave prompt, so the edit fragment stays inside EmptyActivityFidaa.
        tap("btn1");
        assertNotNull(shown(EditProfileFragment.class));
        assertEquals(EmptyActivityFidaa.class, app.top().getClass());
    }

    @Test
    public void albumOpensOnlyOnceStorageIsAllowed() {
        startSignedIn(unique("storage"));
        openMe();
        tap("llEditProfile");
        // Storage is denied before the album is asked for, so the tap must request
        // WRITE_EXTERNAL_STORAGE instead of launching a pick.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap("ivAvater");
        tap("btnAlbum");
        Activity screen = app.top();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The last external request may be an older intent. The check is only that no ACTION_PICK
        // went out.
        assertFalse("no picker without the permission", Intent.ACTION_PICK.equals(app.lastExternalRequest().getAction()));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permission callback is delivered by hand with request code 103. A denial leaves the
        // same activity on top and opens nothing.
        screen.onRequestPermissionsResult(103, storage, new int[]{PackageManager.PERMISSION_DENIED});
        app.settle(300);
        assertSame(screen, app.top());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Both steps are needed. The shadow grant answers later permission checks, and the
        // callback lets the pending album action go on.
        screen.onRequestPermissionsResult(103, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        app.settle(500);
        // With the permission, the in-app PhotoAlbumFragment is shown rather than an external
        // picker.
        assertTrue(app.screen(), app.screen().contains("fragment: PhotoAlbumFragment"));
        tapRow("iv", 0);
        // Selecting one picture makes the confirm label count it: "Done (1)".
        assertEquals("Done (1)", text("tvOk"));
        tap("tvOk");
        app.settle(300);
        // Confirming returns to the edit profile screen in the same activity.
        assertSame(screen, app.top());
        assertTrue(app.screen(), app.screen().contains("fragment: EditProfileFragment"));
    }

    @Test
    public void photoMomentIsPostedShownAndDeleted() {
        String account = unique("moment");
        startSignedIn(account);
        openMe();
        tap("iv_moment");
        app.settle(500);
        tap("iv_camera");
        tap("ll_album");
        // Answers the album request with no URI, which leads to the photo preview confirmed by
        // tvOk.
        assertTrue(app.result(Activity.RESULT_OK, null));
        tap("tvOk");
        app.settle(300);
        type("etTitle", "Sunset");
        tap("tvPost");
        // The post toast is read right away. The new row appears in the list only after the
        // further wait.
        assertTrue(app.newToasts().contains("Posted successfully"));
        app.settle(800);
        assertEquals("Sunset", ((TextView) app.findInRow("tv_videoTitle", 0)).getText().toString());
        // Asks the backend for this user's moments, page 1 with up to 20 per page. The list must
        // hold exactly the one record just posted.
        assertEquals(1, ((List<?>) data(peer(account).post("api/user/dynamic",
                body("pageNum", 1, "pageSize", 20, "query", body("userId", "" + me().getUid())))).get("records")).size());

        tapRow("iv_delete", 0);
        assertTrue(app.newToasts().contains("Deleted successfully"));
        app.settle(800);
        // findInRow returns null once row 0 no longer exists.
        assertNull(app.findInRow("tv_videoTitle", 0));
        assertEquals(0, ((List<?>) data(peer(account).post("api/user/dynamic",
                body("pageNum", 1, "pageSize", 20, "query", body("userId", "" + me().getUid())))).get("records")).size());
    }

    @Test
    public void videoMomentIsPostedAndPlays() throws IOException {
        startSignedIn(unique("video"));
        openMe();
        tap("iv_moment");
        // The pick is typed by file extension, so a 2048-byte file named .mp4 leads to the video
        // preview, as momentAlbumPickOpensEachFileByItsType also checks.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        tap("iv_camera");
        tap("ll_album");
        assertTrue(app.result(Activity.RESULT_OK, "file://" + clip.getPath()));
        assertTrue(app.screen(), app.screen().contains("fragment: VideoPreviewFragment"));
        type("etTitle", "Waves");
        tap("tvPost");
        app.settle(800);
        assertEquals("Waves", ((TextView) app.findInRow("tv_videoTitle", 0)).getText().toString());

        tapRow("iv", 0);
        app.settle(500);
        // Tapping the thumbnail of row 0 opens the player dialog, which is looked up by its
        // fragment tag "DF".
        VideoExpandDialog dialog = (VideoExpandDialog) ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("DF");
        assertNotNull(app.screen(), dialog);
        assertTrue(dialog.getDialog().isShowing());
        SampleCoverVideo player = dialog.getView().findViewById(app.id("video_player"));
        // The player's tag holds the source path, so it ends with the clip's name.
        assertTrue(String.valueOf(player.getTag()), String.valueOf(player.getTag()).endsWith("clip.mp4"));
        assertEquals(SampleCoverVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void inviteScreenShowsTheBackendCountsAndCopiesTheText() {
        String inviter = unique("inviter");
        PeerClient invited = peer(unique("invited"));
        PeerClient inviterPeer = peer(inviter);
        // Before the inviter signs in, the invited account reports a tracking event with the
        // inviter's myCode as refby, so the invite screen should count it.
        data(invited.post("api/tracking", body("uid", "" + invited.uid(), "refby", inviterPeer.user().get("myCode"), "source", "invite")));
        startSignedIn(inviter);
        openMe();
        tap("llInviteFriends");
        app.settle(500);
        assertEquals("1 friends invited", text("tv_invite_user"));
        // One friend is counted, but no diamonds are earned from that alone.
        assertEquals("0 diamonds earned", text("tv_reward"));

        tap("ll_copy_link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite text starts with a fixed phrase and is confirmed by a toast.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Hey, I found"));
        assertTrue(app.newToasts().contains("Copied Successfully"));
        tap("ll_whatsapp");
        // The share goes out as an ACTION_SEND aimed at one named package.
        Intent share = app.lastExternalRequest();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void storedInviteLinkIsUploadedOnceAccepted() {
        PeerClient inviter = peer(unique("inviter"));
        // Seeds a stored invite link whose referral code the backend does not know.
        PreferenceUtils.getInstance().putString("DynamicLinks", "{\"refby\":\"NOCODE\",\"source\":\"fidaa\"}");
        startSignedIn(unique("invitee"));
        // The backend refuses an unknown code, so the link stays stored for a later try.
        assertFalse(PreferenceUtils.getInstance().getString("DynamicLinks").isEmpty());
        // Closes the first session's activities before signing in again with a good code.
        app.finishAll();

        PreferenceUtils.getInstance().putString("DynamicLinks", "{\"refby\":\"" + inviter.user().get("myCode") + "\",\"source\":\"fidaa\"}");
        startSignedIn(unique("invitee"));
        // An accepted upload clears the stored link to the empty string.
        assertEquals("", PreferenceUtils.getInstance().getString("DynamicLinks"));
        // The inviter's total invited count becomes 1.
        assertEquals(1.0, ((Number) data(inviter.post("api/invite/info", body())).get("totalUserNum")).doubleValue(), 0);
    }

    @Test
    public void rateIsSentAndPreselectedNextTime() {
        String account = unique("rate");
        startSignedIn(account);
        openMe();
        tap("ll_rate_host");
        RadioGroup rates = (RadioGroup) app.find("rg_rate");
        // 15 rate options, with the first checked for an account that has no rate yet.
        assertEquals(15, rates.getChildCount());
        assertTrue(((RadioButton) rates.getChildAt(0)).isChecked());
        leaveAndReturn();
        rates = (RadioGroup) app.find("rg_rate");
        // Still 15 after resuming, so returning to the screen must not append the options again.
        assertEquals("the options are built once", 15, rates.getChildCount());

        // Index 3 is the 50-diamond option, as the label check below confirms.
        rates.getChildAt(3).performClick();
        app.settle(200);
        tap("ll_Ok");
        app.settle(800);
        assertTrue(app.newToasts().contains("Rate updated"));
        assertEquals(MainActivityFidaa.class, app.top().getClass());
        // The new rate reaches both the backend and the cached user.
        assertEquals(50.0, ((Number) peer(account).user().get("preMinuteDiamond")).doubleValue(), 0);
        assertEquals(50, me().getPreMinuteDiamond());
        tap("ll_rate_host");
        // Reopening the rate screen preselects the stored rate.
        RadioButton fifty = (RadioButton) ((RadioGroup) app.find("rg_rate")).getChildAt(3);
        assertEquals("50 Diamonds/Minutes", fifty.getText().toString());
        assertTrue(fifty.isChecked());
    }

    @Test
    public void hostSeesTheCallLog() {
        // The host account is shared by tests, which is why the counts below are checked as "at
        // least".
        PeerClient host = peer("maria@host.example");
        host.connect();
        PeerClient caller = peer(unique("caller"));
        caller.connect();
        // A full call between two peers: the caller calls the host, the host waits for SC and
        // accepts, the caller waits for ST and hangs up, and the host waits for CC. Each wait
        // allows 5000 ms.
        caller.call(host.uid());
        assertNotNull(host.waitFor("SC", 5000));
        host.accept();
        assertNotNull(caller.waitFor("ST", 5000));
        caller.hangup();
        assertNotNull(host.waitFor("CC", 5000));
        host.close();

        // The host signs into the app only after the call, so the log must come from the backend.
        startSignedIn("maria@host.example");
        openMe();
        tap("ll_call_logs");
        app.settle(800);
        assertEquals(caller.user().get("nickname"), ((TextView) app.findInRow("tv_name", 0)).getText().toString());
        // At least one call, since the shared host may already hold earlier calls.
        assertTrue(Integer.parseInt(text("tv_gift_total_count")) >= 1);
    }

    @Test
    public void hostSeesTheGiftLog() {
        PeerClient giver = peer(unique("giver"));
        // Gives the giver diamonds so the reward below can be paid.
        buy(giver, "diamond_100");
        long host = ((Number) peer("maria@host.example").user().get("uid")).longValue();
        // A unique gift code lets this gift's row be found among gifts from other tests.
        String code = unique("rose");
        // Sends one gift worth 30 to the host's uid.
        data(giver.post("api/user/reward", body("type", code, "key", "reward", "value", "30", "remoteUid", host)));

        startSignedIn("maria@host.example");
        openMe();
        tap("ll_gifts_logs");
        app.settle(800);
        RecyclerView grid = (RecyclerView) app.find("recyclerView");
        List<?> rows = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        int row = 0;
        // Walks the adapter data to this gift's row. If it is absent, row ends at rows.size() and
        // the row lookup below fails.
        while (row < rows.size() && !code.equals(((GiftLogBean) rows.get(row)).getCode())) {
            row++;
        }
        // Scrolls the row into view so its ViewHolder exists when findInRow looks it up.
        grid.scrollToPosition(row);
        app.settle(200);
        assertEquals(code, ((TextView) app.findInRow("tv_name", row)).getText().toString());
        assertEquals("x 1", ((TextView) app.findInRow("tv_gift_count", row)).getText().toString());
        // At least 30, the value of this gift, since the host may hold others.
        assertTrue(Integer.parseInt(text("tv_gift_total_count")) >= 30);
    }

    @Test
    public void goLiveSendsThreePhotosAsAPendingApplication() {
        startSignedIn(unique("applicant"));
        openMe();
        tap("tv_go_live");
        assertFalse(hasPicture("iv_left"));
        pickPicture("iv_left");
        tap("iv_right_first");
        tap("btnTakePhoto");
        // The first right slot is filled from the camera choice, answered the same way as the
        // album.
        assertTrue(app.result(Activity.RESULT_OK, null));
        tap("tvOk");
        app.settle(500);
        // A cancelled pick leaves its slot empty, and nothing is sent without all three.
        tap("iv_right_second");
        tap("btnAlbum");
        assertTrue(app.result(Activity.RESULT_CANCELED, null));
        assertFalse(hasPicture("iv_right_second"));
        // Drains earlier toasts, so only the submit refusal is seen.
        app.newToasts();
        tap("submit");
        app.settle(800);
        assertEquals(List.of("Add all three photos first"), app.newToasts());
        // The backend log of host applications for this uid must still be empty.
        assertTrue(logged("hostApplication", me().getUid()).isEmpty());
        pickPicture("iv_right_second");
        tap("submit");
        app.settle(1500);
        assertEquals(List.of("success"), app.newToasts());
        assertTrue(app.screen(), app.screen().contains("fragment: MeFragment"));
        String applications = logged("hostApplication", me().getUid()).toString();
        // Exactly one pending entry holding three http URLs, so all three pictures were uploaded
        // before the application was sent. Each [^,]* stops a URL from spanning a comma.
        assertTrue(applications, applications.matches("\\[\\{status=pending, files=\\[http[^,]*, http[^,]*, http[^,]*]}]"));
        // People review applications: the applicant is no host yet.
        assertEquals(0.0, data(peer(unique("viewer")).post("api/user/info", body("code", "" + me().getUid()))).get("userType"));
    }

    @Test
    public void profileSavesWithTheStoredPhotoWhenThePickedFileIsGone() {
        String account = unique("avatar");
        // The backend already holds an avatar URL for this account before sign-in.
        data(peer(account).post("api2/user/setProfile", body("avatar", "http://img.example/d.jpg")));
        startSignedIn(account);
        openMe();
        tap("llEditProfile");
        pickPicture("ivAvater");
        // Deletes every file in the folder where picked images are written, found as the parent of
        // a fresh random image path. The picked file is gone at save time.
        for (File picked : new File(AppUtils.createRandomImagePath(app.top())).getParentFile().listFiles()) {
            assertTrue(picked.delete());
        }
        tap("ivRight");
        app.settle(1500);
        assertEquals(MainActivityFidaa.class, app.top().getClass());
        // The save keeps the URL the backend already had.
        assertEquals("http://img.example/d.jpg", me().getAvatar());
    }

    @Test
    public void theVideoDialogClosesWhenTheScreenIsRecreated() {
        String account = unique("recreate");
        // A video moment posted through a peer gives the list a row before the app starts.
        peer(account).postMoment("Waves", "clip.mp4", new byte[2048]);
        startSignedIn(account);
        openMe();
        tap("iv_moment");
        app.settle(500);
        tapRow("iv", 0);
        app.settle(500);
        assertNotNull(app.screen(), ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("DF"));
        // After recreation, the "DF" dialog must not come back.
        app.top().recreate();
        app.settle(500);
        assertNull(app.screen(), ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("DF"));
    }

    @Test
    public void inviteShareViaGoogleReachesTextSharingApps() throws Exception {
        startSignedIn(unique("sharer"));
        openMe();
        tap("llInviteFriends");
        tap("ll_google");
        IntentFilter textSharing = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // Any app taking text/plain through ACTION_SEND must accept the intent. IntentFilter.match
        // returns a negative code when it does not.
        assertTrue(textSharing.match(null, app.lastExternalRequest(), false, "share") >= 0);
    }

    @Test
    public void momentAlbumPickOpensEachFileByItsType() throws IOException {
        startSignedIn(unique("picker"));
        openMe();
        tap("iv_moment");
        tap("iv_camera");
        tap("ll_album");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.webm");
        // The photo sits in a folder named mp4, so only its own name, and not the whole path,
        // marks it as a picture.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mp4/beach.jpg");
        photo.getParentFile().mkdirs();
        for (File file : new File[]{clip, photo}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
        }
        assertTrue(app.result(Activity.RESULT_OK, "file://" + clip.getPath()));
        assertTrue(app.screen(), app.screen().contains("fragment: VideoPreviewFragment"));
        // Backs out of the preview before trying the next file.
        app.back();
        tap("iv_camera");
        tap("ll_album");
        assertTrue(app.result(Activity.RESULT_OK, "file://" + photo.getPath()));
        assertTrue(app.screen(), app.screen().contains("fragment: PhotoPreviewFragment"));
        app.back();
        // A pick the app cannot read as a file is reported, not dropped.
        tap("iv_camera");
        tap("ll_album");
        app.newToasts();
        assertTrue(app.result(Activity.RESULT_OK, "content://com.example.gallery/photos/7"));
        assertEquals(List.of("Could not open the selected file"), app.newToasts());
    }
}
