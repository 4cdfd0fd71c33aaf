/*
 * A plain Dialog that asks the user to update the app, with labels and handling chosen by
 * VersionBean.getForce(). onCreate sets the layout, blocks outside taps and runs bindViews.
 * bindViews wires both buttons and sets their texts: cancel and confirm for an optional update,
 * exit and update-now for a mandatory one. onClick then maps each button and force value to one
 * UpdateListener callback.
 */
package com.chat.fidaa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.VersionBean;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {
    private UpdateListener listener;
    private VersionBean version;
    /**
     * Within this class, it is used only to read the button strings and colours.
     */
    Activity activity;
    private TextView submitButton;
    private TextView cancelButton;

    public VersionUpdateDialog(Activity activity, int themeResId, VersionBean version, UpdateListener listener) {
        super(activity, themeResId);
        this.activity = activity;
        this.listener = listener;
        this.version = version;
    }

    private void bindViews() {
        TextView content = findViewById(R.id.content);
        TextView title = findViewById(R.id.title);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        // Without a version, the buttons keep the layout's default texts.
        if (version == null) return;
        // force 0: optional update, force 1: mandatory update
        switch (version.getForce()) {
            // Force values other than 0 and 1 match no case and also leave the layout texts.
            case 0:
                cancelButton.setText(activity.getResources().getString(R.string.cancel));
                submitButton.setText(activity.getResources().getString(R.string.confirm));
                cancelButton.setTextColor(activity.getResources().getColor(R.color.cancel));
                break;
            case 1:
                cancelButton.setText(activity.getResources().getString(R.string.exit));
                submitButton.setText(activity.getResources().getString(R.string.update_now));
                cancelButton.setTextColor(activity.getResources().getColor(R.color.exit));
        }
    }


    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel always closes the dialog first, then reports either a declined optional
                // update or a request to leave the app.
                dismiss();
                switch (version.getForce()) {
                    case 0:
                        listener.onCancelUpdate();
                        break;
                    case 1:
                        listener.onExitApp();
                        break;
                }
                break;
            case R.id.submit:
                // For a mandatory update the dialog is not dismissed, so it stays up while
                // onForceUpdate runs.
                switch (version.getForce()) {
                    case 0:
                        dismiss();
                        listener.onUpdate();
                        break;
                    case 1:
                        listener.onForceUpdate();
                        break;
                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Outside taps no longer close the dialog, so a choice normally goes through the two
        // buttons.
        this.setCanceledOnTouchOutside(false);
        // This must follow setContentView, because findViewById searches the content that was just
        // set.
        bindViews();
    }

    public interface UpdateListener {
        public void onUpdate();

        public void onCancelUpdate();

        public void onForceUpdate();

        public void onExitApp();
    }
}
