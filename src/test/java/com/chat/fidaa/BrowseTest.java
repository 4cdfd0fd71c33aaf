package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.config.GiftType;
import com.chat.fidaa.fragment.HomeLikeFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.SocketListenerManager;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.PeerClient;

/** Browsing: home grid, discover feed, profiles, like, block, report, search, Me-tab extras. */
public class BrowseTest extends AppTest {

    // ------------------------------------------------------------------ helpers

    /** The on-screen view with this id (in a pager, the page shown). */
    private View shown(View view, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View shown(String id) {
        View view = shown(app.window(), app.id(id));
        assertNotNull("no " + id + " on screen:\n" + app.screen(), view);
        return view;
    }

    /** Nicknames of all users in the list on screen. */
    @SuppressWarnings("unchecked")
    private List<String> listedNames() {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<Object, ?>) ((RecyclerView) shown("recyclerView")).getAdapter()).getData()) {
            names.add(item instanceof UserBean ? ((UserBean) item).getNickname() : ((MomentBean) item).getNickname());
        }
        return names;
    }

    /** Taps the view with this id in the on-screen list row of this user. */
    private void tapInRowOf(String name, String id) {
        RecyclerView list = (RecyclerView) shown("recyclerView");
        int position = listedNames().indexOf(name);
        assertTrue("no row of " + name + " on\n" + app.screen(), position >= 0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row of " + name + " not laid out", holder);
        holder.itemView.findViewById(app.id(id)).performClick();
        app.settle(800);
    }

    /** Drags the on-screen refresh layout by dy pixels (down: refresh, up: load more). */
    private void pull(int dy) {
        View layout = shown("smartRefreshLayout");
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], 100, 200 + e[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        app.settle(1200);
    }

    /** Lets the app run until the condition holds (network replies, page scrolls), at most 5 s. */
    private void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            app.settle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError(what + " on\n" + app.screen());
        }
    }

    /** Taps a region tab and waits until its page is the one shown. */
    private void selectTab(int n) {
        tapRow("magic_indicator", n);
        ViewPager pager = (ViewPager) ((View) shown("magic_indicator").getParent().getParent()).findViewById(app.id("other_market_view_pager"));
        until("tab " + n, () -> pager.getCurrentItem() == n && pager.getScrollX() == n * pager.getWidth());
    }

    private List<String> blockList() {
        List<String> list = DataManager.getInstance().getBlockUserList();
        return list == null ? Collections.emptyList() : list;
    }

    /** Signs in as a host (a VIP user may call), puts an online host in the call, and returns it. */
    private PeerClient inCallWithNewHost(String me) {
        PeerClient callee = newHost();
        startSignedIn(me);
        selectTab(0);
        tapInRowOf((String) callee.user().get("nickname"), "iv");
        tap("llVideoChat");
        assertNotNull("the host got no call", callee.waitFor("SC", 5000));
        callee.accept();
        until("call controls", () -> app.find("iv_report") != null && app.find("iv_report").isShown());
        return callee;
    }

    /** Region tabs "All" + the backend's regions, a grid per region, the tab underline. */
    @Test
    public void homeGridShowsHostsPerRegionTab() {
        startSignedIn(unique("u") + "@user.example");
        until("region tabs", () -> app.screen().contains("[0] \"All\"\n    [1] \"Indonesia\"\n    [2] \"India\"\n    [3] \"Philippines\"\n    [4] \"United States\""));
        // the user's own region (en-US here) is selected first
        until("Emma's region", () -> listedNames().equals(Collections.singletonList("Emma")));
        View navigator = ((ViewGroup) app.find("magic_indicator")).getChildAt(0);
        assertTrue("no tab indicator", hasIndicator(navigator));

        selectTab(0);
        assertTrue(listedNames().containsAll(Arrays.asList("Maria", "Priya", "Ana", "Emma")));
        selectTab(3);
        assertEquals(Collections.singletonList("Maria"), listedNames());
        assertTrue(app.screen(), app.screen().contains("tvName \"Maria\" tvPrice \"60\""));

        // load more: page 2 of the Philippines is empty and keeps the list; refresh reloads it
        pull(-300);
        assertEquals(Collections.singletonList("Maria"), listedNames());
        pull(300);
        assertEquals(Collections.singletonList("Maria"), listedNames());
    }

    private static boolean hasIndicator(View view) {
        if (view instanceof LinePagerIndicator) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasIndicator(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Only a VIP user (a host) tells the backend it is online from the home grid. */
    @Test
    public void onlyVipUsersSendOnlineStatusFromHome() {
        startSignedIn(unique("u") + "@user.example");
        assertFalse(logged("api/user/work", me().getUid()).toString().contains("online"));
        app.finishAll();

        startSignedIn(hostId());
        until("online status sent", () -> logged("api/user/work", me().getUid()).toString().contains("online"));
    }

    /** A host's posted video shows in Discover with its preview playing; blocked posters drop out. */
    @Test
    public void discoverShowsPostedVideosAndPlaysTheFirst() {
        PeerClient host = newHost();
        assertEquals(0.0, host.postMoment("Sunset", "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}).get("code"));
        String nick = (String) host.user().get("nickname");
        startSignedIn(unique("u") + "@user.example");
        tapRow("llBottom", 1);
        until("posted video listed", () -> listedNames().contains(nick));
        assertEquals(nick, listedNames().get(0));
        assertTrue(app.screen(), app.screen().contains("tvName \"" + nick + "\""));
        SampleCoverVideo player = (SampleCoverVideo) app.find("video_item_player");
        until("preview playing", () -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);

        DataManager.getInstance().saveBlockUserList(new ArrayList<>(Collections.singletonList("" + host.uid())));
        pull(300);
        assertFalse(listedNames().contains(nick));
    }

    /** A grid cell opens the profile with its like count and received gifts. */
    @Test
    public void gridCellOpensProfileWithLikesAndGifts() {
        PeerClient host = newHost();
        PeerClient fan = peer(unique("fan") + "@user.example");
        buy(fan, "diamond_100");
        assertEquals(0.0, fan.post("api/user/reward", body("remoteUid", host.uid(), "value", 10, "type", "gift")).get("code"));
        fan.post("api/user/star", body("code", "" + host.uid()));
        String nick = (String) host.user().get("nickname");

        startSignedIn(unique("u") + "@user.example");
        selectTab(0);
        tapInRowOf(nick, "iv");
        assertEquals(nick, text("tvName"));
        assertEquals("ID:" + host.uid(), text("tv_uid"));
        assertEquals("Online", text("tvState"));
        until("like count", () -> "1".equals(text("tv_like_num")));
        until("received gifts", () -> app.screen().contains("rv: 1 rows\n    [0] iv_img tv_gift_count \"x 1\""));
    }

    /** The heart likes the user once; the count reloads from the backend. */
    @Test
    public void likeRaisesTheCountOnce() {
        PeerClient host = newHost();
        startSignedIn(unique("u") + "@user.example");
        selectTab(0);
        tapInRowOf((String) host.user().get("nickname"), "iv");
        assertEquals("0", text("tv_like_num"));
        tap("iv_like");
        until("count after a like", () -> "1".equals(text("tv_like_num")));
        tap("iv_like");
        app.settle(500);
        assertEquals("1", text("tv_like_num"));
    }

    /** Profile dislike asks first; OK keeps the user in the local block list and out of the grid. */
    @Test
    public void profileBlockHidesTheUserFromTheGrid() {
        startSignedIn(unique("u") + "@user.example");
        selectTab(1);
        assertEquals(Collections.singletonList("Ana"), listedNames());
        tapInRowOf("Ana", "iv");
        tap("iv_dislike");
        assertEquals("Block Ana?", text("tv1"));
        tap("btn1");
        assertTrue(blockList().isEmpty());
        tap("iv_dislike");
        tap("btn2");
        assertTrue(app.newToasts().contains("Block Success"));
        assertEquals(Collections.singletonList("100003"), blockList());
        app.back();
        app.settle(300);
        pull(300);
        until("Ana gone", () -> listedNames().isEmpty());
    }

    /** Block in a call reaches the backend, which then leaves the host out of my lists. */
    @Test
    public void callBlockReachesTheBackend() {
        String account = hostId();
        PeerClient callee = inCallWithNewHost(account);
        tap("iv_report");
        tap("tv_block");
        tap("btn2");
        until("block stored", () -> blockList().contains("" + callee.uid()));
        assertTrue(app.newToasts().contains("Block Success"));
        assertFalse(String.valueOf(peer(account).post("api/user/list", body("pageNum", 1, "pageSize", 100, "query", body())))
                .contains("uid=" + (double) callee.uid()));
    }

    /** Call report -> type -> reason: the reason reaches the backend with the report. */
    @Test
    public void callReportSendsTheChosenReason() {
        PeerClient callee = inCallWithNewHost(hostId());
        tap("iv_report");
        tap("tv_report");
        assertTrue(app.screen(), app.screen().contains("ReportTypeFragment"));
        tap("ll_2");
        assertTrue(app.screen(), app.screen().contains("ReportSubFragment"));
        tapRow("tv", 2);
        until("report stored", () -> blockList().contains("" + callee.uid()));
        assertTrue(app.newToasts().contains("Report Success"));
        assertTrue(logged("report", me().getUid()).toString().contains("Impersonation scam"));
    }

    /** Copy my ID; the mute switch flips the backend's notify status and the icon. */
    @Test
    public void meTabCopiesIdAndTogglesMute() {
        String account = unique("u") + "@user.example";
        startSignedIn(account);
        tapRow("llBottom", 3);
        app.settle(500);
        tap("iv_copy_id");
        assertTrue(app.newToasts().contains("Copied Successfully"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("" + me().getUid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PeerClient same = peer(account);
        assertFalse(app.find("iv_mute_notification").isSelected());
        tap("iv_mute_notification");
        until("muted", () -> app.find("iv_mute_notification").isSelected());
        assertEquals(1.0, ((Map<?, ?>) same.post("api/user/profile", body()).get("data")).get("notifyStatus"));
        tap("iv_mute_notification");
        until("unmuted", () -> !app.find("iv_mute_notification").isSelected());
    }

    /** The search icon opens search; IME send lists the users found; a row opens the profile. */
    @Test
    public void searchListsUsersFound() {
        startSignedIn(unique("u") + "@user.example");
        tap("im_search");
        type("ed_search", "ma");
        until("users found", () -> listedNames().equals(Arrays.asList("Maria", "Emma")));
        tapInRowOf("Emma", "iv");
        assertEquals("Emma", text("tvName"));
        app.back();
        app.settle(300);
        // a search that finds nobody clears the last results
        type("ed_search", "nobody-by-this-name");
        until("results cleared", () -> listedNames().isEmpty());
    }

    /** HomeLikeFragment, when opened: users from the backend, a row selects, the big avatar opens the profile. */
    @Test
    public void homeLikePageShowsAndOpensUsers() {
        startSignedIn(unique("u") + "@user.example");
        ((BaseActivityFidaa) app.top()).gotoPager(HomeLikeFragment.class, null);
        until("users listed", () -> app.screen().contains("fragment: HomeLikeFragment") && app.findInRow("container", 1) != null);
        assertEquals("Maria", text("tvName"));
        tapRow("container", 1);
        assertEquals("Priya", text("tvName"));
        tap("iv_big_avatar");
        until("profile", () -> app.screen().contains("UserInfoFragment"));
        assertEquals("ID:100002", text("tv_uid"));
    }

    /** Gift lookups by id give the gift's price (the ids are the gifts' values). */
    @Test
    public void giftPriceByIdMatchesTheGift() {
        assertEquals(10, GiftType.getDiamondsById(1));
        assertEquals(3999, GiftType.getDiamondsById(31));
        assertEquals(0, GiftType.getDiamondsById(99));
    }

    /** HomeLikeFragment leaves a blocked user out of its list and detail, and keeps both when no more users come. */
    @Test
    public void homeLikePageLeavesOutBlockedUsersAndKeepsItsListAtTheEnd() {
        startSignedIn(unique("u") + "@user.example");
        DataManager.getInstance().saveBlockUserList(new ArrayList<>(Collections.singletonList("100001")));
        ((BaseActivityFidaa) app.top()).gotoPager(HomeLikeFragment.class, null);
        until("users listed", () -> app.screen().contains("fragment: HomeLikeFragment") && app.findInRow("container", 1) != null);
        assertEquals("Priya", text("tvName"));
        assertFalse(listedNames().contains("Maria"));
        for (int n = 0; n != listedNames().size(); ) {
            n = listedNames().size();
            pull(-300);
        }
        assertEquals("Priya", ((TextView) shown("tvName")).getText().toString());
    }

    /** A host's home grid and discover feed stop listening to the call socket once the host logs out. */
    @Test
    public void homePagesStopListeningToTheSocketOnLogout() {
        startSignedIn(hostId());
        tapRow("llBottom", 1);
        until("listening", () -> SocketListenerManager.getInstance().getDataChangeListener() != null);
        tapRow("llBottom", 3);
        tap("tvLogout");
        assertTrue(SocketListenerManager.getInstance().getDataChangeListener().isEmpty());
    }
}
