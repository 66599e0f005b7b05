/*
 * Converts dp to pixels, rounding half up: 3 dp at density 1.5 gives 4.5, then 5.
 */
package com.ly.sdk.utils;

import android.content.Context;

public class DimensionUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
