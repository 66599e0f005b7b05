/* Stand-in for Huawei push (HMS and AppGallery Connect), a vendor push service that no registry serves. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished task: successful unless it carries an exception; listeners hear it on the main thread. */
public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
