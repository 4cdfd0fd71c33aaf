// Stand-in for the app's backend: a second client of the stand-in server (plain Java, no Android),
// for tests and the launcher: it logs in, holds the call socket, calls, answers, hangs up and chats.
package standin.backend;

import com.google.gson.reflect.TypeToken;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PeerClient {
    private final String baseUrl;
    private String token = "";
    private Map<String, Object> user;
    private WebSocketClient ws;
    private final List<Map<String, Object>> frames = new ArrayList<>();
    private final Map<Map<String, Object>, Boolean> taken = new IdentityHashMap<>();
    private String requestId;
    private long peer;

    public PeerClient(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** POSTs a JSON body to an API path (e.g. "api/user/profile"); returns {code, message, data}. */
    public Map<String, Object> post(String path, Map<String, Object> body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            c.setRequestProperty("Authorization", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            String text = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return BackendServer.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> login(int thirdType, String thirdId) {
        Map<String, Object> body = new HashMap<>();
        body.put("thirdType", thirdType);
        body.put("thirdId", thirdId);
        body.put("loginId", thirdId);
        body.put("deviceType", 2);
        body.put("sign", "");
        body.put("appId", 0);
        Map<String, Object> res = post("api2/user/login", body);
        Map<String, Object> data = (Map<String, Object>) res.get("data");
        if (data == null) {
            throw new IllegalStateException("login failed: " + res);
        }
        token = (String) data.get("token");
        user = (Map<String, Object>) data.get("user");
        return user;
    }

    public String token() {
        return token;
    }

    public Map<String, Object> user() {
        return user;
    }

    public long uid() {
        return ((Number) user.get("uid")).longValue();
    }

    public void connect() {
        URI base = URI.create(baseUrl);
        ws = new WebSocketClient(URI.create("ws://" + base.getHost() + ":" + (base.getPort() + 1) + "/ws?token=" + token)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                Map<String, Object> f = BackendServer.GSON.fromJson(message, new TypeToken<Map<String, Object>>() { }.getType());
                synchronized (PeerClient.this) {
                    frames.add(f);
                    PeerClient.this.notifyAll();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        try {
            if (!ws.connectBlocking(5, TimeUnit.SECONDS)) {
                throw new IllegalStateException("socket refused");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String type, String requestId, String remoteUid, String temp) {
        Map<String, Object> f = new HashMap<>();
        f.put("type", type);
        f.put("requestId", requestId);
        f.put("remoteUid", remoteUid);
        f.put("temp", temp);
        ws.send(BackendServer.GSON.toJson(f));
    }

    /** Starts a call to uid (SC) with a fresh chat number as requestId; returns the requestId. */
    public String call(long uid) {
        peer = uid;
        requestId = "" + (System.currentTimeMillis() + 1000 + new Random().nextInt(200));
        send("SC", requestId, "" + uid, null);
        return requestId;
    }

    /** Accepts the last incoming call (the last SC frame received). */
    public synchronized void accept() {
        Map<String, Object> sc = null;
        for (Map<String, Object> f : frames) {
            if ("SC".equals(f.get("type"))) {
                sc = f;
            }
        }
        if (sc == null) {
            throw new IllegalStateException("no incoming call");
        }
        requestId = (String) sc.get("requestId");
        peer = BackendServer.id((String) sc.get("remoteUid"));
        send("AC", requestId, null, null);
    }

    public void hangup() {
        send("CC", requestId, null, null);
    }

    public void requestGift() {
        send("RG", requestId, "" + peer, null);
    }

    public void quickChat(long uid, String temp) {
        send("QS", null, "" + uid, temp);
    }

    public Map<String, Object> sendText(long uid, String text) {
        Map<String, Object> body = new HashMap<>();
        body.put("relateUid", uid);
        body.put("content", text);
        return post("api/message/send", body);
    }

    /** Posts a moment with this file (dynamic/uploadMedia, multipart, as the app does); returns {code, message, data = file URL}. */
    public Map<String, Object> postMoment(String title, String fileName, byte[] file) {
        try {
            String boundary = "b" + System.nanoTime();
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "dynamic/uploadMedia").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            c.setRequestProperty("Authorization", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title
                        + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"filename\"; filename=\"" + fileName
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(file);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            String text = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return BackendServer.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits for the first frame of this type not yet returned by waitFor; null on timeout. */
    public synchronized Map<String, Object> waitFor(String type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            for (Map<String, Object> f : frames) {
                if (type.equals(f.get("type")) && !taken.containsKey(f)) {
                    taken.put(f, true);
                    return f;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    public void close() {
        if (ws != null) {
            try {
                ws.closeBlocking();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
