/*
 * Binds an image row with avatars at the sender's side, loading the picture from the message's URL
 * into ivPic.
 */
package com.chat.fidaa.adapter2.content;

import android.widget.ImageView;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.utils.AppUtils;

/**
 * Image message: the message is the image URL.
 */
public class ImageContent extends MessageContent {

    @Override
    public void bind(BaseViewHolder helper, ChatMessageBean item, ChatUserBean chatUser) {
        bindRow(helper, item, chatUser, false);
        // Passes 0 where the avatar loads in MessageContent pass icon_default_head.
        AppUtils.loadUrlImage(0, item.getMessage(), (ImageView) helper.getView(R.id.ivPic));
    }
}
