/*
 * Binds a centred system notice with no avatars, only the time and the message text.
 */
package com.chat.fidaa.adapter2.content;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;

/**
 * System notice shown in the middle of the chat.
 */
public class SystemContent extends MessageContent {

    @Override
    public void bind(BaseViewHolder helper, ChatMessageBean item, ChatUserBean chatUser) {
        bindRow(helper, item, chatUser, true);
        // A null message is shown as an empty string, so setText never receives null.
        helper.setText(R.id.tvMessage, item.getMessage() == null ? "" : item.getMessage());
    }
}
