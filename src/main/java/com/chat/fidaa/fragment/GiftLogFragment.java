/*
 * Shows the user's gift log in a two-column grid, with totals for all time and for last week,
 * taken from the weekly reward list. Pull-to-refresh drives loading through onRefresh, which asks
 * for page 1. Load-more is turned off, so onLoadmore runs only if it is enabled again. Each
 * success or error reply that arrives while the view exists ends the refresh and load-more
 * spinners.
 */
package com.chat.fidaa.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.fidaa.adapter.GiftLogAdapter;
import com.chat.fidaa.bean.GiftLogBean;
import com.chat.fidaa.bean.RewardWeeklyRecordDto;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class GiftLogFragment extends BaseFragment implements OnRefreshLoadmoreListener {


    /**
     * Last page that loaded successfully; it is updated only in onData, so a failed load-more
     * leaves it unchanged.
     */
    private int pageIndex = 1;

    @Override
    protected void initViews(View root) {
        setTextResource(R.id.tvTitle, R.string.gifts_logs);

        SmartRefreshLayout smartRefreshLayout = root.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        getAdapter().bindToRecyclerView(recyclerView);

        // autoRefresh starts the first load through onRefresh.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_log;
    }

    @Override
    public void loadData() {

    }


    /**
     * The page number only decides how the list is applied: page 1 replaces the list, so a null or
     * empty list clears it, and later pages are appended when non-empty. The request itself
     * carries no page number.
     */
    private void loadGiftRecords(int pageIndex, RefreshLayout refreshLayout) {
        HttpMethods.getInstance().getWeeklyRewardList(new ApiRequest(new ResultCallback<RewardWeeklyRecordDto>() {
            @Override
            public void onData(RewardWeeklyRecordDto responseData, String extra) {
                // Replies after the view is destroyed are ignored, including finishing the
                // spinners.
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (responseData != null) {
                    setTextValue(R.id.tv_gift_total_count, "" + responseData.getTotalDiamond());
                    setTextValue(R.id.tv_gift_total_count_last_week, "" + responseData.getLastWeeklyDiamond());

                    ArrayList<GiftLogBean> data = (ArrayList<GiftLogBean>) responseData.getRecordList();
                    GiftLogFragment.this.pageIndex = pageIndex;
                    if (pageIndex == 1) {
                        getAdapter().setNewData(data);
                    } else if (data != null && !data.isEmpty()) {
                        getAdapter().addData(data);
                    }
                }
            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onServerError(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }


            @Override
            public void onConnectError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadGiftRecords(pageIndex + 1, refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadGiftRecords(1, refreshLayout);
    }

    private GiftLogAdapter adapter;

    /**
     * Creates the adapter on first use, so initViews and the callbacks share one instance.
     */
    private BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new GiftLogAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
