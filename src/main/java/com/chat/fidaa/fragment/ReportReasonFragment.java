/*
 * Lists report reasons for a user and, when one is tapped, sends it to the report endpoint and
 * then leaves the screen. There are six reasons, including the cover reason, when a studioRoomId
 * argument is present, and five otherwise. The separate row ll_1 opens ReportTextFragment for a
 * free-text report, passing uid, studioRoomId and that row's label as the title.
 */
package com.chat.fidaa.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.utils.ToastUtils;

public class ReportReasonFragment extends BaseFragment {

    private TextView reportTextView;
    /**
     * Used when roomId is non-empty. It differs from reasonsNoCover only by "Illegal cover".
     */
    String[] reasonsWithCover = new String[]{"Illegal or Violence", "Illegal avatar", "Illegal cover", "Pornographic",
            "Endanger personal safety", "Underaged participants"};

    String[] reasonsNoCover = new String[]{"Illegal or Violence", "Illegal avatar", "Pornographic",
            "Endanger personal safety", "Underaged participants"};
    /**
     * uid and roomId are read from the arguments in initViews, defaulting to an empty string.
     * Arguments must be set, or the getArguments call fails.
     */
    private String uid;
    private String roomId;

    @Override
    protected void initViews(View view) {
        uid = getArguments().getString("uid", "");
        roomId = getArguments().getString("studioRoomId", "");
        setTextResource(R.id.tvTitle, R.string.report);
        reportTextView = view.findViewById(R.id.tv_1);
        setClickListeners(R.id.ll_1);
        ViewGroup container = view.findViewById(R.id.container);
        // Each row is tagged with its array index, so its click handler can look the reason up
        // again in the same array.
        if (!TextUtils.isEmpty(roomId)) {
            for (int counter = 0; counter < reasonsWithCover.length; counter++) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_report_sub, null);
                TextView textView = v.findViewById(R.id.tv);
                textView.setText(reasonsWithCover[counter]);
                textView.setTag(counter);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        submitReason(reasonsWithCover[index]);
                    }
                });
                container.addView(v);
            }
        } else {
            for (int counter = 0; counter < reasonsNoCover.length; counter++) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_report_sub, null);
                TextView textView = v.findViewById(R.id.tv);
                textView.setText(reasonsNoCover[counter]);
                textView.setTag(counter);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        submitReason(reasonsNoCover[index]);
                    }
                });
                container.addView(v);
            }
        }
    }

    private void submitReason(String reason) {
        // Reported through the report endpoint with the reason as its text.
        HttpMethods.getInstance().reportUser(uid, reason, new ApiRequest(new ResultCallback<Object>() {
            @Override
            public void onData(Object data, String msg) {
                ToastUtils.showToast("Report Success");
                // The screen is left only after the server accepts the report. Errors go to the
                // host activity passed in as the listener.
                goBack2();
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // A bundle is built on every click, but only ll_1 navigates; goBack2 then runs for any
        // click.
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("studioRoomId", roomId);
        if (view.getId() == R.id.ll_1) {
            bundle.putString("title", reportTextView.getText().toString());
            gotoPage(ReportTextFragment.class, bundle);
        }
        goBack2();
    }
}
