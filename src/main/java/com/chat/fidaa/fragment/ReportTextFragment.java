/*
 * Collects free text for a report and sends it, with the uid argument, to the report endpoint,
 * leaving the screen on success. A watcher shows the typed length against 100, and empty or blank
 * text is rejected with a toast. On each resume it also takes a String array left in DataManager's
 * shared object slot, shows its first element as the location, and clears the slot.
 */
package com.chat.fidaa.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.ToastUtils;

public class ReportTextFragment extends BaseFragment {

    /**
     * Last array taken from DataManager in onResume; only its first element is shown.
     */
    private String[] locationParts;

    private void bindCaptionWatcher(View view) {
        ((EditText) view.findViewById(R.id.etCaption)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 100, for example "12/100". The length itself is
                // not limited here.
                setTextValue(R.id.tvLetterCount, s.toString().length() + "/" + 100);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initViews(View view) {
        getArguments().getString("uid", "");
        getArguments().getString("studioRoomId", "");
        setTextValue(R.id.tvTitle, "Other");
        ImageView reportImageView = view.findViewById(R.id.iv_submit);
        reportImageView.setVisibility(View.VISIBLE);
        reportImageView.setOnClickListener(this);
        bindCaptionWatcher(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_text;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_submit) {
            // getTextOf already trims, so a blank caption becomes empty and is rejected.
            String text = getTextOf(R.id.etCaption).trim();
            if (TextUtils.isEmpty(text)) {
                showToastRes(R.string.caption_cannot_empty);
                return;
            }
            submitText(text);
        }
    }

    private void submitText(String text) {
        // Reported through the report endpoint with the typed text.
        HttpMethods.getInstance().reportUser(getArguments().getString("uid", ""), text, new ApiRequest(new ResultCallback<Object>() {
            @Override
            public void onData(Object data, String msg) {
                ToastUtils.showToast("Report Success");
                goBack2();
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a String[] is taken; any other object stays in the slot.
        if (DataManager.getInstance().getObject() != null && DataManager.getInstance().getObject() instanceof String[]) {
            locationParts = (String[]) DataManager.getInstance().getObject();
            if (locationParts != null) {
                setTextValue(R.id.tvLocation, locationParts[0]);
            }
            // Cleared after use, so a later resume does not show the same location again.
            DataManager.getInstance().setObject(null);
        }
    }
}
