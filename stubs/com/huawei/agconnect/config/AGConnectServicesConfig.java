/* Stand-in for Huawei push (HMS and AppGallery Connect), a vendor push service that no registry serves. */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/** The app's services JSON (agconnect-services.json), one shared instance; values by path such as "client/app_id". */
public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig INSTANCE = new AGConnectServicesConfig();
    private JSONObject config = new JSONObject();

    public static AGConnectServicesConfig fromContext(Context context) {
        return INSTANCE;
    }

    public void overlayWith(LazyInputStream stream) {
        try (InputStream in = stream.get(stream.context)) {
            if (in == null) {
                return;
            }
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                json.write(buffer, 0, read);
            }
            config = new JSONObject(json.toString("UTF-8"));
        } catch (Exception e) {
            android.util.Log.e("AGConnect", "services config not read: " + e);
        }
    }

    public String getString(String path) {
        Object node = config;
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node == null ? null : String.valueOf(node);
    }
}
