/*
 * Supplies empty bodies for every lifecycle hook LYSDK forwards, so a subclass overrides only the
 * steps it needs. LYSDK calls registered adapters in the order they were added.
 */
package com.ly.sdk;

import android.content.Intent;

/**
 * Receives the game activity's lifecycle through LYSDK; override what is needed.
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
