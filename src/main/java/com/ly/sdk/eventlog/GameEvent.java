/*
 * Static pass-throughs that hand the game's custom events, user-property events and public-data
 * queries to the analytics Point class unchanged.
 */
package com.ly.sdk.eventlog;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.PropertiesType;

import java.util.HashMap;

/** The game's own analytics events. */
public class GameEvent {
    /**
     * Exceptions from the analytics call go up to the caller; they are not caught here.
     */
    public static void doCustomizeEvent(Context context, String eventCode, HashMap<String, Object> map) throws Exception {
        Point.doCustomizeEvent(context, eventCode, map);
    }

    public static void doCustomizeEvent(Context context, String eventCode, boolean isFirstEvent, String firstCheckId,
            HashMap<String, Object> map) throws Exception {
        Point.doCustomizeEvent(context, eventCode, isFirstEvent, firstCheckId, map);
    }

    public static void doPropertiesEvent(Context context, LYProPertiesType type, HashMap<String, Object> map) {
        // Converts by constant name, so each LYProPertiesType value needs a PropertiesType
        // constant of the same name, or valueOf throws IllegalArgumentException.
        Point.doPropertiesEvent(context, PropertiesType.valueOf(type.name()), map);
    }

    public static HashMap<String, String> getPublicData(Context context) {
        return Point.getPublicData(context);
    }
}
