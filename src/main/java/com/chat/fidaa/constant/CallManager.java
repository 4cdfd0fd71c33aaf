/*
 * Keeps one websocket to the server for call signalling and pushes, and reconnects three seconds
 * after it is lost unless release was called. OkHttp callbacks are posted to a main-thread
 * handler, so frame handling and the connection state changes run there. The field requestId ties
 * both directions together: placing or taking a call sets it, every outgoing frame carries it, and
 * an incoming call is refused while it is set. Lifecycle callbacks track the resumed activity,
 * where the answer screen and the quick-chat dialog are opened. connect needs the login token, so
 * it only works after login.
 */
package com.chat.fidaa.constant;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.DanmuSocketBean;
import com.chat.fidaa.bean.QSBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.dialog.QuickChatDialog;
import com.chat.fidaa.fragment.VideoCallFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.SocketListenerManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PreferenceUtils;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The call and live-message socket. It connects to the server's socket (the API port + 1, path
 * /ws, with the login token), sends the call commands of the call screens and hands what arrives
 * to the app: call events to the registered call screen, incoming calls to the answer screen,
 * quick-chat invitations to QuickChatDialog and chat messages to DataManager's listeners.
 */
public class CallManager {
    private static final String TAG = "CallManager";
    /**
     * Milliseconds between losing the socket and the next connect attempt.
     */
    private static final long RECONNECT_DELAY = 3000;
    private static CallManager instance;

    /**
     * Moves socket callbacks onto the main thread and runs the delayed reconnects.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Non-null from connect until the socket is lost or released; connect uses it to skip a second
     * open, and onLost compares against it.
     */
    private WebSocket socket;
    /**
     * True from onOpen until the socket is lost or released; this is what isConnected reports.
     */
    private boolean connected;
    /**
     * Whether an open has happened since the last release; it turns the next open into a reconnect
     * notification.
     */
    private boolean connectedBefore;
    /**
     * Set by release and cleared by connect; a pending reconnect checks it before running.
     */
    private boolean released;
    private ChatSignalListener listener;
    /**
     * Id of the current call, copied into every outgoing frame; null means no call is going on.
     */
    private String requestId;
    /**
     * Last resumed activity, or null once it is destroyed.
     */
    private Activity currentActivity;

    /**
     * Registered once, because the constructor runs only inside getInstance.
     */
    private CallManager() {
        BaseApplication.getAppContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Pausing does not clear it, so a backgrounded activity stays current until
                // another resumes or it is destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the current activity is forgotten; destroying an older one leaves the newer
                // reference in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * The call screen that receives the call events; a later screen replaces an earlier one.
     */
    public void addListener(ChatSignalListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Opens the socket unless it is open or opening. Nothing happens without a login token.
     */
    public synchronized void connect() {
        // Cleared before the early return, so reconnects scheduled after this call are allowed
        // again even when no socket is opened.
        released = false;
        String token = DataManager.getInstance().getToken();
        if (socket != null || TextUtils.isEmpty(token)) {
            return;
        }
        Request request = new Request.Builder().url(socketUrl(token)).build();
        // Returns at once; the socket stays in the opening state until onOpen sets connected.
        socket = client.newWebSocket(request, new SocketListener());
    }

    /**
     * The socket address: the API base URL's host, its port + 1, path /ws.
     */
    static String socketUrl(String token) {
        Uri base = Uri.parse(HttpMethods.getInstance().getBaseUrl());
        boolean secure = "https".equals(base.getScheme());
        // Fills in the scheme's default port when the URL has none. For example, an https base
        // without a port gives wss on port 444, and an http base on port 8080 gives ws on port
        // 8081.
        int port = base.getPort() != -1 ? base.getPort() : (secure ? 443 : 80);
        // The token is encoded so that characters such as & or = cannot break the query string.
        return (secure ? "wss://" : "ws://") + base.getHost() + ":" + (port + 1) + "/ws?token=" + Uri.encode(token);
    }

    /**
     * Calls the user; the user's chat number names the call.
     */
    public void sendCallRequest(UserBean user) {
        // Set before send so the SC frame carries it. canCall false makes onIncomingCall refuse
        // other callers and blocks quick-chat dialogs.
        requestId = user.getChatNo();
        BaseApplication.getAppContext().canCall = false;
        send("SC", String.valueOf(user.getUid()), null);
    }

    public void acceptCall(UserBean user) {
        // Carries the requestId that onIncomingCall stored for the caller.
        send("AC", String.valueOf(user.getUid()), null);
    }

    public void endCall(UserBean user) {
        // Without a current call nothing is sent, so a second endCall does nothing. A null user
        // sends CC without a remote uid.
        if (requestId != null) {
            send("CC", user == null ? null : String.valueOf(user.getUid()), null);
            // Cleared only after send, so the CC frame still names the call.
            requestId = null;
        }
    }

    public void sendGiftRequest(UserBean user) {
        send("RG", String.valueOf(user.getUid()), null);
    }

    /**
     * Closes the socket for good (logout) and forgets the call screen.
     */
    public synchronized void release() {
        released = true;
        listener = null;
        requestId = null;
        connected = false;
        connectedBefore = false;
        if (socket != null) {
            // The socket is closed with normal-closure code 1000 and the field is nulled. When
            // onClosed arrives, onLost sees a different socket and does not reconnect.
            socket.close(1000, "release");
            socket = null;
        }
    }

    private void send(String type, String remoteUid, String value) {
        DanmuSocketBean bean = new DanmuSocketBean();
        bean.setType(type);
        bean.setRemoteUid(remoteUid);
        bean.setRequestId(requestId);
        bean.setValue(value);
        // The field is read once, so the null check and the send use the same socket. send returns
        // false when the socket is closing or its outgoing queue is full; such frames are logged
        // and dropped.
        WebSocket current = socket;
        if (current == null || !current.send(gson.toJson(bean))) {
            AppUtils.logMessage(1, TAG, "not sent: " + type);
        }
    }

    private void onFrame(DanmuSocketBean frame) {
        // A frame without a type becomes an empty string, which falls to default and is only
        // logged.
        String type = frame.getType() == null ? "" : frame.getType();
        switch (type) {
            case "SC":
                onIncomingCall(frame);
                break;
            case "ST":
                if (listener != null) {
                    // The value of an ST frame is the channel name the call screen joins.
                    listener.onEventWithExtra(type, frame.getValue());
                }
                break;
            case "CC":
                // Cleared before the screen is told, so a new call is accepted from then on.
                requestId = null;
                if (listener != null) {
                    listener.onChatClosed();
                }
                break;
            case "EM":
                if (listener != null) {
                    listener.handleChatMessage(frame.getValue());
                }
                break;
            case "RG":
                if (listener != null) {
                    listener.onEvent(type);
                }
                break;
            case "QS":
                onQuickChat(frame);
                break;
            case "MC":
                // The value is JSON for a ChatMessageBean, and it is delivered whether or not a
                // call screen is registered.
                DataManager.getInstance().notifyData(gson.fromJson(frame.getValue(), ChatMessageBean.class));
                break;
            default:
                AppUtils.logMessage(0, TAG, "frame " + type);
        }
    }

    /**
     * Opens the answer screen for the caller, unless a call is already going on; then the call is
     * refused.
     */
    private void onIncomingCall(DanmuSocketBean frame) {
        if (!BaseApplication.getAppContext().canCall || requestId != null) {
            // To refuse, requestId is swapped to the caller's id so the CC frame names the refused
            // call, then the current call's id is put back.
            String busyId = requestId;
            requestId = frame.getRequestId();
            send("CC", frame.getRemoteUid(), null);
            requestId = busyId;
            return;
        }
        requestId = frame.getRequestId();
        // From here on, further incoming calls are refused until canCall is set back.
        BaseApplication.getAppContext().canCall = false;
        // The call's channel, which the older call screen joins on answering.
        PreferenceUtils.getInstance().putString("roomId", frame.getValue());
        UserBean caller = new UserBean();
        // A missing or non-numeric remote uid throws NumberFormatException here.
        caller.setUid(Long.parseLong(frame.getRemoteUid()));
        caller.setNickname(frame.getNickname());
        caller.setAvatar(frame.getAvatar());
        Bundle bundle = new Bundle();
        bundle.putInt("key_base_bean", CallType.Answer.getCode());
        bundle.putSerializable("key_base_bean_1", caller);
        bundle.putString("requestId", frame.getRequestId());
        // If no BaseActivityFidaa is current, no screen opens, but requestId and canCall keep the
        // values set above.
        if (currentActivity instanceof BaseActivityFidaa) {
            ((BaseActivityFidaa) currentActivity).gotoPager(VideoCallFragment.class, bundle);
        }
    }

    private void onQuickChat(DanmuSocketBean frame) {
        BaseApplication app = BaseApplication.getAppContext();
        // Both app flags must allow it and a BaseActivityFidaa must be current; otherwise the
        // invitation is dropped without a log.
        if (app.canQuickChat && app.canCall && currentActivity instanceof BaseActivityFidaa) {
            // A JSON round trip copies the frame's fields into a QSBean by matching names.
            QSBean qsBean = gson.fromJson(gson.toJson(frame), QSBean.class);
            BaseActivityFidaa activity = (BaseActivityFidaa) currentActivity;
            new QuickChatDialog(activity, qsBean).show(activity.getSupportFragmentManager(), "QuickChatDialog");
        }
    }

    /**
     * OkHttp calls these methods on its own threads; every state change is posted to handler.
     */
    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    // The first open after connect or release reports false, and every later open
                    // reports true.
                    boolean reconnect = connectedBefore;
                    connectedBefore = true;
                    SocketListenerManager.getInstance().notifyData(reconnect);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // Parsed on the socket thread; only onFrame runs on the main thread.
            final DanmuSocketBean frame = gson.fromJson(text, DanmuSocketBean.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFrame(frame);
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A server-initiated close and a failure both end in onLost.
            onLost(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            AppUtils.logMessage(1, TAG, "socket: " + t);
            onLost(webSocket);
        }

        private void onLost(final WebSocket webSocket) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores callbacks from a socket that was already replaced or released.
                    if (socket != webSocket) {
                        return;
                    }
                    socket = null;
                    connected = false;
                    if (!released) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because release may come during the three-second
                                // wait.
                                if (!released) {
                                    connect();
                                }
                            }
                        }, RECONNECT_DELAY);
                    }
                }
            });
        }
    }
}
