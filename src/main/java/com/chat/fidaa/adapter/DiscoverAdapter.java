/*
 * Binds discover-feed moments into item_home_discover cards, each with profile text, an
 * online-state dot, a VIP-only row of diamond icons and an inline video player. convert wires four
 * child views to the shared child-click listener set up in the constructor. That listener copies
 * the moment's user fields into a fresh UserBean and opens a profile, chat or video-call page
 * through the hosting BaseActivityFidaa. firstLoad is shared across rows so that only the first
 * playVideo call, or the first after setFirstLoad(true), binds the cover player.
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.config.ListTags;
import com.chat.fidaa.fragment.ChatDetailFragment;
import com.chat.fidaa.fragment.UserInfoFragment;
import com.chat.fidaa.fragment.VideoCallFragment;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.VideoPlayHelper;
import com.chat.fidaa.utils.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class DiscoverAdapter extends BaseQuickAdapter<MomentBean, BaseViewHolder> {

    private Context context;
    /**
     * Starts true and is cleared by the first playVideo call; setFirstLoad re-arms it, for example
     * after a list refresh.
     */
    private boolean firstLoad = true;
    public DiscoverAdapter(Context context) {
        super(R.layout.item_home_discover);
        this.context = context;
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only uid, avatar, nickname and age are copied from the moment into the UserBean
                // passed to the next page.
                MomentBean moment = (MomentBean) adapter.getItem(position);
                UserBean base = new UserBean();
                base.setUid(moment.getUid());
                base.setAvatar(moment.getAvatar());
                base.setNickname(moment.getNickname());
                base.setAge(moment.getAge());

                Bundle bundle = new Bundle();
                switch (view.getId()){
                    case R.id.ivAvater:
                    case R.id.ll_info:
                        bundle.putSerializable("key_base_bean", base);
                        ((BaseActivityFidaa) context).gotoPager(UserInfoFragment.class, bundle);
                        break;
                    case R.id.iv_say_hi:
                        bundle = new Bundle();
                        ChatUserBean chatUserBean = new ChatUserBean();
                        // The chat page receives a ChatUserBean whose relateUid is the moment
                        // author's uid, not a UserBean.
                        chatUserBean.setRelateUid(base.getUid());
                        chatUserBean.setAvatar(base.getAvatar());
                        chatUserBean.setNickname(base.getNickname());
                        bundle.putSerializable("key_base_bean", chatUserBean);
                        ((BaseActivityFidaa) context).gotoPager(ChatDetailFragment.class, bundle);
                        break;
                    case R.id.ll_video_chat:
                        // The payment remark is set before navigation, so any purchase started
                        // from the call page is tagged with the discover source.
                        PayManager.getInstance().setRemark("video_discover");
                        bundle = new Bundle();
                        // The call type code and the user are stored under two different keys;
                        // VideoCallFragment reads both.
                        bundle.putInt("key_base_bean", CallType.Call.getCode());
                        bundle.putSerializable("key_base_bean_1", base);
                        ((BaseActivityFidaa) context).gotoPager(VideoCallFragment.class, bundle);
                        break;
                }
            }
        });
    }

    private void showDiamonds( BaseViewHolder holder, int preMinuteDiamond, MomentBean bean) {
        // The count comes from the bean, not from the preMinuteDiamond argument. One item_diamonds
        // view is inflated per diamond, so a value of 3 yields three icons.
        int diamondCount =  bean.getPreMinuteDiamond();
        int count = 0;
        if (diamondCount > 0) {
            holder.getView(R.id.ll1).setVisibility(View.VISIBLE);
            ((LinearLayout) holder.getView(R.id.ll1)).removeAllViews();
            while (diamondCount - count > 0 ) {
                View child = LayoutInflater.from(context).inflate(R.layout.item_diamonds, null);
                ((LinearLayout) holder.getView(R.id.ll1)).addView(child);
                count++;
            }
        } else {
            // With zero or negative diamonds the row becomes INVISIBLE and keeps its space in the
            // layout.
            holder.getView(R.id.ll1).setVisibility(View.INVISIBLE);
        }
    }

    private void playVideo( BaseViewHolder holder, MomentBean bean ) {
        SampleCoverVideo player = holder.getView(R.id.video_item_player);
        // The method returns early when the layout has no player view or there is no bean.
        if (player == null || bean == null) return;
        AppUtils.logMessage(0, TAG, "2===========" + holder.getAdapterPosition());
        String url = bean.getPlayUrl();

        AppUtils.logMessage(0, TAG, "url====" + url + "\ngetRenderType====" + GSYVideoType.getShowType());
        // The cover image is derived from the same play URL as the video, with both numeric
        // arguments set to 0.0.
        VideoPlayHelper.setCoverImage(player, bean.getPlayUrl(), 0.0, 0.0);
        // The adapter position and the shared list tag identify this player for the helper's list
        // playback.
        VideoPlayHelper.setupVideoPlayer(context, url, holder.getAdapterPosition(), player, ListTags.listTagName);
        if (firstLoad) {
            VideoPlayHelper.bindCoverPlayer(player);
            firstLoad = false;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MomentBean bean) {

        RelativeLayout container = holder.getView(R.id.container);
        holder.addOnClickListener(R.id.ivAvater);
        holder.addOnClickListener(R.id.ll_info);
        holder.addOnClickListener(R.id.ll_video_chat);
        holder.addOnClickListener(R.id.iv_say_hi);

        //用户信息
        holder.setText(R.id.tvName, bean.getNickname());
        // A per-minute price of 0 is shown as "100"; any other value is shown as is.
        holder.setText(R.id.tvPrice, bean.getPreMinuteDiamond() == 0 ? "100" : "" + bean.getPreMinuteDiamond());
        holder.setText(R.id.tvAge, bean.getAge() > 0 ? String.valueOf(bean.getAge()) :"");


        // For non-VIP users ll1 is set to gone, so the diamond row takes no space. For VIP users
        // showDiamonds may still make it invisible when the count is zero.
        if (AppUtils.isVipUser()) {
            holder.setVisible(R.id.ll1, true);
            showDiamonds(holder, bean.getPreMinuteDiamond(),bean );
        }else {
            holder.setGone(R.id.ll1, false);
        }


        int chatStatus = bean.getChatStatus();
        // Status 1 shows the online dot and 2 the busy dot; every other value keeps the offline
        // default.
        int stateShow = R.drawable.bg_user_state_offline;
        switch (chatStatus){
            case 1:
                stateShow = R.drawable.bg_user_state_online;
                break;
            case 2:
                stateShow = R.drawable.bg_user_state_busy;
                break;
        }
        holder.setImageResource(R.id.ivState, stateShow);

        ImageView ivAvater = holder.getView(R.id.ivAvater);
        AppUtils.loadUrlImage(R.drawable.icon_default_head,bean.getAvatar(),ivAvater); // 头像

        playVideo(holder, bean);

    }


    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
