/* Stand-in for Huawei push (HMS and AppGallery Connect), a vendor push service that no registry serves. */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

/** Opens the services JSON when the config asks for it; null when there is none. */
public abstract class LazyInputStream {
    final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);
}
