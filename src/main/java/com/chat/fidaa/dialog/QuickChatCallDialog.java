/*
 * A quick-chat call dialog that shows a matched user's avatar and nickname from a QSBean and loops
 * a ringtone while it is visible. The player is created in onCreateView and paused and resumed
 * with the fragment. It is released on dismiss, onDismiss and onDestroy, and because release nulls
 * the field, whichever of these runs first does the work. Tapping the call area either opens
 * VideoCallFragment with a UserBean built from the bean or shows the top-up dialog, depending on
 * the bean's temp value.
 */
package com.chat.fidaa.dialog;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.QSBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.fragment.VideoCallFragment;
import com.chat.fidaa.utils.AppUtils;

public class QuickChatCallDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView infoView;
    private View rootView;
    private QSBean qsBean;
    private ImageView avatarView;
    /**
     * Null whenever no ringtone is held, which turns pause, resume and release into no-ops.
     */
    private MediaPlayer player;


    /**
     * For the system, which recreates a shown dialog with this constructor; without the caller it
     * closes in onCreate.
     */
    public QuickChatCallDialog() {
    }

    public QuickChatCallDialog(QSBean qsBean) {
        this.qsBean = qsBean;
    }

    private void bindProfile() {
        avatarView = rootView.findViewById(R.id.iv_avater);
        infoView = rootView.findViewById(R.id.info);
        if (qsBean != null) {
            AppUtils.loadUrlImage(0, qsBean.getAvatar(), avatarView);
            infoView.setText(qsBean.getNickname());
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    private void startRingtone() {
        // Looping keeps the ring going until one of the release paths stops it.
        player = MediaPlayer.create(getActivity(), R.raw.duo);
        player.setLooping(true);
        player.start();
    }

    private void resumePlayer() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Stop is called only while the player is playing; the player is then released and nulled, so
     * repeated calls from the three close paths do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void dismiss() {
        // Releasing first stops the ringtone as soon as the dialog is asked to close.
        releasePlayer();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg:
                dismiss();
                break;
            case R.id.llVideoChat:
                if (qsBean != null) {
                    // "1" starts a video call with the user, "2" opens the top-up flow
                    if (qsBean.getTemp().equals("1")) {
                        // Closing before navigating also stops the ringtone.
                        dismiss();
                        UserBean userBean = new UserBean();
                        // remoteUid must be a numeric string, because parseLong throws on anything
                        // else.
                        userBean.setUid(Long.parseLong(qsBean.getRemoteUid()));
                        userBean.setAvatar(qsBean.getAvatar());
                        userBean.setNickname(qsBean.getNickname());
                        Bundle bundle = new Bundle();
                        // The call type code and the built user travel in the bundle under these
                        // two keys.
                        bundle.putInt("key_base_bean", CallType.Call.getCode());
                        bundle.putSerializable("key_base_bean_1", userBean);
                        // Navigation happens only when the host is a BaseActivityFidaa; otherwise
                        // the click just closes the dialog.
                        if (getActivity() instanceof BaseActivityFidaa) {
                            ((BaseActivityFidaa) getActivity()).gotoPager(VideoCallFragment.class, bundle);
                        }
                    } else if (qsBean.getTemp().equals("2")) {
                        // Unlike the video branch, this leaves the dialog open and the ringtone
                        // playing.
                        AppUtils.showInsufficientDialogSimple((BaseActivityFidaa) getActivity(), new AppUtils.EmptyCallBack() {

                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_style);
        // A recreated instance has no bean, so it closes instead of ringing with no user.
        if (qsBean == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quick_chat_phone, container, false);
        rootView = view;
        setDialogViewsOnClickListener(rootView, R.id.bg, R.id.llVideoChat);
        bindProfile();
        startRingtone();
        return view;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        releasePlayer();
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the playback position, so onResume continues the same loop.
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
    }
}
