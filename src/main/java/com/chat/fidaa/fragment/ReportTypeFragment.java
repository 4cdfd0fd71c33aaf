/*
 * Shows three report categories and opens ReportSubFragment for the tapped one. It passes uid and
 * objectId from its own arguments, plus the category number 1 to 3 and the category's label as the
 * title. goBack2 then runs for any click.
 */
package com.chat.fidaa.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import chat.video.fidaa.R;

public class ReportTypeFragment extends BaseFragment {

    private TextView labelType1;
    private TextView labelType2;
    private TextView labelType3;

    @Override
    protected void initViews(View view) {
        setTextResource(R.id.tvTitle, R.string.report);
        labelType1 = view.findViewById(R.id.tv_1);
        labelType2 = view.findViewById(R.id.tv_2);
        labelType3 = view.findViewById(R.id.tv_3);
        setClickListeners(R.id.ll_1, R.id.ll_2, R.id.ll_3);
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
        // These bundle keys match the ones ReportSubFragment reads in initViews.
        Bundle bundle = new Bundle();
        String uid = getArguments().getString("uid", "");
        String objectId = getArguments().getString("objectId", "");
        bundle.putString("uid", uid);
        bundle.putString("objectId", objectId);
        switch (view.getId()) {
            case R.id.ll_1:
                bundle.putInt("type",1);
                bundle.putString("title", labelType1.getText().toString());
                gotoPage(ReportSubFragment.class, bundle);
                break;
            case R.id.ll_2:
                bundle.putInt("type",2);
                bundle.putString("title", labelType2.getText().toString());
                gotoPage(ReportSubFragment.class, bundle);
                break;
            case R.id.ll_3:
                bundle.putInt("type",3);
                bundle.putString("title", labelType3.getText().toString());
                gotoPage(ReportSubFragment.class, bundle);
                break;
        }
        goBack2();
    }
}
