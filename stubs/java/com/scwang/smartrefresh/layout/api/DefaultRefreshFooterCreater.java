// Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreater (1.0.x API).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
