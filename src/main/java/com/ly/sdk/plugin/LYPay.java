/*
 * Places a purchase in two steps: an order request to the server off the main thread, then the
 * checkout event and the channel plug-in's pay call on the main thread. init must run before pay
 * because it loads the plug-in; without it every purchase ends with code 11. The pay overload
 * without a URL uses the configured LY server as the order base.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.ILYPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.eventlog.LYSDKEvent;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.UToken;

/** Gets the order from the LY server, then hands the purchase to the channel's pay plug-in. */
public class LYPay {
    private static LYPay instance;
    private ILYPay payPlugin;

    public static synchronized LYPay getInstance() {
        if (instance == null) {
            instance = new LYPay();
        }
        return instance;
    }

    public void init() {
        // newPlugin is given the settings key, and the cast means whatever it returns must
        // implement ILYPay. A null result is treated by pay as a failure.
        payPlugin = (ILYPay) LYSDK.getInstance().newPlugin("LY_PAY_PLUGIN");
    }

    public void pay(PayParams data) {
        pay(data, LYProxy.getLYServerUrl());
    }

    /** The order comes from the server at orderBaseUrl; a refused order or no plug-in gives code 11. */
    public void pay(final PayParams data, final String orderBaseUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success getOrder writes the order id and callback URL into data, which the
                // event and the plug-in below then read.
                final boolean ordered = LYProxy.getOrder(orderBaseUrl, data);
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both failures give the same code 11 and message, so a caller cannot tell
                        // a refused order from a missing plug-in.
                        if (!ordered || payPlugin == null) {
                            LYSDK.getInstance().onResult(11, "order failed");
                            return;
                        }
                        UToken token = LYSDK.getInstance().getUToken();
                        // The currency is fixed to CNY, and without a token the user id is sent as
                        // an empty string.
                        LYSDKEvent.initiatedCheckout(LYSDK.getInstance().getContext(), data.getPrice(), "CNY",
                                data.getExtension(), data.getOrderID(), token == null ? "" : token.getSdkUserID(),
                                data.getProductId());
                        payPlugin.pay(data);
                    }
                });
            }
        }).start();
    }
}
