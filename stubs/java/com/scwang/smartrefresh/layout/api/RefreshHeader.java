// Stand-in for SmartRefreshLayout's RefreshHeader interface (1.0.x API); this stand-in shows no header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
