// Stand-in for the app's backend: the call/chat socket of the stand-in server (Java-WebSocket on
// the HTTP port + 1, path /ws?token=...). It signals calls (SC with the channel as value, AC, ST
// with the channel, CC, EM), gift requests (RG), quick-chat invitations (QS) and pushes (MC, PCU);
// frames have DanmuSocketBean's fields.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.Beans.*;

class CallSocket extends WebSocketServer {
    private final BackendServer server;
    private final Map<Long, WebSocket> conns = new HashMap<>();   // guarded by server
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    private CallSocket(BackendServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        setReuseAddr(true);
        setDaemon(true);
    }

    static CallSocket open(BackendServer server, InetSocketAddress address) throws IOException {
        CallSocket s = new CallSocket(server, address);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS) || s.startError != null) {
                throw new IOException("socket did not start", s.startError);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return s;
    }

    private Long uidOf(String resource) {
        URI uri = URI.create(resource == null ? "/" : resource);
        String query = uri.getRawQuery();
        if (!"/ws".equals(uri.getPath()) || query == null) {
            return null;
        }
        for (String kv : query.split("&")) {
            if (kv.startsWith("token=")) {
                synchronized (server) {
                    return server.tokens.get(kv.substring(6));
                }
            }
        }
        return null;
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        if (uidOf(request.getResourceDescriptor()) == null) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "token invalid");
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Long uid = uidOf(handshake.getResourceDescriptor());
        if (uid == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "token invalid");
            return;
        }
        conn.setAttachment(uid);
        WebSocket old;
        synchronized (server) {
            old = conns.put(uid, conn);
        }
        if (old != null && old != conn) {
            old.close();
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Long uid = conn.getAttachment();
        if (uid == null) {
            return;
        }
        synchronized (server) {
            if (conns.get(uid) == conn) {
                conns.remove(uid);
                for (Session s : server.sessions.values().toArray(new Session[0])) {
                    if (s.endTs == 0 && (s.caller == uid || s.callee == uid)) {
                        end(s, uid);
                    }
                }
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Long uid = conn.getAttachment();
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = BackendServer.str(f, "type"), requestId = BackendServer.str(f, "requestId");
        long remote = BackendServer.id(BackendServer.str(f, "remoteUid"));
        synchronized (server) {
            User me = server.users.get(uid);
            if (type == null || me == null) {
                return;
            }
            switch (type) {
                case "SC": {
                    User callee = server.users.get(remote);
                    if (callee == null || remote == uid || !isConnected(remote) || busy(remote) || busy(uid)) {
                        Frame em = new Frame("EM");
                        em.value = "EM_CANNOT_CHAT";
                        em.requestId = requestId;
                        send(uid, em);
                        return;
                    }
                    Frame sc = withUser(new Frame("SC"), me, requestId);
                    sc.value = newSession(uid, remote, requestId).id;   // the call's channel
                    send(remote, sc);
                    return;
                }
                case "AC": {
                    Session s = sessionOf(uid, requestId);
                    if (s == null || s.callee != uid || s.connectTs != 0) {
                        Frame cc = new Frame("CC");
                        cc.requestId = requestId;
                        send(uid, cc);
                        return;
                    }
                    s.connectTs = System.currentTimeMillis();
                    Frame st = new Frame("ST");
                    st.requestId = s.requestId;
                    st.key = s.requestId;
                    st.value = s.id;
                    send(s.caller, st);
                    send(s.callee, st);
                    return;
                }
                case "CC": {
                    Session s = sessionOf(uid, requestId);
                    if (s != null) {
                        end(s, uid);
                    }
                    return;
                }
                case "RG": {
                    if (remote == 0) {
                        Session s = sessionOf(uid, null);
                        remote = s == null ? 0 : s.caller == uid ? s.callee : s.caller;
                    }
                    Frame rg = new Frame("RG");
                    rg.remoteUid = "" + uid;
                    send(remote, rg);
                    return;
                }
                case "QS": {
                    Frame qs = withUser(new Frame("QS"), me, null);
                    qs.temp = BackendServer.str(f, "temp");
                    send(remote, qs);
                    return;
                }
                default:   // HB and anything else: nothing to do
            }
        }
    }

    private static Frame withUser(Frame f, User u, String requestId) {
        f.requestId = requestId;
        f.remoteUid = "" + u.uid;
        f.nickname = u.nickname;
        f.avatar = u.avatar;
        return f;
    }

    // The members below are called with the server's monitor held.

    void send(long uid, Frame f) {
        WebSocket c = conns.get(uid);
        if (c != null && c.isOpen()) {
            try {
                c.send(BackendServer.GSON.toJson(f));
            } catch (RuntimeException e) {
                // closed meanwhile: onClose tidies up
            }
        }
    }

    boolean isConnected(long uid) {
        return conns.containsKey(uid);
    }

    boolean inCall(long uid) {
        for (Session s : server.sessions.values()) {
            if (s.endTs == 0 && s.connectTs != 0 && (s.caller == uid || s.callee == uid)) {
                return true;
            }
        }
        return false;
    }

    private boolean busy(long uid) {
        return sessionOf(uid, null) != null;
    }

    /** The open session of uid with this requestId, else uid's latest open session. */
    Session sessionOf(long uid, String requestId) {
        Session latest = null;
        for (Session s : server.sessions.values()) {
            if (s.endTs == 0 && (s.caller == uid || s.callee == uid)) {
                if (requestId != null && requestId.equals(s.requestId)) {
                    return s;
                }
                latest = s;
            }
        }
        return latest;
    }

    Session newSession(long caller, long callee, String requestId) {
        Session s = new Session();
        s.id = "" + server.nextId();
        s.caller = caller;
        s.callee = callee;
        s.requestId = requestId;
        s.startTs = System.currentTimeMillis();
        server.sessions.put(s.id, s);
        return s;
    }

    /** Ends a session: tells the other party (CC), fixes the seconds, writes both call logs. */
    void end(Session s, long by) {
        long now = System.currentTimeMillis();
        s.endTs = now;
        s.seconds = s.connectTs == 0 ? 0 : (int) ((now - s.connectTs) / 1000);
        Frame cc = new Frame("CC");
        cc.requestId = s.requestId;
        send(by == s.caller ? s.callee : s.caller, cc);
        writeLog(s, s.caller, s.callee, 1);
        writeLog(s, s.callee, s.caller, 2);
    }

    private void writeLog(Session s, long owner, long other, int callerType) {
        User u = server.users.get(other);
        CallLog l = new CallLog();
        l.owner = owner;
        l.relateUid = other;
        l.nickname = u.nickname;
        l.avatar = u.avatar;
        l.callerType = callerType;
        l.caller = callerType == 1;
        l.chatNo = s.requestId;
        l.createTimestamp = s.startTs;
        l.createdTime = BackendServer.time(s.startTs);
        l.second = s.seconds;
        l.secondDesc = String.format("%02d:%02d", s.seconds / 60, s.seconds % 60);
        l.diamond = s.consumed;
        l.connected = s.connectTs != 0;
        server.callLogs.add(l);
    }
}
