/*
 * Shows one user's profile, passed in as a UserBean under "key_base_bean", and offers actions on
 * it: like, block, video call, gift and message. initViews draws the passed-in data at once and
 * then starts independent requests for the full profile, received gifts and like count, each
 * updating its own views when it returns. Blocking adds the user's uid to a block list kept by
 * DataManager, the same list the discover feed filters by. Starting a video call sets
 * needRefreshUserInfo, so the next onResume re-fetches and saves the current user's own profile.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.adapter.GiftReceivedAdapter;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.GiftReceivedBean;
import com.chat.fidaa.bean.LikeAndRateBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.constant.ChatListener;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.dialog.GiftRechargeDialog;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.ToastUtils;

import java.util.ArrayList;

public class UserInfoFragment extends BaseFragment implements ChatListener {

    private static final String TAG = UserInfoFragment.class.getSimpleName();

    /**
     * Starts as the argument bean and is replaced by the server copy in loadUserInfo; all actions
     * use its uid, nickname and avatar.
     */
    private UserBean userBean;
    /**
     * Set when a video call page is opened, cleared by onResume after the refresh request is sent.
     */
    private boolean needRefreshUserInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initViews(View rootView) {
        // tv_gift_box is not in this set; its click listener is added in refreshUserViews,
        // together with making it visible.
        setClickListeners(R.id.llVideoChat, R.id.ivMessageChat, R.id.iv_like, R.id.iv_dislike);
        // The fragment must be created with a UserBean under "key_base_bean"; the loads below read
        // its uid.
        userBean = (UserBean) getArguments().getSerializable("key_base_bean");
        refreshUserViews();
        loadUserInfo();
        loadGiftList();
        loadLikeCount();


    }


    @Override
    public void loadData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    @Override
    public void onResume() {
        super.onResume();
        // When this runs after a video call, the current user's profile is fetched again and
        // stored in DataManager.
        if (needRefreshUserInfo) {

            final UserBean userBeanMe = DataManager.getInstance().getMyUserInfo();
            // Leaves needRefreshUserInfo set when there is no stored own profile, so the refresh
            // is tried again on a later resume.
            if (userBeanMe == null)
                return;
            HttpMethods.getInstance().queryByCode(userBeanMe.getUid(), new ApiRequest<>(new ResultCallback<UserBean>() {
                @Override
                public void onData(UserBean data, String msg) {
                    if (getView() == null)
                        return;
                    DataManager.getInstance().saveMyUserInfo(data);
                }
            }, getActivity(), true, (BaseActivityFidaa) getActivity()));
            // Cleared as soon as the request is sent, not when it succeeds, so a failed request is
            // not retried.
            needRefreshUserInfo = false;
        }
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        Log.e(TAG, "onReturnResult requestCode==" + requestCode + "  resultCode==" + resultCode);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_like:
                likeUser();
                break;
            case R.id.iv_dislike:
                showBlockDialog();
                break;
            case R.id.llVideoChat:
                // The pay remark is set before the VIP check; onVip and onPaySuccess both end in
                // startVideoChat, which sets the same remark again.
                PayManager.getInstance().setRemark("video_userinfo");
                AppUtils.checkVipAndPrompt((BaseActivityFidaa) getActivity(), ((BaseActivityFidaa) getActivity()).getSupportFragmentManager(), new AppUtils.VipCheckCallBack() {
                    @Override
                    public void onVip() {
                        startVideoChat();
                    }

                    @Override
                    public void onPaySuccess() {
                        startVideoChat();
                    }
                });
                break;
            case R.id.tv_gift_box:
                GiftRechargeDialog giftRechargeDialog = new GiftRechargeDialog();
                giftRechargeDialog.show(getChildFragmentManager(), "MyDialogFragment");
                giftRechargeDialog.setListener(new GiftRechargeDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(int giftKey) {
                        // A key of 0 from the dialog sends nothing.
                        if (giftKey != 0) {
                            sendGift(giftKey);
                        }
                    }
                });
                break;
            case R.id.ivMessageChat:
                Bundle params = new Bundle();

                // The chat page receives a ChatUserBean built from the current userBean, so it
                // reflects the server copy once loadUserInfo has replaced it.
                ChatUserBean chatUserBean = new ChatUserBean();
                chatUserBean.setRelateUid(userBean.getUid());
                chatUserBean.setAvatar(userBean.getAvatar());
                chatUserBean.setNickname(userBean.getNickname());
                params.putSerializable("key_base_bean", chatUserBean);

                gotoPage(ChatDetailFragment.class, params);
                break;
        }
    }


    /**
     * Sends a text to the viewed user; success and both error callbacks do nothing, so the caller
     * gets no feedback.
     */
    private void sendUserMessage(String msg) {

        HttpMethods.getInstance().sendToUser(msg, String.valueOf(userBean.getUid()) , new ApiRequest<>(new ResultCallback<Object>() {
            @Override
            public void onData(Object data, String msg) {


            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable e) {


            }

            @Override
            public void onServerError(int errCode, String errMsg) {


            }
        }));

    }

    GiftReceivedAdapter giftAdapter = null;

    /**
     * The gift is sent only when the current user's diamond count is strictly greater than the
     * key; e.g. 10 diamonds with key 10 opens the recharge dialog instead. With no stored own
     * profile it also falls through to the recharge dialog.
     */
    private void sendGift(int key) {
        AppUtils.logMessage(0, TAG, "sendGiftMsg ");
        if (DataManager.getInstance().getMyUserInfo() != null && DataManager.getInstance().getMyUserInfo().getDiamond() > key) {

            HttpMethods.getInstance().sendReward("gift", key, userBean.getUid(), new ApiRequest<>(new ResultCallback<Object>() {
                @Override
                public void onData(Object data, String msg) {
                    AppUtils.logMessage(0, TAG, "sendGiftMsg onNext" + msg);

                    // A success toast is the only reaction; the diamond balance held by
                    // DataManager is not changed here.
                    ToastUtils.showToast(BaseApplication.getAppContext().getString(R.string.send_gift_success));


                }
            }, getActivity(), false, (BaseActivityFidaa) getActivity()));

        } else {

            showRechargeDialog();
        }


    }

    private void showRechargeDialog() {
        AppUtils.showInsufficientDialogSimple(getActivity(), new AppUtils.EmptyCallBack() {
        });
    }

    private void startVideoChat() {
        // Status 1 opens the call page, 2 shows a busy toast, and any other value shows an offline
        // toast; this uses the status in userBean as last loaded, not a fresh query.
        final int checkState = userBean.getChatStatus();
        if (checkState == 1) {
            needRefreshUserInfo = true;
            PayManager.getInstance().setRemark("video_userinfo");
            Bundle params = new Bundle();
            // The call type and the user go under two keys, "key_base_bean" for the CallType code
            // and "key_base_bean_1" for the UserBean.
            params.putInt("key_base_bean", CallType.Call.getCode());

            params.putSerializable("key_base_bean_1", userBean);
            gotoPage(VideoCallFragment.class, params);
            // The "userInfoChat" message is sent after navigation starts and does not wait for or
            // affect the call page.
            sendUserMessage("userInfoChat");

        } else {
            if (checkState == 2) {
                showToastRes(R.string.user_busy);
            } else {
                showToastRes(R.string.user_offline);
            }
        }

    }

    /**
     * Builds a two-button dialog naming the user; btn1 only closes the dialog, btn2 records the
     * block.
     */
    private void showBlockDialog() {
        final BaseDialogFragment dialog = new BaseDialogFragment();
//        示例::传入布局，设置onclick监听
        dialog.setLayout(R.layout.layout_two_btn_dialog);
        dialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onDialogViewCreated(View dView) {
                ((TextView) dView.findViewById(R.id.tv1)).setText(String.format(getResources().getString(R.string.format_bolck), userBean.getNickname()));
                ((TextView) dView.findViewById(R.id.tv2)).setText(String.format(getResources().getString(R.string.format_bolck_tip), userBean.getNickname()));
                ((TextView) dView.findViewById(R.id.btn1)).setText(BaseApplication.getAppContext().getString(R.string.cancel));
                ((TextView) dView.findViewById(R.id.btn2)).setText(BaseApplication.getAppContext().getString(R.string.ok_));
                dialog.setDialogViewsOnClickListener(dView, R.id.btn1, R.id.btn2);
            }

            @Override
            public void onButtonClick(int btnViewId) {
                switch (btnViewId) {
                    case R.id.btn1:

                        break;
                    case R.id.btn2:
                        ToastUtils.showToast("Block Success");
                        ArrayList<String> blockUserList = DataManager.getInstance().getBlockUserList();
                        if (blockUserList == null) {
                            blockUserList = new ArrayList<>();
                        }
                        // The uid is stored as a string, the form filterBlockedMoments compares
                        // against; this screen itself stays open and unchanged.
                        blockUserList.add("" + userBean.getUid());
                        DataManager.getInstance().saveBlockUserList(blockUserList);

                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), "DF");
    }

    /**
     * After the server accepts the like, the count is reloaded so tv_like_num shows the server's
     * figure rather than a local increment.
     */
    private void likeUser() {
        HttpMethods.getInstance().starUser("" + userBean.getUid(), new ApiRequest<Object>(new ResultCallback<Object>() {
            @Override
            public void onData(Object data, String msg) {

                loadLikeCount();

            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));

    }

    /**
     * Lazily created; loadGiftList binds it to the list before any data arrives.
     */
    private GiftReceivedAdapter getGiftAdapter() {
        if (giftAdapter == null) {
            giftAdapter = new GiftReceivedAdapter(getActivity());
        }
        return giftAdapter;
    }

    private void loadGiftList() {
        RecyclerView rv = (RecyclerView) findView(R.id.rv);
        // Gifts scroll sideways in a single row.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        getGiftAdapter().bindToRecyclerView(rv);
        HttpMethods.getInstance().getReceivedGifts("" + userBean.getUid(), new ApiRequest<ArrayList<GiftReceivedBean>>(new ResultCallback<ArrayList<GiftReceivedBean>>() {
            @Override
            public void onData(ArrayList<GiftReceivedBean> data, String msg) {
                // The whole list is replaced with each response.
                getGiftAdapter().setNewData(data);
            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }

    private void loadLikeCount() {
        HttpMethods.getInstance().getUserNums("" + userBean.getUid(), new ApiRequest<LikeAndRateBean>(new ResultCallback<LikeAndRateBean>() {
            @Override
            public void onData(LikeAndRateBean data, String msg) {
                if (data != null) {
                    // Only the red-heart count is shown; the view is left as it was when the
                    // response body is null.
                    setTextValue(R.id.tv_like_num, data.getRedHeartNums() + "");
                }
            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }

    private void loadUserInfo() {
        HttpMethods.getInstance().queryByCode(userBean.getUid(), new ApiRequest<UserBean>(new ResultCallback<UserBean>() {
            @Override
            public void onData(UserBean data, String msg) {
                // Skips the update if the view is gone or the server returned nothing, keeping the
                // bean passed in.
                if (getView() == null || data == null)
                    return;

                userBean = data;
                refreshUserViews();
            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }

    /**
     * Redraws every profile field from userBean; safe to call before or after loadUserInfo and it
     * does nothing without a view or a bean.
     */
    private void refreshUserViews() {
        if (getView() == null) {
            return;
        }
        if (userBean == null) {
            return;
        }
        AppUtils.loadUrlImage(R.drawable.icon_default_head, userBean.getAvatar(), (ImageView) findView(R.id.ivUserAvater));
        setTextValue(R.id.tvName, userBean.getNickname());
        // An age of 0 or below shows as blank text rather than "0".
        setTextValue(R.id.tvAge, userBean.getAge() > 0 ? String.valueOf(userBean.getAge()) : "");
        setTextValue(R.id.tv_uid, "ID:" + userBean.getUid());

        showViews(R.id.tv_gift_box);
        setClickListeners(R.id.tv_gift_box);
        int stateRes = 0;
        int bgRes = 0;
        setTextValue(R.id.tvWhatUp, userBean.getRemark());

        // The video chat button is hidden only when the profile's uid equals the stored own uid;
        // with no stored own profile it is shown.
        if (DataManager.getInstance().getMyUserInfo() != null && DataManager.getInstance().getMyUserInfo().getUid() == userBean.getUid()) {
            hideViews(R.id.llVideoChat);
        } else {
            showViews(R.id.llVideoChat);
        }

        // Status codes match startVideoChat: 1 online, 2 busy, and anything else, including
        // unknown values, is drawn as offline.
        switch (userBean.getChatStatus()) {
            case 1:
                stateRes = R.string.online;
                bgRes = R.drawable.bg_user_state_online;
                setTextResource(R.id.tvState, stateRes);
                findView(R.id.ivState).setBackground(getActivity().getResources().getDrawable(bgRes));
                break;
            case 2:
                stateRes = R.string.busy;
                bgRes = R.drawable.bg_user_state_busy;
                setTextResource(R.id.tvState, stateRes);
                findView(R.id.ivState).setBackground(getActivity().getResources().getDrawable(bgRes));
                break;
            default:
                stateRes = R.string.offline;
                bgRes = R.drawable.bg_user_state_offline;
                setTextResource(R.id.tvState, stateRes);
                findView(R.id.ivState).setBackground(getActivity().getResources().getDrawable(bgRes));
        }


    }


}
