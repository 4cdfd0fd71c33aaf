package com.chat.fidaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.manager.DataManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;
import standin.backend.PeerClient;

/**
 * Base of the app's tests: one stand-in backend for the whole run (with the users of
 * stubs/hosts.json and TEST_HOSTS more hosts), the app started as Android starts it, and the app's
 * singletons reset after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger NEXT = new AtomicInteger();
    private static final int TEST_HOSTS = 40;
    private static final AtomicInteger NEXT_HOST = new AtomicInteger();
    private static BackendServer server;
    private final List<PeerClient> peers = new ArrayList<>();
    protected AppDriver app;

    protected static synchronized String baseUrl() {
        if (server == null) {
            server = BackendServer.start(0, usersFile());
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server.baseUrl();
    }

    /** stubs/hosts.json and the test hosts (userType 3, no region, 30 diamonds a minute). */
    private static String usersFile() {
        try {
            String users = new String(Files.readAllBytes(Paths.get("stubs/hosts.json")), StandardCharsets.UTF_8).trim();
            users = users.substring(0, users.length() - 1);
            for (int i = 1; i <= TEST_HOSTS; i++) {
                users += ",{\"nickname\":\"Host " + i + "\",\"thirdType\":1,\"thirdId\":\"host" + i + "@test.example\",\"userType\":3,\"preMinuteDiamond\":30}";
            }
            Path file = Files.createTempFile("users", ".json");
            file.toFile().deleteOnExit();
            return Files.write(file, (users + "]").getBytes(StandardCharsets.UTF_8)).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The login id of a test host that no other test has used. */
    protected static String hostId() {
        int n = NEXT_HOST.incrementAndGet();
        assertTrue("more than " + TEST_HOSTS + " test hosts used", n <= TEST_HOSTS);
        return "host" + n + "@test.example";
    }

    /** A fresh test host, online on the socket. */
    protected PeerClient newHost() {
        PeerClient host = peer(hostId());
        host.connect();
        return host;
    }

    protected static Map<String, Object> body(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A store purchase the backend credits, as after a paid Play Billing flow. */
    protected static void buy(PeerClient account, String sku) {
        String purchase = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + unique("token") + "\"}";
        assertEquals(0.0, account.post("api/gPay", body("value", purchase)).get("code"));
    }

    /** The data of what the backend logged (feedback, reports, status records) of this kind for this user. */
    @SuppressWarnings("unchecked")
    protected static List<String> logged(String kind, long uid) {
        List<String> found = new ArrayList<>();
        try {
            Field records = BackendServer.class.getDeclaredField("records");
            records.setAccessible(true);
            synchronized (server) {
                for (Map<String, Object> r : (List<Map<String, Object>>) records.get(server)) {
                    if (kind.equals(r.get("kind")) && ((Number) r.get("uid")).longValue() == uid) {
                        found.add(String.valueOf(r.get("data")));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** Runs the step with the app's requests sent to a closed local port, as when the server can't be reached. */
    protected static void withTheServerUnreachable(Runnable step) throws Exception {
        Field instance = HttpMethods.class.getDeclaredField("instance");
        instance.setAccessible(true);
        String url = System.getProperty("api.base.url");
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        try {
            System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
            instance.set(null, null);
            step.run();
        } finally {
            System.setProperty("api.base.url", url);
            instance.set(null, null);
        }
    }

    /** A name no other test uses, for a fresh account. */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime() + "_" + NEXT.incrementAndGet();
    }

    /** A second client, logged in on the backend (thirdType 1 = email). */
    protected PeerClient peer(String thirdId) {
        PeerClient peer = new PeerClient(baseUrl());
        peer.login(1, thirdId);
        peers.add(peer);
        return peer;
    }

    /** Starts the app with no account stored: the login screen. */
    protected AppDriver startApp() {
        baseUrl();
        app = new AppDriver().start();
        return app;
    }

    /** Starts the app signed in as this account, as after an earlier login. */
    protected AppDriver startSignedIn(String thirdId) {
        PeerClient account = new PeerClient(baseUrl());
        Map<String, Object> user = account.login(1, thirdId);
        DataManager.getInstance().saveToken(account.token());
        DataManager.getInstance().saveMyUserInfo(new Gson().fromJson(new Gson().toJson(user), UserBean.class));
        app = new AppDriver().start();
        app.settle(1500);
        return app;
    }

    protected UserBean me() {
        return DataManager.getInstance().getMyUserInfo();
    }

    protected void tap(String id) {
        assertTrue("no view " + id + " on\n" + app.screen(), app.tap(id));
    }

    protected void tapRow(String id, int n) {
        assertTrue("no row " + n + " of " + id + " on\n" + app.screen(), app.tapRow(id, n));
    }

    protected void type(String id, String text) {
        assertTrue("no field " + id + " on\n" + app.screen(), app.type(id, text));
    }

    protected String text(String id) {
        View view = app.find(id);
        assertNotNull("no view " + id + " on\n" + app.screen(), view);
        return ((TextView) view).getText().toString();
    }

    @After
    public void closeApp() throws Exception {
        for (PeerClient peer : peers) {
            peer.close();
        }
        if (app != null) {
            app.finishAll();
        }
        CallManager.getInstance().release();
        for (String[] singleton : new String[][]{
                {"com.chat.fidaa.utils.PreferenceUtils", "instance"},
                {"com.chat.fidaa.manager.DataManager", "mDataManager"},
                {"com.chat.fidaa.constant.CallManager", "instance"},
                {"com.chat.fidaa.pay.PayManager", "instance"},
                {"com.chat.fidaa.pay.PayUtil", "mPay"},
                {"com.chat.fidaa.manager.SocketListenerManager", "mSocketListenerManager"},
                {"com.chat.fidaa.presenter.VersionPresenter", "instance"},
                {"com.chat.fidaa.constant.RtcEngineManager", "instance"},
                {"com.chat.fidaa.analytics.RemoteConfigManager", "instance"},
                {"com.chat.fidaa.utils.player.ProxyCacheHolder", "instance"},
                {"com.chat.fidaa.adapter2.player.ServiceHolder", "service"},
                {"com.google.android.gms.auth.api.signin.GoogleSignIn", "lastAccount"}}) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
