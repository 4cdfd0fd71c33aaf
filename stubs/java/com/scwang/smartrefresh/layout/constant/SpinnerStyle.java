// Stand-in for SmartRefreshLayout's SpinnerStyle (1.0.x API).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
