/*
 * Lets the user choose a per-minute diamond price from a fixed list and send it to the server.
 * Each run of loadData rebuilds one radio button per option and checks the one equal to the user's
 * current price. The button handlers keep selectedIndex in step with the checked row. Pressing OK
 * sends the selected price and, on success, closes the activity.
 */
package com.chat.fidaa.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.ToastUtils;

public class RateFragment extends BaseFragment {

    private RadioGroup radioGroup;
    /**
     * Index into rateOptions. It starts at 0, which is price 0, and changes only when an option
     * matches the current price or a button is tapped.
     */
    private int selectedIndex;
    /**
     * Offered prices in diamonds per minute. Each button's tag is its index in this array.
     */
    int[] rateOptions = new int[]{0, 10, 20, 50, 100, 150, 200, 300, 400, 500, 600, 700, 800, 900, 1000};

    @Override
    protected void initViews(View view) {
        setTextResource(R.id.tvTitle, R.string.rate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate;
    }

    @Override
    public void loadData() {
        setClickListeners(R.id.ll_Ok);
        if (getView() == null) return;
        radioGroup = (RadioGroup) findView(R.id.rg_rate);
        // Old rows are removed first, so loadData can run again on each restart without
        // duplicating them.
        radioGroup.removeAllViews();
        for (int counter = 0; counter < rateOptions.length; counter++) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_rate, null);
            RadioButton radioButton = layout.findViewById(R.id.rb_rate);
            radioButton.setText(rateOptions[counter] + " Diamonds/Minutes");
            if (DataManager.getInstance().getMyUserInfo().getPreMinuteDiamond() == rateOptions[counter]) {
                radioButton.setChecked(true);
                selectedIndex = counter;
            } else {
                radioButton.setChecked(false);
            }
            radioButton.setTag(counter);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    // Checks the tapped child and unchecks all the others by index. This relies on
                    // the order of the group's children matching the order of rateOptions.
                    for (int counter2 = 0; counter2 < radioGroup.getChildCount(); counter2++) {
                        RadioButton radioButton2 = (RadioButton) radioGroup.getChildAt(counter2);
                        if (index == counter2) {
                            radioButton2.setChecked(true);
                            selectedIndex = counter2;
                        } else {
                            radioButton2.setChecked(false);
                        }
                    }
                }
            });
            radioGroup.addView(layout);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_Ok) {
            submitRate();
        }
    }

    private void submitRate() {
        // Sends the price as a decimal string; for example, index 3 sends "50".
        HttpMethods.getInstance().updatePrice(rateOptions[selectedIndex] + "", new ApiRequest(new ResultCallback<UserBean>() {
            @Override
            public void onData(UserBean data, String msg) {
                if (getView() == null) return;
                getActivity().finish();
                ToastUtils.showToast(getResources().getString(R.string.rate_success));
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));

    }
}
