/*
 * Keeps its setters' values in fields that onCreate and onCreateView read, so setLayout, setStyle
 * and the listeners have to be set before show. Clicks reach the DialogClickListener only for
 * views passed to setDialogViewsOnClickListener, which callers do from onDialogViewCreated, once
 * the view exists. The dismiss listener hears every dismissal, whether it came from a click or
 * elsewhere.
 */
package com.chat.fidaa.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs. Used as it is, it shows the layout given to setLayout and closes after
 * a registered view is clicked; subclasses build their own view and stay open on clicks. Either way
 * the DialogClickListener is told when the view exists and which registered view was clicked.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Zero means no layout; the value decides the title style, the inflated view and whether a
     * click dismisses.
     */
    private int layoutId;
    /**
     * Zero leaves the framework's default dialog theme.
     */
    private int styleRes;
    private DialogClickListener dialogClickListener;
    private DismissListener dismissListener;

    public BaseDialogFragment() {
    }

    public void setLayout(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Only stores the theme; onCreate passes it to the framework's two-argument setStyle.
     */
    public void setStyle(int styleRes) {
        this.styleRes = styleRes;
    }

    public void setOnMyDialogListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOnDismiss(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setDialogViewsOnClickListener(View root, int... viewIds) {
        for (int id : viewIds) {
            // Ids missing from root are skipped without error.
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that sets neither value keeps the framework's title style.
        if (styleRes != 0 || layoutId != 0) {
            setStyle(STYLE_NO_TITLE, styleRes);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        // With no layout, the view comes from the framework or from a subclass override.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so registrations made there are repeated after the dialog is
        // recreated.
        if (dialogClickListener != null) {
            dialogClickListener.onDialogViewCreated(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (dialogClickListener != null) {
            dialogClickListener.onButtonClick(v.getId());
        }
        if (layoutId != 0) {
            // The state-loss variant lets a click after the state is saved close the dialog
            // without throwing.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the framework's own dismissal handling, whatever caused the dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DialogClickListener {
        void onButtonClick(int viewId);

        void onDialogViewCreated(View view);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
