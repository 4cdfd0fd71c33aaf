/*
 * A small quick-chat prompt that shows a matched user's avatar. Tapping the container opens a
 * QuickChatCallDialog for the same QSBean on the activity's fragment manager, and tapping the
 * background closes the prompt. The activity given to the constructor is kept for that call
 * dialog. The prompt itself is not dismissed when the call opens.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.QSBean;
import com.chat.fidaa.utils.AppUtils;

public class QuickChatDialog extends BaseDialogFragment {
    private ImageView avatarView;
    QSBean qsBean;
    View rootView;
    private BaseActivityFidaa activity;

    /**
     * For the system, which recreates a shown dialog with this constructor; without an activity it
     * closes in onCreate.
     */
    public QuickChatDialog() {
    }

    public QuickChatDialog(BaseActivityFidaa activity, QSBean qsBean) {
        this.activity = activity;
        this.qsBean = qsBean;
    }

    private void bindAvatar() {
        rootView.findViewById(R.id.container);
        avatarView = rootView.findViewById(R.id.iv_avater);

        if (qsBean != null) {
            AppUtils.loadUrlImage(0, qsBean.getAvatar(), avatarView);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bg:
                dismiss();
                break;
            case R.id.container:

                // The call dialog is shown on the activity's manager rather than as a child, so it
                // does not depend on this prompt staying alive.
                QuickChatCallDialog callDialog = new QuickChatCallDialog(qsBean);
                callDialog.show(activity.getSupportFragmentManager(), "MyDialogFragment");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_style_quick_chat);
        // Without the activity, the container tap could not show the call dialog, so a recreated
        // instance closes at once.
        if (activity == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_quick_chat, null);
        rootView = view;
        setDialogViewsOnClickListener(rootView, R.id.container, R.id.bg);
        bindAvatar();
        return view;
    }
}
