/*
 * Receives each danmu socket message as a DanmuSocketBean through one callback.
 */
package com.chat.fidaa.constant;

import com.chat.fidaa.bean.DanmuSocketBean;

public interface DanmuListener {
    void onDanmuReceived(DanmuSocketBean danmuMessage);
}
