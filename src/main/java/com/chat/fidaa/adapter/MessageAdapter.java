/*
 * Binds conversation summaries into item_message rows: nickname, last-message preview, relative
 * time, online state, unread badge and avatar. convert registers the row and the avatar for
 * clicks. The constructor's listener either opens ChatDetailFragment with the ChatUserBean itself
 * or opens UserInfoFragment with a UserBean built from the partner's relateUid. Opening a chat
 * also clears that row's unread count and refreshes the whole list.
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
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.fragment.ChatDetailFragment;
import com.chat.fidaa.fragment.UserInfoFragment;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.TimeUtils;

public class MessageAdapter extends BaseQuickAdapter<ChatUserBean, BaseViewHolder> {

    private Context context;
    public MessageAdapter(Context context) {
        super(R.layout.item_message);
        this.context = context;
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()){
                    case R.id.rlMessage:
                        ChatUserBean messageBean = (ChatUserBean) adapter.getItem(position);
                        // The full ChatUserBean from the list is passed to the chat page, not a
                        // copy.
                        bundle.putSerializable("key_base_bean", messageBean);
                        ((BaseActivityFidaa) context).gotoPager(ChatDetailFragment.class, bundle);
                        // The count is zeroed after navigation is requested, and
                        // notifyDataSetChanged rebinds every row so the badge is hidden when the
                        // list is shown again.
                        getItem(position).setUnReadCount(0);
                        notifyDataSetChanged();//更新状态
                        break;

                    case R.id.ivAvater:
                        ChatUserBean userBean = (ChatUserBean) adapter.getItem(position);
                        UserBean base = new UserBean();
                        // The profile uid comes from relateUid, the conversation partner, and age
                        // is not set.
                        base.setUid(userBean.getRelateUid());
                        base.setAvatar(userBean.getAvatar());
                        base.setNickname(userBean.getNickname());

                        bundle.putSerializable("key_base_bean", base);
                        ((BaseActivityFidaa) context).gotoPager(UserInfoFragment.class, bundle);
                        break;
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatUserBean item) {

        holder.addOnClickListener(R.id.rlMessage);
        holder.addOnClickListener(R.id.ivAvater);

        //用户信息
        holder.setText(R.id.tvNick, item.getNickname());
        holder.setText(R.id.tvMessage, item.getLastMessage());
        holder.setText(R.id.tvTime, TimeUtils.formatTimeAgo(item.getTimestamp()));

        // States 1 and 2 set both the label and the dot; any other value, including 0, shows
        // offline.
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

        //消息类型 1视频  2图片  4语音
        if (item.getMessageType() == 1) {
            // Media types 1, 2 and 4 replace the preview with a fixed label and use the highlight
            // colour.
            holder.setText(R.id.tvMessage, "[Video]");
            ((TextView)holder.getView(R.id.tvMessage)).setTextColor(context.getResources().getColor(R.color.color_FF2E2E));
        }else if (item.getMessageType() == 2) {
            holder.setText(R.id.tvMessage, "[Image]");
            ((TextView)holder.getView(R.id.tvMessage)).setTextColor(context.getResources().getColor(R.color.color_FF2E2E));
        }else if (item.getMessageType() == 4 ) {
            holder.setText(R.id.tvMessage, "[Voice]");
            ((TextView)holder.getView(R.id.tvMessage)).setTextColor(context.getResources().getColor(R.color.color_FF2E2E));
        }else if (item.getMessageType() == 13) {
            // Type 13 keeps the real text but still uses the highlight colour; all other types use
            // the second colour.
            holder.setText(R.id.tvMessage, item.getLastMessage());
            ((TextView)holder.getView(R.id.tvMessage)).setTextColor(context.getResources().getColor(R.color.color_FF2E2E));
        }else{
            ((TextView)holder.getView(R.id.tvMessage)).setTextColor(context.getResources().getColor(R.color.color_80000000));
            holder.setText(R.id.tvMessage, item.getLastMessage());
        }

        // This runs after the type labels. When the last message contains a comma, only the part
        // before the first comma is shown, overriding any label: "hi,there" shows "hi" even for
        // type 1.
        String[] split = item.getLastMessage().split(",");
        if (split.length > 1) {
            holder.setText(R.id.tvMessage, split[0]);
        }


        TextView tvUnReadCount = (TextView)holder.getView(R.id.tvUnReadCount);
        if (item.getUnReadCount() > 0) {
            tvUnReadCount.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, so 150 shows "99+" and 42 shows "42". A
            // count of 0 hides the badge but keeps its space.
            String unReadCount = item.getUnReadCount() > 99 ? "99+" : String.valueOf(item.getUnReadCount());
            tvUnReadCount.setText(unReadCount);
        } else {
            tvUnReadCount.setVisibility(View.INVISIBLE);
        }


        ImageView ivAvater = holder.getView(R.id.ivAvater);
        AppUtils.loadUrlImage(R.drawable.person,item.getAvatar(), ivAvater); // 头像

    }
}
