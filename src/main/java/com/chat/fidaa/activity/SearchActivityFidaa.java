/*
 * Runs keyword search, showing results in a two-column grid fetched 20 per page. Pull-to-refresh
 * and the keyboard's send, done or enter all end in onRefresh, which asks for page 1; load-more
 * asks for mPageNo + 1. mPageNo advances only when a page's data arrives, so a failed load-more
 * asks for the same page again. Load-more stays off until a reply brings a non-empty list.
 */
package com.chat.fidaa.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.fidaa.R;

import com.chat.fidaa.adapter.PopularAdapter;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.RecordsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class SearchActivityFidaa extends BaseActivityFidaa implements OnRefreshLoadmoreListener, View.OnClickListener, TextWatcher {

    private static final String TAG = "SearchActivity";
    EditText ed_search;
    ImageView im_del;
    private RecyclerView recyclerView;
    /**
     * Last page number whose data arrived; load-more requests the page after it.
     */
    private int mPageNo;
    private PopularAdapter mAdapter;
    private TextView tv_cancel;
    /**
     * Keyword sent with the latest request.
     */
    String key = "";

    /**
     * Created lazily once, so every call shares one adapter bound to the RecyclerView.
     */
    private PopularAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new PopularAdapter(this);
        }
        return mAdapter;
    }

    /**
     * 获取用户列表
     */
    private void getUserList(int pageNo, final RefreshLayout refreshLayout) {
        // The field is read on every request, so text edited after a search is sent with the next
        // load-more page.
        key = ed_search.getEditableText().toString();
        // Losing focus triggers the focus listener, which hides the keyboard.
        ed_search.clearFocus();
        HttpMethods.getInstance().searchPageByKeyword(pageNo, 20, key, new ApiRequest(
                new ResultCallback<RecordsBean>() {
                    @Override
                    public void onData(RecordsBean data, String msg) {
                        // Both indicators are stopped, since either a refresh or a load-more could
                        // have started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        ArrayList list = data.getRecords();
                        mPageNo = pageNo;
                        // Page 1 replaces the grid, even with a null list; later pages append only
                        // non-null lists.
                        if (pageNo == 1) {
                            getAdapter().setNewData(list);
                        } else if (list != null) {
                            getAdapter().addData(list);
                        }
                        // A null or empty page turns load-more off; if page 3 returns 0 records,
                        // no page 4 is requested.
                        refreshLayout.setEnableLoadmore(list != null && list.size() > 0);
                    }
                }, this, false, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onServerError(int code, String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();

    }

    public void initView() {
        ed_search = (EditText) findViewById(R.id.ed_search);
        im_del = (ImageView) findViewById(R.id.im_del);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        im_del.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        final SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns, scrolling vertically.
        final LinearLayoutManager layoutManager = new GridLayoutManager(SearchActivityFidaa.this, 2,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        getAdapter().bindToRecyclerView(recyclerView);
        // Off until the first reply with results turns it on.
        smartRefreshLayout.setEnableLoadmore(false);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    mPageNo = 1;
                    smartRefreshLayout.autoRefresh();
                }
                // Returning false lets the editor's default action for this key still run.
                return false;
            }
        });
        ed_search.addTextChangedListener(this);

        ed_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    closeKeyBoard(ed_search);
                }
            }
        });
    }

    public void closeKeyBoard(EditText edittext) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        getUserList(1, refreshLayout);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

        getUserList(mPageNo + 1, refreshLayout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete icon shows only while the field holds text.
        if (TextUtils.isEmpty(ed_search.getText().toString())) {
            im_del.setVisibility(View.GONE);
        } else {
            im_del.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_del:
                ed_search.setText("");
                break;

            case R.id.tv_cancel: {
                finish();
            }
            break;
            default:
                break;
        }

    }
}
