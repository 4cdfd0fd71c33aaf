/*
 * Robolectric tests that sign a fresh account into the app and drive the Messages tab, the chat
 * screen, the gift panel and the like lists through AppTest's tap, type and screen helpers. Each
 * test makes its own account with unique(...), sets up messages, purchases or likes on the server
 * through PeerClient, and only then calls startSignedIn to launch the UI. Assertions check the
 * screen dump and also the server state. The helpers at the top read server replies, where a code
 * of 0.0 means success because parsed JSON numbers are Doubles. Traffic sent from the chat is
 * checked by waiting for MC frames on a connected peer.
 */
package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fidaa.adapter2.player.ServiceHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.PreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import standin.backend.PeerClient;

/** Chat, gifts, the conversation list and the like lists (Messages tab). */
public class ChatTest extends AppTest {

    /**
     * Stars the user with the given uid from the from account; the uid is sent as a string field,
     * and the reply must carry code 0, which the parsed reply holds as a Double.
     */
    private static void like(PeerClient from, long uid) {
        assertEquals(0.0, from.post("api/user/star", body("code", "" + uid)).get("code"));
    }

    @SuppressWarnings("unchecked")
    private static int balance(PeerClient account) {
        // The profile's data object arrives as a map whose diamond entry is a parsed JSON number,
        // so it is narrowed through Number to an int for exact checks such as 51.
        Map<String, Object> user = (Map<String, Object>) account.post("api/user/profile", body()).get("data");
        return ((Number) user.get("diamond")).intValue();
    }

    private String openChatFromMessages(int row) {
        // Index 2 of the bottom bar is the Messages tab, and row picks the conversation, with 0 at
        // the top; each settle lets the list and then the chat load before the screen dump is
        // taken.
        tapRow("llBottom", 2);
        app.settle(500);
        tapRow("rlMessage", row);
        app.settle(1000);
        return app.screen();
    }

    /** A field of the message an MC frame carries. */
    private static String sent(Map<String, Object> frame, String key) {
        // The frame's value is itself a JSON string; Gson turns every number in it into a Double,
        // so a type of 2 comes back as 2.0 and is returned as "2", while strings pass through
        // unchanged.
        assertNotNull("no MC frame", frame);
        Object value = new Gson().fromJson((String) frame.get("value"), Map.class).get(key);
        return value instanceof Double ? String.valueOf(((Double) value).intValue()) : String.valueOf(value);
    }

    /**
     * Builds a message the way the socket would deliver it, stamped with the current time, so it
     * can go straight into DataManager.notifyData without the server.
     */
    private static ChatMessageBean message(long from, long to, int type, String text) {
        ChatMessageBean bean = new ChatMessageBean();
        bean.setFromUid(from);
        bean.setToUid(to);
        bean.setMessageType(type);
        bean.setMessage(text);
        bean.setTimestamp(System.currentTimeMillis());
        return bean;
    }

    @Test
    public void chatSendsTheFreeMessageReceivesLiveAndGatesTheSecond() {
        String mine = unique("chat") + "@user.example";
        PeerClient account = peer(mine);
        PeerClient maria = peer("maria@host.example");
        maria.connect();
        maria.sendText(account.uid(), "hi from maria");
        startSignedIn(mine);
        String screen = openChatFromMessages(0);
        assertEquals("Maria", text("tvTitle"));
        assertEquals("Online", text("tvState"));
        assertTrue(screen, screen.contains("tvMessage \"hi from maria\""));
        assertNotNull("PlayService bound for the voice rows", ServiceHolder.getService());

        tap("ivSend");   // an empty field sends nothing and keeps the free message
        type("etMessage", "hello ");
        // The emotion key appends a heart to the typed text, so the message sent is "hello "
        // followed by the heart.
        tap("tvEmotion");
        assertEquals("hello \u2764", text("etMessage"));
        tap("ivSend");
        app.settle(800);
        assertShown("tvMessage \"hello \u2764\" ivMyAvater");
        // waitFor blocks up to 3000 ms for Maria's next MC frame, and sent reads the message field
        // out of it.
        assertEquals("hello \u2764", sent(maria.waitFor("MC", 3000), "message"));

        maria.sendText(account.uid(), "live hello");
        app.settle(1000);
        assertShown("ivPeerAvater tvMessage \"live hello\"");

        type("etMessage", "one more");
        tap("ivSend");
        assertShown("dialog: VIPPackageDialogFragment");
        app.settle(500);
        // The gated text never reaches the chat list.
        assertNotShown("tvMessage \"one more\"");
        assertEquals("one more", text("etMessage"));
    }

    @Test
    public void conversationListShowsTheUnreadBadgeAndReordersOnLiveMessages() {
        String mine = unique("list") + "@user.example";
        PeerClient account = peer(mine);
        PeerClient maria = peer("maria@host.example");
        PeerClient priya = peer("priya@host.example");
        maria.sendText(account.uid(), "first from maria");
        maria.sendText(account.uid(), "second from maria");
        priya.sendText(account.uid(), "hello from priya");
        startSignedIn(mine);
        assertEquals("3", text("tvUnRead"));
        tapRow("llBottom", 2);
        app.settle(500);
        assertShown("[0] rlMessage ivAvater tvNick \"Priya\"");
        assertShown("tvMessage \"second from maria\" tvUnReadCount \"2\"");

        maria.sendText(account.uid(), "maria again");
        app.settle(1000);
        assertShown("[0] rlMessage ivAvater tvNick \"Maria\"");
        assertShown("tvMessage \"maria again\" tvUnReadCount \"3\"");

        tapRow("rlMessage", 0);
        app.settle(1000);
        assertEquals("Maria", text("tvTitle"));
        app.back();
        // After returning from the chat, the row still shows "maria again" but no unread count
        // follows it.
        assertNotShown("\"maria again\" tvUnReadCount");
    }

    @Test
    public void chatRowsShowEachMessageTypeAndPlayVoice() {
        String mine = unique("rows") + "@user.example";
        PeerClient account = peer(mine);
        PeerClient maria = peer("maria@host.example");
        buy(account, "diamond_100");
        maria.sendText(account.uid(), "a text");
        // Spends the bought diamonds on a gift of value 19 to Maria directly on the server, which
        // then shows as the account's own gift row.
        assertEquals(0.0, account.post("api/user/reward", body("type", "gift", "value", 19, "remoteUid", maria.uid())).get("code"));
        startSignedIn(mine);
        openChatFromMessages(0);
        assertShown("ivPeerAvater tvMessage \"a text\"");
        assertShown("ivGift tvMessage \"Love Bear\" ivMyAvater");

        // The kinds the socket may hand on besides those: call record, big gift, notice, voice.
        long me = account.uid();
        DataManager.getInstance().notifyData(message(maria.uid(), me, 1, "01:20"));
        DataManager.getInstance().notifyData(message(maria.uid(), me, 8, "99"));
        DataManager.getInstance().notifyData(message(maria.uid(), me, 10, "Be kind"));
        DataManager.getInstance().notifyData(message(maria.uid(), me, 4, baseUrl() + "files/voice.mp3"));
        app.settle(300);
        assertEquals("Video call 01:20", rowText(2));
        assertEquals("Perfume", rowText(3));
        assertEquals("Be kind", rowText(4));
        assertEquals("Voice message", rowText(5));

        List<DataSource> played = new ArrayList<>();
        // Robolectric asks this provider for each data source a MediaPlayer is given; recording
        // them shows which URL the voice row played. MediaInfo gives a duration of 60000 ms and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        tapRow("ivVoice", 5);
        assertEquals("Playing\u2026", rowText(5));
        assertEquals(Collections.singletonList(DataSource.toDataSource(baseUrl() + "files/voice.mp3")), played);
        tapRow("tvMessage", 5);   // a second tap stops it
        assertEquals("Voice message", rowText(5));
        // The service bound when the chat opened reports that playback has stopped.
        assertFalse(ServiceHolder.getService().isPlaying());
    }

    private void assertShown(String part) {
        // Uses the whole screen dump as the failure message, so a missing part can be read
        // straight off a failed run; assertNotShown does the same.
        String screen = app.screen();
        assertTrue(screen, screen.contains(part));
    }

    private void assertNotShown(String part) {
        String screen = app.screen();
        assertFalse(screen, screen.contains(part));
    }

    /** The message text of chat row n, scrolled into view as a user would. */
    private String rowText(int row) {
        ((RecyclerView) app.find("recyclerView")).scrollToPosition(row);
        app.settle(100);
        // findInRow looks only inside the given row, so the shared id tvMessage resolves to that
        // row's message.
        View view = app.findInRow("tvMessage", row);
        assertNotNull("no row " + row + " on\n" + app.screen(), view);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void photoFromAlbumAndCameraIsUploadedIntoTheChat() {
        String mine = unique("photo") + "@user.example";
        PeerClient account = peer(mine);
        PeerClient maria = peer("maria@host.example");
        maria.connect();
        maria.sendText(account.uid(), "send a photo");
        startSignedIn(mine);
        openChatFromMessages(0);

        tap("iv_camera");
        tap("ll_album");
        // Answers the picker the chat just started with RESULT_OK and no intent data.
        assertTrue(app.result(Activity.RESULT_OK, null));
        app.settle(1000);
        assertShown("ivPic ivMyAvater");
        assertEquals("2", sent(maria.waitFor("MC", 3000), "messageType"));

        tap("iv_camera");
        tap("ll_camera");
        assertTrue(app.result(Activity.RESULT_OK, null));
        app.settle(1000);
        assertShown("recyclerView: 3 rows");
        assertEquals("2", sent(maria.waitFor("MC", 3000), "messageType"));

        tap("iv_camera");
        tap("ll_album");
        assertTrue(app.result(Activity.RESULT_CANCELED, null));   // cancelled: nothing is uploaded
        app.settle(500);
        assertShown("recyclerView: 3 rows");
    }

    @Test
    public void translateToggleShowsTheTranslationUnderEachText() {
        String mine = unique("translate") + "@user.example";
        PeerClient account = peer(mine);
        peer("maria@host.example").sendText(account.uid(), "bonjour");
        startSignedIn(mine);
        openChatFromMessages(0);
        assertNotShown("tvTranslate");
        tap("iv_translate");
        app.settle(500);
        assertShown("tvMessage \"bonjour\" tvTranslate \"bonjour\"");
        tap("iv_translate");
        assertNotShown("tvTranslate");
        tapRow("ivPeerAvater", 0);
        app.settle(500);
        assertEquals("Maria", text("tvName"));
    }

    @Test
    public void giftsFromProfileAndChatMoveTheBalanceUntilTheServerSaysTooFew() {
        String mine = unique("gift") + "@user.example";
        PeerClient account = peer(mine);
        buy(account, "diamond_100");
        startSignedIn(mine);
        tapRow("iv", 0);
        String host = text("tvName");
        tap("tv_gift_box");
        assertEquals("100", text("tv_diamond"));
        tapRow("chart_face_gv", 7);   // Bag, 49 diamonds
        app.settle(500);
        assertShown("toast: Gift sent");
        // 100 diamonds bought, minus 49 for the bag, leaves 51 on the server.
        assertEquals(51, balance(account));

        app.back();
        tap("ivMessageChat");
        app.settle(1000);
        assertEquals(host, text("tvTitle"));
        tap("tv_gift_box");
        tapRow("chart_face_gv", 7);
        app.settle(800);
        assertShown("toast: Gift sent");
        assertShown("ivGift tvMessage \"Bag\" ivMyAvater");
        // 51 minus a second bag of 49 leaves 2.
        assertEquals(2, balance(account));

        tapRow("chart_face_gv", 7);   // the cached balance says enough; the server says 1006
        app.settle(500);
        assertShown("dialog: InsufficientChargeDialogFragment");
        // The refused gift costs nothing, and the balance stays at 2.
        assertEquals(2, balance(account));
    }

    @Test
    public void giftWithTooFewDiamondsOpensRechargeWithoutSendingAndTopUpOpensIt() {
        String mine = unique("poor") + "@user.example";
        PeerClient account = peer(mine);
        startSignedIn(mine);
        tapRow("iv", 0);
        tap("ivMessageChat");
        app.settle(800);
        tap("tv_gift_box");
        tapRow("chart_face_gv", 0);   // Money, 3 diamonds, with none
        assertShown("dialog: InsufficientChargeDialogFragment");
        app.back();
        app.settle(500);
        assertNotShown("ivGift");
        // No gift was posted, so no gift row appears and the server balance is still 0.
        assertEquals(0, balance(account));

        tap("tv_top_up");
        assertShown("dialog: InsufficientChargeDialogFragment");
        app.back();
        assertNotShown("dialog: GiftRechargeDialog");
    }

    @Test
    public void myLikesListsTheLikedUsersAndItsCallButtonAsksForVip() {
        String mine = unique("likes") + "@user.example";
        PeerClient account = peer(mine);
        like(account, 100002);
        like(account, 100004);
        startSignedIn(mine);
        tapRow("llBottom", 2);
        // Index 1 of the top bar switches the Messages tab to the likes page, which the dump shows
        // as LikeFragment inside MessageCenterFragment.
        tapRow("llTop", 1);
        app.settle(800);
        String screen = app.screen();
        assertTrue(screen, screen.contains("fragment: MessageCenterFragment > LikeFragment"));
        assertTrue(screen, screen.contains("[0] rlMessage ivAvater tvNick \"Emma\" iv_country tv_country \"United States\""));
        assertTrue(screen, screen.contains("tvNick \"Priya\" iv_country tv_country \"India\""));

        tapRow("iv_video_chat", 0);
        assertShown("dialog: VIPPackageDialogFragment");
        app.back();
        tapRow("rlMessage", 1);
        app.settle(800);
        assertEquals("Priya", text("tvName"));
    }

    @Test
    public void vipSeesWhoLikesThemAndChatsBeyondTheFreeMessage() {
        String mine = unique("vip") + "@user.example";
        PeerClient account = peer(mine);
        buy(account, "vip_week");
        PeerClient fan = peer(unique("fan") + "@user.example");
        like(fan, account.uid());
        fan.connect();
        startSignedIn(mine);
        tapRow("llBottom", 2);
        tapRow("llTop", 2);
        app.settle(500);
        tap("btn");
        app.settle(800);
        // An account with no nickname set is listed as "User" followed by its uid.
        assertShown("tvNick \"User" + fan.uid() + "\"");

        tapRow("iv_video_chat", 0);   // VIP, but no diamonds for the call
        assertShown("dialog: InsufficientChargeDialogFragment");
        // the one free recorded call a dismissal may offer is not this test's path
        PreferenceUtils.getInstance().setVipCallShown(true);
        app.back();
        tapRow("rlMessage", 0);
        app.settle(800);
        // Opens the fan's chat from the profile reached through the who-likes-me row.
        tap("ivMessageChat");
        app.settle(800);
        type("etMessage", "first");
        tap("ivSend");
        type("etMessage", "second");
        tap("ivSend");
        app.settle(800);
        assertShown("tvMessage \"second\" ivMyAvater");
        assertNotShown("VIPPackageDialogFragment");
        assertEquals("first", sent(fan.waitFor("MC", 3000), "message"));
        assertEquals("second", sent(fan.waitFor("MC", 3000), "message"));
    }

    @Test
    public void theSameTextReceivedAgainCountsAsUnreadAgain() {
        String mine = unique("again") + "@user.example";
        PeerClient account = peer(mine);
        PeerClient maria = peer("maria@host.example");
        maria.sendText(account.uid(), "ok");
        startSignedIn(mine);
        tapRow("llBottom", 2);
        app.settle(500);
        assertShown("tvMessage \"ok\" tvUnReadCount \"1\"");
        maria.sendText(account.uid(), "ok");
        app.settle(500);
        maria.sendText(account.uid(), "ok");
        app.settle(1000);
        assertShown("tvMessage \"ok\" tvUnReadCount \"3\"");
    }

    /** Picks a gift in the chat and closes the app before the server answers. */
    private void giftAndClose(int row) {
        openChatFromMessages(0);
        tap("tv_gift_box");
        AdapterView<?> gifts = (AdapterView<?>) app.find("chart_face_gv");
        // Clicks the grid item directly and calls finishAll with no settle in between, so the gift
        // request is still open when every activity has closed.
        gifts.performItemClick(gifts.getChildAt(row), row, 0);
        app.finishAll();
        app.settle(1000);
    }

    @Test
    public void closingTheChatBeforeAGiftIsAnsweredKeepsTheAppRunning() {
        String mine = unique("leave") + "@user.example";
        PeerClient account = peer(mine);
        PeerClient maria = peer("maria@host.example");
        buy(account, "diamond_100");
        maria.sendText(account.uid(), "a gift?");
        List<Throwable> crashes = new ArrayList<>();   // what would end the app on a device
        // RxJava errors that can't reach a subscriber come here instead of the default handler,
        // which passes them to the thread's uncaught-exception handler; collecting them lets the
        // test require that there are none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            startSignedIn(mine);
            giftAndClose(0);   // Money, 3 diamonds: sent
            // 100 diamonds minus 3 for the money gift leaves 97.
            assertEquals(97, balance(account));
            startSignedIn(mine);
            // spent elsewhere after the app read the balance, so the next gift is more than is left
            assertEquals(0.0, account.post("api/user/reward", body("type", "gift", "value", 60, "remoteUid", maria.uid())).get("code"));
            giftAndClose(7);   // Bag, 49 diamonds
            // The bag is refused, so 37 remains.
            assertEquals(37, balance(account));
        } finally {
            // Restores RxJava's default handling for later tests, even when an assertion above has
            // failed.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void messageTheServerRefusesGoesBackIntoTheField() {
        String mine = unique("refused") + "@user.example";
        PeerClient account = peer(mine);
        PeerClient maria = peer("maria@host.example");
        maria.sendText(account.uid(), "bye");
        // Maria blocks the account on the server, so the account's next text to her is refused.
        assertEquals(0.0, maria.post("user/block", body("uid", "" + account.uid())).get("code"));
        startSignedIn(mine);
        openChatFromMessages(0);
        type("etMessage", "are you there?");
        tap("ivSend");
        app.settle(800);
        assertShown("toast: blocked");
        // The refused text goes back into the input field.
        assertEquals("are you there?", text("etMessage"));
    }

    @Test
    public void aSavedNoPictureFlagHidesPicturesInTheChatHistory() {
        String mine = unique("nopic") + "@user.example";
        PeerClient account = peer(mine);
        peer("maria@host.example").sendText(account.uid(), "send a photo");
        startSignedIn(mine);
        openChatFromMessages(0);
        tap("iv_camera");
        tap("ll_album");
        assertTrue(app.result(Activity.RESULT_OK, null));
        app.settle(1000);
        assertShown("ivPic ivMyAvater");
        // Sets the flag to "0" after the picture was sent; the reopened chat then shows only
        // Maria's text in 1 row, with the picture row gone.
        DataManager.getInstance().saveShowMSGPic("0");
        app.back();
        String screen = openChatFromMessages(0);
        assertTrue(screen, screen.contains("recyclerView: 1 rows"));
        assertNotShown("ivPic");
    }

    @Test
    public void chatAlbumOffersPicturesAndVideos() throws Exception {
        String mine = unique("album") + "@user.example";
        peer("maria@host.example").sendText(peer(mine).uid(), "send a clip");
        startSignedIn(mine);
        openChatFromMessages(0);
        tap("iv_camera");
        tap("ll_album");
        for (String kind : new String[]{"image/*", "video/*"}) {
            IntentFilter gallery = new IntentFilter(Intent.ACTION_PICK, kind);
            assertTrue(kind, gallery.match(null, app.lastExternalRequest(), false, "pick") >= 0);
        }
    }
}
