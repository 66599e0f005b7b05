package com.ly.sdk.verify;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/** Talks to the LY server: the login check and orders. Each request is signed with the app key. */
public class LYProxy {
    public static String getLYServerUrl() {
        String url = LYSDK.getInstance().getSDKParams().getString("LY_SERVER_URL");
        // Trailing slashes are dropped so that paths like "/pay/getOrderID" can be appended, e.g.
        // "host/api//" becomes "host/api".
        while (url != null && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** md5 of the parameters as key=value pairs sorted by key and joined by '&', then the app key. */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the keys in String order, and a null value signs as empty. For example,
        // {b=2, a=1} gives "a=1&b=2", then the app key is added.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return EncryptUtils.md5(text + LYSDK.getInstance().getAppKey());
    }

    /** The server's signed-request reply, or null when the server refuses or cannot be reached. */
    public static JSONObject request(String url, Map<String, String> params) {
        // This changes the caller's map. appID and channelID go in before signing so the sign
        // covers them; sign goes in last so it is not part of its own input.
        params.put("appID", LYSDK.getInstance().getAppID());
        params.put("channelID", LYSDK.getInstance().getCurrChannel());
        params.put("sign", sign(params));
        try {
            JSONObject reply = new JSONObject(LYHttpUtils.httpPost(url, params));
            // Only state 1 counts as success; a missing state reads as 0 and is refused.
            if (reply.optInt("state") != 1) {
                Log.e("LYSDK", url + " refused: " + reply.optString("msg"));
                return null;
            }
            return reply;
        } catch (Exception e) {
            // Network, timeout and JSON errors all give null, just like a refusal, so callers
            // cannot tell them apart.
            Log.e("LYSDK", url + " failed", e);
            return null;
        }
    }

    /** Checks the channel's login result with the LY server; a failed token when it refuses. */
    public static UToken auth(String extension) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("extension", extension);
        JSONObject reply = request(getLYServerUrl() + "/user/getToken", params);
        JSONObject data = reply == null ? null : reply.optJSONObject("data");
        // A refusal, or a reply with no data object, gives a UToken from the no-argument
        // constructor.
        if (data == null) {
            return new UToken();
        }
        return new UToken(data.optInt("userID"), data.optString("sdkUserID"), data.optString("username"),
                data.optString("token"), data.optString("adId"));
    }

    /** Asks the order server at baseUrl for an order; on success the order id and callback URL are set on data. */
    public static boolean getOrder(String baseUrl, PayParams data) {
        UToken token = LYSDK.getInstance().getUToken();
        Map<String, String> params = new HashMap<String, String>();
        // Without a token the userID is sent empty.
        params.put("userID", token == null ? "" : String.valueOf(token.getUserID()));
        params.put("productID", data.getProductId());
        params.put("productName", data.getProductName());
        params.put("productDesc", data.getProductDesc());
        params.put("money", String.valueOf(data.getPrice()));
        params.put("roleID", data.getRoleId());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("serverID", data.getServerId());
        params.put("serverName", data.getServerName());
        params.put("extension", data.getExtension());
        // Unlike auth, this uses the caller's baseUrl, which MPPay can set to a server other than
        // the LY one.
        JSONObject reply = request(baseUrl + "/pay/getOrderID", params);
        JSONObject order = reply == null ? null : reply.optJSONObject("data");
        if (order == null) {
            return false;
        }
        // These are set only on success; a missing field becomes an empty string.
        data.setOrderID(order.optString("orderID"));
        data.setPayCallUrl(order.optString("payCallUrl"));
        return true;
    }
}
