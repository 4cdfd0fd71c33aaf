/*
 * Lists weekly call logs in a pull-to-refresh list with paging, and shows this week's and last
 * week's call totals. Refresh requests page 1 and replaces the list; load-more requests the page
 * after pageIndex and appends it. pageIndex moves only when a page arrives with a non-null record
 * list, and load-more stays enabled only while that holds. Loading starts from initViews through
 * autoRefresh, not from loadData.
 */
package com.chat.fidaa.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.fidaa.adapter.CallLogAdapter;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.CallLogBean;
import com.chat.fidaa.bean.RecordsBean;
import com.chat.fidaa.bean.TotalDiamondBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class CallLogFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    /**
     * Last page whose records were applied. It starts at 1, so the first load-more asks for page
     * 2.
     */
    private int pageIndex = 1;
    private CallLogAdapter adapter;

    /**
     * Requests 20 records per page. Every outcome ends both the refresh and the load-more
     * animation, and callbacks that arrive after the view is gone do nothing. Example: with
     * pageIndex 3, load-more asks for page 4; a non-null result sets pageIndex to 4 and appends
     * the records if there are any.
     */
    private void loadPage(int newPageIndex, RefreshLayout refreshLayout) {
        HttpMethods.getInstance().getWeeklyCallLogs(newPageIndex, 20, new ApiRequest(new ResultCallback<RecordsBean<CallLogBean>>() {
            @Override
            public void onData(RecordsBean<CallLogBean> recordsBean, String msg) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                ArrayList<CallLogBean> list = recordsBean.getRecords();
                if (list != null) {
                    pageIndex = newPageIndex;
                    // Page 1 replaces the adapter data, so a refresh discards pages loaded
                    // earlier.
                    if (newPageIndex == 1) {
                        getAdapter().setNewData(list);
                    } else if (list != null && !list.isEmpty()) {
                        getAdapter().addData(list);
                    }
                }
                // A null record list turns load-more off; an empty list leaves it on.
                refreshLayout.setEnableLoadmore(list != null);
            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable th) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onServerError(int code, String message) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }));
    }

    /**
     * Created on first use and reused, so initViews and the request callbacks share one adapter.
     */
    private BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CallLogAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected void initViews(View view) {
        setTextResource(R.id.tvTitle, R.string.call_logs);
        SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getAdapter().bindToRecyclerView(recyclerView);
        smartRefreshLayout.setEnableLoadmore(true);
        // Fires onRefresh, which loads page 1.
        smartRefreshLayout.autoRefresh();
        loadWeeklyTotal();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_log;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadPage(pageIndex + 1, refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage(1, refreshLayout);
    }

    /**
     * The host activity is cast to ApiErrorListener, so it must implement it. Data of any type
     * other than TotalDiamondBean is ignored.
     */
    private void loadWeeklyTotal() {
        HttpMethods.getInstance().getWeeklyTotal(new ApiRequest(new ResultCallback<Object>() {
            @Override
            public void onData(Object data, String msg) {
                if (data instanceof TotalDiamondBean) {
                    TotalDiamondBean totals = (TotalDiamondBean) data;
                    setTextValue(R.id.tv_gift_total_count, totals.getThisWeeklyCallNums() + "");
                    setTextValue(R.id.tv_gift_total_count_last_week, totals.getLastWeeklyCallNums() + "");
                }
            }
        }, getActivity(), (ApiErrorListener) getActivity()));
    }
}
