/*
 * Base for the app's screens. It inflates the layout that a subclass names, passes the new view to
 * initViews, and calls loadData from onStart whenever the needsInit flag is set. The flag is set
 * on create and on every stop, so data reloads after the screen comes back. View helpers search
 * the fragment's own view and do nothing when that view is gone. Navigation, loading dialogs and
 * going back all go through the host activity, which must be a BaseActivityFidaa for those casts
 * to succeed. Clicks on views registered with setClickListeners arrive at the subclass's onClick.
 */
package com.chat.fidaa.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.pay.PayManager;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled on the first getDisplayMetrics call and reused after that without reading the display
     * again.
     */
    private DisplayMetrics displayMetrics;
    /**
     * True when the next onStart must call loadData. onCreate and onStop set it, and onStart
     * clears it after calling loadData.
     */
    private boolean needsInit = true;
    /**
     * Host activity, kept from onAttach until onDetach. findView falls back to it when the
     * fragment has no view yet.
     */
    private Activity activity;

    /**
     * Searches the fragment's view, or the whole activity layout when onCreateView has not yet
     * returned a view. In that second case the activity must already be attached.
     */
    protected <VT extends View> VT findView(int resId) {
        if (getView() == null) {
            return activity.findViewById(resId);
        }
        return getView().findViewById(resId);
    }

    protected void setTextResource(int textViewId, int textResourceId) {
        if (getView() != null) {
            TextView textView = getView().findViewById(textViewId);
            textView.setText(getString(textResourceId));
        }
    }

    /**
     * A null text is shown as an empty string instead of being passed to setText.
     */
    protected void setTextValue(int textViewId, String text) {
        if (getView() != null) {
            TextView textView = getView().findViewById(textViewId);
            textView.setText(text == null ? "" : text);
        }
    }

    protected abstract void initViews(View view);

    /**
     * Does nothing when the host is not a BaseActivityFidaa.
     */
    public void gotoPage(Class<?> clazz, Bundle bundle) {
        if (getActivity() instanceof BaseActivityFidaa) {
            ((BaseActivityFidaa) getActivity()).gotoPager(clazz, bundle);
        }
    }

    /**
     * GONE takes the views out of the layout, whereas setViewsInvisible keeps their space. Ids not
     * found in the layout are skipped.
     */
    protected void hideViews(int... resIds) {
        if (resIds != null && getView() != null) {
            for (int id : resIds) {
                View view = getView().findViewById(id);
                if(view!=null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns "" when there is no view. Otherwise the id must name a TextView in the layout, or
     * the cast or the lookup fails.
     */
    protected String getTextOf(int resId) {
        if (getView() == null) return "";
        return ((TextView) (getView().findViewById(resId))).getText().toString().trim();
    }

    public void showToast(String txt) {
        if(getActivity()!=null) {
            Toast.makeText(getActivity(), txt, Toast.LENGTH_LONG).show();
        }
    }

    protected void setViewsInvisible(int... resIds) {
        if (resIds != null && getView() != null) {
            for (int id : resIds) {
                View view = getView().findViewById(id);
                if (view != null)
                    view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only the context is checked, but getView must also be non-null here, because its window
     * token identifies the window whose keyboard is closed.
     */
    public void hideKeyboard() {
        if (getContext() != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void showToastRes(int resId) {
        if(getActivity()!=null) {
            Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG).show();
        }
    }

    protected void showViews(int... resIds) {
        if (resIds != null && getView() != null) {
            for (int id : resIds) {
                View view = getView().findViewById(id);
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The first call needs an attached activity so it can read the default display. The result is
     * then cached in displayMetrics.
     */
    public DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Sends clicks from each view found to this fragment's onClick. Ids not in the layout are
     * skipped.
     */
    public void setClickListeners(int... viewIds) {
        if (viewIds != null && getView() != null) {
            for (int id : viewIds) {
                View view = getView().findViewById(id);
                if (view != null)
                    view.setOnClickListener(this);
            }
        }
    }

    protected abstract int getLayoutId();

    /**
     * Closes the keyboard before asking the host activity to go back, so it needs the fragment's
     * view for the keyboard step.
     */
    public void goBack2() {
        hideKeyboard();
        if (getActivity() != null) {
            ((BaseActivityFidaa) getActivity()).goBack();
        }
    }

    public void hideLoading() {
        if(getActivity() != null)
        ((BaseActivityFidaa)getActivity()).hideLoadingDialog();
    }

    public void showLoading() {
        if(getActivity() != null)
        ((BaseActivityFidaa)getActivity()).showLoadingDialog();
    }

    public abstract void loadData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needsInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without a parent, so the layout's root gets no layout params from
        // container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hands every activity result, unchanged, to the PayManager singleton.
     */
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().onReturnResult(requestCode, resultCode, data);
    }

    // loadData runs on the first start and again on every start that follows a stop.
    @Override
    public void onStart() {
        super.onStart();
        if (needsInit) {
            loadData();
            needsInit = false;
        }
    }

    @Override
    public void onStop() {
        // Marks the data for reload on the next onStart.
        needsInit = true;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onStart, so views are set up before the first loadData call.
        initViews(view);
    }
}
