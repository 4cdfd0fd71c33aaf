/*
 * Binds popular users into item_home_popular grid cells, each one third of the screen tall. A cell
 * shows a hot badge, name, price, an online-state label and dot, and an avatar. The avatar and
 * video-chat button are registered for child clicks. The constructor's listener opens
 * UserInfoFragment or VideoCallFragment with the list's own UserBean.
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.fragment.UserInfoFragment;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.fragment.VideoCallFragment;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;

public class PopularAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    private Context context;
    public PopularAdapter(Context context) {
        super(R.layout.item_home_popular);
        this.context = context;
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserBean userBean = (UserBean) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.iv:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_base_bean",userBean);
                        ((BaseActivityFidaa) context).gotoPager(UserInfoFragment.class, bundle);

                        break;

                    // The bundle is reassigned because the avatar case's declaration is scoped to
                    // the whole switch.
                    case R.id.iv_video_chat:
                        bundle = new Bundle();
                        bundle.putInt("key_base_bean", CallType.Call.getCode());
                        bundle.putSerializable("key_base_bean_1", userBean);
                        ((BaseActivityFidaa) context).gotoPager(VideoCallFragment.class, bundle);
                        // Here the remark is set after gotoPager is called, whereas the discover
                        // list sets it before navigating.
                        PayManager.getInstance().setRemark("video_home");
                        break;
                }

            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, UserBean bean) {
        RelativeLayout container = holder.getView(R.id.container);
        // The cast requires the cell to sit in a GridLayoutManager-backed RecyclerView; any other
        // layout manager makes it throw.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) container.getLayoutParams();
        // Example: on a 1920-pixel-tall screen each cell is set to 640 pixels, so about three rows
        // fit on screen.
        layoutParams.height = AppUtils.getScreenHeight(context) / 3;
        container.setLayoutParams(layoutParams);

        // userStatus 2 makes the hot badge visible; any other value sets it to gone.
        if (bean.getUserStatus() == 2) {//热门
           holder.setGone(R.id.iv_hot, true);
        }else {
            holder.setGone(R.id.iv_hot, false);
        }
        holder.addOnClickListener(R.id.iv);
        holder.addOnClickListener(R.id.iv_video_chat);
        
        //用户信息
        holder.setText(R.id.tvName, bean.getNickname());
        // The price is shown raw, so 0 appears as "0" rather than the "100" fallback used in other
        // lists.
        holder.setText(R.id.tvPrice, bean.getPreMinuteDiamond() + "");
        AppUtils.isVipUser();

        int chatStatus = bean.getChatStatus();
        // Status 1 and 2 switch both the dot and the label; every other value keeps the offline
        // dot and sets the offline label.
        int stateShow = R.drawable.bg_user_state_offline;
        switch (chatStatus){
            case 1:
                stateShow = R.drawable.bg_user_state_online;
                holder.setText(R.id.tvState, R.string.online);
                break;
            case 2:
                stateShow = R.drawable.bg_user_state_busy;
                holder.setText(R.id.tvState, R.string.busy);
                break;
            default:
                holder.setText(R.id.tvState, R.string.offline);
        }
        holder.setImageResource(R.id.ivState, stateShow);

        ImageView ivAvater = holder.getView(R.id.iv);
        AppUtils.loadUrlImage(R.drawable.icon_default_head,bean.getAvatar(), ivAvater); // 头像

    }
}
