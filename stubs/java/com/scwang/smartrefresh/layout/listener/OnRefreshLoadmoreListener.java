// Stand-in for SmartRefreshLayout's OnRefreshLoadmoreListener (1.0.x API).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
