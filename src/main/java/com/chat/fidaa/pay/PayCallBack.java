package com.chat.fidaa.pay;

/**
 * Payment callbacks: inter from a pay way to PayManager, out from PayManager to the screen that
 * started the payment.
 */
public interface PayCallBack {

    interface inter {
        void payssionQuery(String orderNo);
    }

    interface out {
        void paySuccess();
    }
}
