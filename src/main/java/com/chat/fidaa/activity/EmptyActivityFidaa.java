package com.chat.fidaa.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import chat.video.fidaa.R;

/**
 * Hosts one fragment page: the class named by the "FRAGMENT_NAME" extra, with the intent's
 * extras as its arguments.
 */
public class EmptyActivityFidaa extends BaseActivityFidaa {
    private boolean canBackFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        String name = getIntent().getStringExtra("FRAGMENT_NAME");
        if (savedInstanceState == null && name != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    /**
     * While false, the back key does not close the page (a call screen is open).
     */
    public void setCanBackFinish(boolean canBackFinish) {
        this.canBackFinish = canBackFinish;
    }

    @Override
    public void onBackPressed() {
        if (canBackFinish) {
            super.onBackPressed();
        }
    }
}
