/*
 * Binds user cards into item_message_like for a liked-users or who-liked-me list. Each card shows
 * nickname, country name and flag, per-minute price, avatar and online state. The constructor's
 * type argument selects the payment remark used when a video call starts from the list. Tapping
 * the avatar or the row opens the user's profile. Tapping video chat first runs
 * AppUtils.checkVipAndPrompt, and its callbacks decide between callUser, which routes on the
 * target's chatStatus, and the insufficient-diamonds dialog.
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.CountryCodeBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.fragment.UserInfoFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.fragment.VideoCallFragment;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.CountryCodeUtils;
import com.chat.fidaa.utils.ToastUtils;

public class MessageLikeAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    private Context context;
    /**
     * type 0 tags payments as "video_msg_like" and type 1 as "video_msg_who_like"; any other value
     * leaves the remark unchanged.
     */
    public MessageLikeAdapter(Context context, int type) {
        super(R.layout.item_message_like);
        this.context = context;
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();

                UserBean userBean = (UserBean) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.ivAvater:
                        // Unlike the other list adapters, the avatar and row taps pass the list's
                        // own UserBean rather than a trimmed copy.
                        bundle.putSerializable("key_base_bean",userBean);
                        ((BaseActivityFidaa) context).gotoPager(UserInfoFragment.class, bundle);

                        break;

                    case R.id.rlMessage:
                        bundle.putSerializable("key_base_bean",userBean);
                        ((BaseActivityFidaa) context).gotoPager(UserInfoFragment.class, bundle);
                        break;

                    case R.id.iv_video_chat:

                        UserBean myUserInfo = DataManager.getInstance().getMyUserInfo();
                        if (type == 0) {
                            PayManager.getInstance().setRemark("video_msg_like");
                        }else if (type == 1) {
                            PayManager.getInstance().setRemark("video_msg_who_like");
                        }
                        // When no user info is cached in DataManager, a tap on video chat does
                        // nothing.
                        if (myUserInfo != null) {
                            AppUtils.checkVipAndPrompt(((BaseActivityFidaa) context), ((BaseActivityFidaa) context).getSupportFragmentManager(), new AppUtils.VipCheckCallBack() {
                                // VIP users go straight to callUser without a diamond check.
                                @Override public void onVip() {
                                    callUser(userBean);
                                }

                                @Override public void onPaySuccess() {
                                    // Non-VIP users need enough diamonds for the minimum consumption
                                    if (!AppUtils.isVipUser() && (myUserInfo.getDiamond() == 0
                                            || userBean != null && myUserInfo.getDiamond() < userBean.getMinConsumeDiamond())) {
                                        showPrompt();
                                    }else {
                                        callUser(userBean);
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    private void showPrompt() {
        AppUtils.showInsufficientDialogSimple(((BaseActivityFidaa) context), new AppUtils.EmptyCallBack() {
        });
    }

    /**
     * Only status 1 opens the call page, passing the call type code and the user under two keys.
     * Status 2 shows a busy toast, and 3 or any other value shows an offline toast.
     */
    private void callUser(UserBean bean) {
        int chatStatus = bean.getChatStatus();
        switch (chatStatus){
            case 1:  //空闲
                Bundle bundle = new Bundle();
                bundle.putInt("key_base_bean", CallType.Call.getCode());
                bundle.putSerializable("key_base_bean_1", bean);
                ((BaseActivityFidaa) context).gotoPager(VideoCallFragment.class, bundle);
                break;
            case 2: //忙碌
                String msg;
                msg = context.getResources().getString(R.string.user_busy);
                ToastUtils.showToast(msg);
                break;
            case 3: //离线
            default:
                msg = context.getResources().getString(R.string.user_offline);
                ToastUtils.showToast(msg);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, UserBean item) {
        CountryCodeUtils.getInstance();
        // The result is dereferenced without a check below, so every region code must resolve to a
        // CountryCodeBean.
        CountryCodeBean countryCodeBean = CountryCodeUtils.findCountryByShortName(item.getRegionCode());

        holder.addOnClickListener(R.id.rlMessage);
        holder.addOnClickListener(R.id.ivAvater);
        holder.addOnClickListener(R.id.iv_video_chat);

        holder.setText(R.id.tvNick, item.getNickname());
        holder.setText(R.id.tv_country, countryCodeBean.getEnName());
        // A per-minute price of 0 is shown as "100".
        holder.setText(R.id.tvPrice, item.getPreMinuteDiamond() == 0 ? "100" : "" + item.getPreMinuteDiamond());

        ImageView iv_country = holder.getView(R.id.iv_country);
        // The flag drawable comes from the country bean, and location is passed as the loader's
        // first argument.
        AppUtils.loadResImage(R.drawable.location,countryCodeBean.getFlagRes(), iv_country);



        ImageView ivAvater = holder.getView(R.id.ivAvater);
        AppUtils.loadUrlImage(R.drawable.person, item.getAvatar(), ivAvater);

        // Status 1 shows online, 2 shows busy and every other value shows offline.
        int chatStatus = item.getChatStatus();
        switch (chatStatus){
            case 1:  //空闲
                ((TextView)holder.getView(R.id.tvState)).setText(R.string.online);
                ((ImageView)holder.getView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_online);
                break;
            case 2: //忙碌
                ((TextView)holder.getView(R.id.tvState)).setText(R.string.busy);
                ((ImageView)holder.getView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_busy);
                break;
            default: //离线
                ((TextView)holder.getView(R.id.tvState)).setText(R.string.offline);
                ((ImageView)holder.getView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_offline);
                break;
        }

    }
}
