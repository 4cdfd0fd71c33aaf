/*
 * Shows a one-to-one conversation with another user: it pages message history from the server into
 * a ChatMessageAdapter, sends text, photos and gifts, and starts video calls. Pulling down loads
 * older pages. Each page is reversed so the oldest message sits on top, and messages sent here or
 * pushed through DataManager are appended at the bottom. The partner's full profile is fetched
 * once in initViews and drives both the online-state display and the video call; until it arrives
 * the video button does nothing. Most text sends and every video call go through a VIP or payment
 * check first. The fragment registers as a DataManager listener in initViews and removes itself in
 * onDestroyView, and it binds PlayService in onResume and unbinds it in onPause.
 */
package com.chat.fidaa.fragment;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.adapter2.ChatMessageAdapter;
import com.chat.fidaa.adapter2.player.ServiceHolder;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.dialog.GiftRechargeDialog;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.IDataChangeListener;
import com.chat.fidaa.msg.service.PlayService;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.BitmapUtils;
import com.chat.fidaa.utils.PhotoSelector;
import com.chat.fidaa.utils.PreferenceUtils;
import com.chat.fidaa.utils.ToastUtils;
import com.chat.fidaa.widget.MixEmotionLayout;
import com.chat.fidaa.widget.OnTags;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatDetailFragment extends BaseFragment implements OnRefreshLoadmoreListener, IDataChangeListener, PurchasesUpdatedListener {
    private ChatMessageAdapter adapter;
    /**
     * Number of the last page that came back from the server. While the list is non-empty, the
     * next pull requests pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Conversation partner taken from the arguments under "key_base_bean". It is replaced by an
     * empty bean when absent, so later getter calls have an object to work on.
     */
    private ChatUserBean chatUser;
    /**
     * Partner's full profile from queryByCode. It stays null until loadUserInfo returns, so every
     * reader must check it first.
     */
    private UserBean user;
    LinearLayout emotionLayout;
    /**
     * When true, onResume refetches the signed-in user's own profile once and resets the flag to
     * false.
     */
    private boolean needReload;
    /**
     * A new connection is created on every onResume and unbound in the following onPause, so each
     * resume/pause pair binds and releases exactly one instance.
     */
    private PlayServiceConnection playConnection;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_detail;
    }

    /**
     * Inserts a tapped emotion tag at the cursor of the message box and moves the cursor just past
     * it. For example, a cursor at 3 and a 2-character tag leave the cursor at 5. Null tags are
     * ignored.
     */
    private OnTags tagListener = new OnTags() {
        @Override
        public void onToTags(String clickTag) {
            if (clickTag != null) {
                EditText etMessage = (EditText) findView(R.id.etMessage);
                int startpos = etMessage.getSelectionEnd();
                etMessage.getText().insert(startpos, clickTag);
                final int length = clickTag.length();
                etMessage.setSelection(startpos + length);
            }
        }
    };

    @Override
    protected void initViews(View contentView) {
        // Arguments must be set when the fragment is created; without them getArguments returns
        // null and the next call fails.
        Bundle extras = getArguments();
        chatUser = (ChatUserBean) extras.getSerializable("key_base_bean");

        if (chatUser == null) {
            chatUser = new ChatUserBean();
        }

        // The avatar is shown right away from the chat bean, then loaded again from the fresh
        // profile in updateUserState.
        AppUtils.loadUrlImage(0, chatUser.getAvatar(), (ImageView) findView(R.id.ivAvater));
        loadUserInfo();

        emotionLayout = (LinearLayout) findView(R.id.top_emotion_layout);
        MixEmotionLayout.with(getActivity())
                .onTags(tagListener)
                .bindEmotionLayout(emotionLayout).forceShow(true);

        setTextValue(R.id.tvTitle, "" + chatUser.getNickname());
        setClickListeners(R.id.ivSend, R.id.iv_video_chat, R.id.iv_camera, R.id.tv_gift_box, R.id.iv_translate, R.id.iv_report);

        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // getAdapter builds the adapter lazily around chatUser, so this call must come after
        // chatUser is settled above.
        getAdapter().bindToRecyclerView(recyclerView);

        // Only pull-down is used. autoRefresh then fires onRefresh, which requests page 1 because
        // the adapter is still empty.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.autoRefresh();

        // Lets pushed messages reach onDataChange; the matching removal is in onDestroyView.
        DataManager.getInstance().addDataChangeListener(this);
        BaseApplication.getAppContext().getFirebaseAnalytics().setCurrentScreen(getActivity(), ChatDetailFragment.class.getSimpleName(), ChatDetailFragment.class.getSimpleName());
    }


    /**
     * Requests 20 messages per page for this relation. Page 1 replaces the whole list and scrolls
     * to the bottom; later pages are inserted above the current ones. Refresh stays enabled only
     * while a full page comes back, so a page of 13 messages turns further pulls off.
     */
    private void loadMessages(final int page, final RefreshLayout refreshLayout) {
        HttpMethods.getInstance().queryPageByRelate(chatUser.getRelateUid(), page, 20, new ApiRequest(new ResultCallback<ArrayList<ChatMessageBean>>() {
            @Override
            public void onData(final ArrayList<ChatMessageBean> data, String message) {
                // The reply can arrive after the view is destroyed; in that case it is dropped.
                if (getView() == null) return;
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

                // pageIndex is updated even when data is null, so the next pull moves past this
                // page.
                pageIndex = page;

                if (data != null) {
                    // Reverses the page so the oldest message comes first and the newest sits at
                    // the bottom.
                    Collections.reverse(data);

                    //是否需要屏蔽消息图片
                    boolean hideMsgPics = DataManager.getInstance().ShowMSGPic().equals("0");
                    // Image items are collected first and removed in one call afterwards, so the
                    // list is not changed while the loop walks it.
                    if (hideMsgPics) {
                        List<ChatMessageBean> msgImgList = new ArrayList<>();

                        for (ChatMessageBean bean:data) {
                            if (bean.getItemType() == 2) {
                                msgImgList.add(bean);
                            }
                        }

                        if (msgImgList.size()>0) {
                            data.removeAll(msgImgList);
                        }
                    }
                }

                if (pageIndex == 1) {
                    getAdapter().setNewData(data);
                    // The scroll runs 800 ms later. The runnable re-checks getView because the
                    // fragment may have lost its view in the meantime.
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null && data != null && data.size() > 0) {
                                ((RecyclerView) findView(R.id.recyclerView)).scrollToPosition(data.size() - 1);
                            }
                        }
                    }, 800);
                } else {
                    if (data != null && !data.isEmpty()) {
                        // Older history goes in at index 0, so it appears above the messages
                        // already shown.
                        getAdapter().addData(0, data);
                        getAdapter().notifyItemChanged(0, data.size());
                    }
                }
                if (getAdapter().getItemCount() > 0 && refreshLayout != null)
                    refreshLayout.setEnableRefresh(data != null && data.size() >= 20);
            }
        }, getActivity(), false, new ApiErrorListener() {

            @Override
            public void onConnectError(Throwable e) {
                // Errors only stop the spinner. pageIndex is unchanged, so the next pull asks for
                // the same page again.
                if (getView() == null) return;
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }

            @Override
            public void onServerError(int code, String msg) {
                if (getView() == null) return;
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }
        }));
    }

    @Override
    public void loadData() {
    }

    /**
     * Uploads the image addressed to the partner. On success it reloads page 1, which replaces the
     * list and restarts paging; both error callbacks do nothing.
     */
    private void uploadImage(File imageFile) {
        HttpMethods.getInstance().uploadImageWithRemote(imageFile, "" + chatUser.getRelateUid(), new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String message) {
                // There is no spinner to finish here, so null is passed; pageIndex goes back to 1.
                loadMessages(1, null);
            }

        }, getActivity(), false, new ApiErrorListener() {

            @Override
            public void onConnectError(Throwable e) {
            }

            @Override
            public void onServerError(int code, String msg) {
            }
        }));
    }


    /**
     * The input is cleared as soon as the request starts, not on success; a failed send puts the
     * message back and says why.
     */
    private void sendMessage(final String message) {

        setTextValue(R.id.etMessage, "");

        // On success the message is added locally instead of being fetched again. The local copy
        // has this user as sender and the current time, and it is also broadcast through
        // DataManager. onDataChange here only appends messages whose sender is the partner.
        HttpMethods.getInstance().sendMessage(chatUser.getRelateUid(), message, new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String message2) {
                if (getView() == null) return;
                ChatMessageBean chatMessage = new ChatMessageBean();

                chatMessage.setFromUid(DataManager.getInstance().getMyUserInfo().getUid());
                chatMessage.setToUid(chatUser.getRelateUid());
                chatMessage.setStatus(1);
                chatMessage.setTimestamp(System.currentTimeMillis());

                // Uses the outer message parameter; message2 is the server's reply text.
                chatMessage.setMessage(message);
                getAdapter().addData(chatMessage);
                getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);

                DataManager.getInstance().notifyData(chatMessage);
                ((RecyclerView) findView(R.id.recyclerView)).scrollToPosition(getAdapter().getItemCount() - 1);
            }
        }, getActivity(), false, new ApiErrorListener() {

            @Override
            public void onConnectError(Throwable e) {
                // Restores the text that was cleared before the request and explains the failure.
                setTextValue(R.id.etMessage, message);
                showToastRes(R.string.please_check_network);
            }

            @Override
            public void onServerError(int code, String msg) {
                setTextValue(R.id.etMessage, message);
                showToast(msg);
            }
        }));
    }


    /**
     * The balance must be strictly greater than the gift price. With 100 diamonds, a 99-diamond
     * gift is sent but a 100-diamond gift opens the recharge dialog. A missing own profile also
     * opens the dialog. A successful send shows a toast and reloads page 1.
     */
    private void sendGift(int diamond) {
        AppUtils.logMessage(0, "ChatDetailFragment", "sendGiftMsg ");
        if (chatUser == null) return;
        if (DataManager.getInstance().getMyUserInfo() != null && DataManager.getInstance().getMyUserInfo().getDiamond() > diamond) {
            HttpMethods.getInstance().sendReward("gift", diamond, chatUser.getRelateUid(), new ApiRequest(new ResultCallback() {
                @Override
                public void onData(Object data, String message) {
                    AppUtils.logMessage(0, "ChatDetailFragment", "sendGiftMsg onNext" + message);
                    ToastUtils.showToast(BaseApplication.getAppContext().getString(R.string.send_gift_success));
                    loadMessages(1, null);

                }
            }, getActivity(), false, new ApiErrorListener() {
                @Override
                public void onConnectError(Throwable e) {

                }

                @Override
                public void onServerError(int code, String msg) {
                    // Only error 1006 with a message containing "not enough" opens the recharge
                    // dialog, while the screen is still open; other server errors are ignored.
                    if (!TextUtils.isEmpty(msg) && code == 1006 && msg.contains("not enough") && getActivity() != null) {
                        showRechargeDialog();
                    }
                }
            }));
        } else {
            showRechargeDialog();
        }
    }


    /**
     * Sends the named event to the partner. It is skipped while the profile is still null, and the
     * reply is ignored.
     */
    private void sendChatRequest(String event) {
        if (user != null)
            HttpMethods.getInstance().sendToUser(event, String.valueOf(user.getUid()), new ApiRequest(new ResultCallback() {
                @Override
                public void onData(Object data, String message) {
                }
            }, getActivity(), false, new ApiErrorListener() {

                @Override
                public void onConnectError(Throwable e) {
                }

                @Override
                public void onServerError(int code, String msg) {
                }
            }));
    }

    private void showVipDialog() {
        AppUtils.showInsufficientDialogSimple(getActivity(), new AppUtils.EmptyCallBack() {
        });
    }

    /**
     * Shows the same dialog as showVipDialog, but first sets the PayManager remark to
     * "msg_send_gift".
     */
    private void showRechargeDialog() {
        PayManager.getInstance().setRemark("msg_send_gift");

        AppUtils.showInsufficientDialogSimple(getActivity(), new AppUtils.EmptyCallBack() {
        });
    }

    /**
     * Callers make sure user is non-null. Status 1 opens VideoCallFragment with the call type and
     * the partner's profile, then sends "messageDetailChat". The bundle reuses the "key_base_bean"
     * key, this time for an int.
     */
    private void startVideoChat() {
        int type = user.getChatStatus();
        switch (type) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putInt("key_base_bean", CallType.Call.getCode());
                bundle.putSerializable("key_base_bean_1", user);
                gotoPage(VideoCallFragment.class, bundle);

                sendChatRequest("messageDetailChat");
                break;
            case 2:
                showToastRes(R.string.user_busy);
                break;
            default:
                showToastRes(R.string.user_offline);
                break;
        }
    }


    /**
     * Created on first use, which is in initViews after chatUser is set, so the adapter always
     * holds the partner bean.
     */
    private ChatMessageAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ChatMessageAdapter(getActivity(), chatUser);
        }
        return adapter;
    }

    private void loadUserInfo() {
        HttpMethods.getInstance().queryByCode(chatUser.getRelateUid(), new ApiRequest(new ResultCallback<UserBean>() {
            @Override
            public void onData(UserBean data, String message) {
                if (getView() == null) return;
                user = data;
                updateUserState();
            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }

    /**
     * Only called after loadUserInfo has set user, so user is non-null here.
     */
    private void updateUserState() {
        AppUtils.loadUrlImage(0, user.getAvatar(), (ImageView) findView(R.id.ivAvater));
        // 1 = online, 2 = busy, anything else = offline
        switch (user.getChatStatus()) {
            case 1:
                ((TextView) findView(R.id.tvState)).setText(R.string.online);
                ((ImageView) findView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_online);
                break;
            case 2:
                ((TextView) findView(R.id.tvState)).setText(R.string.busy);
                ((ImageView) findView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_busy);
                break;
            default:
                ((TextView) findView(R.id.tvState)).setText(R.string.offline);
                ((ImageView) findView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_offline);
                break;
        }
    }

    private void sendInputText() {
        // Input is trimmed, so text made only of spaces is never sent.
        String text = getTextOf(R.id.etMessage).trim();
        if (!TextUtils.isEmpty(text)) {
            sendMessage(text);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSend:
                if (TextUtils.isEmpty(getTextOf(R.id.etMessage).trim())) return;

                // This stored count is read here and raised only by direct sends, not by the
                // onPaySuccess path below.
                int sendCount =  PreferenceUtils.getStore().getSendCount();

                // VIP users, and anyone whose stored count is 0, send right away. After that, a
                // non-VIP user goes through checkVipAndPrompt, where only onPaySuccess sends and
                // onVip does nothing.
                if(AppUtils.hasActiveVip()||AppUtils.isVipUser()||sendCount==0){

                    sendInputText();
                    PreferenceUtils.getStore().setSendCount(sendCount+1);
                    return;
                }

                PayManager.getInstance().setRemark("msg_send");

                AppUtils.checkVipAndPrompt((BaseActivityFidaa) getActivity(), ((BaseActivityFidaa) getActivity()).getSupportFragmentManager(), new AppUtils.VipCheckCallBack() {
                    @Override
                    public void onVip() {
                    }

                    @Override
                    public void onPaySuccess() {
                        sendInputText();
                    }
                });

                break;

            case R.id.iv_video_chat:
                if (user == null) return;

                PayManager.getInstance().setRemark("video_msg_detail");

                // onVip starts the call directly. After a payment, a non-VIP user with zero
                // diamonds, or fewer than the partner's minimum, gets the VIP dialog instead: for
                // example, 30 diamonds against a minimum of 50.
                AppUtils.checkVipAndPrompt((BaseActivityFidaa) getActivity(), getChildFragmentManager(), new AppUtils.VipCheckCallBack() {
                    @Override
                    public void onVip() {
                        startVideoChat();
                    }

                    @Override
                    public void onPaySuccess() {

                        UserBean userInfo =   DataManager.getInstance().getMyUserInfo();


                        if (! (AppUtils.isVipUser())) {
                            if(userInfo.getDiamond()==0||(user!=null&&userInfo.getDiamond()<user.getMinConsumeDiamond())){
                                showVipDialog();
                                return;
                            }
                        }


                        startVideoChat();
                    }
                });
                break;

            case R.id.iv_camera:
                if (getActivity() == null || !(getActivity() instanceof BaseActivityFidaa)) return;
                // The picked photo comes back through onReturnResult.
                PhotoSelector.showMomentMediaDialog((BaseActivityFidaa) getActivity(), 1);
                break;

            case R.id.tv_gift_box:
                GiftRechargeDialog giftRechargeDialog = new GiftRechargeDialog();
                giftRechargeDialog.show(getChildFragmentManager(), "MyDialogFragment");
                giftRechargeDialog.setListener(new GiftRechargeDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(int diamond) {
                        // A selection of zero diamonds sends nothing.
                        if (diamond != 0) {
                            sendGift(diamond);
                        }
                    }
                });
                break;

            case R.id.iv_translate:
                // Toggles translation for every row and then rebinds the whole list.
                getAdapter().setTranslateEnabled(! getAdapter().getTranslateEnabled() );
                getAdapter().notifyDataSetChanged();
                break;
            case R.id.iv_report:
                Bundle bundle = new Bundle();
                bundle.putString("uid", chatUser.getRelateUid() + "");
                gotoPage(ReportTypeFragment.class, bundle);
                break;
        }
    }

    @Override
    public synchronized void onDataChange(Object data) {
        if (getActivity() == null || getView() == null || data == null) return;
        if (data instanceof ChatMessageBean) {
            final ChatMessageBean chatMessage = (ChatMessageBean) data;
            if (chatMessage.getFromUid() == chatUser.getRelateUid()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAdapter().addData(chatMessage);
                        getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
                        // The view is checked again because the posted runnable may run after the
                        // view is destroyed.
                        if (getView() != null) {
                            ((RecyclerView) findView(R.id.recyclerView)).scrollToPosition(getAdapter().getItemCount() - 1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataManager.getInstance().removeDataChangeListener(this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more is switched off in initViews; if it fires anyway, it uses the same page rule
        // as onRefresh.
        int nextPage = getAdapter().getItemCount() > 0 ? pageIndex + 1 : 1;
        loadMessages(nextPage, refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With messages already shown, a pull fetches the next older page: after page 2, it asks
        // for page 3. An empty list starts again at page 1.
        int nextPage = getAdapter().getItemCount() > 0 ? pageIndex + 1 : 1;
        //加载消息
        loadMessages(nextPage, refreshLayout);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            UserBean userBean = DataManager.getInstance().getMyUserInfo();
            // Without a signed-in user, the reload is skipped and the flag stays set for the next
            // resume; this return also skips the service bind below.
            if (userBean == null) return;
            HttpMethods.getInstance().queryByCode(userBean.getUid(), new ApiRequest(new ResultCallback<UserBean>() {
                @Override
                public void onData(UserBean data, String message) {
                    if (getView() == null) return;
                    DataManager.getInstance().saveMyUserInfo(data);
                }
            }, getActivity(), true, (BaseActivityFidaa) getActivity()));
            needReload = false;
        }

        Intent intent = new Intent();
        intent.setClass(BaseApplication.getAppContext(), PlayService.class);
        playConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE starts PlayService if it is not running. The application context is
        // used both here and for the unbind in onPause.
        BaseApplication.getAppContext().bindService(intent, playConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        // Releases the connection created in the matching onResume.
        BaseApplication.getAppContext().unbindService(playConnection);
        super.onPause();
    }

    /**
     * Hands the bound PlayService to ServiceHolder so other code can reach it. A disconnect is
     * only logged, and ServiceHolder keeps the old reference.
     */
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            PlayService msgService = ((PlayService.PlayBinder) service).getService();
            Log.e("onServiceConnected----", "onServiceConnected");
            ServiceHolder.setService(msgService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceConnected----", "onServiceDisconnected");
        }
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // image stored as output.jpg
                case 10001:
                    if (getActivity() == null) return;
                    File imageFile = null;
                    try {
                        // The photo is decoded at screen size, saved to a new file, and that copy
                        // is uploaded. A null bitmap ends here; any exception leaves imageFile
                        // null, so nothing is uploaded.
                        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(AppUtils.getDownloadFilePath(getActivity(), "output.jpg"), getDisplayMetrics().widthPixels, getDisplayMetrics().heightPixels);
                        if (bitmap == null) return;
                        imageFile = new File(AppUtils.saveBitmapToFile(bitmap, getActivity()));
                    } catch (Exception e) {

                    }
                    try {
                        if (imageFile != null)
                            uploadImage(imageFile);
                    } catch (Exception e) {

                    }
                    break;

                // image picked by uri
                case 10002:
                    if (getActivity() == null) return;

                    imageFile = null;
                    String imagePath = "";
                    try {

                        // The way a content URI is turned into a file path depends on the API
                        // level, with API 19 as the cut-off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            imagePath = ((BaseActivityFidaa) getActivity()).getRealPathFromUriAboveApi19(data.getData());
                        } else {
                            imagePath = ((BaseActivityFidaa) getActivity()).getRealPathFromUriBelowAPI19(data.getData());
                        }

                        // If anything in the path lookup throws, imageFile stays null and the
                        // upload below is skipped.
                        imageFile= new File(imagePath);

                    }catch(Exception e){

                    }

                    try{
                        if(imageFile!=null)
                            uploadImage(imageFile);
                    }catch (Exception e){

                    }

                    break;
            }
        }
    }
}
