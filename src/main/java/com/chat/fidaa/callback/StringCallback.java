/*
 * Single-method callback that hands a caller one string result.
 */
package com.chat.fidaa.callback;

public interface StringCallback {
    void onResult(String result);
}
