/*
 * Runs a one-to-one video call screen, for either the caller or the receiver. initViews reads the
 * call mode and the peer from the arguments and registers with CallManager and the socket
 * listener, then asks for camera, mic and storage permissions. Once they are granted, startCall
 * wires the RTC engine callbacks, rings, and either dials out or reports to the server and shows
 * the answer button. The channel is joined from the answer button or from a signaling event. The
 * first CONNECTED report starts per-minute billing through handler message 0, plus a per-second
 * timer through message 1 for VIP users. Gifts go to the server first and then to the peer as a
 * stream message. The peer's stream messages play as an animation on this side. onDestroyView
 * releases the ringtone, clears the handler, ends the call and destroys the engine.
 */
package com.chat.fidaa.fragment;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.EmptyActivityFidaa;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.RewardMsgBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.config.MagicEffect;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.constant.ChatSignalListener;
import com.chat.fidaa.constant.DataChangeListener;
import com.chat.fidaa.constant.RtcEngineManager;
import com.chat.fidaa.constant.SocketMessageType;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.dialog.GiftRechargeDialog;
import com.chat.fidaa.dialog.HostTalentDialog;
import com.chat.fidaa.dialog.RatingDialog;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.SocketListenerManager;
import com.chat.fidaa.pay.dialog.ChargeDialogFragment;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.GiftUtils;
import com.chat.fidaa.utils.PermissionHelper;
import com.chat.fidaa.utils.PreferenceUtils;
import com.chat.fidaa.utils.TimeUtils;
import com.chat.fidaa.utils.ToastUtils;
import com.google.gson.Gson;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;
import org.json.JSONException;

/**
 * AGA视频通话（显示对方视频通话中的数据流，并处理其切换摄像头等按钮事件）
 */
public class CallFragment extends BaseFragment implements ChatSignalListener {
    // 权限列表（相机、麦克风和存储）
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String TAG = CallFragment.class.getSimpleName();
    private FrameLayout localVideoContainer;
    private FrameLayout remoteVideoContainer;
    private SurfaceView localSurfaceView;
    private ImageView muteButton;
    private ImageView videoButton;
    private ImageView reportButton;
    private ImageView switchCameraButton;
    private TextView timeText;
    private LinearLayout controlPanel;
    /**
     * True while the local audio stream is muted; btn_mute flips it and picks its icon from it.
     */
    private boolean muted;
    /**
     * True while local video is off; btn_video flips it, mutes the outgoing video stream and hides
     * the local container.
     */
    private boolean videoOff;
    /**
     * Set to true inside joinChannel's UI runnable, just before the engine join.
     */
    private boolean channelJoined;
    /**
     * Guards onConnectionStateChanged so billing and the timer start on the first CONNECTED report
     * only; this class never sets it back to false.
     */
    private boolean connected;
    /**
     * Kept so that onDestroyView can unregister the same listener instance that initViews added.
     */
    private DataChangeListener socketListener;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Looping ringtone created in startCall; it is null after releaseRingtone, so onPause and
     * onResume check it before using it.
     */
    private MediaPlayer ringtonePlayer;
    private ImageView callButton;
    private UserBean user;
    /**
     * Built on the first showChargeDialog call and reused after that.
     */
    private ChargeDialogFragment chargeDialog;
    /**
     * Seconds shown in tv_time; handler message 1 adds one each second.
     */
    int talkSeconds = 0;
    /**
     * Counts message 2 ticks while waiting for the socket; the call is placed or dropped when this
     * reaches 2.
     */
    int checkCount = 0;
    private ImageView giftAnimateView;
    /**
     * Caller or receiver, taken from the key_base_bean argument. It decides whether startCall
     * dials out or shows the answer button, and which tip updateUserInfo shows.
     */
    private CallType callMode;

    /**
     * 主要处理
     * 0、每分钟检查并扣除钻石 1、通话计时（每秒）
     * 2、轮询等待通话连通
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // scheduleDiamondDeduct posts the next message 0 sixty seconds later, so
                    // billing repeats each minute until the handler is cleared.
                    scheduleDiamondDeduct();
                    break;
                case 1:
                    // Message 1 reposts itself every 1000 ms. For example, after 65 ticks
                    // formatDuration receives 65.
                    talkSeconds++;
                    timeText.setText(TimeUtils.formatDuration(talkSeconds));
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    //定时检测
                    checkCount++;
                    AppUtils.logMessage(0, TAG, "count = " + checkCount);
                    // The first tick (count 1) waits one more second and the second tick (count 2)
                    // decides, so the socket gets about 2 s after startCall's first post.
                    if (checkCount < 2) {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        // If the socket is still down, an error toast shows and the activity
                        // closes without a call.
                        if (!CallManager.getInstance().isConnected()) {
                            ToastUtils.showToast(getResources().getString(R.string.error_template));
                            getActivity().finish();
                        } else {
                            // The listener is registered on the newly connected CallManager before
                            // dialing, so that signaling replies reach this fragment.
                            CallManager.getInstance().addListener(CallFragment.this);
                            // The chat number is the current millis followed by a draw in
                            // 1000..1199. For example, millis 123456 and a draw of 57 give
                            // "1234561057".
                            String chatNo = System.currentTimeMillis() + "" + (new Random().nextInt(200) + 1000);
                            user.setChatNo(chatNo);
                            CallManager.getInstance().sendCallRequest(user);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Posts a reward of the given reward_type for the peer to the server. reward_id is sent to the
     * server and to the peer as value, and resId is sent to the peer as id.
     */
    private void sendReward(String reward_type, int resId, int reward_id) {

        // The stream message goes out only after the server accepts the reward. The peer's
        // onStreamMessage passes the bytes to showReward, which reads these same fields through
        // RewardMsgBean.
        HttpMethods.getInstance().sendReward(reward_type, reward_id, user.getUid(), new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String msg) {
                AppUtils.logMessage(0, TAG, "requsetReward onNext:" + msg + "  type:" + reward_type);
                try {
                    // The receiving showReward reads value as the diamond amount and uses id to
                    // pick an action effect.
                    JSONObject dataValue = new JSONObject();
                    dataValue.put("key", "DO");
                    dataValue.put("value", reward_id);
                    dataValue.put("type", "SD");
                    dataValue.put("remoteUid", "" + user.getUid());
                    dataValue.put("reward_type", reward_type);
                    dataValue.put("id", resId);
                    // Encoded with the platform default charset; showReward decodes with new
                    // String(data), which also uses the default charset.
                    byte[] strData = dataValue.toString().getBytes();
                    RtcEngineManager.getInstance().sendStreamMessage(strData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.logMessage(0, TAG, "requsetReward " + e.getMessage());
                }
            }
        }, getActivity(),false, (BaseActivityFidaa) getActivity()));


    }

    /**
     * true shows the in-call controls and hides the answer button; false does the reverse.
     * tv_request_gift changes only for VIP users, so for other users it keeps its layout
     * visibility.
     */
    private void setControlsVisible(boolean status) {
        int visible = status ? View.VISIBLE : View.GONE;
        int gone = status ? View.GONE : View.VISIBLE;

        muteButton.setVisibility(visible);
        videoButton.setVisibility(visible);
        reportButton.setVisibility(visible);
        switchCameraButton.setVisibility(visible);
        controlPanel.setVisibility(visible);
        callButton.setVisibility(gone);

        if(AppUtils.isVipUser()){
            findView(R.id.tv_request_gift).setVisibility(visible);
        }
    }

    /**
     * Stream messages come from engine callbacks, so the work is posted to the UI thread. It
     * parses the peer's JSON, picks a drawable, plays a 2 s scale-up and then hides the image.
     */
    private void showReward(byte[] data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json = new String(data);
                AppUtils.logMessage(0, TAG, "data == " + json);
                int resId = 0;
                RewardMsgBean rewardMsgBean = new Gson().fromJson(json, RewardMsgBean.class);

                int diamond = rewardMsgBean.getValue();
                // Any reward_type other than "action", including "gift" or a missing type, gets
                // its drawable from the diamond value. Only "action" uses the effect id.
                if ("gift".equals(rewardMsgBean.getReward_type()) || !"action".equals(rewardMsgBean.getReward_type())) {
                    resId = GiftUtils.resolveGiftDrawable(diamond);
                } else {
                    // Only these three effects map to drawables; any other value leaves resId at
                    // 0.
                    switch (MagicEffect.fromValue(rewardMsgBean.getId())) {
                        case FAIRY_HOLE:
                            resId = R.drawable.talent_fairy_hole;
                            break;
                        case ANGEL_KISS:
                            resId = R.drawable.talent_angel_kiss;
                            break;
                        case ALICE_IN_WONDERLAND:
                            resId = R.drawable.talent_alice_in_wonderland;
                            break;

                    }
                }
                //将得到的礼物进行显示
                giftAnimateView.setVisibility(View.VISIBLE);
                giftAnimateView.setImageDrawable(getResources().getDrawable(resId));
                AnimationSet set = new AnimationSet(true);

                // Scales from 0 to full size on both axes, pivoting on the view's centre (0.5 of
                // its own width and height).
                ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The full-size end state stays until the end listener hides the view.
                animation.setFillAfter(true);
                set.addAnimation(animation);
                set.setDuration(2000);
                // Cancels any animation still running from an earlier reward, so the new one
                // starts again from size 0.
                giftAnimateView.clearAnimation();
                giftAnimateView.startAnimation(set);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the view at the end means the next reward starts from a hidden
                        // view.
                        giftAnimateView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The toast reports the message's value as diamonds, for gifts and actions alike.
                Toast.makeText(getContext(), "Received  " + diamond + "  Diamonds", Toast.LENGTH_LONG).show();
            }
        });
    }



    /**
     * Caches the view references that startCall, setControlsVisible and onClick use. initViews
     * calls it before checkPermissions, so these references are set before startCall runs.
     */
    private void initCallViews(View contentView) {
        localVideoContainer = contentView.findViewById(R.id.local_video_view_container);
        timeText = contentView.findViewById(R.id.tv_time);
        remoteVideoContainer = contentView.findViewById(R.id.remote_video_view_container);
        callButton = contentView.findViewById(R.id.btn_call);
        muteButton = contentView.findViewById(R.id.btn_mute);
        videoButton = contentView.findViewById(R.id.btn_video);
        reportButton = contentView.findViewById(R.id.iv_report);
        switchCameraButton = contentView.findViewById(R.id.btn_switch_camera);
        giftAnimateView = contentView.findViewById(R.id.iv_animate);
        TextView giftCountText = contentView.findViewById(R.id.tv_gift_count);
        controlPanel = contentView.findViewById(R.id.control_panel);

        // VIP users get tv_gift_diamond shown and clickable, and it opens the same gift dialog as
        // tv_gift_box. For other users it is hidden.
        if (AppUtils.isVipUser()) {
            showViews(new int[]{R.id.tv_gift_diamond});
            setClickListeners(new int[]{R.id.tv_gift_diamond});
        } else {
            hideViews(new int[]{R.id.tv_gift_diamond});
        }
    }

    /**
     * kind is the diamond value picked in the gift dialog. GiftUtils maps it to the value sent as
     * id, and kind itself goes out as reward_id.
     */
    private void sendGift(int kind) {
        AppUtils.logMessage(0, TAG, "sendGiftMsg ");
        int resId = GiftUtils.getGiftValue(kind);
        sendReward("gift", resId, kind);
    }


    private void joinChannel(String channelName) {
        // Returns early once the fragment has lost its activity or view, so a signaling event that
        // arrives after teardown does nothing.
        if (getActivity() == null || getView() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.logMessage(0, TAG, "joinAgoraChannel");
                channelJoined = true;
                // uid stays 0 when no own user info is stored.
                long uid = 0;
                if (DataManager.getInstance().getMyUserInfo() != null) {
                    uid = DataManager.getInstance().getMyUserInfo().getUid();
                }

                RtcEngineManager.getInstance().joinChannel(channelName, uid);
                // After the join, the waiting overlays hide, the in-call controls show and the
                // ringtone stops.
                hideViews(new int[]{R.id.ivAvater1, R.id.llUserInfo, R.id.bg});
                setControlsVisible(true);
                releaseRingtone();
            }
        });
    }

    private void sendCommand(String command) {
        // Ends the call with the peer through CallManager's signaling.
        CallManager.getInstance().endCall(user);
    }

    private void notifyCallStatus(String status) {
        // Tells the caller, through CallManager, that this side accepted.
        CallManager.getInstance().acceptCall(user);
    }


    private void showChargeDialog() {
        if (chargeDialog == null) {
            chargeDialog = new ChargeDialogFragment(getActivity(), new ChargeDialogFragment.ClickCallBack() {
                @Override
                public void CallBack(String type) {
                }
            }, getResources().getString(R.string.charge_gift_title));
        }
        chargeDialog.show(getChildFragmentManager(), "MyDialogFragment");
    }

    /**
     * startCall runs only once all three permissions are granted. A denial shows a toast and
     * closes the activity, so no engine is set up.
     */
    private void checkPermissions() {
        permissionHelper.requestPermissions(getActivity(), PERMISSIONS, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startCall();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                showToast("Need permissions to access camera and mic, please set to continue.");
                getActivity().finish();
            }
        });
    }

    /**
     * Detaches both video views, leaves the channel, signals the end to the peer, and resets the
     * app-wide canCall and canQuickChat flags so another call can start. It then finishes the
     * activity if one is attached. It can run more than once: from iv_close or handleChatMessage,
     * and again from onDestroyView after the finish.
     */
    private void endCall() {
        AppUtils.logMessage(0, TAG, "endCall");
        RtcEngineManager.getInstance().removeLocalView();
        RtcEngineManager.getInstance().removeRemoteView();
        RtcEngineManager.getInstance().leaveChannel();
        sendCommand("10");
        BaseApplication.getAppContext().canCall = true;
        BaseApplication.getAppContext().canQuickChat = true;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    private void startCall() {

        // The engine is initialized with both containers before the channel profile and role are
        // set. The callbacks below arrive from the engine and move to the UI thread before they
        // touch views.
        RtcEngineManager.getInstance().init(getActivity(), localVideoContainer, remoteVideoContainer, new RtcEngineManager.RtcEventListener() {
            @Override
            public void onUserOffline(int uid, int reason) {
                AppUtils.logMessage(0, TAG, "onUserOffline： " + uid);
                if (user == null) return;
                // The peer's uid is cast to int to match the engine's uid. The screen closes only
                // when the peer leaves, not when some other uid leaves.
                int remoteId = (int) user.getUid();
                if (remoteId == uid) {
                    onRemoteUserLeft();
                }
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            }

            @Override
            public void onStreamMessage(int uid, int streamId, byte[] data) {
                // Every stream message is handled as a reward message.
                showReward(data);
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                HashMap<Integer, Integer> mUserList = RtcEngineManager.getInstance().getJoinedUids();
                if (user == null) return;
                int remoteId = (int) user.getUid();
                AppUtils.logMessage(0, TAG, "onUserJoined      remoteId = " + remoteId + "mUserList.size() = " + mUserList.size());
                // A remote view is set up only while the joined-uid map holds fewer than 2 entries
                // and the joining uid is the peer. The peer is stored under its own uid.
                if (mUserList.size() < 2) {
                    if (uid == remoteId) {

                        mUserList.put(uid, uid);
                        RtcEngineManager.getInstance().setupRemoteVideo(uid);

                    }
                }

            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

                AppUtils.logMessage(0, TAG, "onRemoteVideoStateChanged == " + state + " reason==" + reason);
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // STOPPED shows the peer's avatar and makes the remote container
                        // invisible, and DECODING does the reverse. Other states change nothing.
                        if (state == Constants.REMOTE_VIDEO_STATE_STOPPED) {
                            showViews(new int[]{R.id.ivAvater1});
                            setViewsInvisible(new int[]{R.id.remote_video_view_container});
                        } else if (state == Constants.REMOTE_VIDEO_STATE_DECODING) {
                            hideViews(new int[]{R.id.ivAvater1});
                            showViews(new int[]{R.id.remote_video_view_container});
                        }
                    }
                });
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                AppUtils.logMessage(0, TAG, "onConnectionStateChanged state == " + state);
                // On connect, billing starts at once. Non-VIP users get the gift box, and VIP
                // users get the call timer instead. A reconnect reports connected again and starts
                // none of this a second time.
                if (state == Constants.CONNECTION_STATE_CONNECTED && !connected) {
                    connected = true;
                    AppUtils.logMessage(0, TAG, "CONNECTION_STATE_CONNECTED ");

                    // The first deduction runs at once, at connect time, and does not wait a
                    // minute.
                    scheduleDiamondDeduct();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                findView(R.id.tv_gift_box).setVisibility(AppUtils.isVipUser() ? View.GONE : View.VISIBLE);
                            }
                            if (AppUtils.isVipUser()) {
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }
                        }
                    });

                } else if (state == Constants.CONNECTION_STATE_DISCONNECTED) {
                    // On DISCONNECTED the server gets key CC with value 0, then an error toast
                    // shows and goBack2 leaves the screen.
                    commitSocketMessage("CC", "0");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null)
                                ToastUtils.showToast(getContext().getResources().getString(R.string.error_template));
                            goBack2();
                        }
                    });
                }
            }
        });

        // important, configure agora status.
        RtcEngineManager.getInstance().setChannelProfile();

        // important, configure user role.
        RtcEngineManager.getInstance().setClientRole();


        // Both sides ring until joinChannel or teardown releases the player.
        playRingtone();
        // Hiding the controls also shows the answer button, which the caller branch below hides
        // again.
        setControlsVisible(false);

        // Caller
        if (callMode == CallType.Call) {
            callButton.setVisibility(View.GONE);
            // With the socket connected, the call goes out at once under a fresh chat number.
            // Otherwise the socket connects, and message 2 places the call after about 2 s.
            if (CallManager.getInstance().isConnected()) {
                String chatNo = System.currentTimeMillis() + "" + (new Random().nextInt(200) + 1000);
                user.setChatNo(chatNo);
                CallManager.getInstance().sendCallRequest(user);
            } else {
                CallManager.getInstance().connect();
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        } else {
            // Receiver
            callButton.setVisibility(View.VISIBLE);
            // The receiver reports HPF with the requestId argument and waits for the user to press
            // btn_call.
            commitSocketMessage("HPF", getArguments().getString("requestId"));
        }

    }


    /**
     * Removes the remote view and finishes the host only when it is an EmptyActivityFidaa. The
     * finish leads to onDestroyView, which does the rest of the teardown.
     */
    private void onRemoteUserLeft() {
        if (getView() == null || getActivity() == null) {
            AppUtils.logMessage(0, TAG, "onRemoteUserLeft： null");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RtcEngineManager.getInstance().removeRemoteView();
                if (getActivity() != null && getActivity() instanceof EmptyActivityFidaa) {
                    AppUtils.logMessage(0, TAG, "onRemoteUserLeft： EmptyActivity");
                    ((EmptyActivityFidaa) getActivity()).finish();
                }
            }
        });
    }


    private void playRingtone() {
        // MediaPlayer.create returns a prepared player for the raw resource. Looping keeps it
        // ringing until releaseRingtone.
        ringtonePlayer = MediaPlayer.create(getActivity(), R.raw.duo);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
    }




    /**
     * The dialog offers three actions: report opens ReportReasonFragment with the peer's uid,
     * block opens a confirmation dialog, and cancel dismisses it.
     */
    private void showReportDialog() {
        BaseDialogFragment myDialogFragment = new BaseDialogFragment();
        myDialogFragment.setLayout(R.layout.dialog_report);
        myDialogFragment.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onButtonClick(int btnId) {
                switch (btnId) {
                    case R.id.tv_report: {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", "" + user.getUid());
                        gotoPage(ReportReasonFragment.class, bundle);
                        break;
                    }
                    case R.id.tv_block: {

                        BaseDialogFragment dialogFragment = new BaseDialogFragment();
                        dialogFragment.setLayout(R.layout.layout_two_btn_dialog);
                        dialogFragment.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
                            @Override
                            public void onButtonClick(int id) {
                                switch (id) {
                                    // Only btn2, labelled ok, sends the block request to the
                                    // server.
                                    case R.id.btn2:
                                        HttpMethods.getInstance().blockUser("" + user.getUid(), new ApiRequest(new ResultCallback() {
                                            @Override
                                            public void onData(Object data, String msg) {
                                                ToastUtils.showToast("Block Success");
                                                // On success, the peer's uid string is added to the
                                                // stored block list, starting a new list when none
                                                // is stored. The whole list is then saved back.
                                                ArrayList<String> blackUser = DataManager.getInstance().getBlockUserList();
                                                if (blackUser == null) {
                                                    blackUser = new ArrayList<>();
                                                }
                                                blackUser.add("" + user.getUid());
                                                DataManager.getInstance().saveBlockUserList(blackUser);
                                            }
                                        }, getActivity(), (BaseActivityFidaa) getActivity()));
                                        break;
                                }
                            }

                            @Override
                            public void onDialogViewCreated(View view) {
                                ((TextView) view.findViewById(R.id.tv1)).setText(String.format(getResources().getString(R.string.format_bolck), user.getNickname()));
                                ((TextView) view.findViewById(R.id.tv2)).setText(String.format(getResources().getString(R.string.format_bolck_tip), user.getNickname()));
                                ((TextView) view.findViewById(R.id.btn1)).setText(BaseApplication.getAppContext().getString(R.string.cancel));
                                ((TextView) view.findViewById(R.id.btn2)).setText(BaseApplication.getAppContext().getString(R.string.ok_));
                                // Click listeners are attached only after all four labels are set.
                                dialogFragment.setDialogViewsOnClickListener(view, R.id.btn1, R.id.btn2);
                            }
                        });

                        dialogFragment.show(getChildFragmentManager(), "MyDialogFragment");


                        break;
                    }
                    case R.id.tv_cancel: {
                        myDialogFragment.dismiss();
                        break;
                    }
                }
            }

            @Override
            public void onDialogViewCreated(View view) {
                ((TextView) view.findViewById(R.id.tv_block)).setText(String.format(getResources().getString(R.string.format_bolck), user.getNickname()));
                myDialogFragment.setDialogViewsOnClickListener(view, R.id.tv_report, R.id.tv_block, R.id.tv_cancel);
            }
        });

        myDialogFragment.show(getChildFragmentManager(), "MyDialogFragment");

    }


    /**
     * Fills both avatar slots, the name, and a tip chosen by VIP status and by caller or receiver.
     * It returns early for a null user; initViews checks for that right after this call.
     */
    private void updateUserInfo() {
        if (getView() == null || user == null) return;
        AppUtils.loadUrlImage(0, user.getAvatar(), (ImageView) findView(R.id.ivAvater1));
        AppUtils.loadUrlImage(0, user.getAvatar(), (ImageView) findView(R.id.ivAvater2));
        setTextValue(R.id.tvName, user.getNickname());
        String tip = null;
        if (AppUtils.isVipUser()) {
            tip = callMode == CallType.Call ? getString(R.string.anchor_call_hint, user.getNickname()) : getString(R.string.anchor_received_hint, user.getNickname());
        } else {
            tip = callMode == CallType.Call ? getString(R.string.user_call_hint, user.getNickname(), "\uD83D\uDE3B\uD83D\uDE3B") : getString(R.string.user_received_hint, user.getNickname(), "\uD83D\uDE3B\uD83D\uDE3B");
        }
        setTextValue(R.id.tvTip, tip);

    }

    /**
     * Setting the field to null makes later calls do nothing and keeps onPause and onResume off a
     * released player.
     */
    private void releaseRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call;
    }

    @Override
    protected void initViews(View contentView) {
        // Steps: read the arguments, set mode and peer, fill the header, register with
        // CallManager, wire the clicks, cache the views, then ask for permissions, which leads to
        // startCall. Missing arguments or a missing peer finish the activity first.
        Bundle arguments = getArguments();
        if (arguments == null) {
            getActivity().finish();
            return;
        }
        // key_base_bean holds the mode code and defaults to 0; key_base_bean_1 holds the peer as a
        // serialized UserBean.
        callMode = CallType.fromCode(arguments.getInt("key_base_bean", 0));
        user = (UserBean) arguments.getSerializable("key_base_bean_1");
        arguments.getInt("key_mode", 1001);
        updateUserInfo();
        if (user == null) {
            getActivity().finish();
            return;
        }

        CallManager.getInstance().addListener(this);
        ((EmptyActivityFidaa) getActivity()).setCanBackFinish(false);
        setClickListeners(new int[]{R.id.btn_call, R.id.btn_switch_camera, R.id.btn_mute, R.id.tv_gift_box,
                R.id.iv_report, R.id.btn_video, R.id.iv_close, R.id.tv_request_gift});
        initCallViews(contentView);
        checkPermissions();


        // When the socket layer reports a connection with isReConnect false, this fragment is
        // registered with CallManager again.
        SocketListenerManager.getInstance().addDataChangeListener(socketListener = new DataChangeListener() {
            @Override
            public void onDataChanged(boolean isReConnect) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        if (!isReConnect) {
                            CallManager.getInstance().addListener(CallFragment.this);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        BaseDialogFragment mDialogFragment = null;
        BaseDialogFragment.DialogClickListener listener = null;
        switch (view.getId()) {
            case R.id.btn_switch_camera:
                // Switches the engine between the front and back cameras.
                RtcEngineManager.getInstance().getEngine().switchCamera();
                break;

            case R.id.btn_mute:
                muted = !muted;
                // The engine receives the new flag, and the icon shows btn_mute while muted.
                RtcEngineManager.getInstance().getEngine().muteLocalAudioStream(muted);
                muteButton.setImageResource(muted ? R.drawable.btn_mute : R.drawable.btn_unmute);
                break;


            case R.id.btn_call:
                // Answer: joins the room id stored in preferences ("" when none is stored), then
                // tells the caller it was accepted. joinChannel shows the controls later on the UI
                // thread; the call here shows them at once.
                String roomId = PreferenceUtils.getInstance().getString("roomId", "");
                joinChannel(roomId);
                notifyCallStatus("10");
                setControlsVisible(true);
                break;

            case R.id.btn_video:
                videoOff = !videoOff;
                // localSurfaceView is moved out of or back into its container only when it is
                // non-null. The container itself is made invisible or shown either way.
                RtcEngineManager.getInstance().getEngine().muteLocalVideoStream(videoOff);
                if (videoOff) {
                    if (localSurfaceView != null) {
                        localVideoContainer.removeView(localSurfaceView);
                    }
                    setViewsInvisible(new int[]{R.id.local_video_view_container});
                } else {
                    if (localSurfaceView != null) {
                        localVideoContainer.addView(localSurfaceView);
                    }
                    showViews(new int[]{R.id.local_video_view_container});
                }

                videoButton.setImageResource(videoOff ? R.drawable.btn_video_unable : R.drawable.btn_video_enable);
                break;

            case R.id.iv_report:
                showReportDialog();
                break;

            case R.id.tv_host_talent:
                mDialogFragment = new HostTalentDialog();
                mDialogFragment.show(getChildFragmentManager(), "MyDialogFragment");
                listener = new BaseDialogFragment.DialogClickListener() {
                    @Override
                    public void onButtonClick(int id) {
                    }

                    @Override
                    public void onDialogViewCreated(View view) {

                    }
                };
                mDialogFragment.setOnMyDialogListener(listener);
                break;
            case R.id.iv_close:
                endCall();
                break;
            case R.id.tv_gift_box:
            case R.id.tv_gift_diamond:
                // Both gift buttons open the same recharge dialog.
                mDialogFragment = new GiftRechargeDialog();
                mDialogFragment.show(getChildFragmentManager(), "MyDialogFragment");
                ((GiftRechargeDialog) mDialogFragment).setListener(new GiftRechargeDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(int gift) {
                        // The pick is the gift's diamonds; 0 means no gift was picked, so nothing
                        // is sent.
                        if (gift != 0) {
                            sendGift(gift);
                        }
                    }
                });

                break;

            case R.id.tv_request_gift:
                // Asks the peer for a gift through CallManager's signaling.
                CallManager.getInstance().sendGiftRequest(user);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: stop the ringtone, drop pending handler work so no deduction or timer
        // tick runs against a dead view, unregister the socket listener, end the call, destroy the
        // engine, and then let the base class destroy the view.
        releaseRingtone();
        AppUtils.logMessage(0, TAG, "onDestroyView");
        // A null token removes every pending callback and message, whatever its what value.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        handler.removeMessages(1);
        SocketListenerManager.getInstance().removeDataChangeListener(socketListener);
        endCall();
        RtcEngine.destroy();
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (ringtonePlayer != null) {
            // The ringtone pauses while the fragment is paused, and onResume restarts it unless it
            // has been released.
            ringtonePlayer.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so PermissionHelper can fire onGranted or onDenied for
        // checkPermissions.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ringtonePlayer != null) {
            ringtonePlayer.start();
        }
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        Log.e(TAG, "onReturnResult requestCode==" + requestCode + "  resultCode==" + resultCode);
    }

    @Override
    public void onEvent(String requestId) {
        // A signaling event opens the rating dialog for the peer; a submitted rating then opens
        // the charge dialog. A failure shows its message as a toast.
        new RatingDialog(user, new RatingDialog.RatingListener() {
            @Override
            public void onSubmitted() {
                showChargeDialog();
            }

            @Override
            public void callBack() {

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }).show(getChildFragmentManager(), "MyDialogFragment");
    }

    @Override
    public void onEventWithExtra(String type, String channel) {
        // The caller's answer button stays hidden, so for the caller this is the path into the
        // channel this class provides.
        joinChannel(channel);
    }

    @Override
    public void onChatClosed() {
        AppUtils.logMessage(0, TAG, "endVideoChat： ");
        onRemoteUserLeft();
    }

    @Override
    public void onStopWithReason(String type, String reason) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        // SocketMessageType.valueOf throws IllegalArgumentException for a type with no matching
        // constant. NM and PCM both toast the reason, and other types do nothing.
        if (!TextUtils.isEmpty(type)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SocketMessageType messageType = SocketMessageType.valueOf(type);
                    switch (messageType) {
                        case NM:
                            showToast(reason + "");
                            break;
                        case PCM:
                            showToast(reason + "");
                            break;
                    }
                }
            });
        }
    }


    public void handleChatMessage(String type) {
        AppUtils.logMessage(0, TAG, "chatMessage " + type);
        // Skipped when the activity or view is gone or the activity is finishing, so a late socket
        // message does not touch a closed screen.
        if (getActivity() == null || getView() == null || getActivity().isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(type)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SocketMessageType messageType = SocketMessageType.valueOf(type);
                    switch (messageType) {
                        case EM_CANNOT_CHAT://对方繁忙或离线

                            // The peer is busy or offline, so the call ends after the toast.
                            showToastRes(R.string.user_busy_or_offline);
                            endCall();
                            break;

                        case EM_NOT_ENOUGH:
                            // Only non-VIP users are sent to the wallet; every user's call ends
                            // here.
                            if (!AppUtils.isVipUser()) {
                                showToastRes(R.string.purchase_diamonds);
                                gotoPage(WalletFragment.class, null);
                            }
                            endCall();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            break;
                        case DEDUCT_TIP:
                            // Shows the peer's per-minute cost in diamonds.
                            showToast(getString(R.string.diamond_deduct_tip, String.valueOf(user.getPreMinuteDiamond())));
                            break;
                    }
                }
            });
        }
    }


    //上传到服务器
    public void commitSocketMessage(String key,String value) {

        // Nothing is sent once the fragment has no activity. The post runs on the UI thread and
        // the result is only logged.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpMethods.getInstance().commitWebsocket(key,value, new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object data, String msg) {
                        AppUtils.logMessage(0,TAG,"commit socket");
                    }
                },getActivity(),false, (BaseActivityFidaa) getActivity()));
            }
        });

    }

    /**
     * VIP users are not billed and get no next tick, so message 0 stops for them. For other users,
     * a stored balance below the peer's minimum takes the not-enough path. Then the next tick is
     * posted for 60 s and the per-minute charge is submitted as "price,60". For example, 20
     * diamonds a minute sends "20,60".
     */
    public void scheduleDiamondDeduct() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isVipUser()) return;
                AppUtils.logMessage(0, TAG, "sendDiamondMsg");
                UserBean myInfo = DataManager.getInstance().getMyUserInfo();
                if (myInfo != null && user != null) {
                    AppUtils.logMessage(0, TAG, "getDiamond == " + myInfo.getDiamond() + "\n" + "getPreMinuteDiamond == " + user.getMinConsumeDiamond());
                    if (myInfo.getDiamond() < user.getMinConsumeDiamond()) {

                        handleChatMessage(SocketMessageType.EM_NOT_ENOUGH.name());
                    }
                }
                // Posted before the request, so the minute cycle goes on whether or not the
                // request succeeds; only onDestroyView removes it.
                handler.sendEmptyMessageDelayed(0, 1000 * 60);
                HttpMethods.getInstance().submitKeyValue(user.getUid(), user.getPreMinuteDiamond() + "," + "60", new ApiRequest(new ResultCallback<Integer>() {
                    @Override
                    public void onData(Integer data, String msg) {
                        AppUtils.logMessage(1, TAG, data + "");
                        //保存到本地
                        DataManager.getInstance().getMyUserInfo().setDiamond(data);
                    }
                }, getActivity(),false, new ApiErrorListener() {
                    @Override
                    public void onConnectError(Throwable throwable) {

                    }

                    @Override
                    public void onServerError(int code, String errorMsg) {
                        // Code 1006 shows the server message and takes the not-enough path. Other
                        // server errors and connection errors are ignored, and billing tries again
                        // next minute.
                        if (code == 1006) {
                            showToast(errorMsg);
                            handleChatMessage(SocketMessageType.EM_NOT_ENOUGH.name());
                        }
                    }
                }));
            }
        });

    }
}
