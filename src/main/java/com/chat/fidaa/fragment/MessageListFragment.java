/*
 * Shows the user's conversations, fetched 20 at a time through getChatUserList, and keeps them
 * current from updates pushed by DataManager. initViews registers this fragment as a data-change
 * listener and onDestroyView removes it again. onDataChange matches an incoming ChatMessageBean to
 * a row by contact uid, updates its preview text, time and unread count and moves the row to the
 * top; when no row matches, it starts a full refresh. Refresh and load-more share loadData(page,
 * layout), which replaces the list on page 1 and appends on later pages.
 */
package com.chat.fidaa.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.adapter.MessageAdapter;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.manager.IDataChangeListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment implements OnRefreshLoadmoreListener, IDataChangeListener {
    private MessageAdapter adapter;
    /**
     * Last page loaded without error; load-more asks for page + 1.
     */
    private int page;
    private String lastMessage = "";//used to avoid counting the same received message twice
    private boolean needRefresh;

    private void loadData(final int page, final RefreshLayout refreshLayout) {
        HttpMethods.getInstance().getChatUserList(page, 20, new ApiRequest(new ResultCallback<ArrayList<ChatUserBean>>() {
            @Override
            public void onData(ArrayList<ChatUserBean> result, String msg) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                MessageListFragment.this.page = page;
                // Page 1 replaces the whole list even when result is null or empty, letting the
                // empty view show.
                if (MessageListFragment.this.page == 1) {
                    getAdapter().setNewData(result);
                } else if (result != null && !result.isEmpty()) {
                    getAdapter().addData(result);
                }
                // Load-more is enabled only after a full page of 20; a shorter or null result
                // marks the end of the list.
                refreshLayout.setEnableLoadmore(result != null && result.size() >= 20);
            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onServerError(int errorCode, String errorDesc) {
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

    private MessageAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews(View view) {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(getAdapter());
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        getAdapter().setEmptyView(emptyView);
        // Off until the first response decides whether more pages exist.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.autoRefresh();
        // Paired with the removal in onDestroyView, so one registration is held per created view.
        DataManager.getInstance().addDataChangeListener(this);

        needRefresh = true;
        BaseApplication.getAppContext().getFirebaseAnalytics()
                .setCurrentScreen(getActivity(), MessageListFragment.class.getSimpleName(), MessageListFragment.class.getSimpleName());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public synchronized void onDataChange(Object data) {
        // Pushes that arrive while the fragment is detached or has no view are dropped.
        if (getActivity() == null || getView() == null || data == null) return;
        List<ChatUserBean> items = getAdapter().getData();
        if (items == null) return;
        if (data instanceof ChatMessageBean) {
            final ChatMessageBean chatMessageBean = (ChatMessageBean) data;
            long tempUid;
            ChatUserBean userBean;
            // The first row whose relateUid equals either the target or the sender wins; for each
            // row the sent check runs before the received one.
            for (int j = 0; j < items.size(); j++) {
                userBean = items.get(j);
                tempUid = userBean.getRelateUid();
                if (tempUid == chatMessageBean.getToUid()) {//message sent to this contact: move it to the top
                    // Type 1 leaves the preview text as it was, type 2 shows "[Image]", and any
                    // other type shows the message text.
                    if (chatMessageBean.getMessageType() != 1)
                        userBean.setLastMessage(chatMessageBean.getMessageType() == 2 ? "[Image]" : chatMessageBean.getMessage());
                    userBean.setTimestamp(chatMessageBean.getTimestamp());

                    // Removing and reinserting at index 0 puts this contact first; a contact
                    // already first stays there.
                    items.remove(userBean);
                    items.add(0, userBean);

                    getAdapter().notifyDataSetChanged();
                    return;
                }

                if (tempUid == chatMessageBean.getFromUid()) {//message received from this contact: move it to the top
                    // For received messages the preview is set to the raw text first, so even a
                    // type 1 message replaces the preview, while the later step rewrites it for
                    // the other types.
                    userBean.setLastMessage(chatMessageBean.getMessage());
                    userBean.setTimestamp(chatMessageBean.getTimestamp());
                    // The unread count goes up unless this is the previous received message again:
                    // the same sender, time and text.
                    String messageKey = chatMessageBean.getFromUid() + "/" + chatMessageBean.getTimestamp() + "/" + chatMessageBean.getMessage();
                    // Example: sender 42, timestamp 123456 and text "hi" give the key
                    // "42/123456/hi". Only the latest key is kept, so a repeat is caught only when
                    // no other received message came in between.
                    if (!lastMessage.equals(messageKey)) {//do not count the same received message twice
                        userBean.setUnReadCount(userBean.getUnReadCount() + 1);
                    }
                    if (chatMessageBean.getMessageType() != 1)
                        userBean.setLastMessage(chatMessageBean.getMessageType() == 2 ? "[Image]" : chatMessageBean.getMessage());

                    items.remove(userBean);
                    items.add(0, userBean);

                    // The adapter refresh is posted to the UI thread, since RecyclerView views may
                    // only be changed there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter().notifyDataSetChanged();
                        }
                    });
                    lastMessage = messageKey;
                    return;
                }
            }
            //no conversation with this user in the list, reload data
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((SmartRefreshLayout) findView(R.id.smartRefreshLayout)).autoRefresh();//reload data
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops onDataChange calls for this view; initViews registers again when a new view is
        // built.
        DataManager.getInstance().removeDataChangeListener(this);
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshLayout) {
        // Continues from the last successfully loaded page.
        loadData(page + 1, refreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        loadData(1, refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        needRefresh = false;
    }
}
