// Plain stand-in for the Unicom billing SDK class com.unicom.dcLoader.Utils, which can't be had.
// Only the members the project calls. pay answers unpaid unless a test called answerNextPayPaid().
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

    public interface UnipayPayResultListener {
        void PayResult(String data, int flag, int billingIndex, String order);
    }

    private static final Utils INSTANCE = new Utils();
    private static volatile boolean paidOnce;   // set only by a test

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void initSDK(Context ctx, UnipayPayResultListener l) {
    }

    public void pay(Context ctx, String payCode, UnipayPayResultListener l) {
        boolean paid = paidOnce;
        paidOnce = false;
        l.PayResult(payCode, paid ? 1 : 2, 0, "");   // 1 = paid, 2 = unpaid in this stand-in
    }

    /** Test hook: the next pay answers paid. Only a test's own call may use it. */
    public static void answerNextPayPaid() {
        paidOnce = true;
    }
}
