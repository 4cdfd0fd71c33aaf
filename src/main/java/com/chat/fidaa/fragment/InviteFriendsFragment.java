/*
 * Shows an invite screen: it fills reward and invited-user counts from the server, builds a short
 * Firebase Dynamic Link carrying the user's own code, and lets the user send it through six share
 * targets. initViews sets a fallback message in shareText, then starts link creation and the info
 * request, both of which finish later. When the short link arrives it replaces shareText, so a
 * share tapped before that sends the fallback message. The Facebook share returns a
 * CallbackManager that onReturnResult later feeds with activity results.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.InviteInfoBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.ShareUtils;
import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class InviteFriendsFragment extends BaseFragment {

    /**
     * Set only by the Facebook share in onClick and null until then, which is why onReturnResult
     * checks it before forwarding results.
     */
    private CallbackManager callbackManager;

    /**
     * Text handed to every share target; it holds the fallback message until the short link's
     * success callback replaces it.
     */
    private String shareText;
    private TextView rewardText;
    private TextView inviteUserText;

    @Override
    public void loadData() {

    }

    @Override
    protected void initViews(View rootView) {
        setTextResource(R.id.tvTitle, R.string.invite_friend);

        ((TextView) findView(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        LinearLayout googleLayout = (LinearLayout) rootView.findViewById(R.id.ll_google);
        LinearLayout facebookLayout = (LinearLayout) rootView.findViewById(R.id.ll_facebook);
        LinearLayout instagramLayout = (LinearLayout) rootView.findViewById(R.id.ll_instagram);
        LinearLayout whatappLayout = (LinearLayout) rootView.findViewById(R.id.ll_whatsapp);
        LinearLayout messageLayout = (LinearLayout) rootView.findViewById(R.id.ll_message);
        LinearLayout linkLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_link);
        rewardText = (TextView) rootView.findViewById(R.id.tv_reward);
        inviteUserText = (TextView) rootView.findViewById(R.id.tv_invite_user);

        // Must be assigned before createInviteLink runs, so the short link written by its success
        // callback is never overwritten by this fallback.
        shareText ="Hey, I found a lot hot girls on LiveChat. You will like it too!\n";

        createInviteLink();

        // Every share row routes to onClick, which picks the target by view id.
        setClickListeners(R.id.ll_google, R.id.ll_facebook, R.id.ll_instagram, R.id.ll_whatsapp, R.id.ll_message, R.id.ll_copy_link);
        // Runs independently of link creation; the counts and the share text can arrive in either
        // order.
        loadInviteInfo();
    }

    private void loadInviteInfo() {
        HttpMethods.getInstance().getInviteInfo(new ApiRequest(new ResultCallback<InviteInfoBean>() {
            @Override
            public void onData(final InviteInfoBean data, String msg) {
                // The response may arrive after the fragment has left its activity; with no
                // activity the counts are dropped. Otherwise the views are updated on the UI
                // thread, since views may only be touched there.
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each count is turned into a string and inserted into its format
                            // resource; for example, a total of 50 diamonds becomes the text "50"
                            // in the reward format.
                            rewardText.setText(String.format(getResources().getString(R.string.format_invite_reward_diamond), "" +data.getTotalInviteDiamond()));
                            inviteUserText.setText(String.format(getResources().getString(R.string.format_invite_user), data.getTotalUserNum()+""));
                        }
                    });
                }
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));
    }

    /**
     * Builds the deep link from the remote-config domain plus the user's own code, derives the
     * domain prefix from the same value, and asks Firebase for a short link. Only success is
     * handled, so on failure shareText keeps the fallback message.
     */
    private void createInviteLink() {
        AppUtils.logMessage(1,"###","###### Create link ########");
        String invitedBy = DataManager.getInstance().getMyUserInfo().getMyCode();
        String configDomain = RemoteConfigManager.getInstance().getConfigValue(RemoteConfigManager.inviteLinkDomainKey);
        String inviteLinkDomain = configDomain;
        // A null or empty config value becomes "", which splits into a single piece; the prefix
        // then stays empty and the link is just the query string.
        if (TextUtils.isEmpty(inviteLinkDomain)) inviteLinkDomain = "";
        int segmentCount = inviteLinkDomain.split("/").length;
        String domainUriPrefix = inviteLinkDomain;
        if (segmentCount > 3) {
            domainUriPrefix = (String) inviteLinkDomain.subSequence(0,inviteLinkDomain.lastIndexOf("/"));

        }

        // The full configured value, path included, is the deep link; only the prefix is
        // shortened. The user's code goes in as invitedby.
        String link = inviteLinkDomain + "?invitedby="+invitedBy+"&source=fidaa";

        AppUtils.logMessage(1,"###","domain.length = "+ inviteLinkDomain.split("/").length +"\nDomainUriPrefix = "+domainUriPrefix+ "\ninviteLinkDomain = "+configDomain+ "\nlink = "+ link);

        DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance()
                .createDynamicLink();
        linkBuilder.setLink(Uri.parse(link));
        linkBuilder.setDomainUriPrefix(domainUriPrefix);

        // Android and iOS parameters set which app opens the link on each platform and the minimum
        // version each one needs.
        DynamicLink.AndroidParameters.Builder aParam = new  DynamicLink.AndroidParameters.Builder("YOUR_ANDROID_PACKAGE");
        aParam.setMinimumVersion(1);
        linkBuilder.setAndroidParameters(aParam.build());

        DynamicLink.IosParameters.Builder iParam = new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID");
        iParam.setAppStoreId("YOUR_APP_STORE_ID");
        iParam.setMinimumVersion("1.0.0");
        linkBuilder.setIosParameters(iParam.build());

        // The callback reads invitedBy from the enclosing method, so that local must stay
        // effectively final.
        linkBuilder.buildShortDynamicLink().addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
            @Override
            public void onSuccess(ShortDynamicLink result) {
                AppUtils.logMessage(1,"###","invitedby="+invitedBy+"&source=fidaa");
                AppUtils.logMessage(1,"###", result.getShortLink().toString());

                shareText = result.getShortLink().toString();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_friends;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_google:
                ShareUtils.shareText(shareText,(BaseActivityFidaa) getActivity());
                break;
            case R.id.ll_facebook:
                 // The returned manager is kept so the Facebook dialog's result can be passed on
                 // in onReturnResult.
                 callbackManager = ShareUtils.shareToFacebook(shareText,getResources().getString(R.string.share_title),InviteFriendsFragment.this);
                break;
            case R.id.ll_instagram:
                ShareUtils.shareToInstagram(shareText,this);
                break;
            case R.id.ll_whatsapp:
                ShareUtils.shareToWhatsApp(shareText,this);
                break;
            case R.id.ll_message:
                ShareUtils.sendSms(shareText,(BaseActivityFidaa) getActivity());
                break;
            case R.id.ll_copy_link:
                ShareUtils.copyToClipboard(shareText,(BaseActivityFidaa) getActivity());
                break;
        }

    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook manager once a Facebook share has been started;
        // before that, results are ignored here.
        if(callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

        // Request code 111 is only logged.
        if (requestCode == 111) {
            AppUtils.logMessage(0,"InviteFriendsFragment","REQUEST_FILE_SELECT_CODE");
        }
    }

}
