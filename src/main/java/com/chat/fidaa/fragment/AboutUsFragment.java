/*
 * Shows the about page: initViews puts "Version " plus the app's version name into the version
 * text view. It loads no data and handles no clicks.
 */
package com.chat.fidaa.fragment;

import android.view.View;

import chat.video.fidaa.R;

import com.chat.fidaa.utils.AppUtils;

public class AboutUsFragment extends BaseFragment {
    @Override
    protected void initViews(View view) {
        setTextValue(R.id.tv_version, "Version " + AppUtils.getAppVersionName(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {

    }
}
