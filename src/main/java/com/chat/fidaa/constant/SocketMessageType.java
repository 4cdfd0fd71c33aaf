/*
 * Names the socket message kinds used in chat, such as heartbeats, starting, answering and closing
 * calls, errors, payments and live-room messages.
 */
package com.chat.fidaa.constant;

public enum SocketMessageType {
    // 心跳
    HB("Heartbeat"),

    PID("PeerId"),

    // 发起通话
    SC("StartChat"),
    // 接听通话
    AC("AnswerChat"),
    ST("SendToken"),
    // 断开通话
    CC("CloseChat"),

    // 错误消息
    EM("ErrorMessage"),
    PC("PayChat"),

    MC("MessageChat"),

    COM("Common"),

    NM("NM"),
    PCM("PCM"),
    RCM("RCM"),

    SBM("studio bullet message"),
    SHB("live heartbeat"),
    PVSC("PreviewStartChat"),
    PVAC("PreviewAnswerChat"),

    RG("RequestGift"),

    PD("Pay discount"),

    QS("QuickMsg"),


    EM_NOT_ENOUGH("not_enough"), EM_CANNOT_CHAT("cannot_chat"),

    DEDUCT_TIP("DEDUCT_TIP"),

    PCU("pay success up"),
    OPD("open diamond dialog");


    /**
     * The description is discarded, so each constant carries only its name and ordinal.
     */
    SocketMessageType(String when) {
    }
}
