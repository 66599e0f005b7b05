package com.ly.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class LYSDKExt {
    /** Opens the game's store page in TapTap, or in any store when TapTap is not installed. */
    public static void toMarket(Activity activity) {
        // The URI names this app's package, so the store shows this game's page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // Pins the intent to one store app; when that app is absent, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage("com.taptap");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets any installed store answer the same URI.
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }
}
