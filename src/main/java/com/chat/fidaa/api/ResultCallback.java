/*
 * Generic callback that delivers a typed result along with its request's tag string.
 */
package com.chat.fidaa.api;

public interface ResultCallback<T> {
    /**
     * 请求结果
     */
    void onData(T result, String requestTag);
}
