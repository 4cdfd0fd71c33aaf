/*
 * Shows users in a horizontal strip inside a pull-to-refresh layout, with a large detail area for
 * one selected user. A refresh asks `loadRecords` for page 1, and load-more asks for `page + 1`.
 * The first page picks its first user as `selectedUser`, and tapping a card replaces that choice.
 * The three action buttons read `selectedUser` and pass it in a Bundle to the profile, chat or
 * video-call page.
 */
package com.chat.fidaa.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.adapter.LikeAdapter;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.RecordsBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.constant.CallType;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal, paged list of users from queryPageNoFilter, 20 per page. The selected user is shown in
 * the large detail area.
 */
public class HomeLikeFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LikeAdapter adapter;
    /**
     * Last page number returned by the server. `onLoadmore` requests the page after it.
     */
    private int page;
    /**
     * Null until a first page with users arrives or a card is tapped; every action in `onClick`
     * checks it first.
     */
    UserBean selectedUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_like;
    }

    @Override
    protected void initViews(View view) {
        setClickListeners(R.id.ll_video_chat, R.id.iv_say_hi, R.id.iv_big_avatar);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));
        recyclerView.setLayoutManager(linearLayoutManager);
        getAdapter().bindToRecyclerView(recyclerView);

        // `autoRefresh` triggers `onRefresh`, which loads page 1. Load-more stays off until a
        // response shows that the page had users.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.container:
                        // The loop sets `selectedUser` to the tapped item and calls
                        // `showUserDetail` once, when `i` reaches `position`.
                        if (getAdapter().getData() != null && getAdapter().getData().size() > 0) {
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                selectedUser = (UserBean) adapter.getData().get(position);
                                if (i == position) {
                                    showUserDetail(i, selectedUser);
                                }
                            }
                        }
                        // Redraws the list so the adapter's new selected position, set in
                        // `showUserDetail`, shows on the cards.
                        getAdapter().notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Marks position `i` as selected in the adapter and fills the detail area with that user's
     * avatar, name and per-minute diamond price.
     */
    private void showUserDetail(int i, UserBean user) {
        getAdapter().setSelectedPosition(i);
        AppUtils.loadUrlImage(0, user.getAvatar(), (ImageView) findView(R.id.iv_big_avatar));
        ((TextView) findView(R.id.tvName)).setText(user.getNickname());
        ((TextView) findView(R.id.tvPrice)).setText(user.getPreMinuteDiamond() + "");
        // status
        switch (user.getChatStatus()) {
            // Chat status 1 shows online, 2 shows busy, and any other value shows offline; for
            // example, 0 and 3 both show offline.
            case 1:
                ((TextView) findView(R.id.tvState)).setText(R.string.online);
                ((ImageView) findView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_online);
                break;
            case 2:
                ((TextView) findView(R.id.tvState)).setText(R.string.busy);
                ((ImageView) findView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_busy);
                break;
            default:
                ((TextView) findView(R.id.tvState)).setText(R.string.offline);
                ((ImageView) findView(R.id.ivState)).setImageResource(R.drawable.bg_user_state_offline);
                break;
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_big_avatar:
                // Each action returns without doing anything while no user is selected, such as
                // before the first page loads or when the list is empty.
                if (selectedUser == null) return;
                bundle = new Bundle();
                bundle.putSerializable("key_base_bean", selectedUser);
                gotoPage(UserInfoFragment.class, bundle);
                break;
            case R.id.iv_say_hi:
                if (selectedUser == null) return;
                bundle = new Bundle();
                // The chat page gets a `ChatUserBean` rather than the `UserBean`, with `relateUid`
                // set to the selected user's uid.
                ChatUserBean chatUser = new ChatUserBean();
                chatUser.setRelateUid(selectedUser.getUid());
                chatUser.setAvatar(selectedUser.getAvatar());
                chatUser.setNickname(selectedUser.getNickname());
                bundle.putSerializable("key_base_bean", chatUser);
                gotoPage(ChatDetailFragment.class, bundle);
                break;
            case R.id.ll_video_chat:
                if (selectedUser == null) return;
                bundle = new Bundle();

                // For a video call, `key_base_bean` holds the call type code and `key_base_bean_1`
                // holds the user.
                bundle.putInt("key_base_bean", CallType.Call.getCode());
                bundle.putSerializable("key_base_bean_1", selectedUser);
                gotoPage(VideoCallFragment.class, bundle);
                break;
        }
    }

    /**
     * Can be called from outside before `initViews` has run, which is why it checks for null.
     */
    public void refreshData() {
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    /**
     * Requests one page of 20 users. On success it stops both loading indicators, records the
     * page, and decides whether more can load. It then drops blocked users and either replaces the
     * list (page 1) or appends to it. An empty page 1 swaps the content for the empty view.
     */
    private void loadRecords(final int page, final RefreshLayout refreshLayout) {
        HttpMethods.getInstance().queryPageNoFilter(page, 20, new ApiRequest(new ResultCallback<RecordsBean>() {
            @Override
            public void onData(RecordsBean data, String message) {
                // The view may be destroyed while the request is pending; returning here keeps the
                // callback from touching views that no longer exist.
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                ArrayList<UserBean> users = data.getRecords();
                HomeLikeFragment.this.page = page;
                // Decided from the batch before blocked users are removed, so a page whose users
                // are all blocked still allows another load-more.
                refreshLayout.setEnableLoadmore(users != null && users.size() > 0);
                // Blocked users are removed before the page is put into the adapter.
                removeBlockedUsers(users);
                if (users != null && !users.isEmpty()) {
                    findView(R.id.ll_content).setVisibility(View.VISIBLE);
                    findView(R.id.ll_empty_view).setVisibility(View.GONE);
                    // Page 1 selects its first user so the detail area is never blank when the
                    // list has items.
                    if (page == 1) {
                        selectedUser = users.get(0);
                        showUserDetail(0, selectedUser);
                        getAdapter().setNewData(users);
                    } else {
                        getAdapter().addData(users);
                    }
                } else if (page == 1) {
                    findView(R.id.ll_content).setVisibility(View.GONE);
                    findView(R.id.ll_empty_view).setVisibility(View.VISIBLE);
                }

            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                // On failure only the indicators stop; `page` is unchanged, so the next load-more
                // asks for the same page again.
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


    /**
     * Created on first use, so `initViews`, the click listener and the request callbacks all share
     * one adapter instance.
     */
    private LikeAdapter getAdapter() {
        if (adapter == null) {
            adapter = new LikeAdapter(getActivity());
        }
        return adapter;
    }

    /**
     * Removes from this batch every user whose uid, as text, is in the block list. For example, uid
     * 42 matches the entry "42".
     */
    private void removeBlockedUsers(ArrayList<UserBean> users) {

        if (users != null && users.size() > 0) {
            List<String> blockedUsers = DataManager.getInstance().getBlockUserList();

            // A missing block list is treated as empty, so no user is removed.
            if (blockedUsers == null) {
                blockedUsers = new ArrayList<>();
            }

            // Matches are collected first and removed afterwards, so the list is not changed while
            // the loop walks it.
            ArrayList<UserBean> usersToRemove = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                if (blockedUsers.contains(users.get(i).getUid() + "")) {
                    usersToRemove.add(users.get(i));
                    AppUtils.logMessage(0, "HomeFragment", "" + users.get(i).getUid());
                }
            }

            if (usersToRemove.size() > 0) {
                // Removes the users from the batch itself, before `loadRecords` hands it to the
                // adapter.
                users.removeAll(usersToRemove);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
