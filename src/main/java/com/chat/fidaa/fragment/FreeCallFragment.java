/*
 * Runs the video call screen. initViews reads the call type and the other user from the arguments,
 * plays that user's preview clip, blocks other calls app-wide and schedules handler message 2.
 * After two one-second ticks, that message sends the call request through CallManager if it is
 * connected. When the host answers, onEventWithExtra joins the Agora channel, shows the controls
 * and starts two handler loops: the per-second timer (message 1) and, for non-VIP users, the
 * per-minute diamond charge (message 0). exitCall ends the call, re-allows calls and finishes the
 * activity; onDestroyView also empties the handler and destroys the RTC engine.
 */
package com.chat.fidaa.fragment;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.activity.EmptyActivityFidaa;
import com.chat.fidaa.analytics.AppsFlyerTracker;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.config.ListTags;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.constant.ChatSignalListener;
import com.chat.fidaa.constant.SocketMessageType;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PermissionHelper;
import com.chat.fidaa.utils.TimeUtils;
import com.chat.fidaa.utils.ToastUtils;
import com.chat.fidaa.utils.VideoPlayHelper;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements ChatSignalListener so CallManager can push answer, close and stop events here; the
 * fragment is added as a listener in initViews and again just before the call request is sent.
 */
public class FreeCallFragment extends BaseFragment implements ChatSignalListener {
    private static final String TAG = FreeCallFragment.class.getSimpleName();
    private CallType callType;
    private UserBean userBean;
    /**
     * Cleared the first time preview playback passes progress 50, so the VIP and balance prompt in
     * setupVideoPlayer fires at most once per fragment.
     */
    boolean needsBalanceCheck = true;
    private ImageView muteButton, videoButton, reportButton, switchCameraButton, callButton;
    private LinearLayout controlLayout;
    private MediaPlayer mediaPlayer;
    private TextView tvTimer;
    /**
     * Seconds since the channel was joined; handler message 1 increments it and shows it in
     * tvTimer.
     */
    int elapsedSeconds = 0;
    private View rootView;
    private RelativeLayout videoContainer;
    private RtcEngine agoraEngine;
    /**
     * Set true when the answer event arrives and false after a successful hang-up.
     */
    private boolean joinedChannel;
    private SurfaceView remoteView;

    /**
     * Camera, microphone and storage permissions; permission results are forwarded to
     * permissionHelper in onRequestPermissionsResult.
     */
    static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * Switches between the ringing layout and the in-call layout: true shows mute, video, report,
     * switch camera and the control panel and hides the call button, false does the reverse. The
     * gift request view follows the controls only for VIP users and is otherwise left as it is.
     */
    private void setControlsVisible(boolean visible) {

        int visibility = visible ? View.VISIBLE : View.GONE;
        // The call button is shown exactly when the controls are hidden, and hidden when they
        // are shown.
        int callButtonVisibility = visible ? View.GONE : View.VISIBLE; // Set GONE if visible is true, else VISIBLE

        muteButton.setVisibility(visibility);
        videoButton.setVisibility(visibility);
        reportButton.setVisibility(visibility);
        switchCameraButton.setVisibility(visibility);

        controlLayout.setVisibility(visibility);
        callButton.setVisibility(callButtonVisibility);
        if (AppUtils.isVipUser()) {
            findView(R.id.tv_request_gift).setVisibility(visibility);
        }
    }

    private void initLocalView(View rootView) {
        FrameLayout localViewContainer = rootView.findViewById(R.id.local_video_view_container);
    }

    /**
     * Called from onEventWithExtra when the host accepts, and returns early if the fragment has no
     * activity or view. The body runs through runOnUiThread so the view changes happen on the UI
     * thread, whichever thread delivers the event.
     */
    private void joinAgoraChannel(String channelName) {
        if (getActivity() == null || getView() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.logMessage(0, TAG, "joinAgoraChannel");
                joinedChannel = true;
                if (agoraEngine != null) {
                    agoraEngine.enableWebSdkInteroperability(true);
                    // A null token and uid 0 let the Agora SDK assign the local uid; the channel
                    // name comes from the server event.
                    agoraEngine.joinChannel(null, channelName, "Extra Data", 0);
                }
                // Removes the ringing avatar, user info and background so the video area is
                // visible.
                hideViews(R.id.ivAvater1, R.id.llUserInfo, R.id.bg);
                setControlsVisible(true);
                // Frees the MediaPlayer, if any, now that the call is connected.
                releaseMediaPlayer();
                // The host answered: per-minute billing (not for VIP users) and the call timer start.
                sendDiamondMsg();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    /**
     * Shows the insufficient-balance dialog. An answer leaves through goBack2, and closing it
     * first commits the hang-up through hangUp and then leaves too.
     */
    private void showRechargeDialog() {

        AppUtils.showInsufficientDialog(getActivity(), new AppUtils.DialogCallBack() {
            @Override
            public void onCallBack(String answer) {
                goBack2();
            }

            @Override
            public void close() {
                hangUp();
                goBack2();
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * Shared teardown: clears the current play UI, tells CallManager the call with userBean ended,
     * restores the app-wide canCall and canQuickChat flags that initViews cleared, and finishes
     * the host activity. It is called from hangUp, handleChatMessage and onDestroyView, so it can
     * run more than once for one call.
     */
    private void exitCall() {
        releaseCallSession();
        CallManager.getInstance().endCall(userBean);
        BaseApplication.getAppContext().canCall = true;
        BaseApplication.getAppContext().canQuickChat = true;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Resets VideoPlayHelper's current play UI; both exitCall and onDestroy use it.
     */
    private void releaseCallSession() {
        VideoPlayHelper.setCurrentPlayUi("");
    }

    /**
     * Reached through onChatClosed. It removes the remote video and finishes the host only when
     * that host is an EmptyActivityFidaa. It does not call exitCall itself; that happens in
     * onDestroyView once the finishing activity destroys the view.
     */
    private void handleRemoteUserLeft() {
        if (getView()==null ||getActivity()==null){
            AppUtils.logMessage(0, TAG,"onRemoteUserLeft："+"null");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroy the remote view from the video container
                removeRemoteView();
                if (getActivity() != null && getActivity() instanceof EmptyActivityFidaa) {
                    AppUtils.logMessage(0, TAG, "onRemoteUserLeft：" + " EmptyActivity");
                    ((EmptyActivityFidaa) getActivity()).finish();
                }
            }
        });
    }

    /**
     * Commits message type CC with content 0 through the websocket API; teardown and the
     * joinedChannel reset happen only in the success callback.
     */
    private void hangUp() {
        HttpMethods.getInstance().commitWebsocket("CC", "0", new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String msg) {
                exitCall();
                joinedChannel = false;
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));
    }

    /**
     * Detaches remoteView from videoContainer when present and nulls the field either way, so a
     * second call does nothing.
     */
    private void removeRemoteView() {
        // Destroy the remote view from the video container
        if (remoteView != null) {
            videoContainer.removeView(remoteView);
        }
        remoteView = null;
    }

    /**
     * Opens the report sheet for userBean with three actions. Report goes to ReportTypeFragment
     * with the uid as a string, block opens a second confirm dialog, and cancel dismisses. Both
     * dialogs are shown in the child fragment manager under the same tag.
     */
    private void showReportDialog() {
        BaseDialogFragment reportDialog = new BaseDialogFragment();
        reportDialog.setLayout(R.layout.dialog_report);
        reportDialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {

            @Override
            public void onButtonClick(int viewId) {

                switch (viewId) {
                    case R.id.tv_cancel:
                        reportDialog.dismiss();
                        break;
                    case R.id.tv_report:

                        Bundle bundle = new Bundle();
                        bundle.putString("uid", userBean.getUid() + "");
                        gotoPage(ReportTypeFragment.class, bundle);
                        break;
                    case R.id.tv_block:
                        BaseDialogFragment blockDialog = new BaseDialogFragment();
                        blockDialog.setLayout(R.layout.layout_two_btn_dialog);
                        blockDialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {

                            @Override
                            public void onButtonClick(int viewId) {

                                switch (viewId) {
                                    case R.id.btn2:
                                        // Only btn2 (labelled OK) has a case here. On success, the
                                        // uid is appended to the stored block list, which is
                                        // created when none has been saved yet. Duplicates are not
                                        // filtered, so blocking the same user twice stores the uid
                                        // twice.
                                        HttpMethods.getInstance().blockUser(userBean.getUid() + "", new ApiRequest(new ResultCallback() {
                                            @Override
                                            public void onData(Object data, String msg) {
                                                ToastUtils.showToast("Block Success");
                                                ArrayList<String> list = DataManager.getInstance().getBlockUserList();
                                                if (list == null) {
                                                    list = new ArrayList<>();
                                                }
                                                list.add(userBean.getUid() + "");
                                                DataManager.getInstance().saveBlockUserList(list);
                                            }
                                        }, getActivity(), (BaseActivityFidaa) getActivity()));
                                        break;
                                }
                            }

                            @Override
                            public void onDialogViewCreated(View view) {

                                ((TextView) view.findViewById(R.id.tv1)).setText(String.format(getResources().getString(R.string.format_bolck), userBean.getNickname()));
                                ((TextView) view.findViewById(R.id.tv2)).setText(String.format(getResources().getString(R.string.format_bolck_tip), userBean.getNickname()));
                                ((TextView) view.findViewById(R.id.btn1)).setText(BaseApplication.getAppContext().getString(R.string.cancel));
                                ((TextView) view.findViewById(R.id.btn2)).setText(BaseApplication.getAppContext().getString(R.string.ok_));
                                blockDialog.setDialogViewsOnClickListener(view, R.id.btn1, R.id.btn2);
                            }
                        });
                        blockDialog.show(getChildFragmentManager(), "MyDialogFragment");
                        break;
                }
            }

            @Override
            public void onDialogViewCreated(View view) {

                ((TextView) view.findViewById(R.id.tv_block)).setText(String.format(getResources().getString(R.string.format_bolck), userBean.getNickname()));
                // Registers the three action views so their taps reach onButtonClick above.
                reportDialog.setDialogViewsOnClickListener(view, R.id.tv_report, R.id.tv_block, R.id.tv_cancel);
            }
        });
        reportDialog.show(getChildFragmentManager(), "MyDialogFragment");
    }

    /**
     * Fills both avatar images, the name and the tip line. It does nothing until the view exists
     * and userBean is set, which is why initViews can call it before its own null check. The tip
     * string depends on VIP status and on whether callType is Call, and only the Call branches log
     * the click event to AppsFlyer.
     */
    private void updateUserViews() {
        if (getView() != null && userBean != null) {
            AppUtils.loadUrlImage(0, userBean.getAvatar(), (ImageView) findView(R.id.ivAvater1));
            AppUtils.loadUrlImage(0, userBean.getAvatar(), (ImageView) findView(R.id.ivAvater2));
            setTextValue(R.id.tvName, userBean.getNickname());
            String tipMsg ;
            if (AppUtils.isVipUser()){
               if (callType == CallType.Call){
                   AppsFlyerTracker.trackEvent2(AppsFlyerTracker.clickEventName);
                   tipMsg = getString(R.string.anchor_call_hint, userBean.getNickname());
               }else {
                   tipMsg = getString(R.string.anchor_received_hint, userBean.getNickname());
               }
            }else {
                if (callType == CallType.Call){
                    AppsFlyerTracker.trackEvent2(AppsFlyerTracker.clickEventName);
                    tipMsg = getString(R.string.user_call_hint, userBean.getNickname(),"\uD83D\uDE3B\uD83D\uDE3B");
                }else {
                    tipMsg = getString(R.string.user_received_hint, userBean.getNickname(),"\uD83D\uDE3B\uD83D\uDE3B");
                }
            }
            setTextValue(R.id.tvTip, tipMsg);
        }
    }


    /**
     * Argument keys: key_base_bean holds the CallType code (default 0) and key_base_bean_1 the
     * serialized UserBean. Missing arguments or a null user finish the activity. The cast to
     * EmptyActivityFidaa requires that host activity.
     */
    @Override
    protected void initViews(View rootView) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            getActivity().finish();
            return;
        }

        callType = CallType.fromCode(arguments.getInt("key_base_bean", 0));
        userBean = (UserBean) arguments.getSerializable("key_base_bean_1");
        updateUserViews();

        this.rootView = rootView;
        if (userBean == null) {
            getActivity().finish();
            return;
        }
        // Registers early so events reach this fragment from the start; the handler registers it
        // again right before sending the request.
        CallManager.getInstance().addListener(this);
        ((EmptyActivityFidaa) getActivity()).setCanBackFinish(false);
        setClickListeners(R.id.btn_call, R.id.btn_switch_camera, R.id.btn_mute, R.id.tv_gift_box, R.id.iv_report, R.id.btn_video, R.id.iv_close, R.id.tv_request_gift);
        muteButton = rootView.findViewById(R.id.btn_mute);
        videoButton = rootView.findViewById(R.id.btn_video);
        reportButton = rootView.findViewById(R.id.iv_report);
        switchCameraButton = rootView.findViewById(R.id.btn_switch_camera);
        controlLayout = rootView.findViewById(R.id.control_panel);
        callButton = rootView.findViewById(R.id.btn_call);
        tvTimer = rootView.findViewById(R.id.tv_time);
        // Needs this.rootView, assigned above, to find the player view.
        setupVideoPlayer();

        findView(R.id.tv_remove_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findView(R.id.rl_mark).setVisibility(View.GONE);
            }
        });

        initLocalView(rootView);
        // Blocks other calls and quick chats app-wide while this screen is open; exitCall sets
        // both back to true.
        BaseApplication.getAppContext().canCall = false;
        BaseApplication.getAppContext().canQuickChat = false;
        // Message 2 places the call to the host once the socket is ready.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * Per-minute billing step, first run when the channel is joined and then re-armed every 60
     * seconds by handler message 0. For non-VIP users, it compares the local balance with the
     * host's minimum consume and raises EM_NOT_ENOUGH when short, then reports the charge. For VIP
     * users the body does nothing, so no repeat is scheduled.
     */
    public void sendDiamondMsg() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AppUtils.isVipUser()) {
                    AppUtils.logMessage(0, TAG, "sendDiamondMsg");
                    UserBean myUser = DataManager.getInstance().getMyUserInfo();
                    if (myUser != null && userBean != null) {
                        AppUtils.logMessage(0, TAG, "getDiamond == " + myUser.getDiamond() + "\ngetPreMinuteDiamond == " + userBean.getMinConsumeDiamond());
                        // For example, a balance of 30 against a minimum of 60 triggers
                        // EM_NOT_ENOUGH, which exits the call; the charge request below is still
                        // sent in this run.
                        if (myUser.getDiamond() < userBean.getMinConsumeDiamond()) {
                            handleChatMessage(SocketMessageType.EM_NOT_ENOUGH.name());
                        }
                    }
                    // Schedules the next minute before this minute's request completes, so billing
                    // keeps a 60-second rhythm regardless of network delay.
                    handler.sendEmptyMessageDelayed(0, 60 * 1000);
                    // The value is the per-minute rate followed by ",60", e.g. "50,60" for a
                    // 50-diamond rate. The reply is the new balance, which overwrites the cached
                    // user's diamonds.
                    HttpMethods.getInstance().submitKeyValue(userBean.getUid(), userBean.getPreMinuteDiamond() + ",60", new ApiRequest<Integer>(new ResultCallback<Integer>() {
                        @Override
                        public void onData(Integer data, String msg) {
                            AppUtils.logMessage(1, TAG, data + "");
                            DataManager.getInstance().getMyUserInfo().setDiamond(data);
                        }
                    }, getActivity(), false, new ApiErrorListener() {
                        @Override
                        public void onServerError(int status, String errorInfo) {
                            // Status 1006 is handled as a balance shortfall: the server text is
                            // shown and the same EM_NOT_ENOUGH path runs as for the local check.
                            if (status == 1006) {
                                showToast(errorInfo);

                                if (status == 1006) {
                                    handleChatMessage(SocketMessageType.EM_NOT_ENOUGH.name());
                                }
                            }
                        }

                        @Override
                        public void onConnectError(Throwable error) {

                        }
                    }));
                }
            }
        });
    }

    /**
     * btn_call accepts the incoming call through CallManager and switches to the in-call layout;
     * iv_close hangs up; iv_report opens the report sheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call:
                CallManager.getInstance().acceptCall(userBean);
                setControlsVisible(true);
                break;
            case R.id.iv_close:
                hangUp();
                break;
            case R.id.iv_report:
                showReportDialog();
                break;

        }
    }

    @Override
    public void onEvent(String chatId) {

    }

    /**
     * Answer event from CallManager carrying the Agora channel name; chatId is not used.
     */
    @Override
    public void onEventWithExtra(String chatId, String channelName) {
        joinAgoraChannel(channelName);
    }

    /**
     * The other side ended the chat; the remote view and activity teardown go through
     * handleRemoteUserLeft.
     */
    @Override
    public void onChatClosed() {
        AppUtils.logMessage(0, TAG, "endVideoChat： ");
        handleRemoteUserLeft();
    }

    /**
     * reason must be the exact name of a SocketMessageType constant, because valueOf throws
     * IllegalArgumentException for any other text; empty reasons are dropped before that. NM and
     * PCM toast msg, where msg + "" turns a null message into the text null, and other types are
     * ignored.
     */
    @Override
    public void onStopWithReason(String reason, String msg) {
        if (getActivity() == null || getView() == null || TextUtils.isEmpty(reason)) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SocketMessageType messageType = SocketMessageType.valueOf(reason);
                switch (messageType) {
                    case NM:
                        showToast(msg + "");
                        break;
                    case PCM:
                        showToast(msg + "");
                        break;
                }
            }
        });
    }

    /**
     * Central handler for call-ending and notice messages, fed by the local balance check and by
     * server error 1006. It returns once the activity is finishing, so further EM_NOT_ENOUGH
     * signals after the first exit are dropped. The same valueOf rule as in onStopWithReason
     * applies.
     */
    public void handleChatMessage(String chatMessage) {
        AppUtils.logMessage(0, TAG, "chatMessage " + chatMessage);
        if (getActivity() == null || getView() == null || TextUtils.isEmpty(chatMessage) || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocketMessageType messageType = SocketMessageType.valueOf(chatMessage);
                switch (messageType) {
                    case EM_CANNOT_CHAT:
                        showToastRes(R.string.user_busy_or_offline);
                        exitCall();
                        break;
                    // Non-VIP users are sent to the wallet before the call ends; the activity is
                    // finished both inside exitCall and again here.
                    case EM_NOT_ENOUGH:
                        if (!AppUtils.isVipUser()) {
                            showToastRes(R.string.purchase_diamonds);
                            gotoPage(WalletFragment.class, null);
                        }
                        exitCall();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                    case DEDUCT_TIP:
                        // Puts the host's per-minute rate into the deduction notice.
                        showToast(getString(R.string.diamond_deduct_tip, userBean.getPreMinuteDiamond() + ""));
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Posts a typed websocket message through HttpMethods on the UI thread; the handler uses it to
     * send SC 0 right after the call request. The reply is only logged.
     */
    public void commitSocketMessage(String message_type, String message_content) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpMethods.getInstance().commitWebsocket(message_type, message_content, new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object data, String msg) {
                        AppUtils.logMessage(0, TAG, "commit socket");
                    }
                }, getActivity(), false, (BaseActivityFidaa) getActivity()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_video;
    }

    @Override
    public void loadData() {

    }


    /**
     * Plays the other user's preview clip from getFakeUrl, without looping, in the video_player
     * view. The listener is attached even when the URL is empty, but its callbacks only fire while
     * playback runs.
     */
    private void setupVideoPlayer() {
        if (userBean != null) {
            String videoUrl = userBean.getFakeUrl();
            SampleCoverVideo videoPlayer = rootView.findViewById(R.id.video_player);
            videoPlayer.setOnCompletListener(new SampleCoverVideo.CompletionListener() {
                @Override
                public void onComplete() {
                    AppUtils.logMessage(0, TAG, "onComplete");
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 500);
                }

                @Override
                public void onProgress(int progress) {


                    // Once progress passes 50, the prompt runs a single time. Users with an active
                    // VIP go straight to the recharge dialog; others get the VIP check. There, a
                    // successful payment still shows the recharge dialog for a non-VIP user with 0
                    // diamonds, and the other outcomes leave through goBack2.
                    if (progress > 50 && needsBalanceCheck) {
                        needsBalanceCheck = false;
                        if (AppUtils.hasActiveVip()) {
                            showRechargeDialog();
                            return;
                        }
                        AppUtils.checkVipWithCallBack((BaseActivityFidaa) getActivity(), ((BaseActivityFidaa) getActivity()).getSupportFragmentManager(), new AppUtils.VipActionCallBack() {
                            @Override
                            public void onVip() {

                            }

                            @Override
                            public void onPaySuccess() {
                                UserBean myUser = DataManager.getInstance().getMyUserInfo();
                                if (!AppUtils.isVipUser() && myUser.getDiamond() == 0) {
                                    showRechargeDialog();
                                } else {
                                    goBack2();
                                }
                            }

                            @Override
                            public void close() {
                                goBack2();
                            }
                        });
                    }
                }
            });
            if (videoPlayer != null && !TextUtils.isEmpty(videoUrl)) {

                AppUtils.logMessage(0, "open", "url====" + videoUrl + "\ngetRenderType====" + GSYVideoType.getShowType());
                VideoPlayHelper.setCoverImage(videoPlayer, videoUrl, 0.0, 0.0);
                VideoPlayHelper.setupVideoPlayer(getActivity(), videoUrl, 0, videoPlayer, ListTags.listTagName);
                VideoPlayHelper.bindCoverPlayer(videoPlayer);
                videoPlayer.setLooping(false);
            }
        }
    }

    /**
     * Releases and nulls the player, so the null checks in onPause and onResume skip it
     * afterwards.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseCallSession();
        super.onDestroy();
    }

    /**
     * The handler is emptied first so no timer, billing or connect message runs against a
     * destroyed view; then the call is ended and the RtcEngine instance destroyed.
     */
    @Override
    public void onDestroyView() {
        releaseMediaPlayer();
        AppUtils.logMessage(0, TAG, "onDestroyView");
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        handler.removeMessages(1);
        exitCall();
        RtcEngine.destroy();
        super.onDestroyView();
    }


    /**
     * Pauses the MediaPlayer while the fragment is not in the foreground; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    /**
     * Forwards the results so permissionHelper receives the outcome of its own requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null)
            mediaPlayer.start();
    }


    /**
     * Counts ticks of handler message 2; the connection is checked when the count reaches 2.
     */
    int connectCheckCount = 0;

    // what 0: per-minute diamond check, 1: call timer tick, 2: connection retry
    public Handler handler = new Handler(Looper.getMainLooper()) {

        // Runs on the main looper, so every branch may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                sendDiamondMsg();
            } else if (msg.what == 1) {
                // For example, after 90 ticks elapsedSeconds is 90, which TimeUtils formats for
                // tvTimer. Each tick re-posts itself, so only removing the handler's messages
                // stops it.
                elapsedSeconds++;
                tvTimer.setText(TimeUtils.formatDuration(elapsedSeconds));
                handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 2) {
                connectCheckCount++;
                AppUtils.logMessage(0, TAG, "count = " + connectCheckCount);

                // The first tick (count 1) only re-posts; the second tick, about two seconds after
                // initViews, decides.
                if (connectCheckCount < 2) {
                    handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    // When the socket is still down, the user sees a generic error and the screen
                    // closes; canCall and canQuickChat are restored when onDestroyView runs
                    // exitCall.
                    if (!CallManager.getInstance().isConnected()) {
                        ToastUtils.showToast(getResources().getString(R.string.error_template));
                        getActivity().finish();
                    } else {
                        CallManager.getInstance().addListener(FreeCallFragment.this);
                        // The number is the current millis followed by a random 1000 to 1199, e.g.
                        // 123456789 and 1042 give "1234567891042".
                        String chatNo = "" + System.currentTimeMillis() + (new Random().nextInt(200) + 1000);
                        userBean.setChatNo(chatNo);
                        CallManager.getInstance().sendCallRequest(userBean);
                        // Follows the call request with an SC 0 socket message.
                        commitSocketMessage("SC", "0");
                    }
                }
            }

        }
    };

}
