/*
 * Robolectric tests that drive the app's video-call screens against a backend, with PeerClient
 * acting as the host or caller over the socket. Most tests follow one path: create and stock an
 * account with buy, sign in, open a call screen, let the peer accept, then have a second RtcEngine
 * join the channel as the other side. They then assert on the screen dump, on diamond balances
 * read back from the server, and on socket messages such as SC, ST, CC and RG. Extra engines are
 * counted in shared fields and destroyed in teardown, after the activities are finished.
 */
package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.MainActivityFidaa;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.constant.RtcEngineManager;
import com.chat.fidaa.dialog.RatingDialog;
import com.chat.fidaa.fragment.CallFragment;
import com.chat.fidaa.fragment.UserInfoFragment;
import com.chat.fidaa.fragment.VideoCallFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.SocketListenerManager;
import com.chat.fidaa.utils.PreferenceUtils;
import com.chat.fidaa.utils.TimeUtils;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chat.video.fidaa.R;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import standin.backend.PeerClient;

/** Video calls: calling a host, answering, in-call controls, gifts on request, the review, the free call, quick chat. */
public class CallTest extends AppTest {
    /**
     * Stream messages received by the test's own engines, decoded as strings; the gift test checks
     * that exactly one arrives and that it carries the gift's value.
     */
    private final List<String> streamMessages = new ArrayList<>();
    /**
     * How many engines joinAsOtherSide created, so teardown calls destroy the same number of
     * times.
     */
    private int otherEngines;

    @After
    public void destroyOtherEngines() {
        // Teardown still destroys the counted engines when no app has been set up.
        if (app != null) {
            app.finishAll();   // the call screens destroy the app's engine first
        }
        // The static destroy takes no engine, so the loop calls it once for each engine this test
        // created.
        for (int i = 0; i < otherEngines; i++) {
            RtcEngine.destroy();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A fresh account, with an active VIP package and 550 diamonds if asked, bought as the store credits them. */
    private String newCaller(boolean vipPackage, boolean diamonds) {
        // unique keeps accounts from colliding between tests. With both options on, the account
        // starts at 550 diamonds, which the billing assertions below count down from.
        String id = unique("caller") + "@user.example";
        PeerClient account = peer(id);
        if (vipPackage) {
            buy(account, "vip_week");
        }
        if (diamonds) {
            buy(account, "diamond_500");
        }
        return id;
    }

    /**
     * Converts the peer's user map into a UserBean by a Gson round trip: the map is written to
     * JSON and parsed back, so the map's keys must match UserBean's field names to be kept.
     */
    private static UserBean bean(PeerClient client) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(client.user()), UserBean.class);
    }

    private int serverDiamonds(String thirdId) {
        // Reads data.diamond from the account's profile as a Number, so it works whether the
        // parsed value is an integer or a double.
        return ((Number) ((Map<?, ?>) peer(thirdId).post("api/user/profile", new HashMap<>()).get("data")).get("diamond")).intValue();
    }

    /** Opens the host's profile as the lists do, and taps its video-chat button. */
    private void callFromProfile(PeerClient host) {
        // Only the uid is set on the bean passed under key_base_bean, just as a list row would
        // hand over a user.
        UserBean shown = new UserBean();
        shown.setUid(host.uid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_base_bean", shown);
        ((BaseActivityFidaa) app.top()).gotoPager(UserInfoFragment.class, bundle);
        // The settle gives the profile time to load before llVideoChat is tapped, and gives the
        // call screen time to open after it.
        app.settle(800);
        tap("llVideoChat");
        app.settle(500);
    }

    /** The host's side of the media: another engine joins the call's channel as the host. */
    private void joinAsOtherSide(PeerClient host, String channel) {
        RtcEngine other;
        try {
            // Empty app id and empty info strings; every stream message this engine receives lands
            // in streamMessages.
            other = RtcEngine.create(app.top(), "", new IRtcEngineEventHandler() {
                @Override
                public void onStreamMessage(int uid, int streamId, byte[] data) {
                    streamMessages.add(new String(data));
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The count goes up only after create succeeded, so teardown never destroys an engine that
        // was not made.
        otherEngines++;
        // Joins with a null token, using the host's uid cast to int as its user id, so the app
        // sees the host joining the channel.
        other.joinChannel(null, channel, "", (int) host.uid());
        app.settle(500);
    }

    /** Calls the host from its profile; the host answers and joins the media channel. */
    private String connectedCall(PeerClient host) {
        callFromProfile(host);
        // waitFor returns the SC message map, or null once the timeout passes; a null means the
        // app never placed the call.
        Map<String, Object> sc = host.waitFor("SC", 5000);
        assertNotNull("the host got no call on\n" + app.screen(), sc);
        // The ring must be playing before the host accepts; ringPlayer throws if no call screen is
        // shown.
        assertTrue("the ring plays", ringPlayer() != null && ringPlayer().isPlaying());
        host.accept();
        // The ST message's value is the channel name the app uses, and the other side joins that
        // channel.
        String channel = (String) host.waitFor("ST", 5000).get("value");
        app.settle(800);
        joinAsOtherSide(host, channel);
        // Once the remote side has joined, the fragment's ringPlayer field is null again, which is
        // taken to mean the player was released.
        assertNull("the ring stops", ringPlayer());
        return channel;
    }

    /** The call screen's ringtone player, null once released. */
    private MediaPlayer ringPlayer() {
        // Scans the top activity's fragments for a VideoCallFragment and reads its private
        // ringPlayer field by reflection, so a rename of that field breaks every call test here.
        for (Fragment fragment : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoCallFragment) {
                try {
                    Field field = VideoCallFragment.class.getDeclaredField("ringPlayer");
                    field.setAccessible(true);
                    return (MediaPlayer) field.get(fragment);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new AssertionError("no call screen on\n" + app.screen());
    }

    private void waitForSocket() {
        // Polls at most 50 times with 100 ms settles, about 5 s in total, for the call socket
        // before asserting it is up.
        for (int i = 0; i < 50 && !CallManager.getInstance().isConnected(); i++) {
            app.settle(100);
        }
        assertTrue(CallManager.getInstance().isConnected());
    }

    private boolean visible(String id) {
        View view = app.find(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private String screenName() {
        // The screen dump's second line names the top screen, for example "fragment:
        // VideoCallFragment" or "fragment: CallReviewDialog".
        return app.screen().split("\n")[1];
    }

    private static int seconds(String mmss) {
        // Parses "mm:ss" from fixed positions: "01:05" gives 1*60 + 5 = 65. Minutes must be two
        // digits, and an hours field would be misread.
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3, 5));
    }

    private void minutePasses() {
        // Advances the main looper's clock by a full minute so the per-minute billing timer fires,
        // then settles so the server reply is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        app.settle(800);
    }

    // ------------------------------------------------------------------ calling a host

    @Test
    public void callToHostConnectsBillsPerMinuteAndEndsInReview() {
        // Worked billing: 550 diamonds less 30 on connect gives 520, and less 30 more after one
        // minute gives 490.
        String me = newCaller(true, true);
        PeerClient host = newHost();
        startSignedIn(me);
        connectedCall(host);
        assertEquals(app.screen(), "fragment: VideoCallFragment", screenName());
        assertTrue(app.screen(), visible("btn_mute"));
        // One child in the remote container means one video view was added for the host who
        // joined.
        ViewGroup remote = (ViewGroup) app.top().findViewById(R.id.remote_video_view_container);
        assertEquals("the host's video is shown", 1, remote.getChildCount());
        assertEquals("the first minute is charged on connect", 520, serverDiamonds(me));
        assertEquals(520, me().getDiamond());
        minutePasses();
        assertEquals(490, serverDiamonds(me));

        tap("iv_close");
        app.settle(800);
        assertNotNull("the host is told the call ended", host.waitFor("CC", 3000));
        assertEquals(app.screen(), "fragment: CallReviewDialog", screenName());
        // Two minutes at 30 each: 550 - 490 = 60 consumed.
        assertEquals("60", text("tv_consume_diamond"));
        assertEquals("490", text("tv_balance_diamond"));
        // Row 0 of the rating list is the lowest score, which turns the host's callRate into "0%".
        tapRow("rv", 0);
        tap("iv_confirm");
        app.settle(800);
        assertFalse(app.screen(), app.screen().contains("CallReviewDialog"));
        Map<String, Object> body = new HashMap<>();
        body.put("relateUid", "" + host.uid());
        assertEquals("the lowest score reached the host's rate", "0%",
                ((Map<?, ?>) host.post("api/user/nums", body).get("data")).get("callRate"));
    }

    @Test
    public void callerRunningOutOfDiamondsIsSentToTheWallet() {
        String me = newCaller(true, true);
        PeerClient host = newHost();
        // At a price of 500, connecting leaves 550 - 500 = 50, which cannot pay for the next
        // minute.
        host.post("api2/user/setProfile", body("price", "500"));
        startSignedIn(me);
        connectedCall(host);
        assertEquals(50, serverDiamonds(me));
        minutePasses();
        assertTrue(app.screen(), app.screen().contains("WalletFragment"));
        assertNotNull("the call ends for the host too", host.waitFor("CC", 3000));
        // The balance stays 50, so the unpaid minute is not billed into a negative balance.
        assertEquals("no charge beyond the balance", 50, serverDiamonds(me));
        // One back press clears every wallet page, which proves it was pushed just once.
        app.back();
        assertFalse("one wallet page\n" + app.screen(), app.screen().contains("WalletFragment"));
    }

    @Test
    public void callGateAsksForAPackageOrDiamondsBeforeAnyCall() {
        PeerClient host = newHost();
        // Diamonds without a package: the VIP offer comes up and no call screen opens.
        startSignedIn(newCaller(false, true));
        callFromProfile(host);
        assertTrue("no package: the VIP offer\n" + app.screen(), app.screen().contains("dialog: VIPPackageDialogFragment"));
        assertFalse(app.screen().contains("VideoCallFragment"));
        app.finishAll();

        // A package without diamonds: the recharge offer comes up instead.
        startSignedIn(newCaller(true, false));
        callFromProfile(host);
        assertTrue("no diamonds: the recharge offer\n" + app.screen(), app.screen().contains("dialog: InsufficientChargeDialogFragment"));
        // The wait here, plus a short waitFor, shows that no SC ever reaches the host.
        app.settle(1500);
        assertNull("no call placed", host.waitFor("SC", 200));
    }

    // ------------------------------------------------------------------ answering a call

    private PeerClient signedInHostCalledByPeer() {
        // The host signs in and waits for the socket, so the app is connected before the peer's
        // call goes out.
        startSignedIn(hostId());
        waitForSocket();
        // The caller has no package and no diamonds; only the host's side of the call is under
        // test.
        PeerClient caller = peer(newCaller(false, false));
        caller.connect();
        caller.call(me().getUid());
        app.settle(1000);
        return caller;
    }

    @Test
    public void incomingCallOpensTheAnswerScreenAndConnects() {
        PeerClient caller = signedInHostCalledByPeer();
        assertEquals(app.screen(), "fragment: VideoCallFragment", screenName());
        assertTrue(text("tvTip").contains(caller.user().get("nickname") + ""));
        // Before answering, only the answer button shows; the mute control appears once the call
        // connects.
        assertTrue(visible("btn_call"));
        assertFalse(visible("btn_mute"));
        tap("btn_call");
        String channel = (String) caller.waitFor("ST", 3000).get("value");
        app.settle(500);
        joinAsOtherSide(caller, channel);
        assertTrue(app.screen(), visible("btn_mute"));
        assertFalse(visible("btn_call"));
        assertEquals(1, ((ViewGroup) app.top().findViewById(R.id.remote_video_view_container)).getChildCount());
        int before = seconds(text("tv_time"));
        // Ten seconds of looper time must add exactly ten to the timer, which proves one timer
        // ticks once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("the host's call timer runs", before + 10, seconds(text("tv_time")));
    }

    @Test
    public void inCallControlsActAndHangUpEndsTheCall() {
        PeerClient caller = signedInHostCalledByPeer();
        tap("btn_call");
        joinAsOtherSide(caller, (String) caller.waitFor("ST", 3000).get("value"));

        tap("btn_mute");
        ImageView mute = (ImageView) app.find("btn_mute");
        // After one tap the mute button shows the btn_mute drawable, checked through the
        // drawable's source resource id.
        assertEquals(R.drawable.btn_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        tap("btn_video");
        // Turning video off hides the local preview container, but keeps its space in the layout.
        assertEquals(View.INVISIBLE, app.top().findViewById(R.id.local_video_view_container).getVisibility());
        tap("btn_switch_camera");
        tap("tv_request_gift");
        // tv_request_gift sends the caller an RG message over the socket.
        assertNotNull("the caller is asked for a gift", caller.waitFor("RG", 3000));
        tap("tv_host_talent");
        assertTrue(app.screen(), app.screen().contains("dialog: HostTalentDialog"));
        // Back closes the talent dialog before the hang-up button is tapped.
        app.back();
        tap("iv_close");
        assertNotNull("the caller is told the call ended", caller.waitFor("CC", 3000));
        // Hanging up on the host side returns to the main activity without a review screen.
        assertEquals(MainActivityFidaa.class, app.top().getClass());
    }

    // ------------------------------------------------------------------ gifts on request

    @Test
    public void giftRequestOpensRatingThenSendsTheGiftForTheStars() {
        String me = newCaller(true, true);
        PeerClient host = newHost();
        startSignedIn(me);
        connectedCall(host);
        host.requestGift();
        app.settle(500);
        assertTrue(app.screen(), app.screen().contains("dialog: RatingDialog"));
        tap("star_5");
        // Five stars means a 1000-diamond gift, more than the 520 left after connecting.
        assertEquals("1000 Diamonds", text("tv_gift_diamond"));
        tap("tv_send");
        app.settle(500);
        assertTrue("short of diamonds: the recharge offer\n" + app.screen(), app.screen().contains("InsufficientChargeDialogFragment"));
        // The failed send costs nothing: the balance is still 520.
        assertEquals(520, serverDiamonds(me));
        // the one free recorded call a dismissal may offer is not this test's path
        PreferenceUtils.getInstance().setVipCallShown(true);
        tap("tv_cancel");
        // Dismissing the recharge offer and tapping the background brings back the rating dialog.
        tap("bg");
        assertTrue(app.screen(), app.screen().contains("dialog: RatingDialog"));
        tap("star_1");
        tap("tv_send");
        app.settle(500);
        // One star costs 520 - 220 = 300 diamonds, and a successful send closes the rating dialog.
        assertEquals(220, serverDiamonds(me));
        assertFalse(app.screen(), app.screen().contains("RatingDialog"));
    }

    // ------------------------------------------------------------------ the free call

    /** A package holder without diamonds declines the recharge offer and gets the free call of a cached host. */
    private void openFreeCall(PeerClient host) {
        // The call goes to another host, but the free call shows the host from the cached list,
        // which tells the two paths apart.
        PeerClient other = newHost();
        startSignedIn(newCaller(true, false));
        // The host list and the hosts' videos, as the home page and the main screen cache them.
        DataManager.getInstance().saveUserList(new ArrayList<>(Collections.singletonList(bean(host))));
        DataManager.getInstance().setVideoList(new ArrayList<>(Collections.singletonList(baseUrl() + "files/1/clip.mp4")));
        callFromProfile(other);
        // Declining the recharge offer with no diamonds is what opens FreeCallFragment.
        tap("tv_cancel");
        app.settle(800);
        assertEquals(app.screen(), "fragment: FreeCallFragment", screenName());
        assertEquals(host.user().get("nickname"), text("tvName"));
    }

    @Test
    public void freeCallRingsTheHostAndHangUpEndsItOnTheServer() {
        PeerClient host = newHost();
        openFreeCall(host);
        // The host is rung only some time after the free-call screen opens, hence the two-second
        // settle.
        app.settle(2000);
        assertNotNull("the host is rung", host.waitFor("SC", 3000));
        tap("iv_close");
        app.settle(500);
        assertNotNull("the server ends the call for the host", host.waitFor("CC", 3000));
        assertFalse(app.screen().contains("FreeCallFragment"));
        // A call arriving after the free call ended still opens the call screen, so the socket
        // listener outlived the free call.
        host.call(me().getUid());
        app.settle(1000);
        assertEquals("a later call still reaches the app\n" + app.screen(), "fragment: VideoCallFragment", screenName());
    }

    @Test
    public void freeCallAnsweredBillsAndSendsACallerWithoutDiamondsToTheWallet() {
        PeerClient host = newHost();
        openFreeCall(host);
        app.settle(2000);
        host.waitFor("SC", 3000);
        // The host answers the free call; with no diamonds to bill, the caller ends up in the
        // wallet and the host gets CC.
        host.accept();
        host.waitFor("ST", 3000);
        app.settle(1000);
        assertTrue(app.screen(), app.screen().contains("WalletFragment"));
        assertNotNull(host.waitFor("CC", 3000));
    }

    // ------------------------------------------------------------------ quick chat

    private void quickChatInvitation(PeerClient host) {
        // The socket must be up, or the invitation would find no listener in the app.
        waitForSocket();
        host.quickChat(me().getUid(), "1");
        app.settle(500);
        assertTrue(app.screen(), app.screen().contains("dialog: QuickChatDialog"));
        // The invitation dialog leads to a call dialog, and its llVideoChat goes through the same
        // gate as a profile call.
        tap("container");
        assertTrue(app.screen(), app.screen().contains("dialog: QuickChatCallDialog"));
        tap("llVideoChat");
        app.settle(800);
    }

    @Test
    public void quickChatInvitationLeadsToACall() {
        PeerClient host = newHost();
        startSignedIn(newCaller(true, true));
        quickChatInvitation(host);
        // With a package and diamonds the invitation ends in a call screen and an SC to the host.
        assertEquals(app.screen(), "fragment: VideoCallFragment", screenName());
        assertNotNull("the host is called", host.waitFor("SC", 3000));
    }

    @Test
    public void quickChatCallByAGuestMeetsTheVipGate() {
        PeerClient host = newHost();
        startSignedIn(newCaller(false, false));
        quickChatInvitation(host);
        // A guest with neither a package nor diamonds gets the VIP call offer; cancelling places
        // no call.
        assertTrue(app.screen(), app.screen().contains("dialog: VIPPackageCallDialogFragment"));
        tap("tv_cancel");
        app.settle(500);
        assertFalse(app.screen(), app.screen().contains("VideoCallFragment"));
        assertNull("no call placed", host.waitFor("SC", 200));
    }

    // ------------------------------------------------------------------ CallFragment

    @Test
    public void olderCallScreenCallsSendsGiftPicksAndReports() {
        String me = newCaller(true, true);
        PeerClient host = newHost();
        startSignedIn(me);
        waitForSocket();
        Bundle bundle = new Bundle();
        // CallFragment takes the call type's code under key_base_bean and the host bean under
        // key_base_bean_1.
        bundle.putInt("key_base_bean", CallType.Call.getCode());
        bundle.putSerializable("key_base_bean_1", bean(host));
        ((BaseActivityFidaa) app.top()).gotoPager(CallFragment.class, bundle);
        app.settle(500);
        assertNotNull("the host is called", host.waitFor("SC", 3000));
        host.accept();
        joinAsOtherSide(host, (String) host.waitFor("ST", 3000).get("value"));
        app.settle(500);
        // Connecting charges the first 30 diamonds, the same as the newer screen does.
        assertEquals(520, serverDiamonds(me));
        engineReconnects();
        // A dropped and restored engine connection must not charge the first minute again.
        assertEquals("no second charge on reconnect", 520, serverDiamonds(me));

        tap("tv_gift_box");
        GridView gifts = findGrid(app.window());
        // Clicks the first cell of the first GridView on screen, a 3-diamond gift: 520 - 3 = 517.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        app.settle(500);
        assertEquals("the first gift (3 diamonds) is sent", 517, serverDiamonds(me));
        // The gift also goes to the other side as one stream message whose JSON has value 3.
        assertTrue(streamMessages.toString(), streamMessages.size() == 1 && streamMessages.get(0).contains("\"value\":3"));
        app.back();

        tap("iv_report");
        tap("tv_report");
        assertTrue(app.screen(), app.screen().contains("ReportReasonFragment"));
        tap("tv");
        app.settle(500);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Report Success"));
        app.finishAll();
        // Once the activities are finished, no socket listener declared inside CallFragment
        // remains registered.
        assertEquals("the closed call screen is not kept", 0, callScreenListeners(CallFragment.class));
    }

    /**
     * Depth-first search that returns the first GridView found under the view, or null if there is
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ call screen edges

    private void openCallScreen(PeerClient host, int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean", CallType.Call.getCode());
        bundle.putSerializable("key_base_bean_1", bean(host));
        // key_mode selects how the screen starts; the tests below use 1001 and 1002.
        bundle.putInt("key_mode", mode);
        ((BaseActivityFidaa) app.top()).gotoPager(VideoCallFragment.class, bundle);
        app.settle(500);
    }

    /** The engine's connection drops and comes back, as the SDK reports it. */
    private void engineReconnects() {
        try {
            // Reads the private handler field of the app's engine by reflection and calls its
            // state callbacks directly, as the SDK would on a network drop.
            Field field = RtcEngine.class.getDeclaredField("handler");
            field.setAccessible(true);
            IRtcEngineEventHandler events = (IRtcEngineEventHandler) field.get(RtcEngineManager.getInstance().getEngine());
            events.onConnectionStateChanged(4, 2);   // reconnecting, interrupted
            // Back to connected, so the screen runs its reconnect handling with a live call.
            events.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.settle(500);
    }

    /** The socket listeners that call screens registered. */
    private int callScreenListeners(Class<?> screen) {
        int n = 0;
        for (Object listener : SocketListenerManager.getInstance().getDataChangeListener()) {
            // Counts the listeners whose classes are declared inside the screen class, such as its
            // anonymous listeners; top-level listener classes have no enclosing class and are
            // never counted.
            n += listener.getClass().getEnclosingClass() == screen ? 1 : 0;
        }
        return n;
    }

    @Test
    public void reconnectedCallKeepsOneTimerAndOneChargeAndAClosedScreenNoListener() {
        PeerClient caller = signedInHostCalledByPeer();
        // An incoming call registers exactly one listener from VideoCallFragment.
        assertEquals(1, callScreenListeners(VideoCallFragment.class));
        tap("btn_call");
        joinAsOtherSide(caller, (String) caller.waitFor("ST", 3000).get("value"));
        engineReconnects();
        int before = seconds(text("tv_time"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After a reconnect, ten seconds still add exactly ten, so no second timer was started.
        assertEquals("one second a second", before + 10, seconds(text("tv_time")));
        tap("iv_close");
        assertEquals("the closed call screen is not kept", 0, callScreenListeners(VideoCallFragment.class));
        app.finishAll();

        // The same reconnect check on the caller's side, where billing runs.
        String me = newCaller(true, true);
        PeerClient host = newHost();
        startSignedIn(me);
        connectedCall(host);
        engineReconnects();
        // 520 after reconnecting, and 490 only after a real minute.
        assertEquals("no second charge on reconnect", 520, serverDiamonds(me));
        minutePasses();
        assertEquals(490, serverDiamonds(me));
    }

    @Test
    public void callScreenWithoutCachedUserInfoOffersDiamonds() {
        PeerClient host = newHost();
        startSignedIn(newCaller(false, false));
        // With no cached user info, opening the screen in mode 1001 offers diamonds and sends no
        // call request.
        DataManager.getInstance().saveMyUserInfo(null);
        openCallScreen(host, 1001);
        assertTrue(app.screen(), app.screen().contains("dialog: InsufficientChargeDialogFragment"));
        assertNull("no call placed", host.waitFor("SC", 200));
    }

    @Test
    public void callInMode1002SendsNoCallRequestOnceTheSocketIsBack() {
        PeerClient host = newHost();
        startSignedIn(newCaller(true, true));
        waitForSocket();
        // Releases the call socket so that it is down when the screen opens; the settle below
        // gives it time to connect again.
        CallManager.getInstance().release();   // the socket is down as the screen opens
        openCallScreen(host, 1002);
        app.settle(2500);
        assertTrue(CallManager.getInstance().isConnected());
        assertEquals(app.screen(), "fragment: VideoCallFragment", screenName());
        // Even once the socket is back, mode 1002 does not send SC to the host.
        assertNull("no call request in mode 1002", host.waitFor("SC", 500));
    }

    @Test
    public void giftRequestArrivingAfterTheCallerHungUpIsIgnored() {
        PeerClient host = newHost();
        startSignedIn(newCaller(true, true));
        connectedCall(host);
        tap("iv_close");
        // A gift request that arrives after hanging up must not replace the review dialog with a
        // rating dialog.
        host.requestGift();   // the host asked just as the caller hung up
        app.settle(800);
        assertEquals(app.screen(), "fragment: CallReviewDialog", screenName());
    }

    @Test
    public void quickChatDialogsCloseWhenTheScreenIsRecreated() {
        PeerClient host = newHost();
        startSignedIn(newCaller(true, true));
        waitForSocket();
        host.quickChat(me().getUid(), "1");
        app.settle(500);
        tap("container");
        assertTrue(app.screen(), app.screen().contains("dialog: QuickChatCallDialog"));
        // Recreating the activity drops the quick chat dialogs rather than restoring them, and the
        // main activity stays on top.
        app.top().recreate();
        app.settle(500);
        assertFalse(app.screen(), app.screen().contains("dialog:"));
        assertEquals(MainActivityFidaa.class, app.top().getClass());
    }

    @Test
    public void aGiftThatCannotReachTheServerIsReportedAsFailed() throws Exception {
        startSignedIn(newCaller(true, true));
        List<String> failed = new ArrayList<>();
        FragmentActivity main = (FragmentActivity) app.top();
        // Shows RatingDialog directly with a listener that records each failure message, so the
        // count of onFailed calls can be checked.
        new RatingDialog(bean(newHost()), new RatingDialog.RatingListener() {
            public void onSubmitted() {
            }

            public void callBack() {
            }

            public void onFailed(String msg) {
                failed.add(msg);
            }
        }).show(main.getSupportFragmentManager(), "MyDialogFragment");
        app.settle(300);
        tap("star_1");
        // Only the send runs while the server cannot be reached.
        withTheServerUnreachable(() -> {
            tap("tv_send");
            app.settle(1000);
        });
        // Exactly one failure with the network message; the send-gift dialog stays open until the
        // activity is recreated.
        assertEquals(Collections.singletonList("Please check your network"), failed);
        assertTrue(app.screen(), app.screen().contains("dialog: SendGiftDialog"));
        app.top().recreate();
        app.settle(500);
        assertFalse(app.screen(), app.screen().contains("dialog:"));
    }

    @Test
    public void recordedCallVideoReportsItsEndOnce() {
        openFreeCall(newHost());
        // A one-element array so the anonymous listener can increment the count.
        int[] ends = new int[1];
        ((SampleCoverVideo) app.find("video_player")).setOnCompletListener(
                new SampleCoverVideo.CompletionListener() {
                    @Override
                    public void onComplete() {
                        ends[0]++;
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
        // Sixteen seconds of settling must report the recorded video's end once, not once per
        // progress tick or repeat.
        app.settle(16000);
        assertEquals(1, ends[0]);
    }

    @Test
    public void callTimeOfADayOrMoreKeepsItsHours() {
        // 90005 seconds = 25 * 3600 + 5, so hours go past 24 instead of wrapping: "25:00:05".
        assertEquals("25:00:05", TimeUtils.formatDuration(90005));
    }
}
