// Stand-in for the Agora RTC SDK's RtcEngine: no media, but real channel signalling inside this
// process. Engines that join the same channel name see each other: joining reports
// onJoinChannelSuccess and CONNECTED to the joiner, and onUserJoined plus remote video DECODING
// both ways; leaving reports onUserOffline to the others (the leaver gets no disconnect, as a
// leave is not a connection loss); stream messages reach the others; muting local video shows as
// remote video STOPPED/DECODING to them. Handler callbacks run on the main thread.
// The real SDK holds one engine per process: static destroy() ends the oldest engine still alive
// (the app's). A further engine created while one is alive (a test's other side) lives on until
// destroy() reaches it.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<RtcEngine> engines = new ArrayList<>();
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    // Reason codes of onConnectionStateChanged, onUserOffline and onRemoteVideoStateChanged.
    private static final int REASON_JOIN_SUCCESS = 1;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int REASON_REMOTE_JOINED = 0;
    private static final int REASON_REMOTE_MUTED = 5;
    private static final int REASON_REMOTE_UNMUTED = 6;

    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private String channel;
    private int uid;
    private boolean videoMuted;
    private int lastStreamId;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and appId are ignored and nothing is checked, so this never throws, although it
     * keeps the SDK's checked exception.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        RtcEngine engine = new RtcEngine(handler);
        engines.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        if (!engines.isEmpty()) {
            RtcEngine engine = engines.remove(0);
            engine.leave();
            engine.destroyed = true;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The token and optionalInfo are ignored and any token is accepted, whereas the SDK can refuse
     * a join because of its token.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (RtcEngine.class) {
            if (destroyed || channel != null) {
                return -17;
            }
            channel = channelName;
            // With no uid given, one is drawn here rather than assigned as the SDK does:
            // nextInt(MAX_VALUE - 1) yields 0 to 2^31 - 3, so the uid lies in 1 to 2^31 - 2 and is
            // never 0.
            uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            final String joined = channelName;
            final int myUid = uid;
            post(this, new Runnable() {
                @Override
                public void run() {
                    handler.onJoinChannelSuccess(joined, myUid, 0);
                    handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, REASON_JOIN_SUCCESS);
                }
            });
            for (final RtcEngine other : members) {
                final int otherUid = other.uid;
                final int otherState = other.videoState();
                post(this, new Runnable() {
                    @Override
                    public void run() {
                        handler.onUserJoined(otherUid, 0);
                        handler.onRemoteVideoStateChanged(otherUid, otherState, REASON_REMOTE_JOINED, 0);
                    }
                });
                final int myState = videoState();
                post(other, new Runnable() {
                    @Override
                    public void run() {
                        other.handler.onUserJoined(myUid, 0);
                        other.handler.onRemoteVideoStateChanged(myUid, myState, REASON_REMOTE_JOINED, 0);
                    }
                });
            }
            members.add(this);
        }
        return 0;
    }

    /**
     * The leaving engine gets no onLeaveChannel callback, which the SDK sends, and this stub's
     * handler does not declare one.
     */
    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            leave();
        }
        return 0;
    }

    private void leave() {
        if (channel == null) {
            return;
        }
        List<RtcEngine> members = channels.get(channel);
        members.remove(this);
        if (members.isEmpty()) {
            channels.remove(channel);
        }
        final int myUid = uid;
        for (final RtcEngine other : members) {
            post(other, new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserOffline(myUid, USER_OFFLINE_QUIT);
                }
            });
        }
        channel = null;
        uid = 0;
    }

    /**
     * Both flags are ignored and ids count up from 1 for each engine with no cap, while the SDK
     * lets each user open only five data streams.
     */
    public int createDataStream(boolean reliable, boolean ordered) {
        return ++lastStreamId;
    }

    /**
     * Any streamId and any message length are accepted with no rate limit, whereas the SDK caps
     * both message size and sending rate.
     */
    public int sendStreamMessage(final int streamId, final byte[] message) {
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return -1;
            }
            final int myUid = uid;
            for (final RtcEngine other : channels.get(channel)) {
                if (other != this) {
                    post(other, new Runnable() {
                        @Override
                        public void run() {
                            other.handler.onStreamMessage(myUid, streamId, message.clone());
                        }
                    });
                }
            }
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        synchronized (RtcEngine.class) {
            if (videoMuted != muted) {
                videoMuted = muted;
                if (channel != null) {
                    final int myUid = uid;
                    final int state = videoState();
                    final int reason = muted ? REASON_REMOTE_MUTED : REASON_REMOTE_UNMUTED;
                    for (final RtcEngine other : channels.get(channel)) {
                        if (other != this) {
                            post(other, new Runnable() {
                                @Override
                                public void run() {
                                    other.handler.onRemoteVideoStateChanged(myUid, state, reason, 0);
                                }
                            });
                        }
                    }
                }
            }
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /**
     * Changing the role fires no onClientRoleChanged here, unlike the SDK.
     */
    public int setClientRole(int role) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    private int videoState() {
        return videoMuted ? Constants.REMOTE_VIDEO_STATE_STOPPED : Constants.REMOTE_VIDEO_STATE_DECODING;
    }

    /** Runs a callback of the target engine on the main thread, unless it has been destroyed by then. */
    private static void post(final RtcEngine target, final Runnable callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!target.destroyed) {
                    callback.run();
                }
            }
        });
    }
}
