/*
 * Binds voice rows. The playing state is decided by the static playingItem, shared by all
 * instances, together with the PlayService taken from ServiceHolder. While ServiceHolder holds no
 * service, rows show as idle and taps do nothing. A tap changes playingItem or stops the service,
 * then redraws the affected rows through refresh. A stop listener on the service redraws the row
 * when playback ends.
 */
package com.chat.fidaa.adapter2.content;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.fidaa.adapter2.player.ServiceHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.msg.service.PlayService;

import java.util.List;

/**
 * Voice message: the message is the audio URL. A tap plays it through PlayService, or stops it
 * when it is playing; the row that played before is redrawn.
 */
public class VoiceContent extends MessageContent {
    /**
     * The message last started; it shows as playing while the service plays.
     */
    private static ChatMessageBean playingItem;
    private final Context context;
    private final List<ChatMessageBean> data;

    public VoiceContent(Context context, List<ChatMessageBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void bind(final BaseViewHolder helper, final ChatMessageBean item, ChatUserBean chatUser) {
        bindRow(helper, item, chatUser, false);
        PlayService service = ServiceHolder.getService();
        // All three conditions must hold, so a clip that has ended shows the play icon even though
        // playingItem still points at it.
        boolean playing = item == playingItem && service != null && service.isPlaying();
        helper.setImageResource(R.id.ivVoice, playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        helper.setText(R.id.tvMessage, context.getString(playing ? R.string.chat_voice_playing : R.string.chat_voice));
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayService service = ServiceHolder.getService();
                if (service == null) {
                    return;
                }
                // The list is found from the row's parent at tap time; when the row is not
                // attached to a RecyclerView, refresh does nothing.
                final RecyclerView list = helper.itemView.getParent() instanceof RecyclerView
                        ? (RecyclerView) helper.itemView.getParent() : null;
                ChatMessageBean previous = playingItem;
                // A tap on the row that is playing stops it. A tap on any other row, or on a clip
                // that has ended, starts that row's audio.
                if (previous == item && service.isPlaying()) {
                    service.stop();
                } else {
                    playingItem = item;
                    // Set before play so the end of this clip redraws its row; each new play
                    // replaces the listener.
                    service.setOnStopListener(new Runnable() {
                        @Override
                        public void run() {
                            refresh(list, item);
                        }
                    });
                    service.play(item.getMessage());
                    // The row that played before no longer matches playingItem, so redrawing it
                    // turns its pause icon back to play.
                    refresh(list, previous);
                }
                // The tapped row is redrawn in both branches, so it reflects the new state.
                refresh(list, item);
            }
        };
        helper.getView(R.id.ivVoice).setOnClickListener(toggle);
        helper.getView(R.id.tvMessage).setOnClickListener(toggle);
    }

    private void refresh(RecyclerView list, ChatMessageBean bean) {
        // The index in data, found with equals, is used as the adapter position. A null bean or
        // one missing from the list gives -1, and then no row is redrawn.
        int position = bean == null ? -1 : data.indexOf(bean);
        if (list != null && list.getAdapter() != null && position >= 0) {
            list.getAdapter().notifyItemChanged(position);
        }
    }
}
