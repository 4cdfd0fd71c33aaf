/*
 * Shows a two-column grid of users for the region passed in the arguments, loaded 20 per page with
 * pull-to-refresh and load-more. Page 1 is also saved to `DataManager`. For VIP users it registers
 * a socket listener and reports the "online" work status; a reconnect reports it again, and a
 * successful report may connect `CallManager`. The listener is removed in `onDestroyView`.
 */
package com.chat.fidaa.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.adapter.PopularAdapter;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.RecordsBean;
import com.chat.fidaa.bean.RegionPopularBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.constant.DataChangeListener;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.SocketListenerManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomePopularFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PopularAdapter adapter;
    private int page;
    /**
     * Region read from the arguments. When it is null, a null region code is sent with the page
     * request.
     */
    private RegionPopularBean region;
    /**
     * Starts true and becomes false only after a non-reconnect socket event. `checkOnlineStatus`
     * connects `CallManager` only once it is false, so the first report at start-up does not
     * connect by itself.
     */
    boolean firstLoad = true;
    private DataChangeListener socketListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_popular;
    }

    @Override
    protected void initViews(View view) {
        // Requires arguments to be set on the fragment; `getArguments()` returns null otherwise
        // and this call would throw.
        region = (RegionPopularBean) getArguments().getSerializable("key_base_bean");
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));
        recyclerView.setLayoutManager(gridLayoutManager);
        getAdapter().bindToRecyclerView(recyclerView);

        // The adapter shows this layout whenever its data list is empty.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        getAdapter().setEmptyView(view1);
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        if (AppUtils.isVipUser()) {
            // The listener is kept in a field so that `onDestroyView` can remove the same
            // instance. Its work is posted to the UI thread before it touches fragment state.
            SocketListenerManager.getInstance().addDataChangeListener(socketListener = new DataChangeListener() {
                @Override
                public void onDataChanged(boolean isReConnect) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HomePopularFragment.this.getView() != null) {
                                    // A reconnect sends the "online" status again. Any other event
                                    // only clears `firstLoad`, which lets later reports connect
                                    // `CallManager`.
                                    if (isReConnect) {
                                        checkOnlineStatus("online");
                                    } else {
                                        firstLoad = false;
                                    }
                                }
                            }
                        });
                    }
                }
            });
            // Initial status report, made at start-up for VIP users.
            checkOnlineStatus("online");
        }
    }

    @Override
    public void loadData() {
    }


    public void refreshData() {
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadRecords(final int page, final RefreshLayout refreshLayout) {
        String region;
        if (this.region != null) {
            region = this.region.getRegionCode();
        } else {
            region = null;
        }
        HttpMethods.getInstance().queryPageByRegion(page, 20, region, new ApiRequest(new ResultCallback<RecordsBean>() {
            @Override
            public void onData(RecordsBean data, String message) {
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                ArrayList<UserBean> users = data.getRecords();
                HomePopularFragment.this.page = page;
                // An empty result, even for page 1, leaves the adapter's current data as it is.
                if (users != null && !users.isEmpty()) {
                    if (page == 1) {
                        // Only page 1 is saved to `DataManager`.
                        DataManager.getInstance().saveUserList(users);
                        getAdapter().setNewData(users);
                    } else {
                        getAdapter().addData(users);
                    }
                }
                refreshLayout.setEnableLoadmore(users != null && users.size() > 0);

                // Unlike the order in which the load-more switch is set, blocked users are
                // filtered after the batch is already in the adapter, so `removeBlockedUsers`
                // removes them from the adapter's data.
                removeBlockedUsers(users);

            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onServerError(int code, String message) {
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }));
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadRecords(1, refreshLayout);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadRecords(page + 1, refreshLayout);
    }

    private PopularAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PopularAdapter(getActivity());
        }
        return adapter;
    }

    /**
     * Looks up each batch user's uid as text in the block list, then removes those users from the
     * adapter and redraws. For example, uid 7 matches the entry "7".
     */
    private void removeBlockedUsers(ArrayList<UserBean> users) {

        if (users != null && users.size() > 0) {
            List<String> blockedUsers = DataManager.getInstance().getBlockUserList();

            if (blockedUsers == null) {
                blockedUsers = new ArrayList<>();
            }

            ArrayList<UserBean> usersToRemove = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                if (blockedUsers.contains(users.get(i).getUid() + "")) {
                    usersToRemove.add(users.get(i));
                    AppUtils.logMessage(0, "HomeFragment", "" + users.get(i).getUid());
                }
            }

            if (usersToRemove.size() > 0) {
                // `removeAll` works on the adapter's whole list, so an equal user from an earlier
                // page is removed as well.
                getAdapter().getData().removeAll(usersToRemove);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a work status to the server. On success with "online", it connects `CallManager` if it
     * is not connected and `firstLoad` is already false. Connection or server errors show a toast
     * and are logged.
     */
    private void checkOnlineStatus(String statusCode) {
        HttpMethods.getInstance().updateWorkStatus(statusCode, new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String message) {
                if ("online".equals(statusCode)) {
                    if (!CallManager.getInstance().isConnected() && !firstLoad) {
                        firstLoad = false;
                        CallManager.getInstance().connect();
                    }
                }
            }
        }, getActivity(), true, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable e) {
                AppUtils.logMessage(1, "HomeFragment", e.getMessage() + "===onConnectError");
                showToastRes(R.string.please_check_network);
            }

            @Override
            public void onServerError(int code, String message) {
                showToast(message);
                AppUtils.logMessage(1, "HomeFragment", message + "====onServerError");
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener added in `initViews` so socket events stop reaching this
        // fragment. For non-VIP users the field is null.
        SocketListenerManager.getInstance().removeDataChangeListener(socketListener);
    }
}
