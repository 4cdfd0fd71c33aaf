/*
 * Shows an age confirmation dialog. The refuse button closes the app's other activities and ends
 * the process, and the agree button only closes the dialog. onCreateView inflates the layout and
 * stores it in rootView before initData runs, because initData looks up both buttons through
 * rootView.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;

public class AgeRequirementDialog  extends BaseDialogFragment {

    /**
     * Holds the inflated layout so initData can find its buttons; it is set in onCreateView just
     * before initData is called.
     */
    View rootView;

    /** For the system, which recreates a shown dialog with this constructor. */
    public AgeRequirementDialog() {
    }

    public AgeRequirementDialog(AgeRequirementCallback callback) {


    }
    public interface AgeRequirementCallback {

    }

    private void initData(){
        TextView tv_content=rootView.findViewById(R.id.tv_content);
        rootView.findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing only works when the host is a BaseActivityFidaa; under any other host
                // the click does nothing and the dialog stays open.
                if(getActivity() instanceof BaseActivityFidaa){
                    ((BaseActivityFidaa) getActivity()).finishAllOtherActivity();
                    System.exit(0);
                    dismiss();
                }
            }
        });
        rootView.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_age_requirement, null);
        rootView=view;

        initData();
        return view;
    }
}
