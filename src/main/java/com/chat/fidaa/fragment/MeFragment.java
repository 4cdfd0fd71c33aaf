/*
 * Profile screen that shows the signed-in user's details and links to account pages. loadUserInfo
 * fetches the profile, stores it in DataManager and then calls loadData, which draws everything
 * from that stored copy. It runs on resume, when the fragment is unhidden, on pull-to-refresh and
 * after the notification toggle. onClick routes taps to pages, the VIP purchase dialog, logout,
 * and a double tap on the version text that logs the app's signing key hashes.
 */
package com.chat.fidaa.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.pay.dialog.VIPPackageDialogFragment;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.ShareUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MeFragment extends BaseFragment implements OnRefreshListener {
    /**
     * True for two seconds after a tap on the version text; a second tap inside that window logs
     * the key hashes.
     */
    private boolean versionTapped = false;

    private void logKeyHashes() {
        try {
            String packageName = AppUtils.getPackageName(getActivity());
            // Reads the signing certificates of this app's own package; each one is hashed with
            // the "SHA" digest and logged Base64-encoded under the tag "KeyHash:", one line per
            // signature.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package logs its message; an unavailable digest algorithm logs nothing.
            Log.d("KeyHash:", "" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
        }
    }


    @Override
    protected void initViews(View view) {
        // Each id listed here reaches onClick.
        setClickListeners(R.id.llEditProfile, R.id.llWallet, R.id.ll_get_coins, R.id.tvLogout, R.id.iv_moment, R.id.tv_go_live, R.id.tv_version, R.id.llInviteFriends, R.id.ll_gifts_logs, R.id.ll_call_logs, R.id.ll_rate_host, R.id.ll_vip, R.id.ll_setting, R.id.iv_copy_id, R.id.iv_mute_notification, R.id.ll_about_us);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; load-more is switched off.
        smartRefreshLayout.setEnableLoadmore(false);
    }

    private void toggleNotifyStatus() {
        // The server's reply is not read; the profile is reloaded instead, so the mute icon is
        // redrawn from the stored notifyStatus. Network and server errors do nothing and leave the
        // icon unchanged.
        HttpMethods.getInstance().queryNotifyStatus(new ApiRequest<UserBean>(new ResultCallback<UserBean>() {
            @Override
            public void onData(UserBean data, String msg) {
                loadUserInfo(null);
            }
        },getActivity(),false ,new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable t) {
            }

            @Override
            public void onServerError(int errorCode, String errorMsg) {
            }
        }));
    }

    private void setOfflineStatus() {
        // Sends an "offline" status and ignores both the reply and any error; logout calls it
        // before the local user info is cleared.
        HttpMethods.getInstance().updateUserStatus("offline", new ApiRequest<Object>(new ResultCallback() {
            @Override
            public void onData(Object o, String msg) {
            }
        }, getActivity(), new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable t) {
            }

            @Override
            public void onServerError(int errorCode, String errorMsg) {
            }
        }));
    }


    /**
     * refreshLayout is null for silent reloads and is the layout itself for pull-to-refresh; the
     * spinner is finished on success, and on errors only while the view still exists.
     */
    public void loadUserInfo(final RefreshLayout refreshLayout) {
        HttpMethods.getInstance().getUserProfile(new ApiRequest<>(new ResultCallback<UserBean>() {
            @Override
            public void onData(UserBean userBean, String msg) {
                DataManager.getInstance().saveMyUserInfo(userBean);
                // The response can arrive after the view is gone, so the saved data is drawn only
                // when a view exists.
                if (getView() != null) {
                    loadData();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable t) {
                if (MeFragment.this.getView() != null && refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }


            @Override
            public void onServerError(int errorCode, String errorMsg) {
                if (MeFragment.this.getView() != null && refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }}));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void loadData() {
        // Returns early when there is no view, since every step below looks up views.
        if (getView() == null) {
            return;
        }
        UserBean bean = DataManager.getInstance().getMyUserInfo();
        AppUtils.loadUrlImage(0, bean.getAvatar(), (ImageView) findView(R.id.ivAvater));
        setTextValue(R.id.tvName, bean.getNickname());
        // Coins come from the diamond field; for example, 50 shows as "My Coins:50".
        setTextValue(R.id.tv_my_diamonds, "My Coins:" + bean.getDiamond());
        if (!TextUtils.isEmpty("" + bean.getUid())) {
            showViews(new int[]{R.id.tv_uid});
            setTextValue(R.id.tv_uid, "ID:" + bean.getUid());
        }
        // Gift and call logs are shown only to users that AppUtils counts as VIP.
        if (!AppUtils.isVipUser()) {
            hideViews(new int[]{R.id.ll_gifts_logs});
            hideViews(new int[]{R.id.ll_call_logs});
        } else {
            showViews(new int[]{R.id.ll_gifts_logs});
            showViews(new int[]{R.id.ll_call_logs});
        }
        // This replaces the "ID:" text set above, so the label finally reads like "User ID: 1024".
        setTextValue(R.id.tv_uid, "User ID: " + bean.getUid());
        // A notifyStatus of 0 leaves the mute icon unselected; any other value selects it.
        if (bean.getNotifyStatus() == 0) {
            findView(R.id.iv_mute_notification).setSelected(false);
        } else {
            findView(R.id.iv_mute_notification).setSelected(true);
        }
        // An active VIP shows the VIP tag and the wallet and hides the common block; otherwise the
        // reverse.
        if (AppUtils.hasActiveVip()) {
            showViews(new int[]{R.id.iv_tag_vip});
            showViews(new int[]{R.id.llWallet});
            hideViews(new int[]{R.id.ll_contain_common});
        } else {
            hideViews(new int[]{R.id.iv_tag_vip});
            hideViews(new int[]{R.id.llWallet});
            showViews(new int[]{R.id.ll_contain_common});
        }
    }

    @Override
    public void onClick(View view) {
        // Read once per tap and used by the copy, moment and go-live cases.
        UserBean userBean = DataManager.getInstance().getMyUserInfo();
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_copy_id:
                ShareUtils.copyToClipboard(userBean.getUid() + "",(BaseActivityFidaa)getActivity());
                return;
            case R.id.iv_moment:
                bundle = new Bundle();
                bundle.putSerializable("key_base_bean", userBean);
                gotoPage(MomentFragment.class, bundle);
                return;
            case R.id.iv_mute_notification:
                toggleNotifyStatus();
                return;
            // Both the VIP tag and the VIP row open the package dialog, after tagging the purchase
            // source as "me_vip".
            case R.id.iv_tag_vip:
                case R.id.ll_vip:
                    PayManager.getInstance().setRemark("me_vip");
                    VIPPackageDialogFragment vipPackageDialogFragment = new VIPPackageDialogFragment(getActivity(), new VIPPackageDialogFragment.ClickCallBack() {
                        @Override
                        public void CallBack(String price) {

                        }
                        @Override
                        public void paySuccess() {
                        }
                    });
                    vipPackageDialogFragment.show(this.getChildFragmentManager(), "df");
                    return;
            case R.id.llEditProfile:
                gotoPage(EditProfileFragment.class, null);
                return;
            case R.id.llInviteFriends:
                gotoPage(InviteFriendsFragment.class, null);
                return;
            case R.id.llWallet:
            // Wallet and get-coins share one target, tagged "me_coins" for the purchase flow.
            case R.id.ll_get_coins:
                PayManager.getInstance().setRemark("me_coins");
                gotoPage(WalletFragment.class, null);
                return;
            case R.id.ll_about_us:
                gotoPage(AboutUsFragment.class, null);
                return;
            case R.id.ll_call_logs:
                gotoPage(CallLogFragment.class, null);
                return;
            case R.id.ll_gifts_logs:
                gotoPage(GiftLogFragment.class, null);
                return;
            case R.id.ll_rate_host:
                gotoPage(RateFragment.class, null);
                return;
            case R.id.ll_setting:
                gotoPage(SettingsFragment.class, null);
                return;
            case R.id.tvLogout:
                // Logout signs out of Firebase, reports offline, releases the call manager, opens
                // the login page, clears the stored user and finally finishes every activity.
                FirebaseAuth.getInstance().signOut();
                setOfflineStatus();
                CallManager.getInstance().release();
                gotoPage(LoginPhoneFragment.class, null);
                DataManager.getInstance().clearMyUserInfo();
                ((BaseActivityFidaa) getActivity()).finishAllActivity();
                return;
            case R.id.tv_go_live:
                bundle = new Bundle();
                bundle.putSerializable("key_base_bean", userBean);
                gotoPage(SupplyLiveFragment.class, bundle);
                return;
            case R.id.tv_version:
                // a second tap within two seconds logs the signing key hashes
                if (this.versionTapped) {
                    logKeyHashes();
                    return;
                }
                this.versionTapped = true;
                // Example: a tap at 0 ms sets the flag and a second tap at 1500 ms logs the
                // hashes; if the second tap comes at 2500 ms the flag has already been reset, so
                // that tap opens a new window.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MeFragment.this.versionTapped = false;
                    }
                }, 2000);
                return;
            default:
                return;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppUtils.logMessage(0, "MeFragment", "hidden = " + hidden);
        // Reloads the profile each time the fragment is shown again.
        if (!hidden) {
            loadUserInfo(null);
        }
    }



    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Passes the layout along so its refresh spinner is finished when the request ends.
        loadUserInfo(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the screen reflects the server's latest profile each time it
        // comes back to the front.
        loadUserInfo(null);
    }
}
