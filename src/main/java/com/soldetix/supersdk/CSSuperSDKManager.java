/*
 * Bridges LY SDK calls to the vivo union SDK through one lazily created singleton. init must run
 * first: it caches the app id, cp id, app key and mend-order switch from the SDK params, starts
 * the channel-info read and reports success. Login stores the vivo openid, which pay later sends
 * as the external uid. pay signs the order fields with the cached app id and key and maps vivo
 * result codes to LY results. Missed orders reach updateOrder, which reports them to the LY server
 * and tells vivo the order is complete once the server answers "success".
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.soldetix.vivo.VivoSignUtils;
import com.soldetix.vivo.VivoUnionHelper;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSuperSDKManager {
    private ActivityCallbackAdapter activityAdapter = null;
    private static CSSuperSDKManager instance = null;
    private String appId;
    private String cpId;
    private String appKey;
    // 补单开关
    private String isMendOrder;
    /**
     * Static and written only from the callback started in init; until that callback runs it stays
     * empty and login results omit it.
     */
    private static String channelInfo = "";
    /**
     * Starts with version set to V2; getOrderExInfo returns this same map object, so changes made
     * by one caller are seen by later callers.
     */
    private Map<String, Object> orderExtInfo = new HashMap<String, Object>();

    private CSSuperSDKManager() {
        orderExtInfo.put("version", "V2");
    }

    public Map<String, Object> getOrderExInfo() {
        return orderExtInfo;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the other classes reach the
     * shared state through here.
     */
    public static synchronized CSSuperSDKManager getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKManager();
        }
        return instance;
    }

    public void init() {
        Log.e("LYSDK", "init doing");
        this.appId = LYSDK.getInstance().getSDKParams().getString("CHANLE_APPID");
        this.cpId = LYSDK.getInstance().getSDKParams().getString("CHANLE_CPID");
        this.appKey = LYSDK.getInstance().getSDKParams().getString("CHANLE_APPKEY");
        this.isMendOrder = LYSDK.getInstance().getSDKParams().getString("CHANLE_MENDORDER");
        // Only starts the read; channelInfo is set when the callback runs, so it may still be
        // empty when login finishes.
        getChannelInfo();
        // Privacy agreement is passed to vivo after the params are cached, and init success is
        // reported with code 1 only after that.
        VivoUnionSDK.onPrivacyAgreed(LYSDK.getInstance().getContext());
        LYSDK.getInstance().onResult(1, "init success");
    }

    public void login() {
        Log.e("LYSDK", "login doing");
        final Activity context = LYSDK.getInstance().getContext();
        // Registers vivoCall before login so the login outcome reaches it; each login call
        // registers it again.
        VivoUnionSDK.registerAccountCallback(context, vivoCall);
        VivoUnionSDK.login(LYSDK.getInstance().getContext());
    }

    // 向 VIVO 上报角色信息
    public void submitExtraData(UserExtraData extraData) {
        // The server id is turned into a string by concatenation, while role id, level and names
        // are passed as given.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(extraData.getRoleID(), extraData.getRoleLevel()
                , extraData.getRoleName(), extraData.getServerID()+"", extraData.getServerName()));
    }

    /**
     * Null until the first login callback; pay sends it as extUid and uses it for the missed-order
     * query.
     */
    private String openId = null;

    private VivoAccountCallback vivoCall = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String username, String openid, String authtoken) {
            // Besides building the JSON for LY server verification, this call stores openid in
            // openId.
            String result = encodeLoginResult(openid, username, authtoken);
            LYSDK.getInstance().onLoginResult(result);

            // With the switch set to "1", each login also asks vivo for missed orders of this
            // openid.
            if(isMendOrder != null && isMendOrder.equals("1")) {
                Log.d("LYSDK","vivo to query order status4.");
                VivoUnionSDK.queryMissOrderResult(openid);
            }
        }

        @Override
        public void onVivoAccountLogout(int status) {
            LYSDK.getInstance().onLogout();
        }

        @Override
        public void onVivoAccountLoginCancel() {
            LYSDK.getInstance().onResult(5, "login cancel");
        }
    };

    // 生成给LY 服务器的验证参数
    private String encodeLoginResult(String openid, String username, String authtoken) {
        // Overwritten on every login, so pay uses the openid of the most recent account.
        openId = openid;
        JSONObject json = new JSONObject();
        try {
            json.put("openid", openid);
            json.put("name", username);
            json.put("token", authtoken);
            // The key is added only when the callback has already delivered a non-empty value, so
            // it may be absent.
            if (!TextUtils.isEmpty(channelInfo)) {
                json.put("channelInfo", channelInfo);
            }
            Log.i("LYSDK",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void getChannelInfo() {
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback(){

            @Override
            public void onReadResult(String s) {
                Log.i("LYSDK","onReadResult = " + s);
                channelInfo =s;
            }
        });
    }

    // VIVO 支付
    public void pay(PayParams data) {
        // Read fresh from the SDK params here, while getSignature signs with the appId cached by
        // init; both come from the same CHANLE_APPID key.
        String appid = LYSDK.getInstance().getSDKParams().getString("CHANLE_APPID");
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder()
                .setAppId(appid)
                .setCpOrderNo(data.getOrderID())
                .setExtInfo(data.getOrderID())
                .setNotifyUrl(data.getPayCallUrl())
                .setOrderAmount(data.getPrice()+"")
                .setProductName(data.getProductName())
                .setBalance(data.getCoinNum()+"")
                .setRoleLevel(data.getRoleLevel()+"")
                .setParty("none")
                .setRoleId(data.getRoleId())
                .setRoleName(data.getRoleName())
                .setExtUid(openId);

        // Optional fields are set only when non-blank after trimming, using the same tests as
        // getSignature. The signed map and the payment info therefore carry the same keys, so the
        // two sets of tests must stay in step.
        String serverName = data.getServerName();
        if (serverName != null && serverName.trim().length() >= 1) {
            builder.setServerName(serverName);
        }

        String vipLevel = data.getVip();
        if (vipLevel != null && vipLevel.trim().length() >= 1) {
            builder.setVipLevel(vipLevel);
        }

        final String productDesc = data.getProductDesc();
        if (productDesc != null && productDesc.trim().length() >= 1) {
            builder.setProductDesc(productDesc);
        }

        // The signature covers the order id twice, as cpOrderNumber and as extInfo, with price,
        // coin balance and role level turned into strings.
        builder.setVivoSignature(getSignature(data));

        VivoPayInfo vivoPayInfo = builder.build();

        VivoUnionSDK.payV2(LYSDK.getInstance().getContext(), vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderInfo) {
                // 0 reports the vivo transaction complete and sends LY code 10. -1 and any code
                // not listed send 11. -100 depends on the mend-order switch.
                if (resultCode == 0) {
                    VivoUnionHelper.reportOrderComplete(orderInfo.getTransNo(), true);
                    LYSDK.getInstance().onResult(10,"pay success");
                    Log.d("LYSDK","vivo reportOrderComplete1.");
                } else if (resultCode == -1) {
                    LYSDK.getInstance().onResult(11,"pay fail");
                } else if (resultCode == -100) {
                    // With the switch on, -100 reports nothing here and only queries missed orders
                    // by openId. With it off, -100 is handled like 0.
                    if(isMendOrder != null && isMendOrder.equals("1")) {
                        Log.d("LYSDK","vivo to query order status2.");
                        VivoUnionSDK.queryMissOrderResult(openId);
                    } else{
                        LYSDK.getInstance().onResult(10, "pay success");
                        VivoUnionHelper.reportOrderComplete(orderInfo.getTransNo(), true);
                        Log.d("LYSDK","vivo reportOrderComplete2.");
                    }
                } else {
                    LYSDK.getInstance().onResult(11,"pay fail");
                }
            }
        });
    }

    // VIVO 退出游戏
    public void exit() {
        VivoUnionSDK.exit(LYSDK.getInstance().getContext(), new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                LYSDK.getInstance().onExit(37);
            }

            @Override
            public void onExitConfirm() {
                LYSDK.getInstance().onExit(36);
            }
        });
    }

    // 更新支付单发送LY
    public void updateOrder(final OrderResultInfo orderInfo) {
        Log.d("LYSDK", "begin update ly order...");
        // A null order is logged and ignored before any thread is started.
        if (orderInfo == null) {
            Log.d("LYSDK", "updatelyOrder failed. orderInfo is null");
            return;
        }
        // The HTTP post runs off the calling thread; each call starts a new thread, and a failed
        // update is not retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Taken once, so the signed payTime and the posted payTime are the same
                    // string.
                    String payTime = getCurrTime();
                    // Joins the fields in this fixed order and appends appKey with no separator.
                    // For cpOrderNumber A1, price 600 and transNo T9 this gives
                    // cpOrderNumber=A1&orderAmount=600&orderNumber=T9&payTime= followed by the
                    // formatted time and then the key, which is then MD5 hashed.
                    String signStr = "cpOrderNumber=" + orderInfo.getCpOrderNumber()
                            + "&orderAmount=" + orderInfo.getProductPrice()
                            + "&orderNumber=" + orderInfo.getTransNo()
                            + "&payTime=" + payTime
                            + appKey;

                    String sign = EncryptUtils.md5(signStr);

                    Log.d("LYSDK", "vivo ly update order sign:" + sign);
                    // The endpoint is the LYProxy server URL plus a fixed path.
                    String url = LYProxy.getLYServerUrl() + "/pay/vivo/updateOrder";

                    Map<String, String> parmas = new HashMap<String, String>();
                    parmas.put("cpOrderNumber", orderInfo.getCpOrderNumber());
                    parmas.put("orderAmount", orderInfo.getProductPrice());
                    parmas.put("orderNumber", orderInfo.getTransNo());
                    parmas.put("payTime", payTime);
                    parmas.put("signature", sign);

                    String result = LYHttpUtils.httpPost(url, parmas);
                    Log.d("LYSDK", "vivo ly update order result:" + result);
                    // Only an exact "success" body reports the order complete to vivo; any other
                    // body leaves it unreported.
                    if ("success".equals(result)) {
                        VivoUnionHelper.reportOrderComplete(orderInfo.getTransNo(), true);
                        Log.d("LYSDK", "vivo reportOrderComplete3.");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private String getCurrTime() {
        long currTime = System.currentTimeMillis();
        // A new formatter is built on each call and uses the device's default time zone, with
        // 24-hour hours.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(currTime);
        String time = simpleDateFormat.format(date);
        return time;
    }

    /**
     * Collects the order fields under vivo's parameter names, such as level for the role level and
     * party fixed to none, and passes them with appKey to VivoSignUtils. appId and appKey must
     * already be set by init.
     */
    public String getSignature(PayParams orderBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("cpOrderNumber", orderBean.getOrderID());
        params.put("extInfo", orderBean.getOrderID());
        params.put("notifyUrl", orderBean.getPayCallUrl());
        params.put("orderAmount", orderBean.getPrice() + "");
        params.put("productName", orderBean.getProductName());
        params.put("balance", orderBean.getCoinNum() + "");
        params.put("level", orderBean.getRoleLevel() + "");
        params.put("party", "none");
        // Concatenating onto an empty string turns a null role id or name into the text "null".
        params.put("roleId", "" + orderBean.getRoleId());
        params.put("roleName", "" + orderBean.getRoleName());
//参数可空
        String serverName = orderBean.getServerName();
        if (serverName != null && serverName.trim().length() >= 1) {
            params.put("serverName", "" + serverName);
        }

        String vip = orderBean.getVip();
        if (vip != null && vip.trim().length() >= 1) {
            params.put("vip", vip);
        }

        String productDesc = orderBean.getProductDesc();
        if (productDesc != null && productDesc.trim().length() >= 1) {
            params.put("productDesc", productDesc);
        }
        String sign = VivoSignUtils.getVivoSign(params, appKey);
        return sign;
    }

    // VIVO检验实名信息
    public void checkRealName() {
        Log.e("LYSDK", "vivo checkRealName=========");
        VivoUnionSDK.getRealNameInfo(LYSDK.getInstance().getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(isRealName, age));
            }

            @Override
            public void onGetRealNameInfoFailed() {
                // A failure is reported as not real-named with age -1.
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
            }
        });
    }

}
