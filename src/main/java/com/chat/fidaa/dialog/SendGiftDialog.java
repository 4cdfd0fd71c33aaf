/*
 * A confirmation dialog for sending one fixed gift, chosen by star level, to a user. bindGift
 * shows the gift's image, name and price for the level, and the send button sends the matching
 * diamond amount through HttpMethods.sendReward. The result becomes SendGiftListener callbacks.
 * Success closes the dialog and reports onSendSuccess; a server error with a message reports
 * onSendFailed, preceded by onNotEnoughDiamonds for a shortage; a connection error reports a
 * network message.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.utils.AppUtils;

public class SendGiftDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The intended levels are 1 to 5; 3 or below shows and sends the 300-diamond gift, 4 the 600
     * one and 5 the 1000 one.
     */
    int giftLevel;
    UserBean userBean;
    SendGiftListener listener;
    private View rootView;

    /**
     * For the system, which recreates a shown dialog with this constructor; without a listener it
     * closes in onCreate.
     */
    public SendGiftDialog() {
    }

    public SendGiftDialog(int giftLevel, UserBean userBean, SendGiftListener listener) {
        this.userBean = userBean;
        this.giftLevel = giftLevel;
        this.listener = listener;
    }

    private void sendGift(int diamond) {
        // The recipient uid is read from userBean, so it must be set when send is pressed.
        HttpMethods.getInstance().sendReward("gift", diamond, userBean.getUid(),
                new ApiRequest(new ResultCallback() {

                    @Override
                    public void onData(Object object, String msg) {
                        AppUtils.logMessage(0, "SendGiftDialogFragment", "requsetReward onNext:" + msg);
                        // The dialog is dismissed before the listener is notified, so it is
                        // already closing when the caller reacts.
                        SendGiftDialog.this.dismiss();
                        SendGiftDialog.this.listener.onSendSuccess();
                    }

                }, getActivity(), false, new ApiErrorListener() {

                    @Override
                    public void onServerError(int code, String msg) {
                        // An error with an empty message triggers no callback at all.
                        if (!TextUtils.isEmpty(msg)) {
                            // Only code 1006 with a message containing "not enough" counts as a
                            // shortage: (1006, "not enough diamonds") fires onNotEnoughDiamonds
                            // and then onSendFailed, while code 1006 with any other message fires
                            // only onSendFailed.
                            if (code == 1006 && msg.contains("not enough")) {
                                SendGiftDialog.this.listener.onNotEnoughDiamonds();
                            }
                            SendGiftDialog.this.listener.onSendFailed(msg);
                        }

                    }

                    @Override
                    public void onConnectError(Throwable e) {
                        // On both error paths the dialog stays open; only success closes it.
                        SendGiftDialog.this.listener.onSendFailed(BaseApplication.getAppContext().getString(R.string.please_check_network));
                    }

                }));
    }

    private void bindGift() {
        ImageView icon = rootView.findViewById(R.id.iv);
        TextView name = rootView.findViewById(R.id.tv_name);
        TextView diamond = rootView.findViewById(R.id.tv_gift_diamond);

        // Star level decides which gift is offered
        if (giftLevel <= 3) {
            AppUtils.loadResImage(0, R.drawable.gift_bag, icon);
            name.setText("Lady bag");
            diamond.setText("300 Diamonds");
        } else if (giftLevel == 4) {
            AppUtils.loadResImage(0, R.drawable.gift_cars, icon);
            name.setText("Car");
            diamond.setText("600 Diamonds");
        } else if (giftLevel == 5) {
            AppUtils.loadResImage(0, R.drawable.gift_castle, icon);
            name.setText("Castle");
            diamond.setText("1000 Diamonds");
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg:
                dismiss();
                break;
            case R.id.tv_send:
                // callBack fires before the amount is chosen and the request starts, even for a
                // level above 5, where no branch matches and nothing is sent.
                listener.callBack();
                // These amounts must stay in step with the prices shown by bindGift.
                if (giftLevel <= 3) {
                    sendGift(300);
                } else if (giftLevel == 4) {
                    sendGift(600);
                } else if (giftLevel == 5) {
                    sendGift(1000);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_style);
        // A recreated instance has no listener or user, so it closes at once.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_gift, container, false);
        rootView = view;
        setDialogViewsOnClickListener(rootView, R.id.bg, R.id.tv_send);
        bindGift();
        return view;
    }

    public interface SendGiftListener {
        void onSendSuccess();

        void onNotEnoughDiamonds();

        void onSendFailed(String err);

        void callBack();
    }


}
