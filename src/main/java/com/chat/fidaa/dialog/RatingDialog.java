/*
 * A five-star rating dialog whose choice sets the gift level for a follow-up SendGiftDialog.
 * Tapping star n paints stars 1..n as selected and the rest as default, then opens a
 * SendGiftDialog as a child with level n and the rated user. The gift dialog's outcomes are
 * relayed: a successful send closes this dialog, while the shortage, failure and pre-send
 * callbacks go to the RatingListener given in the constructor.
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

import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.utils.AppUtils;

public class RatingDialog extends BaseDialogFragment {
    /**
     * The recipient of the gift, passed unchanged to SendGiftDialog.
     */
    UserBean userBean;
    RatingListener listener;
    /**
     * The five stars are looked up in bindStars after inflation, and onClick repaints them.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private View rootView;

    /**
     * For the system, which recreates a shown dialog with this constructor; without a listener it
     * closes in onCreate.
     */
    public RatingDialog() {
    }

    public RatingDialog(UserBean userBean, RatingListener listener) {
        this.userBean = userBean;
        this.listener = listener;
    }

    private void bindStars() {
        star1 = rootView.findViewById(R.id.star_1);
        star2 = rootView.findViewById(R.id.star_2);
        star3 = rootView.findViewById(R.id.star_3);
        star4 = rootView.findViewById(R.id.star_4);
        star5 = rootView.findViewById(R.id.star_5);
    }

    @Override
    public void onClick(View view) {
        // This stays 0 for any id other than the five stars, which skips the gift dialog below.
        int selectedStarNums = 0;

        switch (view.getId()) {
            // Each case repaints all five stars, so a lower pick after a higher one clears the
            // extra stars; for example, star 2 after star 4 leaves stars 3 and 4 at default.
            case R.id.star_1:
                selectedStarNums = 1;
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star1);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star2);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star3);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star4);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star5);
                break;
            case R.id.star_2:
                selectedStarNums = 2;
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star1);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star2);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star3);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star4);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star5);
                break;
            case R.id.star_3:
                selectedStarNums = 3;
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star1);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star2);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star3);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star4);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star5);
                break;
            case R.id.star_4:
                selectedStarNums = 4;
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star1);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star2);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star3);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star4);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_default, star5);
                break;
            case R.id.star_5:
                selectedStarNums = 5;
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star1);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star2);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star3);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star4);
                AppUtils.loadResImage(R.drawable.rg_star_default, R.drawable.rg_star_select, star5);
                break;
        }
        // Every tap on a star opens a new gift dialog, even when the same star is tapped again.
        if (selectedStarNums != 0) {
            // The star count becomes the gift level: in SendGiftDialog, levels 1 to 3 all give the
            // 300-diamond gift, 4 gives 600 and 5 gives 1000.
            SendGiftDialog dialog = new SendGiftDialog(selectedStarNums, userBean, new SendGiftDialog.SendGiftListener() {
                @Override
                public void onSendSuccess() {
                    // Only a successful send closes the rating dialog; on the other outcomes it
                    // stays open.
                    dismiss();
                }

                @Override
                public void onNotEnoughDiamonds() {
                    // A shortage is reported as onSubmitted, and SendGiftDialog calls onSendFailed
                    // right after it, so the listener receives both.
                    listener.onSubmitted();
                }

                @Override
                public void onSendFailed(String err) {
                    listener.onFailed(err);
                }

                @Override
                public void callBack() {
                    // This is fired when the send button is pressed, before the request goes out.
                    listener.callBack();
                }
            });
            // A child fragment manager ties the gift dialog to this dialog's lifecycle.
            dialog.show(getChildFragmentManager(), "MyDialogFragment");

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_request_gift_style);
        // A recreated instance has no listener or user, so it closes itself.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_gift_star, null);
        rootView = view;
        // The five stars are the only views registered for clicks here.
        setDialogViewsOnClickListener(rootView, R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5);
        bindStars();
        return view;
    }

    public interface RatingListener {
        void onSubmitted();

        void onFailed(String err);

        void callBack();
    }


}
