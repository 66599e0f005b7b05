/*
 * A pay implementation that ignores its Activity and hands each pay request to the
 * CSSuperSDKManager singleton.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.ILYPay;
import com.ly.sdk.PayParams;

public class CSSuperSDKPay implements ILYPay {
    public CSSuperSDKPay(Activity context) {
    }

    @Override
    public void pay(PayParams data) {
        CSSuperSDKManager.getInstance().pay(data);
    }
}
