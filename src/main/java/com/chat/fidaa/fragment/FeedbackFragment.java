/*
 * Feedback screen that shows the user's uid and, on submit, sends the typed comment and contact
 * number along with feedbackType, then shows a success toast and closes.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.ToastUtils;

public class FeedbackFragment extends BaseFragment {

    String feedbackType;

    @Override
    protected void initViews(View root) {

        setClickListeners(R.id.submit);
        setTextResource(R.id.tvTitle, R.string.feedback);

        // The uid row is filled only when a cached user exists.
        if (null != DataManager.getInstance().getMyUserInfo()) {
            setTextValue(R.id.tv_uid, "" + DataManager.getInstance().getMyUserInfo().getUid());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back;
    }

    @Override
    public void loadData() {

    }

    /**
     * Comment and number are both required; if either is empty, the hint_empty toast is shown and
     * nothing is sent. The activity check comes first because the toast reads its text from the
     * activity's resources.
     */
    public void submitFeedback() {
        String feedbackContent = getTextOf(R.id.ed_comment);
        String mobile = getTextOf(R.id.ed_number);
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(feedbackContent) || TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getActivity().getResources().getString(R.string.hint_empty));
            return;
        }
        HttpMethods.getInstance().submitFeedback(feedbackContent, feedbackType, mobile, new ApiRequest(new ResultCallback<Object>() {

            @Override
            public void onData(Object responseData, String extra) {
                // Skips the toast and the back navigation if the fragment has lost its activity by
                // the time the reply arrives.
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity().getResources().getString(R.string.submit_success));
                    goBack2();
                }
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);

    }

}
