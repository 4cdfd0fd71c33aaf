/*
 * Binds a video call record row with avatars at the sender's side. It shows the localized call
 * label, and when the message is non-empty, a space and the message after it; for example, a
 * message of 02:15 shows the label followed by " 02:15".
 */
package com.chat.fidaa.adapter2.content;

import android.content.Context;
import android.text.TextUtils;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;

import java.util.List;

/**
 * Video call record: "Video call" followed by the message text (e.g. the duration).
 */
public class VideoCallContent extends MessageContent {
    /**
     * Used only to look up the call label string.
     */
    private final Context context;

    public VideoCallContent(Context context, List<ChatMessageBean> data) {
        this.context = context;
    }

    @Override
    public void bind(BaseViewHolder helper, ChatMessageBean item, ChatUserBean chatUser) {
        bindRow(helper, item, chatUser, false);
        String label = context.getString(R.string.chat_video_call);
        helper.setText(R.id.tvMessage, TextUtils.isEmpty(item.getMessage()) ? label : label + " " + item.getMessage());
    }
}
