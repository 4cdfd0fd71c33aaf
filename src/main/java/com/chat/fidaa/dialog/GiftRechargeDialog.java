/*
 * A dialog that shows the user's diamond balance, hosts a FaceFragment gift picker in its
 * container and offers a top-up button. A picked gift's diamond price is parsed to an int and
 * handed to the GiftSelectListener set through setListener. The top-up button tags the payment
 * remark, opens the insufficient-balance dialog and then closes this one. Tapping the background
 * also closes it.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.GiftItemBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;

public class GiftRechargeDialog extends BaseDialogFragment {
    View rootView;
    /**
     * Optional; when it is null, a picked gift is only logged.
     */
    GiftSelectListener listener;

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bg:
                dismiss();
                break;
            case R.id.tv_top_up:
                // The remark is set on the shared PayManager before the top-up dialog opens, so a
                // payment started from it carries this tag.
                PayManager.getInstance().setRemark("msg_top_up");
                AppUtils.showInsufficientDialogSimple((BaseActivityFidaa) getActivity(), new AppUtils.EmptyCallBack() {

                });
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_gift_dialog, container, false);
        setDialogViewsOnClickListener(view, R.id.bg, R.id.tv_top_up);
        rootView = view;
        // With no user info loaded, the balance keeps the layout's default text.
        if (DataManager.getInstance().getMyUserInfo() != null) {
            ((TextView) rootView.findViewById(R.id.tv_diamond)).setText(DataManager.getInstance().getMyUserInfo().getDiamond() + "");
        }
        FaceFragment faceFragment = FaceFragment.newInstance();
        faceFragment.setListener(new FaceFragment.GiftSelectListener() {
            @Override
            public void onGiftPicked(GiftItemBean gift) {
                AppUtils.logMessage(0, "RewardGiftDialogFragment", "onEmojiClick : name = " + gift.getName() + " diamond = " + gift.getDiamond());
                if (listener != null) {
                    // The price arrives as a string: "300" becomes 300, and a non-numeric value
                    // throws NumberFormatException.
                    listener.onGiftSelected(Integer.parseInt(gift.getDiamond()));
                }
            }
        });
        // The picker is added as a child fragment, so it lives and ends with this dialog.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, faceFragment);
        transaction.commit();

        return view;
    }

    public interface GiftSelectListener {
        void onGiftSelected(int diamond);
    }
}
