/*
 * Static pass-throughs to VivoUnionSDK that register a MissOrderEventHandler and report an order
 * complete by its transaction number, passing the isReOrder flag on unchanged.
 */
package com.soldetix.vivo;

import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoUnionHelper {
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void reportOrderComplete(String transNo, boolean isReOrder) {
        VivoUnionSDK.reportOrderComplete(transNo, isReOrder);
    }
}
