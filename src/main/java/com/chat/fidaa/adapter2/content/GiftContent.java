/*
 * Binds a gift row with avatars at the sender's side, showing the gift drawable and its name, both
 * derived from the diamond value carried in the message.
 */
package com.chat.fidaa.adapter2.content;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.utils.GiftUtils;

/**
 * Gift message: the message is the gift's diamond value.
 */
public class GiftContent extends MessageContent {

    @Override
    public void bind(BaseViewHolder helper, ChatMessageBean item, ChatUserBean chatUser) {
        // Passing false places the row left or right, unlike BigGiftContent, which centres it.
        bindRow(helper, item, chatUser, false);
        helper.setImageResource(R.id.ivGift, GiftUtils.parseGiftDrawable(item.getMessage()));
        helper.setText(R.id.tvMessage, giftName(item.getMessage()));
    }
}
