/*
 * Handles the gender-interest step: the user taps one of three rows, and Next saves the chosen
 * label to preferences and opens the main activity. Each tap updates the `gender` field, and Next
 * reads that field, so the value saved is whatever was tapped last.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.view.View;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.MainActivityFidaa;

import storage.prefs.PreferenceStore;

/**
 * Lets the user pick female, male or both, stores the pick under "genderInterest" and opens the
 * main screen.
 */
public class GenderInterestFragment extends BaseFragment {
    /**
     * Holds the localized label of the last tapped choice. It keeps its initial value if Next is
     * tapped before any choice.
     */
    String gender="";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gender_interest;
    }

    @Override
    protected void initViews(View view) {
        setClickListeners(R.id.ll_female,R.id.ll_male,R.id.ll_both,R.id.tvNext);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Each choice sets exactly one of the three indicators as selected, so they behave like
        // radio buttons. The stored value is the string resource text, so it follows the device
        // language.
        switch (v.getId()) {
            case R.id.ll_female:
                findView(R.id.select_female).setSelected(true);
                findView(R.id.select_male).setSelected(false);
                findView(R.id.select_both).setSelected(false);
                gender=getResources().getString(R.string.female);
                break;
            case R.id.ll_male:
                findView(R.id.select_female).setSelected(false);
                findView(R.id.select_male).setSelected(true);
                findView(R.id.select_both).setSelected(false);
                gender=getResources().getString(R.string.male);
                break;
            case R.id.ll_both:
                findView(R.id.select_female).setSelected(false);
                findView(R.id.select_male).setSelected(false);
                findView(R.id.select_both).setSelected(true);
                gender=getResources().getString(R.string.both);
                break;

            // The pick is saved before the main activity starts, and the extra flag tells that
            // activity it was opened from this flow.
            case R.id.tvNext:
                saveGenderInterest();
                Intent intent = new Intent(getActivity(), MainActivityFidaa.class);
                intent.putExtra("key_come_from_splash", true);
                startActivity(intent);
                goBack2();

        }
    }

    private void saveGenderInterest() {
        new PreferenceStore().putString("genderInterest", gender);
    }


}
