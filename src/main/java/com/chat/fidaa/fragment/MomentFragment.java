/*
 * Shows the moments posted by one user, the UserBean passed under "key_base_bean", with that
 * user's avatar, name and age in a header. Moments load 20 per page through loadMoments, driven by
 * pull-to-refresh, load-more and each onResume, and the first page is also handed to DataManager.
 * When the shown user is the signed-in user, a camera button opens the moment photo dialog, whose
 * results come back through onReturnResult. Taps on item children either delete a moment, which
 * reloads the list, or play its video in a dialog.
 */
package com.chat.fidaa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.adapter.MomentPicAdapter;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.RecordsBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.dialog.VideoExpandDialog;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PhotoSelector;
import com.chat.fidaa.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class MomentFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    /**
     * Set from the arguments in initViews and read by every load, so it must be non-null before
     * any load runs.
     */
    private UserBean user;
    private MomentPicAdapter adapter;
    private int page;
    /**
     * Kept as a field so deleteMoment can start a reload after a successful delete.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * refresh is null when the load comes from onResume; then no spinner is stopped and the
     * load-more setting is left as it was.
     */
    private void loadMoments(final int page, final RefreshLayout refresh) {
        HttpMethods.getInstance().queryPageByUser(page, 20, "" + user.getUid(), new ApiRequest(new ResultCallback<RecordsBean<MomentBean>>() {
            @Override
            public void onData(RecordsBean<MomentBean> result, String msg) {
                if (getView() == null) return;
                if (refresh != null) {
                    refresh.finishRefresh();
                    refresh.finishLoadmore();
                }
                ArrayList<MomentBean> moments = result.getRecords();
                // Set only on success, so a failed load-more asks for the same page again.
                MomentFragment.this.page = page;
                if (page == 1) {
                    getAdapter().setNewData(moments);
                    // Only page 1 is passed to DataManager.saveMoments; later pages are just
                    // appended to the adapter.
                    DataManager.getInstance().saveMoments(moments);
                } else if (moments != null && !moments.isEmpty()) {
                    getAdapter().addData(moments);
                }
                // Uses an exact match: 20 records keep load-more on, 19 or a null list turn it
                // off.
                if (refresh != null)
                    refresh.setEnableLoadmore(moments != null && moments.size() == 20);
            }
        }, getActivity(), false, new ApiErrorListener() {
            @Override
            public void onServerError(int errorCode, String errorDesc) {
                if (getView() == null || refresh == null) return;
                refresh.finishRefresh();
                refresh.finishLoadmore();

            }

            @Override
            public void onConnectError(Throwable e) {
                if (getView() == null || refresh == null) return;
                refresh.finishRefresh();
                refresh.finishLoadmore();
            }
        }));
    }

    private void deleteMoment(long id) {
        // The id is sent as a decimal string; on success a toast is shown and autoRefresh reloads
        // page 1. The host is cast to BaseActivityFidaa for ApiRequest, so it must be one.
        HttpMethods.getInstance().deleteDynamic(id + "", new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object result, String msg) {
                ToastUtils.showToast(BaseApplication.getAppContext().getString(R.string.delete_success));
                refreshLayout.autoRefresh();
            }
        }, getActivity(), (BaseActivityFidaa) getActivity()));
    }

    private void showVideoDialog(String playUrl) {
        VideoExpandDialog videoExpandDialog = new VideoExpandDialog(getActivity());
        videoExpandDialog.setVideoUrl(playUrl);
        // Shown through the activity's fragment manager with the tag "DF", not through this
        // fragment's child manager.
        videoExpandDialog.show(getActivity().getSupportFragmentManager(), "DF");
    }

    private BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MomentPicAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moment;
    }

    private void bindUserInfo() {
        if (getView() == null || user == null) return;
        AppUtils.loadUrlImage(R.drawable.icon_default_head, user.getAvatar(), (ImageView) findView(R.id.ivAvater));
        setTextValue(R.id.tvName, user.getNickname());
        // An age of 0 or less shows as empty text.
        setTextValue(R.id.tvAge, user.getAge() > 0 ? String.valueOf(user.getAge()) : "");
    }

    @Override
    protected void initViews(View view) {
        setTextResource(R.id.tvTitle, R.string.moments);
        setClickListeners(R.id.iv_camera);

        // The argument is required, since user is dereferenced right below and in every load.
        user = (UserBean) getArguments().getSerializable("key_base_bean");
        // The camera button shows only when the shown uid equals the signed-in user's uid, so
        // moments can be added here only on one's own page.
        if (DataManager.getInstance().getMyUserInfo().getUid() == user.getUid()) {
            showViews(R.id.iv_camera);
        } else {
            hideViews(R.id.iv_camera);
        }

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // bindToRecyclerView attaches the adapter to the RecyclerView, so no separate setAdapter
        // call is made.
        getAdapter().bindToRecyclerView(recyclerView);

        refreshLayout.setEnableLoadmore(false);
        // Load-more stays off until the first response shows whether a full page came back.
        refreshLayout.autoRefresh();

        bindUserInfo();
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        if (getAdapter().getData() != null) {
                            // position indexes the adapter data, so the tapped row's moment id
                            // goes to deleteMoment.
                            MomentBean momentBean = (MomentBean) getAdapter().getData().get(position);
                            if (momentBean != null) {
                                deleteMoment(momentBean.getId());
                            }
                        }
                        break;
                    case R.id.iv:
                        MomentBean momentBean = (MomentBean) adapter.getData().get(position);
                        // Only moments with a play URL open the video dialog; taps on other
                        // pictures do nothing.
                        if (!TextUtils.isEmpty(momentBean.getPlayUrl())) {
                            showVideoDialog(momentBean.getPlayUrl());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only an iv_camera click while hosted in a BaseActivityFidaa opens the dialog, with 1 as
        // its second argument.
        if (v.getId() == R.id.iv_camera && getActivity() != null && getActivity() instanceof BaseActivityFidaa) {
            PhotoSelector.showMomentPhotoDialog((BaseActivityFidaa) getActivity(), 1);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMoments(page + 1, refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadMoments(1, refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume without a refresh layout, so the list updates with no
        // spinner shown.
        loadMoments(1, null);
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 10001 shows the captured photo and 10002 hands the returned intent to
        // PhotoSelector; any other code is ignored.
        if (requestCode == 10001) {
            super.onActivityResult(requestCode, resultCode, data);
            PhotoSelector.showCapturedPhoto((BaseActivityFidaa) getActivity());
        } else if (requestCode == 10002) {
            PhotoSelector.handlePickedMedia((BaseActivityFidaa) getActivity(), data);
        }
    }
}
