/*
 * A dialog that inflates the host talent layout and registers the background and three talent
 * views for clicks through the inherited helper, with no onClick override here.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chat.video.fidaa.R;

public class HostTalentDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_host_talent_dialog, container, false);
        setDialogViewsOnClickListener(view, R.id.bg, R.id.talent_alice_in_wonderland, R.id.talent_angel_kiss, R.id.talent_fairy_hole);
        return view;
    }
}
