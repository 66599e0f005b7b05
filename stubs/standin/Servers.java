/*
 * Stand-in for the servers the app talks to, none of which can be had here: the LY server (login
 * check, orders, the vivo missed-order update, user log, activation, announcements), the WM push
 * server (player submit) and the analytics receiver. One JDK HttpServer on loopback, at the port of
 * LY_SERVER_URL in the app's settings. It shares the app's keys by reading the settings the app
 * ships (src/main/assets), answers from what each request carries, and keeps what it received.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Servers {
    private static HttpServer server;
    private static Properties settings;
    private static Properties push;
    private static final List<String[]> RECEIVED = new CopyOnWriteArrayList<String[]>();
    private static final Map<String, String> ANNOUNCEMENTS = new ConcurrentHashMap<String, String>();
    private static final Map<String, Integer> USERS = new ConcurrentHashMap<String, Integer>();
    private static final AtomicInteger ORDERS = new AtomicInteger();

    private static Properties load(String name) throws Exception {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("standin.assets", "src/main/assets") + "/" + name)) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return props;
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        settings = load("developer_config.properties");
        push = load("wmpush_config.properties");
        URI base = URI.create(settings.getProperty("LY_SERVER_URL"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "servers-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", Servers::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** For tests and runs: the announcements (a JSON array of {type,title,content,url}) of a scene. */
    public static void setAnnouncements(String sceneId, String json) {
        ANNOUNCEMENTS.put(sceneId, json);
    }

    /** What requests to path carried (forms as JSON objects, push bodies decrypted), oldest first. */
    public static List<JSONObject> received(String path) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String[] record : RECEIVED) {
            if (record[0].equals(path)) {
                try {
                    list.add(new JSONObject(record[1]));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return list;
    }

    /** Every request received so far, as "path content" lines. */
    public static List<String> log() {
        List<String> lines = new ArrayList<String>();
        for (String[] record : RECEIVED) {
            lines.add(record[0] + " " + record[1]);
        }
        return lines;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The push protocol's transform: XOR with the shared key, the same both ways. */
    static byte[] xor(byte[] data) {
        byte[] key = push.getProperty("pack").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** LY requests are signed: md5 of the other fields sorted as key=value joined by '&', then the app key. */
    private static boolean signed(Map<String, String> form) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return md5(text + settings.getProperty("LY_APPKEY")).equals(form.get("sign"))
                && settings.getProperty("LY_APPID").equals(form.get("appID"));
    }

    private static String state(int state, String msg, Object data) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("state", state);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply.toString();
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            byte[] reply;
            if (path.equals("/push/player")) {
                String json = new String(xor(body.toByteArray()), StandardCharsets.UTF_8);
                RECEIVED.add(new String[] {path, json});
                JSONObject data = new JSONObject(json).getJSONObject("data");
                boolean ok = !data.optString("regId").isEmpty() && !data.optString("gameid").isEmpty();
                reply = xor(new JSONObject().put("code", ok ? 0 : 1).put("msg", ok ? "success" : "fail").toString()
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/analytics")) {
                RECEIVED.add(new String[] {path, body.toString("UTF-8")});
                reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = form(body.toString("UTF-8"));
                RECEIVED.add(new String[] {path, new JSONObject(form).toString()});
                reply = ly(path, form).getBytes(StandardCharsets.UTF_8);
            } else {
                reply = ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static String ly(String path, Map<String, String> form) throws Exception {
        if (path.equals("/pay/vivo/updateOrder")) {
            String text = "cpOrderNumber=" + form.get("cpOrderNumber") + "&orderAmount=" + form.get("orderAmount")
                    + "&orderNumber=" + form.get("orderNumber") + "&payTime=" + form.get("payTime")
                    + settings.getProperty("CHANLE_APPKEY");
            return md5(text).equals(form.get("signature")) ? "success" : "fail";
        }
        if (!signed(form)) {
            return state(0, "bad sign", null);
        }
        switch (path) {
            case "/user/getToken": {
                JSONObject login = new JSONObject(form.get("extension"));
                String openId = login.optString("openid");
                if (openId.isEmpty() || login.optString("token").isEmpty()) {
                    return state(0, "channel login not valid", null);
                }
                Integer userId = USERS.computeIfAbsent(openId, k -> 100001 + USERS.size());
                JSONObject token = new JSONObject();
                token.put("userID", userId);
                token.put("sdkUserID", openId);
                token.put("username", login.optString("name"));
                token.put("token", UUID.randomUUID().toString().replace("-", ""));
                return state(1, "ok", token);
            }
            case "/pay/getOrderID": {
                if (!USERS.containsValue(Integer.valueOf(form.get("userID").isEmpty() ? "0" : form.get("userID")))
                        || Integer.parseInt(form.get("money")) <= 0) {
                    return state(0, "order refused", null);
                }
                JSONObject order = new JSONObject();
                order.put("orderID", String.format("LY%012d", ORDERS.incrementAndGet()));
                order.put("payCallUrl", settings.getProperty("LY_SERVER_URL") + "/pay/vivo/payCallback");
                return state(1, "ok", order);
            }
            case "/notice/list": {
                String list = ANNOUNCEMENTS.get(form.get("sceneId"));
                return state(1, "ok", new JSONArray(list == null ? "[]" : list));
            }
            default:
                return state(1, "ok", null);
        }
    }
}
