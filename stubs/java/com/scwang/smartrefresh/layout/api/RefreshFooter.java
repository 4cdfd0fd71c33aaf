// Stand-in for SmartRefreshLayout's RefreshFooter interface (1.0.x API); this stand-in shows no footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
