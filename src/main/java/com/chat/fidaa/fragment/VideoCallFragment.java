/*
 * Runs one side of a one-to-one video call on the Agora RTC engine through RtcEngineManager, with
 * call signalling through CallManager and HTTP socket commands. initViews reads the call
 * direction, remote user and mode from the arguments, then checks the free-call flag, VIP state
 * and diamond balance before asking for camera, mic and storage permissions. Once they are
 * granted, startCall sets up the engine and rings, then either sends a call request (outgoing) or
 * shows the answer button (incoming). The CallManager callback onEventWithExtra joins the channel,
 * which hides the caller card, shows the controls and stops the ringtone. uiHandler drives three
 * timed loops: per-minute billing (0), the call clock (1) and the signalling-connect retry (2).
 * endCall tears the call down and finishes the host activity, and onDestroyView runs it as well.
 */
package com.chat.fidaa.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.chat.fidaa.bean.DiamondProductDto;
import com.chat.fidaa.bean.RewardMsgBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.config.MagicEffect;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.dialog.CallReviewDialog;
import com.chat.fidaa.dialog.GiftRechargeDialog;
import com.chat.fidaa.dialog.HostTalentDialog;
import com.chat.fidaa.dialog.RatingDialog;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.constant.ChatSignalListener;
import com.chat.fidaa.constant.DataChangeListener;
import com.chat.fidaa.constant.RtcEngineManager;
import com.chat.fidaa.constant.SocketMessageType;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.SocketListenerManager;
import com.chat.fidaa.pay.dialog.InsufficientChargeDialogFragment;
import com.chat.fidaa.pay.dialog.VIPPackageCallDialogFragment;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.GiftUtils;
import com.chat.fidaa.utils.PermissionHelper;
import com.chat.fidaa.utils.TimeUtils;
import com.chat.fidaa.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallFragment extends BaseFragment implements ChatSignalListener {

    private static final String TAG = VideoCallFragment.class.getSimpleName();

    private FrameLayout localContainer, remoteContainer;
    private SurfaceView localSurfaceView;
    /**
     * Bound in initCallViews; giftAnimView shows the scale animation for rewards that arrive from
     * the peer as stream messages.
     */
    private ImageView switchCameraButton, callButton, muteButton, videoButton, reportButton, giftAnimView;

    /**
     * The peer, read from argument "key_base_bean_1"; when it is absent, initViews finishes the
     * host activity before any listener or call setup happens.
     */
    private UserBean remoteUser;
    /**
     * Set by joinChannel from the signalling data and handed to the review page in endCall.
     */
    String channelName;

    /**
     * Both start false, so local audio and video are published until onClick toggles them.
     */
    private boolean muted, videoMuted;

    /**
     * CallType.Call means this side places the call and sends the request; any other type waits
     * for the user to press the answer button.
     */
    private CallType callType;

    private PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * All three go through PermissionHelper together, and a denial of any of them finishes the
     * host activity without starting the call.
     */
    private final static String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Exists only from startCall until the channel is joined or the view is destroyed; onPause and
     * onResume pause and restart it only while it is non-null.
     */
    private MediaPlayer ringPlayer;
    private LinearLayout controlPanel;

    /**
     * From argument "key_mode" with 1001 as default; in mode 1002 an outgoing call still gets a
     * chat number and an "SC" command, but no call request is sent.
     */
    private int callMode;
    private TextView timeText;
    private boolean channelJoined;
    /**
     * Set on the first connected state so billing and the call clock start once, and read by
     * endCall to decide whether the review page opens.
     */
    private boolean connected = false;
    /**
     * Kept in a field so onDestroyView can unregister the same instance that initViews registered.
     */
    private DataChangeListener socketListener;


    /**
     * true is the in-call layout (call controls shown, answer button hidden) and false is the
     * ringing layout (the reverse). The request-gift button is only changed for VIP users, so for
     * others it keeps whatever visibility the layout gives it.
     */
    private void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        int callBtnVisibility = visible ? View.GONE : View.VISIBLE;
        muteButton.setVisibility(visibility);
        videoButton.setVisibility(visibility);
        reportButton.setVisibility(visibility);
        switchCameraButton.setVisibility(visibility);
        controlPanel.setVisibility(visibility);
        callButton.setVisibility(callBtnVisibility);
        if (AppUtils.isVipUser()) {
            findView(R.id.tv_request_gift).setVisibility(visibility);
        }
    }

    /**
     * Removes both video views before leaving the channel, tells CallManager the call with
     * remoteUser ended, and resets the app-wide canCall and canQuickChat flags so a new call can
     * start.
     */
    private void endCall() {
        AppUtils.logMessage(0, TAG, "endCall");
        RtcEngineManager.getInstance().removeLocalView();
        RtcEngineManager.getInstance().removeRemoteView();
        RtcEngineManager.getInstance().leaveChannel();
        CallManager.getInstance().endCall(remoteUser);
        BaseApplication.getAppContext().canCall = true;
        BaseApplication.getAppContext().canQuickChat = true;
        if (getActivity() != null)
            getActivity().finish();
        // endCall can run twice, for example from the close button and again from onDestroyView
        // after finish; clearing connected here means the review page opens at most once per
        // connection.
        if (connected && !AppUtils.isVipUser()) {
            connected = false;
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_base_bean", remoteUser);
            bundle.putString("key_base_bean_1", channelName);
            gotoPage(CallReviewDialog.class, bundle);
        }
    }

    /**
     * Engine and signalling callbacks may arrive off the main thread, so the work is posted to the
     * UI thread. Finishing the host later reaches onDestroyView, which runs endCall.
     */
    private void onRemoteUserLeft() {
        if (getView() == null || getActivity() == null) {
            AppUtils.logMessage(0, TAG, "onRemoteUserLeft\uff1a null");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RtcEngineManager.getInstance().removeRemoteView();
                // Only an EmptyActivityFidaa host is finished here; any other host keeps running
                // with the remote view removed.
                if (getActivity() != null && getActivity() instanceof EmptyActivityFidaa) {
                    AppUtils.logMessage(0, TAG, "onRemoteUserLeft\uff1a EmptyActivity");
                    ((EmptyActivityFidaa) getActivity()).finish();
                }
            }
        });
    }

    /**
     * Posts an HTTP websocket commit of a command type and id; the result is only logged. This
     * fragment sends "SC" when a call starts (with the incoming request id, or "0") and "CC" with
     * "0" when the connection drops.
     */
    public void sendSocketCommand(final String type, final String id) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpMethods.getInstance().commitWebsocket(type, id, new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object data, String msg) {
                        AppUtils.logMessage(0, TAG, "commit socket");
                    }
                }, getActivity(), false, (BaseActivityFidaa) getActivity()));
            }
        });
    }

    /**
     * Counts the one-second ticks of message 1 and is shown in timeText; it is never reset, so it
     * only counts up for this fragment instance.
     */
    int elapsedSeconds = 0;

    /**
     * Runs only after permissions are granted. After the engine is set up, the ringtone starts and
     * the ringing layout is shown. For an outgoing call with CallManager not yet connected, it
     * connects, schedules retry message 2 and returns early; the handler later sends the call
     * request and the "SC" command instead.
     */
    private void startCall() {
        RtcEngineManager.getInstance().init(getActivity(), localContainer, remoteContainer, new RtcEngineManager.RtcEventListener() {
            @Override
            public void onUserOffline(int uid, int reason) {
                AppUtils.logMessage(0, TAG, "onUserOffline\uff1a " + uid);
                // The remote uid is narrowed from long to int before comparing, and offline events
                // for any other uid are ignored.
                if (remoteUser != null && (int) remoteUser.getUid() == uid) {
                    onRemoteUserLeft();
                }
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

            }

            @Override
            public void onStreamMessage(int uid, int streamId, byte[] data) {
                // The bytes are the reward JSON that the peer's requestReward sends over the data
                // stream.
                showRewardAnimation(data);
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                // The joined-uid map is shared with RtcEngineManager. Nothing is rendered while
                // remoteUser is null.
                HashMap<Integer, Integer> mUserList = RtcEngineManager.getInstance().getJoinedUids();

                if (remoteUser != null) {
                    int remoteUid = (int) remoteUser.getUid();
                    AppUtils.logMessage(0, TAG, "onUserJoined      remoteId = " + remoteUid + "mUserList.size() = " + mUserList.size());

                    // The size check limits how many joiners this method adds: with an empty map
                    // the first joiner makes the size 1, the second makes it 2, and a third is
                    // neither stored nor rendered.
                    if (mUserList.size() < 2) {
                        mUserList.put(uid, uid);
                        RtcEngineManager.getInstance().setupRemoteVideo(uid);
                    }
                }

            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                // Called on an engine thread, so the view changes are posted to the UI thread.
                // Hiding the remote container with invisible instead of gone keeps its place in
                // the layout.
                AppUtils.logMessage(0, TAG, "onRemoteVideoStateChanged == " + state + " reason==" + reason);
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (state == Constants.REMOTE_VIDEO_STATE_STOPPED) {//远端视频停止
                            showViews(R.id.ivAvater1);//聊天头像
                            setViewsInvisible(R.id.remote_video_view_container);
                        } else if (state == Constants.REMOTE_VIDEO_STATE_DECODING) {
                            hideViews(R.id.ivAvater1);//视频画面加载出来,去掉
                            showViews(R.id.remote_video_view_container);
                        }

                    }
                });
            }

            @Override
            public void onConnectionStateChanged(int connection_state, int reason) {

                AppUtils.logMessage(0, TAG, "onConnectionStateChanged state == " + connection_state);
                // Reaching the connected state is what later allows the review page in endCall.
                // Per-minute billing starts at once (it returns for VIP users). Non-VIP users get
                // the gift box, and VIP users start the one-second call timer (message 1). A
                // reconnect reports connected again and starts none of this a second time.
                if (connection_state == Constants.CONNECTION_STATE_CONNECTED && !connected) {//连接已建立。
                    connected = true;
                    AppUtils.logMessage(0, TAG, "CONNECTION_STATE_CONNECTED ");
                    deductDiamondPerMinute();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {//建立连接后，送礼可访问
                            if (getView() != null) {
                                findView(R.id.tv_gift_box).setVisibility(AppUtils.isVipUser() ? View.GONE : View.VISIBLE);
                            }
                            if (AppUtils.isVipUser())
                                uiHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    });
                } else if (connection_state == Constants.CONNECTION_STATE_DISCONNECTED) {//连接已断开
                    // A dropped connection tells the server with "CC" and id "0", then shows the
                    // generic error toast and leaves the screen through goBack2.
                    sendSocketCommand("CC", "0");

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (getContext() != null)
                                ToastUtils.showToast(getContext().getResources().getString(R.string.error_template));
                            goBack2();
                        }
                    });
                }
            }
        });

        startRingtone();
        setControlsVisible(false);
        // Outgoing calls report "0" as the id; incoming calls replace it with the request id from
        // the arguments.
        String id = "0";

        if (callType == CallType.Call) {
            callButton.setVisibility(View.GONE);
            if (!CallManager.getInstance().isConnected()) {
                CallManager.getInstance().connect();

                uiHandler.sendEmptyMessageDelayed(2, 1000);//2秒后重试，或等socket回调

                return;
            }

            // The chat number is the current millis followed by a number from 1000 to 1199; for
            // example, millis 5000 and a random value of 42 give "50001042".
            String chatNo = "" + System.currentTimeMillis() +
                    (1000 + new Random().nextInt(200));
            remoteUser.setChatNo(chatNo);
            if (callMode != 1002) {
                CallManager.getInstance().sendCallRequest(remoteUser);
            }
        } else {
            callButton.setVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            // getArguments cannot be null here, because initViews returns before starting anything
            // when it is.
            String webSocketInfo = bundle.getString("requestId");
            id = webSocketInfo;
        }

        sendSocketCommand("SC", id);
    }


    /**
     * The GiftUtils value of the chosen gift goes into requestReward's third parameter slot
     * reversed: the value fills the JSON "id" field and the gift number fills "value".
     */
    private void sendGiftMessage(int gift) {
        AppUtils.logMessage(0, TAG, "sendGiftMsg ");
        requestReward("gift", GiftUtils.getGiftValue(gift), gift);
    }

    /**
     * Opens the app's recharge dialog with a callback that overrides nothing.
     */
    private void showRechargeOrLogin() {
        AppUtils.showRechargeDialog(getActivity(), new AppUtils.RechargeCallback() {
        });
    }

    /**
     * The channel name is stored even when the view is already gone, but the join itself needs a
     * live activity and view. It joins with the user's own uid, or 0 when no user info is cached,
     * then switches to the in-call layout and stops the ringtone.
     */
    private void joinChannel(String channelName) {
        this.channelName = channelName;
        if (getActivity() == null || getView() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppUtils.logMessage(0, TAG, "joinAgoraChannel");
                channelJoined = true;

                long id = DataManager.getInstance().getMyUserInfo() == null ? 0 : DataManager.getInstance().getMyUserInfo().getUid();

                RtcEngineManager.getInstance().joinChannel(channelName, id);
                hideViews(R.id.ivAvater1, R.id.llUserInfo, R.id.bg);
                setControlsVisible(true);
                releaseRingtone();
            }
        });
    }

    @Override
    public void onEvent(String eventName) {
        // Any event name opens the rating dialog, unless the screen has closed. A submitted rating
        // leads to the recharge dialog.
        if (getActivity() == null || getView() == null)
            return;
        RatingDialog primaryScoreDialog = new RatingDialog(remoteUser, new RatingDialog.RatingListener() {
            @Override
            public void callBack() {
            }

            @Override
            public void onSubmitted() {
                showRechargeOrLogin();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        });

        primaryScoreDialog.show(getChildFragmentManager(), "MyDialogFragment");
    }

    @Override
    public void onEventWithExtra(String command, final String data) {
        joinChannel(data);
    }

    @Override
    public void onChatClosed() {
        AppUtils.logMessage(0, TAG, "endVideoChat\uff1a ");
        onRemoteUserLeft();
    }

    @Override
    public void onStopWithReason(final String reason, final String message) {
        if (getActivity() == null || getView() == null || TextUtils.isEmpty(reason))
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocketMessageType type = SocketMessageType.valueOf(reason);
                switch (type) {
                    case NM:
                        showToast(message + "");
                        break;
                    case PCM:
                        showToast(message + "");
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call;
    }

    @Override
    public void loadData() {

    }

    /**
     * Offers three choices. Block opens a confirmation dialog, report opens ReportTypeFragment
     * with the peer's uid as a string, and cancel dismisses the dialog. The report dialog stays
     * open after block or report are chosen.
     */
    private void showReportDialog() {
        BaseDialogFragment reportDialog = new BaseDialogFragment();
        reportDialog.setLayout(R.layout.dialog_report);
        reportDialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onDialogViewCreated(View layout) {
                TextView name = layout.findViewById(R.id.tv_block);
                name.setText(String.format(getResources().getString(R.string.format_bolck), remoteUser.getNickname()));
                reportDialog.setDialogViewsOnClickListener(layout, R.id.tv_report, R.id.tv_block, R.id.tv_cancel);
            }

            @Override
            public void onButtonClick(int id) {
                switch (id) {
                    case R.id.tv_cancel:
                        reportDialog.dismiss();
                        break;
                    case R.id.tv_block: {
                        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
                        baseDialogFragment.setLayout(R.layout.layout_two_btn_dialog);
                        baseDialogFragment.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
                            @Override
                            public void onButtonClick(int id) {
                                // Only the confirm button (btn2, labelled OK) blocks; btn1 does
                                // nothing here.
                                if (id != R.id.btn2)
                                    return;
                                HttpMethods.getInstance().blockUser(remoteUser.getUid() + "", new ApiRequest(new ResultCallback() {
                                    @Override
                                    public void onData(Object data, String msg) {
                                        ToastUtils.showToast("Block Success");

                                        ArrayList<String> blockUserList = DataManager.getInstance().getBlockUserList();
                                        // When no list is stored yet, a new one is started. The
                                        // uid is appended without checking for duplicates, so
                                        // blocking the same user twice stores it twice.
                                        if (blockUserList == null)
                                            blockUserList = new ArrayList<>();
                                        blockUserList.add(remoteUser.getUid() + "");
                                        DataManager.getInstance().saveBlockUserList(blockUserList);

                                    }
                                }, getActivity(), (BaseActivityFidaa) getActivity()));
                            }

                            @Override
                            public void onDialogViewCreated(View layout) {

                                TextView tv1 = layout.findViewById(R.id.tv1);
                                TextView tv2 = layout.findViewById(R.id.tv2);
                                TextView btnCancel = layout.findViewById(R.id.btn1);
                                TextView btnOK = layout.findViewById(R.id.btn2);
                                tv1.setText(String.format(getResources().getString(R.string.format_bolck), remoteUser.getNickname()));
                                tv2.setText(String.format(getResources().getString(R.string.format_bolck_tip), remoteUser.getNickname()));
                                btnCancel.setText(BaseApplication.getAppContext().getString(R.string.cancel));
                                btnOK.setText(BaseApplication.getAppContext().getString(R.string.ok_));

                                baseDialogFragment.setDialogViewsOnClickListener(layout, R.id.btn1, R.id.btn2);
                            }
                        });
                        baseDialogFragment.show(getChildFragmentManager(), "MyDialogFragment");
                    }
                    break;
                    case R.id.tv_report:
                        Bundle bundle = new Bundle();

                        bundle.putString("uid",remoteUser.getUid()+"");
                        gotoPage(ReportTypeFragment.class, bundle);

                        break;
                    default:
                        break;
                }
            }
        });
        reportDialog.show(getChildFragmentManager(), "MyDialogFragment");
    }

    /**
     * Loads the peer's avatar into both avatar views and picks the tip text by VIP state and call
     * direction; the non-VIP strings take the emoji pair as an extra format argument. initViews
     * calls it before its own remoteUser null check, which is why it checks for null itself.
     */
    private void updateCallerInfo() {
        if (getView() != null) {
            if (null != remoteUser) {
                AppUtils.loadUrlImage(0, remoteUser.getAvatar(), (ImageView) findView(R.id.ivAvater1));
                AppUtils.loadUrlImage(0, remoteUser.getAvatar(), (ImageView) findView(R.id.ivAvater2));

                setTextValue(R.id.tvName, remoteUser.getNickname());
                String tip;
                if (AppUtils.isVipUser()) {
                    tip = callType == CallType.Call ? getString(R.string.anchor_call_hint,
                            remoteUser.getNickname())
                            : getString(R.string.anchor_received_hint, remoteUser.getNickname());
                } else {
                    tip = callType == CallType.Call ? getString(R.string.user_call_hint,
                            remoteUser.getNickname(), "\ud83d\ude3b\ud83d\ude3b"
                    )

                            : getString(R.string.user_received_hint, remoteUser.getNickname(), "\ud83d\ude3b\ud83d\ude3b");
                }
                setTextValue(R.id.tvTip, tip);
            }
        }

    }

    @Override
    protected void initViews(View view) {

        // Without arguments there is nothing to call, so the host activity is finished at once.
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        // Missing values fall back to type code 0 and mode 1001.
        callType = CallType.fromCode(bundle.getInt("key_base_bean", 0));
        remoteUser = (UserBean) bundle.getSerializable("key_base_bean_1");
        callMode = bundle.getInt("key_mode", 1001);
        String tempSC = bundle.getString("tempSC");

        updateCallerInfo();

        if (remoteUser == null) {
            getActivity().finish();
            return;
        }
        // Registering with CallManager and blocking back-press finishing on the host both happen
        // only once a remote user exists; the cast assumes the host is EmptyActivityFidaa.
        CallManager.getInstance().addListener(this);
        ((EmptyActivityFidaa) getActivity()).setCanBackFinish(false);
        setClickListeners(R.id.btn_call
                , R.id.btn_switch_camera
                , R.id.btn_mute
                , R.id.tv_gift_box
                , R.id.iv_report
                , R.id.btn_video
                , R.id.iv_close
                , R.id.tv_host_talent
                , R.id.tv_request_gift);

        initCallViews(view);

        UserBean userBean = DataManager.getInstance().getMyUserInfo();

        // The checks run in order. A "vipFirst" free call skips every balance check. Otherwise a
        // cached non-VIP user without an active VIP gets the VIP offer. Otherwise the call goes
        // ahead for a VIP user, or when the balance is non-zero and at least the peer's minimum.
        // For example, an active-VIP user with 50 diamonds and a minimum of 60 gets the top-up
        // dialog. With 60 the permissions are requested. A balance of 0 never passes, even when
        // the minimum is 0.
        if (!TextUtils.isEmpty(tempSC) && tempSC.equals("vipFirst")) {

            ToastUtils.showToast("This is a Free Call");
            requestPermissions();

        } else if (userBean != null && !AppUtils.isVipUser() && !AppUtils.hasActiveVip()) {
            VIPPackageCallDialogFragment vipPackageCallDialogFragment = new VIPPackageCallDialogFragment(getActivity(), new VIPPackageCallDialogFragment.ClickCallBack() {
                @Override
                public void CallBack(String data) {

                }

                @Override
                public void dismiss() {

                    goBack2();

                }

                @Override
                public void paySuccess() {

                }
            });//不是VIP用户提示购买VIP
            // Not cancelable, so touching outside the dialog cannot dismiss it; only its own
            // dismiss callback leaves the screen through goBack2.
            vipPackageCallDialogFragment.show(getChildFragmentManager(), "DF");
            vipPackageCallDialogFragment.setCancelable(false);
            vipPackageCallDialogFragment.setOnDismiss(new BaseDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        } else if (AppUtils.isVipUser() || (userBean != null && userBean.getDiamond() != 0 && userBean.getDiamond() >= remoteUser.getMinConsumeDiamond())) {
            requestPermissions();//有余额

        } else {

            // Both the dialog's reset callback and its dismiss listener leave the screen, so
            // closing the top-up dialog without paying never starts the call.
            InsufficientChargeDialogFragment insufficientChargeDialogFragment = new InsufficientChargeDialogFragment(getActivity(), new InsufficientChargeDialogFragment.CallBack() {
                @Override
                public void callBack(DiamondProductDto diamondProductDto) {

                }

                @Override
                public void reset() {
                    goBack2();
                }
            });
            insufficientChargeDialogFragment.show(getChildFragmentManager(), "DF");
            insufficientChargeDialogFragment.setCancelable(false);

            insufficientChargeDialogFragment.setOnDismiss(new BaseDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    goBack2();
                }
            });

        }
        // Registered on every path through the checks above, even when a dialog is about to close
        // the screen.
        SocketListenerManager.getInstance().addDataChangeListener(socketListener = new DataChangeListener() {
            @Override
            public void onDataChanged(boolean isReConnect) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On a new socket connection, not a reconnect, the fragment registers
                        // itself with CallManager again while its view exists.
                        if (null != getView() && !isReConnect)
                            CallManager.getInstance().addListener(VideoCallFragment.this);
                    }
                });
            }
        });
    }

    /**
     * Results arrive through onRequestPermissionsResult, which forwards them to the same helper;
     * granting starts the call, and any denial shows a toast and finishes the host.
     */
    private void requestPermissions() {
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
     * Each call creates a new looping player from the raw resource; releaseRingtone is what stops
     * and frees it.
     */
    private void startRingtone() {
        ringPlayer = MediaPlayer.create(getActivity(), R.raw.duo);
        ringPlayer.setLooping(true);
        ringPlayer.start();
    }

    /**
     * Setting the field to null after release keeps onPause, onResume and a second release from
     * touching the freed player.
     */
    private void releaseRingtone() {
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * The reason must be a SocketMessageType name, because valueOf throws for anything else.
     * Nothing runs once the activity is finishing. Low balance sends non-VIP users to the wallet
     * and ends the call. A busy peer ends the call with a toast. DEDUCT_TIP only shows the peer's
     * per-minute price.
     */
    public void handleChatMessage(final String reason) {
        AppUtils.logMessage(0, TAG, "chatMessage " + reason);

        if (getActivity() == null || getView() == null || TextUtils.isEmpty(reason) || getActivity().isFinishing())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocketMessageType type = SocketMessageType.valueOf(reason);
                switch (type) {
                    case EM_NOT_ENOUGH://余额不足
                        if (!AppUtils.isVipUser()) {
                            showToastRes(R.string.purchase_diamonds);
                            gotoPage(WalletFragment.class, null);
                        }
                        endCall();

                        if (getActivity() != null)
                            getActivity().finish();
                        break;

                    case EM_CANNOT_CHAT://用户正忙
                        showToastRes(R.string.user_busy_or_offline);
                        endCall();
                        break;
                    case DEDUCT_TIP:
                        showToast(getString(R.string.diamond_deduct_tip, String.valueOf(remoteUser.getPreMinuteDiamond())));
                        break;
                }
            }
        });
    }


    /**
     * Counts ticks of retry message 2 and is never reset, so it applies to the first connect
     * attempt of this fragment.
     */
    int connectRetries = 0;
    /**
     * Bound to the main looper, so every handled message updates views on the UI thread.
     * onDestroyView removes all pending messages, which stops the billing, clock and retry loops.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // deductDiamondPerMinute schedules the next message 0 itself, which makes this a
                // one-minute loop.
                deductDiamondPerMinute();
            } else if (msg.what == 1) {
                elapsedSeconds++;

                timeText.setText(TimeUtils.formatDuration(elapsedSeconds));

                // Each tick schedules the next one, so the clock runs until the messages are
                // removed.
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 2) {
                // Message 2 gives up on the second tick, about two seconds after startCall. If
                // CallManager is still not ready, the host activity is finished. Otherwise the
                // listener is registered again and a fresh call request (not in mode 1002) and "SC"
                // command go out.
                connectRetries++;
                AppUtils.logMessage(0, TAG, "count = " + connectRetries);
                if (connectRetries < 2) {
                    uiHandler.sendEmptyMessageDelayed(2, 1000);

                } else {
                    if (!CallManager.getInstance().isConnected()) {
                        ToastUtils.showToast(getResources().getString(R.string.error_template));
                        getActivity().finish();
                        return;
                    }

                    CallManager.getInstance().addListener(VideoCallFragment.this);
                    String chatNo = "" + System.currentTimeMillis() +
                            (1000 + new Random().nextInt(200));
                    remoteUser.setChatNo(chatNo);
                    if (callMode != 1002) {
                        CallManager.getInstance().sendCallRequest(remoteUser);
                    }

                    String id = "0";
                    sendSocketCommand("SC", id);
                }

            }

        }
    };

    /**
     * Binds the call views that setControlsVisible and onClick use. The diamond gift button is
     * shown and given a click listener only for VIP users.
     */
    private void initCallViews(View view) {
        localContainer = view.findViewById(R.id.local_video_view_container);
        timeText = view.findViewById(R.id.tv_time);
        remoteContainer = view.findViewById(R.id.remote_video_view_container);
        callButton = view.findViewById(R.id.btn_call);
        muteButton = view.findViewById(R.id.btn_mute);
        videoButton = view.findViewById(R.id.btn_video);
        reportButton = view.findViewById(R.id.iv_report);
        switchCameraButton = view.findViewById(R.id.btn_switch_camera);
        giftAnimView = view.findViewById(R.id.iv_animate);
        TextView giftCountText = view.findViewById(R.id.tv_gift_count);
        controlPanel = view.findViewById(R.id.control_panel);

        if (AppUtils.isVipUser()) {
            showViews(R.id.tv_gift_diamond);
            setClickListeners(R.id.tv_gift_diamond);
        } else {
            hideViews(R.id.tv_gift_diamond);
        }
    }

    @Override
    public void onClick(View view) {
        // resId receives the new icon for whichever toggle button was pressed.
        int resId = 0;
        switch (view.getId()) {
            case R.id.iv_close:
                endCall();
                break;
            case R.id.tv_request_gift:
                CallManager.getInstance().sendGiftRequest(remoteUser);
                break;

            case R.id.btn_mute:
                // Toggles whether local audio is sent; the icon shows the new state.
                muted = !muted;
                RtcEngineManager.getInstance().getEngine().muteLocalAudioStream(muted);
                resId = muted ? R.drawable.btn_mute : R.drawable.btn_unmute;
                muteButton.setImageResource(resId);

                break;
            case R.id.tv_gift_diamond:
            case R.id.tv_gift_box: {
                GiftRechargeDialog giftDialog = new GiftRechargeDialog();
                giftDialog.show(getChildFragmentManager(), "MyDialogFragment");
                giftDialog.setListener(new GiftRechargeDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(int gift) {
                        // A gift of 0 from the dialog is ignored and nothing is sent.
                        if (gift != 0)
                            sendGiftMessage(gift);
                    }
                });
                break;
            }
            case R.id.tv_host_talent: {
                BaseDialogFragment talentDialog = new HostTalentDialog();
                talentDialog.show(getChildFragmentManager(), "MyDialogFragment");
                talentDialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
                    @Override
                    public void onDialogViewCreated(View view) {
                    }

                    @Override
                    public void onButtonClick(int id) {

                    }
                });
                break;
            }
            case R.id.btn_video:
                // Stops or resumes sending local video, and hides the local preview with invisible
                // so its place in the layout stays reserved.
                videoMuted = !videoMuted;
                RtcEngineManager.getInstance().getEngine().muteLocalVideoStream(videoMuted);
                if (videoMuted) {
                    if (null != localSurfaceView) {
                        localContainer.removeView(localSurfaceView);
                    }

                    setViewsInvisible(R.id.local_video_view_container);

                } else {

                    if (null != localSurfaceView) {
                        localContainer.addView(localSurfaceView);
                    }
                    showViews(R.id.local_video_view_container);

                }
                resId = videoMuted ? R.drawable.btn_video_unable : R.drawable.btn_video_enable;
                videoButton.setImageResource(resId);

                break;
            case R.id.iv_report: {
                showReportDialog();

            }
            break;
            case R.id.btn_switch_camera:
                RtcEngineManager.getInstance().getEngine().switchCamera();
                break;
            case R.id.btn_call:
                // Accepting through CallManager only switches to the in-call layout; joining the
                // channel waits for the signalling callback onEventWithExtra.
                CallManager.getInstance().acceptCall(remoteUser);
                setControlsVisible(true);
                break;
        }

    }

    /**
     * The payload is decoded with the platform default charset and parsed with Gson. Bad JSON, a
     * null result or a detached fragment shows nothing.
     */
    private void showRewardAnimation(byte[] data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json = new String(data);
                AppUtils.logMessage(0, TAG, "data == " + json);
                RewardMsgBean rewardMsgBean;
                try {
                    rewardMsgBean = new Gson().fromJson(json, RewardMsgBean.class);
                } catch (JsonParseException e) {
                    AppUtils.logMessage(0, TAG, "showRewardAnimation " + e.getMessage());
                    return;
                }
                if (rewardMsgBean == null || getContext() == null) {
                    return;
                }
                int value = rewardMsgBean.getValue();

                String reward_type = rewardMsgBean.getReward_type();
                int id = rewardMsgBean.getId();
                int resourceId = 0;
                // Any type other than "action", including null, is treated as a gift and looked up
                // by value. For "action", the id picks a MagicEffect, and an unknown id or an
                // effect without a drawable shows nothing.
                if ("gift".equals(reward_type) || !"action".equals(reward_type)) {
                    resourceId = GiftUtils.resolveGiftDrawable(value);
                } else {
                    MagicEffect effect = MagicEffect.fromValue(id);
                    if (effect == null) {
                        return;
                    }
                    switch (effect) {

                        case FAIRY_HOLE:
                            resourceId = R.drawable.talent_fairy_hole;
                            break;
                        case ANGEL_KISS:
                            resourceId = R.drawable.talent_angel_kiss;
                            break;
                        case ALICE_IN_WONDERLAND:
                            resourceId = R.drawable.talent_alice_in_wonderland;
                            break;
                        default:
                            resourceId = 0;
                            break;
                    }
                }

                if (resourceId == 0) {
                    return;
                }

                giftAnimView.setVisibility(View.VISIBLE);
                Drawable img = getResources().getDrawable(resourceId);

                giftAnimView.setImageDrawable(img);
                AnimationSet set = new AnimationSet(true);
                // Scales from 0 to full size around the view's centre over two seconds; the end
                // listener hides the view again.
                ScaleAnimation sca = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                sca.setFillAfter(true);
                set.addAnimation(sca);
                set.setDuration(2000);
                // Clearing the running animation lets a new reward restart the effect instead of
                // queuing behind the old one.
                giftAnimView.clearAnimation();
                giftAnimView.startAnimation(set);

                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftAnimView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The toast reports the received value from the payload as diamonds.
                Toast.makeText(getContext(), "Received  " + value + "  Diamonds", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        releaseRingtone();
        AppUtils.logMessage(0, TAG, "onDestroyView");
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
        SocketListenerManager.getInstance().removeDataChangeListener(socketListener);
        endCall();
        RtcEngine.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ringPlayer != null)
            ringPlayer.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the ringtone only while the call is still ringing, because joining the channel
        // releases and clears the player.
        if (ringPlayer != null)
            ringPlayer.start();
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        Log.e(TAG, "onReturnResult requestCode==" + requestCode + "  resultCode==" + resultCode);
    }

    /**
     * Does nothing for VIP users. Otherwise it checks the cached balance against the peer's
     * minimum, schedules the next check in one minute, and reports the per-minute price with "60"
     * to the server; for example, a price of 30 is sent as "30,60". The response becomes the
     * cached balance for the next check, so 100, then 70, then 40 against a minimum of 60 triggers
     * the low-balance path on the third check.
     */
    public void deductDiamondPerMinute() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isVipUser())
                    return;
                AppUtils.logMessage(0, TAG, "sendDiamondMsg");
                UserBean userBean = DataManager.getInstance().getMyUserInfo();
                if (userBean != null && remoteUser != null) {

                    AppUtils.logMessage(0, TAG, "getDiamond == " + userBean.getDiamond()
                            + "\ngetPreMinuteDiamond == " + remoteUser.getMinConsumeDiamond());
                    // A low cached balance triggers the low-balance path, but the charge request
                    // and the next check below are still issued; onDestroyView's message clearing
                    // is what stops the loop.
                    if (userBean.getDiamond() < remoteUser.getMinConsumeDiamond()) {
                        handleChatMessage("EM_NOT_ENOUGH");
                    }
                }

                uiHandler.sendEmptyMessageDelayed(0, 60000);//1分钟后，再次判断是否扣费
                HttpMethods.getInstance().submitKeyValue(remoteUser.getUid(), remoteUser.getPreMinuteDiamond() + "," + "60", new ApiRequest(new ResultCallback<Integer>() {
                    @Override
                    public void onData(Integer data, String msg) {
                        AppUtils.logMessage(1, TAG, "" + data);
                        DataManager.getInstance().getMyUserInfo().setDiamond(data);
                    }
                }, getActivity(), false, new ApiErrorListener() {
                    @Override
                    public void onServerError(int code, String msg) {
                        // Server code 1006 is handled like a low balance, with the server's
                        // message shown first; other server and connection errors are ignored.
                        if (code == 1006) {
                            showToast(msg);
                            handleChatMessage("EM_NOT_ENOUGH");
                        }
                    }

                    @Override
                    public void onConnectError(Throwable e) {

                    }
                }));
            }
        });
    }


    /**
     * Records the reward on the server first. Only on success is a JSON message sent over the RTC
     * data stream, which the peer's showRewardAnimation parses. Server code 1006 shows the
     * server's message and opens the recharge dialog; other errors are ignored.
     */
    private void requestReward(final String rewardType, final int defaultDrawable, final int value) {
        HttpMethods.getInstance().sendReward(rewardType, value, remoteUser.getUid(), new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String msg) {
                AppUtils.logMessage(0, TAG, "requsetReward onNext:" + msg + "  type:" + rewardType);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", "DO");
                    jsonObject.put("value", value);
                    jsonObject.put("type", "SD");
                    jsonObject.put("remoteUid", remoteUser.getUid() + "");
                    jsonObject.put("reward_type", rewardType);
                    jsonObject.put("id", defaultDrawable);

                    // The string is encoded with the platform default charset, the same one
                    // showRewardAnimation uses to decode it.
                    RtcEngineManager.getInstance().sendStreamMessage(jsonObject.toString().getBytes());

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    AppUtils.logMessage(0, TAG, "requsetReward " + e1.getMessage());
                }

            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable e) {

            }

            @Override
            public void onServerError(int code, String msg) {
                if (code == 1006) {
                    showToast(msg);
                    showRechargeOrLogin();
                }


            }
        }));
    }
}
