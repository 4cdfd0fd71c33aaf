/*
 * Wraps one shared Agora RtcEngine for video chat. init stores the host context, the video
 * containers and an event listener, then creates the engine, configures the encoder, attaches a
 * local preview view and starts preview. joinChannel then enters a room. The engine's callbacks
 * are logged and passed on to the current RtcEventListener, while the manager itself records the
 * joined uid, enables audio on join and opens a data stream once connected. sendStreamMessage
 * writes through that stream, and setupRemoteVideo adds one renderer view per remote uid. Call
 * init before any other method, since every engine call is skipped while the engine is null.
 */
package com.chat.fidaa.constant;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.BeautyConfig;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;

public class RtcEngineManager {
    /**
     * The one shared manager returned by getInstance; each init replaces its engine and views.
     */
    private static RtcEngineManager instance ;
    /**
     * Receives every forwarded engine callback; init sets it, and while it is null the callbacks
     * are dropped after logging.
     */
    RtcEventListener eventListener;
    private RtcEngine engine;
    private Context context ;
    /**
     * Id from createDataStream, used by sendStreamMessage; 0 or less means the current engine has
     * no stream yet.
     */
    private int dataStreamId;
    private FrameLayout localContainer ;
    private FrameLayout remoteContainer ;
    private SurfaceView localView;
    /**
     * Holds only the most recently created remote renderer; earlier ones stay in remoteContainer
     * and are found again by their uid tag.
     */
    private SurfaceView remoteView ;
    /**
     * Own uid as an unsigned decimal string, set when the join succeeds.
     */
    private String userIdText;
    /**
     * Maps each uid to itself; the join callback adds the own uid and a disconnect clears the map.
     * getJoinedUids returns this same map object.
     */
    private HashMap<Integer, Integer> joinedUids = new HashMap<>();


    public static RtcEngineManager getInstance() {

        if (instance == null) {
            // Locks on an interned string literal; the second null check inside the lock keeps two
            // first callers from each creating a manager.
            synchronized ("RtcEngine") {
                if (instance == null) {
                    instance = new RtcEngineManager() ;
                }
            }
        }
        return instance ;
    }


    private void initEngine() {
        try {
            // Creates a new engine with the app id taken from resources; the handler below logs
            // each callback and passes it on to eventListener.
            this.engine = RtcEngine.create(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.agora_app_id), new IRtcEngineEventHandler() {

                @Override
                public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

                    // Agora uids are unsigned 32-bit values held in a signed int; masking with
                    // 0xFFFFFFFFL recovers them, e.g. -1 logs as 4294967295.
                    AppUtils.logMessage(0, "RtcEngine","onFirstRemoteVideoDecoded, uid: " + uid+" xxx:"+(uid & 0xFFFFFFFFL));
                    // Reads the listener once, so the null check and the call use the same
                    // reference even if init replaces it in between.
                    RtcEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                    }
                }


                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    long unsignedUid = (uid & 0xFFFFFFFFL);
                    AppUtils.logMessage(0, "RtcEngine","Join channel success, uid: " + unsignedUid);
                    userIdText = "" + unsignedUid;
                    // Records only the local uid; remote joins are passed on but not stored here.
                    joinedUids.put(uid, uid);
                    if (engine != null) {
                        engine.enableAudio();
                    }
                    RtcEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onJoinChannelSuccess(channel, uid, elapsed);
                    }
                }


                @Override
                public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                    super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                    AppUtils.logMessage(0, "RtcEngine", "onRemoteVideoStateChanged == " + state + " reason==" + reason);
                    RtcEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                    }
                }

                @Override
                public void onStreamMessage(int uid, int streamId, byte[] data) {
                    super.onStreamMessage(uid, streamId, data);
                    RtcEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onStreamMessage(uid, streamId, data);
                    }

                }

                @Override
                public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
                    super.onStreamMessageError(uid, streamId, error, missed, cached);
                    // Data-stream errors are only logged; the listener is not told.
                    AppUtils.logMessage(0, "RtcEngine", "uid == " + uid + "error==" + error);

                }

                @Override
                public void onUserJoined(int uid, int elapsed) {
                    super.onUserJoined(uid, elapsed);
                    AppUtils.logMessage(0, "RtcEngine", "onUserJoined： " + uid);
                    RtcEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onUserJoined(uid, elapsed);
                    }
                }

                @Override
                public void onUserOffline(int uid, int reason) {

                    AppUtils.logMessage(0, "RtcEngine", "onUserOffline： " + uid);
                    RtcEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onUserOffline(uid, reason);
                    }
                }


                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    AppUtils.logMessage(0, "RtcEngine", "JonConnectionStateChanged: state=" + state + " reason = " + reason);
                    RtcEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onConnectionStateChanged(state, reason);
                    }
                    // In Agora, states 2 and 3 are connecting and connected, and 1 is
                    // disconnected. A reliable, ordered data stream is created on 2 or 3 while
                    // this engine has none, so reconnecting reuses it.
                    switch (state) {
                        case 3:
                        case 2:
                            if (engine != null && dataStreamId <= 0) {
                                dataStreamId = engine.createDataStream(true, true);
                            }
                            break;
                        case 1:
                            // A disconnect forgets the recorded uids; the next successful join
                            // adds the local one again.
                            joinedUids.clear();
                            break;

                    }

                }
            });
        } catch (Exception e) {
            AppUtils.logMessage(1, "RtcEngine", Log.getStackTraceString(e));
            // Any creation failure is logged and rethrown unchecked, so init stops before the
            // encoder and views are set up.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void setupLocalVideo() {
        // The renderer view is created and added even when engine is null; only the binding to the
        // engine is skipped.
        localView = RtcEngine.CreateRendererView(context);
        // Places the local surface above other media surfaces, such as the remote view.
        localView.setZOrderMediaOverlay(true);
        localContainer.addView(localView);
        if (engine != null)
            engine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));

    }

    private void setupVideoEncoder() {
        if (engine != null) {
            engine.enableVideo();
            // Encodes at 640x360, 15 fps and standard bitrate, fixed to portrait.
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, VideoEncoderConfiguration.STANDARD_BITRATE, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        }
    }

    public HashMap<Integer, Integer> getJoinedUids() {

        return joinedUids;
    }

    /**  * Set up remote video.    */

    public void setupRemoteVideo(int uid) {

        // No-op before init, because context holds the host activity.
        if (context == null)
            return;
        // The context must be a BaseActivityFidaa; the view work is moved onto its UI thread.
        BaseActivityFidaa activity = (BaseActivityFidaa) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = remoteContainer.getChildCount();
                View view = null ;
                // Looks for a child tagged with this uid, so a repeated call for the same user
                // adds no second view.
                for (int i = 0 ; i < count ; i ++) {
                    View v = remoteContainer.getChildAt(i);
                    if (v.getTag() instanceof Integer) {
                        if (((Integer) v.getTag()).intValue() == uid) {
                            view = v ;
                        }
                    }
                }
                if (view != null) {
                    return ;
                }
                if (context != null) {
                    remoteView = RtcEngine.CreateRendererView(context);
                    remoteContainer.addView(remoteView);
                    if (engine != null)
                        engine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    // The beauty options are applied again each time a remote view is set up.
                    enableBeautyEffect();
                    // The duplicate check above finds views by this tag.
                    remoteView.setTag(Integer.valueOf(uid));
                }
            }
        });
    }


    public void init(Context context, FrameLayout localContainer, FrameLayout remoteContainer, RtcEventListener listener) {
        this.context = context ;
        this.eventListener = listener ;
        this.localContainer = localContainer ;
        this.remoteContainer = remoteContainer ;
        // A new engine has no data stream yet.
        dataStreamId = 0;

        // Order matters: the encoder, the local view binding and the preview all need the engine
        // that initEngine creates.
        initEngine();
        setupVideoEncoder();
        setupLocalVideo();
        startPreview();
    }


    public void joinChannel(String roomId, long ouid) {
        if (engine != null) {
            // Truncates the long id to 32 bits; e.g. 4294967295 becomes -1, which Agora reads back
            // as the same unsigned uid.
            int uid = (int) ouid;
            AppUtils.logMessage(0, "RtcEngine", "roomId == " + roomId + " Ouid = " + ouid + " uid = " + uid);
            engine.enableWebSdkInteroperability(true);
            // Passes a null token and the fixed optional info "Extra Data"; success arrives
            // through onJoinChannelSuccess.
            engine.joinChannel(null, roomId, "Extra Data", uid);
        }
    }

    public void sendStreamMessage(byte[] data) {
        if (engine != null)
        engine.sendStreamMessage(dataStreamId, data);
    }
    public RtcEngine getEngine() {
        return engine;
    }
    public void leaveChannel() {
        if (engine != null)
            engine.leaveChannel();
    }

    public void removeLocalView() {
        if (localView != null) {
            // Detaches the view only; the engine's local canvas is not reset here.
            localContainer.removeView(localView);
        }
        localView = null;
    }

    public void removeRemoteView() {
        if (remoteView != null) {
            // Removes only the latest remote view; older tagged views stay in the container.
            remoteContainer.removeView(remoteView);
        }
        remoteView = null;
    }

    public void enableBeautyEffect() {
        // Only VIP users get the default beauty options; for others nothing changes.
        if (AppUtils.isVipUser()) {
            if (engine != null)
                engine.setBeautyEffectOptions(true, BeautyConfig.defaultBeauty);
        }
    }
    public void setChannelProfile() {
        if (engine != null)
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
    }

    public void setClientRole() {
        if (engine != null)
            engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
    }
    public void startPreview() {
        if (engine != null) {
            // The return code is only logged; a failure does not stop init.
            int code = engine.startPreview();
            AppUtils.logMessage(0, "RtcEngine", "startPreview code = " + code);
        }
    }

    /**
     * Receives the engine events forwarded from initEngine, with the arguments Agora passes.
     */
    public interface RtcEventListener {
        void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
        void onJoinChannelSuccess(String channel, int uid, int elapsed);
        void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);
        void onStreamMessage(int uid, int streamId, byte[] data);
        void onUserJoined(int uid, int elapsed);
        void onUserOffline(int uid, int reason);
        void onConnectionStateChanged(int state, int reason);
    }

}
