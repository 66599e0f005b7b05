/*
 * Binds to the Google Play services advertising id service and waits for its binder. It then makes
 * one raw Binder call carrying the service's interface token and reads a string from the reply.
 * The calling thread blocks for the whole exchange, and failures reach the caller as exceptions.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Reads the Google advertising id from Google Play services; call it off the main thread. */
public class AdvertisingIdClient {
    public static String getGoogleAdId(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("called on the main thread");
        }
        // With capacity one, the queue hands the binder from the connection callback to the
        // waiting thread; any further offer fails quietly.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // Checking resolveService first means a device without the service fails at once instead
        // of waiting out the timeout.
        if (context.getPackageManager().resolveService(intent, 0) == null
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Google Play services not available");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Connection callbacks arrive on the main thread, so a wait on the main thread would
            // always time out; that is why the main-thread check comes first.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("Google Play services did not answer");
            }
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            // readException rethrows any exception the service wrote into the reply before the
            // string is read.
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
            // Recycling and unbinding run on every path, including the timeout and a failed
            // transact.
            context.unbindService(connection);
        }
    }
}
