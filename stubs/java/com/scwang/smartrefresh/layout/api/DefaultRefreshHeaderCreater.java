// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreater (1.0.x API).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
