/*
 * A post-call screen, built as a fragment, that shows the other user and the call's diamonds
 * spent, duration and remaining balance, and collects a rating from four icons. initViews(View)
 * reads the user and session id from the arguments, builds the header and icon grid, and then
 * starts loadCallInfo. The confirm click sends the rating with scoreCall. selectedIndex is shared
 * between the icon adapter, which highlights it and changes it on tap, and submitReview, which
 * sends it.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.CallInfo;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.fragment.BaseFragment;
import com.chat.fidaa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CallReviewDialog extends BaseFragment {

    private View rootView;


    /**
     * Read from the "key_base_bean" argument. The header is filled only when it is present, but
     * both network calls read its uid.
     */
    UserBean user;

    private RecyclerView recyclerView;
    /**
     * Starts at 0, so the first icon is preselected and is submitted if the user never taps
     * another.
     */
    int selectedIndex;

    private String sessionId;

    @Override
    protected void initViews(View view) {
        rootView = view;
        // The arguments must be set before the views are built; both keys are read here with no
        // default.
        user = (UserBean) getArguments().getSerializable("key_base_bean");
        sessionId = getArguments().getString("key_base_bean_1");

        initViews();
        loadCallInfo();

    }

    private void loadCallInfo() {
        HttpMethods.getInstance().getCallResult("" + sessionId, "" + user.getUid(),
                new ApiRequest(new ResultCallback<CallInfo>() {
                    @Override
                    public void onData(CallInfo data, String extraStr) {
                        // Its error listener does nothing, so on a failed or empty response the
                        // three fields keep whatever the layout shows.
                        if (data != null) {
                            setTextValue(R.id.tv_consume_diamond, "" + data.getConsume());
                            setTextValue(R.id.tv_duration, "" + data.getSeconds());
                            setTextValue(R.id.tv_balance_diamond, "" + data.getBalance());
                        }
                    }
                }, getActivity(), new ApiErrorListener() {
                    @Override
                    public void onConnectError(Throwable e) {

                    }

                    @Override
                    public void onServerError(int code, String msg) {

                    }
                }));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_call_review;
    }

    @Override
    public void loadData() {

    }

    private void submitReview() {
        // The score sent is selectedIndex + 1, in the range 1 to 4. Tapping the third icon (index
        // 2) sends 3.
        HttpMethods.getInstance().scoreCall("" + sessionId, selectedIndex+1, "" + user.getUid(),
                new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object data, String extraStr) {
                        // goBack2 runs on success, on connection errors and on server errors
                        // alike, so the screen always leaves after confirm whatever the outcome.
                        goBack2();
                    }
                }, getActivity(), new ApiErrorListener() {
                    @Override
                    public void onConnectError(Throwable e) {
                        goBack2();
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        goBack2();
                    }
                }));
    }

    private void initViews() {
        if (user != null) {
            ImageView iv_photo = rootView.findViewById(R.id.iv_avater);
            ImageView iv_photo2 = rootView.findViewById(R.id.iv_avater_round);
            TextView tv_name = rootView.findViewById(R.id.tv_name);
            TextView tv_uid = rootView.findViewById(R.id.tv_uid);
            AppUtils.loadUrlImage(R.drawable.icon_default_head, user.getAvatar(), iv_photo);
            AppUtils.loadUrlImage(R.drawable.icon_default_head, user.getAvatar(), iv_photo2);
            tv_name.setText(user.getNickname());
            tv_uid.setText("ID:" + user.getUid());

        }
        setClickListeners(R.id.iv_confirm);
        recyclerView = (RecyclerView) findView(R.id.rv);
        // Four columns match the four icons below, so they sit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        IconAdapter adapter = new IconAdapter();
        List<Integer> icons = new ArrayList<>();

        icons.add(R.drawable.info_icon1);
        icons.add(R.drawable.info_icon2);
        icons.add(R.drawable.info_icon3);
        icons.add(R.drawable.info_icon4);


        adapter.setNewData(icons);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                submitReview();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public IconAdapter() {
            super(R.layout.item_feedback_score);
        }

        @Override
        protected void convert(BaseViewHolder holder, Integer iconRes) {

            holder.getView(R.id.iv).setBackground(getActivity().getResources().getDrawable(iconRes));

            // Both the background and the check mark show only on the selected position, and the
            // others are made invisible so they keep their layout space.
            holder.getView(R.id.iv_select_bg).setVisibility(selectedIndex == holder.getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
            holder.getView(R.id.iv_select).setVisibility(selectedIndex == holder.getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);

            // The position is stored in the tag so the click listener can read it back when
            // tapped.
            holder.getView(R.id.container).setTag(holder.getAdapterPosition());
            holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = (Integer) v.getTag();
                    // The whole list is redrawn so the old highlight clears as the new one
                    // appears.
                    IconAdapter.this.notifyDataSetChanged();
                }
            });

        }
    }

}
