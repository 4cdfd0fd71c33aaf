/*
 * Shows a paged list of users from queryPageByType, sending the mode read from the "key_mode"
 * argument as the type; MessageCenterFragment creates one instance with mode 0 and one with mode
 * 1. Pull-to-refresh and load-more both go through loadData(page, layout), which replaces the
 * adapter data on page 1 and appends on later pages. Mode 0 starts loading as soon as its views
 * are built, while mode 1 loads only when a refresh runs and the user has an active VIP. Each mode
 * has its own empty view, whose button starts the VIP check in mode 1 and posts an event to go
 * back home otherwise.
 */
package com.chat.fidaa.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.adapter.MessageLikeAdapter;
import com.chat.fidaa.bean.RecordsBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.stub.BackToHomeEvent;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LikeFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    private MessageLikeAdapter adapter;
    /**
     * Last page that loaded without error; load-more asks for page + 1, so a failed load-more
     * leaves it unchanged and the same page is asked for again next time.
     */
    private int page;
    private boolean needRefresh;
    private int mode;

    /**
     * Asks for 20 records per page; the page field changes only in onData, after both spinners are
     * stopped.
     */
    private void loadData(final int page, final RefreshLayout refreshLayout) {
        HttpMethods.getInstance().queryPageByType(page, 20, "" + mode, new ApiRequest(new ResultCallback<RecordsBean<UserBean>>() {
            @Override
            public void onData(RecordsBean<UserBean> result, String msg) {
                // The response can arrive after the view is destroyed; returning then keeps the
                // refresh layout and adapter of a dead view untouched.
                if (getView() == null) return;
                List<UserBean> data = result.getRecords();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                LikeFragment.this.page = page;
                if (LikeFragment.this.page == 1) {
                    // Page 1 always replaces the list, even when data is empty or null, so a
                    // refresh that returns nothing shows the empty view.
                    getAdapter().setNewData(data);
                } else if (data != null && !data.isEmpty()) {
                    getAdapter().addData(data);
                }
                // Load-more stays on only after a full page: 20 records enable it, while 7 records
                // or a null list turn it off as the end of the list.
                refreshLayout.setEnableLoadmore(data != null && data.size() >= 20);
            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onServerError(int errorCode, String errorDesc) {
                // Errors only stop the spinners; the list and the page number keep their previous
                // values.
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onConnectError(Throwable e) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }));
    }

    private MessageLikeAdapter getAdapter() {
        if (adapter == null) {
            // The adapter captures mode when it is first built, so mode must be set before the
            // first getAdapter call.
            adapter = new MessageLikeAdapter(getActivity(), mode);
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_like;
    }

    @Override
    protected void initViews(View view) {
        // Read first because getAdapter below builds the adapter with this mode; a missing key
        // gives mode 0.
        mode = getArguments().getInt("key_mode", 0);

        final SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(getAdapter());
        View emptyView = null;
        // Only mode 0 starts a refresh here, so a mode 1 list stays empty until a refresh is
        // triggered, for example by the VIP button callbacks.
        if (mode == 1) {
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_who_like, null);
        } else if (mode == 0) {
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.autoRefresh();
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_like, null);
        }
        // In mode 1 the button runs the VIP check and reloads both when already VIP and after a
        // successful payment; in other modes it hands a BackToHomeEvent to the default EventBus.
        emptyView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    // The remark is set on PayManager before the check starts, so it is in place
                    // for any payment that follows.
                    PayManager.getInstance().setRemark("init_msg_who_like");
                    AppUtils.checkVipAndPrompt((BaseActivityFidaa) getActivity(), getChildFragmentManager(), new AppUtils.VipCheckCallBack() {
                        @Override
                        public void onVip() {
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onPaySuccess() {
                            refreshLayout.autoRefresh();
                        }
                    });
                } else {
                    EventBus.getDefault().post(new BackToHomeEvent());
                }
            }
        });

        // The adapter shows this view in place of rows while its data is empty.
        getAdapter().setEmptyView(emptyView);
        needRefresh = true;
        // Reports this screen to Firebase Analytics under the class's simple name.
        BaseApplication.getAppContext().getFirebaseAnalytics()
                .setCurrentScreen(getActivity(), LikeFragment.class.getSimpleName(), LikeFragment.class.getSimpleName());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshLayout) {
        // Continues from the last successfully loaded page.
        loadData(page + 1, refreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Mode 1 loads only with an active VIP, otherwise the refresh makes no request and ends at
        // once; modes other than 0 and 1 never load.
        if (mode == 1 && AppUtils.hasActiveVip()) {
            loadData(1, refreshLayout);
        } else if (mode == 0) {
            loadData(1, refreshLayout);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        needRefresh = false;
    }
}
