/*
 * Callback for failed API calls, split into server-side errors and connection errors.
 */
package com.chat.fidaa.api;

public interface ApiErrorListener {
    /**
     * 服务器发回的数据异常
     */
    void onServerError(int errorCode, String message);

    /**
     * 网络链接错误
     */
    void onConnectError(Throwable throwable);
}
