/*
 * Shows the sub-reasons of one report category and files a report when one is tapped. The type
 * argument picks the list (1, 2 or 3); any other value leaves the list empty. After the server
 * confirms, the reported uid is appended to a list kept by DataManager and the screen goes back.
 * That list is the dynamic list when an objectId argument was given, and the block list otherwise.
 * ReportTypeFragment opens this screen with uid, objectId, type and title.
 */
package com.chat.fidaa.fragment;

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
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.ToastUtils;

import java.util.ArrayList;

public class ReportSubFragment extends BaseFragment {
    /**
     * One reason array for each type value from 1 to 3. When there is no objectId, the tapped
     * row's text becomes the reason sent to the server.
     */
    String[] typeOneReasons = new String[]{"Illeagal or banned goods", "Gambling", "Political rumor", "Violence,terrorism or gore"};
    String[] typeTwoReasons = new String[]{"Financial loan fraud", "Part-time online job scam", "Impersonation scam", "Free goods scam",
            "Other fraud or money scams"};
    String[] typeThreeReasons = new String[]{"Pornography", "Forced or malicious to ask for a gift", "Endanger personal safety",
            "Other rule-breaking behavior"};
    /**
     * 0 when the arguments have no "type" key, which builds no rows.
     */
    private int type;
    private String uid;
    /**
     * An empty string when absent, which selects the user-report branch in submitReport.
     */
    private String objectId;

    @Override
    protected void initViews(View view) {
        // Falls back to the report string resource when there is no title argument.
        String title = getArguments().getString("title", getResources().getString(R.string.report));
        uid = getArguments().getString("uid", "");
        objectId = getArguments().getString("objectId", "");
        type = getArguments().getInt("type");
        setTextValue(R.id.tvTitle, title);
        ViewGroup container = view.findViewById(R.id.container);
        switch (type) {
            case 1:
                for (int counter = 0; counter < typeOneReasons.length; counter++) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_report_sub, null);
                    TextView textView = v.findViewById(R.id.tv);
                    textView.setText(typeOneReasons[counter]);
                    // Every row triggers the same request, with the row's reason text.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitReport(((TextView) v).getText().toString());
                        }
                    });
                    container.addView(v);
                }
                break;
            case 2:
                for (int counter = 0; counter < typeTwoReasons.length; counter++) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_report_sub, null);
                    TextView textView = v.findViewById(R.id.tv);
                    // The listener reads the text only at click time, so setting the text after
                    // attaching the listener works the same.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitReport(((TextView) v).getText().toString());
                        }
                    });
                    textView.setText(typeTwoReasons[counter]);
                    container.addView(v);
                }
                break;
            case 3:
                for (int counter = 0; counter < typeThreeReasons.length; counter++) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_report_sub, null);
                    TextView textView = v.findViewById(R.id.tv);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitReport(((TextView) v).getText().toString());
                        }
                    });
                    textView.setText(typeThreeReasons[counter]);
                    container.addView(v);
                }
                break;
        }
    }

    private void submitReport(String reason) {
        // A non-empty objectId reports that object and records uid in the dynamic list; otherwise
        // the user is reported with the reason as "ext" and uid goes into the block list.
        if (!TextUtils.isEmpty(objectId)) {
            // In this branch the tapped reason is not sent; objectId is sent in its place.
            HttpMethods.getInstance().reportUser(uid + "", objectId, new ApiRequest(new ResultCallback<Object>() {
                @Override
                public void onData(Object data, String msg) {
                    ToastUtils.showToast("Report Success");
                    // A null stored list is replaced by a new one, so the first report still
                    // saves. Duplicates are not checked, so reporting the same uid twice stores it
                    // twice.
                    ArrayList list = DataManager.getInstance().getDynamicList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(uid + "");
                    DataManager.getInstance().saveDynamicList(list);
                    goBack2();
                }
            }, getActivity(), (BaseActivityFidaa) getActivity()));
        } else {
            HttpMethods.getInstance().reportUser(uid + "", reason, new ApiRequest(new ResultCallback<Object>() {
                @Override
                public void onData(Object data, String msg) {
                    ToastUtils.showToast("Report Success");
                    ArrayList list = DataManager.getInstance().getBlockUserList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Same append-and-save as the other branch, applied to the block list, with
                    // the uid stored as a string.
                    list.add(uid + "");
                    DataManager.getInstance().saveBlockUserList(list);
                    goBack2();
                }
            }, getActivity(), (BaseActivityFidaa) getActivity()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_sub;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {

    }
}
