package com.ly.sdk.plugin;

import com.ly.sdk.MPPayParams;

/** Order and pay with the order server at a base URL that the game gives. */
public class MPPay {
    private static MPPay instance;

    public static synchronized MPPay getInstance() {
        if (instance == null) {
            instance = new MPPay();
        }
        return instance;
    }

    public void mpPay(MPPayParams params, String baseUrl) {
        // MPPayParams is passed on as PayParams, so the order goes through LYPay with baseUrl in
        // place of the LY server URL.
        LYPay.getInstance().pay(params, baseUrl);
    }
}
