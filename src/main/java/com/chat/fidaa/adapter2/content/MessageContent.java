package com.chat.fidaa.adapter2.content;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.config.GiftType;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;

/**
 * Binds one chat row. Every item_msg_* layout holds tvTime and the row ll_row with ivPeerAvater,
 * the content and ivMyAvater.
 */
public abstract class MessageContent {

    public abstract void bind(BaseViewHolder helper, ChatMessageBean item, ChatUserBean chatUser);

    /**
     * Time, side and avatars. A centred row shows no avatar. Returns true for my own message.
     */
    protected boolean bindRow(BaseViewHolder helper, ChatMessageBean item, ChatUserBean chatUser, boolean centred) {
        helper.setText(R.id.tvTime, AppUtils.formatDateTimeMinutes(item.getTimestamp()));
        helper.addOnClickListener(R.id.ivPeerAvater);
        UserBean me = DataManager.getInstance().getMyUserInfo();
        boolean mine = me != null && item.getFromUid() == me.getUid();
        ImageView ivPeer = (ImageView) helper.getView(R.id.ivPeerAvater);
        ImageView ivMine = (ImageView) helper.getView(R.id.ivMyAvater);
        ivPeer.setVisibility(!centred && !mine ? View.VISIBLE : View.GONE);
        ivMine.setVisibility(!centred && mine ? View.VISIBLE : View.GONE);
        if (!centred) {
            if (mine) {
                AppUtils.loadUrlImage(R.drawable.icon_default_head, me.getAvatar(), ivMine);
            } else {
                AppUtils.loadUrlImage(R.drawable.icon_default_head, chatUser == null ? null : chatUser.getAvatar(), ivPeer);
            }
        }
        ((LinearLayout) helper.getView(R.id.ll_row)).setGravity(centred ? Gravity.CENTER_HORIZONTAL
                : (mine ? Gravity.END : Gravity.START));
        return mine;
    }

    /**
     * A gift message holds the gift's diamond value; its name, or the value itself when unknown.
     */
    protected static String giftName(String diamonds) {
        for (GiftType giftType : GiftType.values()) {
            if (String.valueOf(giftType.getDiamond()).equals(diamonds)) {
                return giftType.getName();
            }
        }
        return diamonds == null ? "" : "x" + diamonds;
    }
}
