/*
 * Shows a vertical, one-item-per-page feed of video moments fetched page by page, and for VIP
 * users keeps the account's work status "online" and the call socket connected. Pull-to-refresh
 * and load-more both go through loadMoments, which replaces or appends adapter data and then
 * strips moments whose uid is in the locally saved block list. A socket listener registered in
 * initViews and removed in onDestroyView drives updateOnlineStatus and the firstLoad flag, which
 * together decide when CallManager.connect is called. A scroll listener tracks visible positions
 * and asks VideoPlayHelper to auto-play once scrolling stops.
 */
package com.chat.fidaa.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.adapter.DiscoverAdapter;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.RecordsBean;
import com.chat.fidaa.config.ListTags;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.constant.DataChangeListener;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.SocketListenerManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.VideoPlayHelper;
import com.chat.fidaa.utils.player.manager.VideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeDiscoverFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    /**
     * Created lazily by getMomentAdapter so initViews and the network callbacks share one
     * instance.
     */
    private DiscoverAdapter momentAdapter  ;
    /**
     * Last page number requested, set on every successful response (even an empty one); onLoadmore
     * asks for page + 1.
     */
    private int page;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager ;
    /**
     * Refreshed on every onScrolled call from the layout manager; -1 when no item is visible.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;

    SmartRefreshLayout refreshLayout;
    /**
     * Starts true and is set false only by a socket event with isReConnect false;
     * updateOnlineStatus connects the call socket only once this is false.
     */
    boolean firstLoad = true;
    private DataChangeListener socketListener;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_discover;
    }

    @Override
    protected void initViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The snap helper makes each fling settle on exactly one item, giving the page-per-video
        // feel.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager( layoutManager);
        recyclerView.setAdapter(getMomentAdapter());
            recyclerView.setNestedScrollingEnabled(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        getMomentAdapter().setEmptyView(view);
        // autoRefresh triggers onRefresh, which loads page 1; load-more stays disabled until a
        // non-empty page arrives.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        // Only VIP users register for socket events and report an online status; for others
        // socketListener stays null.
        if(AppUtils.isVipUser()){
            SocketListenerManager.getInstance().addDataChangeListener(socketListener = new DataChangeListener() {
                @Override
                public void onDataChanged(boolean isReConnect) {
                    if(getActivity() != null) {
                        // Socket callbacks may arrive off the main thread, so the status and flag
                        // updates are posted to the UI thread and skipped once the view is gone.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(getView()!=null){
                                    if (isReConnect) {
                                        updateOnlineStatus("online");
                                    } else {
                                        firstLoad = false;
                                    }
                                }
                            }
                        });
                    }
                }
            });
            updateOnlineStatus("online");
        }
        addScrollListener();

    }

    /**
     * Shared by refresh and load-more: page 1 replaces the adapter data and marks it as a first
     * load, any other page appends. Both refresh and load-more indicators are finished on success
     * and on either error, so neither spinner is left running. Every callback returns early if the
     * view has been destroyed.
     */
    private void loadMoments(final int pageNum, final RefreshLayout refreshLayout) {

        HttpMethods.getInstance().getVideoPage(pageNum, 20, new ApiRequest<RecordsBean<MomentBean>>(new ResultCallback<RecordsBean<MomentBean>>() {
            @Override
            public void onData(RecordsBean<MomentBean> data, String msg) {
                if (getView() == null)
                    return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                ArrayList<MomentBean> records = data.getRecords();
                page = pageNum;
                    if (records != null && !records.isEmpty()) {
                        if (pageNum == 1) {
                            getMomentAdapter().setNewData(records);
                            getMomentAdapter().setFirstLoad(true);
                        } else {
                            getMomentAdapter().addData(records);
                        }
                    }


                // Load-more is enabled only while pages keep coming back non-empty; e.g. if page 3
                // returns 0 records, page becomes 3 and load-more is switched off.
                refreshLayout.setEnableLoadmore(records != null && records.size() > 0);
                // Runs after the records were already put into the adapter, so blocked moments are
                // removed from the adapter's full list, not just from this page.
                filterBlockedMoments(records);

            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable e) {
                if (getView() == null)
                    return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                if (getView() == null)
                    return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }));


    }

    /**
     * Block entries are uid strings, so each moment's uid is turned into a string before the
     * lookup; e.g. uid 1024 matches the entry "1024". A null block list is treated as empty, and
     * the adapter is notified only when something was removed.
     */
    private void filterBlockedMoments(ArrayList<MomentBean> records) {
        if (records != null && records.size() > 0) {
            List<String> blockUserList = DataManager.getInstance().getBlockUserList();
            if (blockUserList == null) {
                blockUserList = new ArrayList<>();
            }
            ArrayList<MomentBean> removeRecordList = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                if (blockUserList.contains("" + records.get(i).getUid())) {
                    removeRecordList.add(records.get(i));
                    AppUtils.logMessage(0, "HomeFragment", "" + records.get(i).getUid());
                }
            }
            if (removeRecordList.size() > 0) {
                getMomentAdapter().getData().removeAll(removeRecordList);
                getMomentAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the work status to the server; on success with "online" it may open the call socket,
     * and on failure it logs and shows a toast.
     */
    private void updateOnlineStatus(final String status) {
        HttpMethods.getInstance().updateWorkStatus(status, new ApiRequest<>(new ResultCallback<Object>() {
            @Override
            public void onData(Object data, String msg) {
                if ("online".equals(status)) {
                    // Connects only for "online" when the socket is not yet connected and
                    // firstLoad has already been cleared by a listener event with isReConnect
                    // false.
                    if (!CallManager.getInstance().isConnected()) {
                        if (!firstLoad) {
                            firstLoad = false;
                            CallManager.getInstance().connect();
                        }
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
            public void onServerError(int errCode, String errMsg) {
                showToast(errMsg);
                AppUtils.logMessage(1, "HomeFragment", errMsg + "====onServerError");
            }
        }));
    }

    /**
     * Lazily builds the adapter with the current activity the first time it is needed.
     */
    private DiscoverAdapter getMomentAdapter() {
        if (momentAdapter == null) {
            momentAdapter = new DiscoverAdapter(getActivity());
        }
        return momentAdapter;
    }

    @Override
    public void loadData() {

    }
    /**
     * Callable from outside; does nothing until initViews has set up refreshLayout.
     */
    public void refreshData(){
        if(refreshLayout != null){
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        loadMoments(1,refreshLayout);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Requests the page after the last one stored in page.
        loadMoments(page + 1,refreshLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the socket listener added in initViews so events stop reaching a destroyed
        // view.
        SocketListenerManager.getInstance().removeDataChangeListener(socketListener);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayHelper.setCurrentPlayUi("");
    }

    /**
     * Key used to look up this list's VideoPlayerManager in onScrolled.
     */
    public String getPlayTag() {
        return ListTags.listTagName;
    }

    public void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AppUtils.logMessage(0, "HomeFragment", "onScrollStateChanged:   recyclerView:" + recyclerView + "   newState:" + newState);
                // Work happens only when scrolling comes to rest: first the snapped position is
                // recorded, then VideoPlayHelper picks what to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordCurrentPosition();
                    VideoPlayHelper.autoPlayDefault(recyclerView,momentAdapter);
                    if (firstVisiblePosition != -1) {
                        if (momentAdapter != null) {
                            List<MomentBean> momentModelList = momentAdapter.getData();
                            if (momentModelList != null) {
                                int itemCount = momentModelList.size();
                                int position = firstVisiblePosition;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These are plain visible positions (partly visible items count), unlike
                // recordCurrentPosition, which uses the last completely visible item.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The player manager is found by this list's play tag and is used only when it has
                // a non-negative play position.
                VideoPlayerManager videoPlayerManager = VideoPlayerManager.getManagers().get(getPlayTag());
                if (videoPlayerManager != null && videoPlayerManager.getPlayPosition() >= 0) {
                    int playPosition = videoPlayerManager.getPlayPosition();
                    // 对应的播放列表TAG
                    if (videoPlayerManager.getPlayTag().equals(getPlayTag())) {
                        if (playPosition >= firstVisiblePosition) {
                            int lastPosition = lastVisiblePosition;
                        }
                    }
                }
            }
        });
    }
    /**
     * Position of the page the feed last settled on; -1 until the first idle scroll state.
     */
    protected int currentPosition = -1;

    /**
     * With paging snap, an item that is fully visible means the feed has settled on it, and then
     * currentPosition takes the first visible position. E.g. first visible 4 and last completely
     * visible 4 gives currentPosition 4. If no item is completely visible (-1), the old value is
     * kept.
     */
    public void recordCurrentPosition() {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager)recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastItemPosition == 0) {
            currentPosition = 0;
        }
        if (lastItemPosition != -1) {
            if (firstItemPosition != currentPosition) {
                currentPosition = firstItemPosition;
            }
        }
    }

}
