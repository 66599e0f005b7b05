/*
 * Handles push SDK callbacks for command results, registration, arriving and clicked
 * notifications, and pass-through messages. Arriving and clicked notifications become JSON objects
 * of title, desc and an ext map of extras. Arriving ones are kept in the shared
 * Constant.onObtainNoticeList (last ten) and forwarded to WMPlatform's JS bridge and listener.
 * Clicked ones replace the single entry of Constant.onClickNoticeList. A successful register
 * command also publishes its id in Constant.RegID; the other results are only kept in this
 * receiver's own fields.
 */
package com.wm.pushsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.wm.pushsdk.Utils.Constant;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统消息接收器继承PushMessageReceiver并重写其方法
 * onNotificationMessageClicked 消息点击事件
 * onNotificationMessageArrived    通知到达的事件
 * onReceiveRegisterResult            注册结果信息
 * onReceivePassThroughMessage        透传消息事件
 *
 */
public class WMMessageReceiver extends PushMessageReceiver {
    /**
     * Last seen values for this receiver instance; only the Constant lists and RegID are shared
     * between instances.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mUserAccount;

    Gson gson =new Gson();
    /**
     * hh is the 12-hour field (1–12) and the pattern has no AM/PM marker; a new formatter is made
     * on each call.
     */
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
    /**
     * Starts with one space and adds each element plus a space, e.g. {"a","b"} gives " a b ", and
     * an empty array gives " ".
     */
    public String arrayToString(String[] strs) {
        String str = " ";
        for (String s : strs) {
            str = str+s + " ";
        }
        return str;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d("onCommandResult","onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null, e.g. a one-element list gives cmdArg2 null; accept-time
        // reads both as start and end.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Each branch records its arguments only when the result code is 0, so failed commands
            // leave earlier values in place.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Constant.RegID=cmdArg1;
                Log.d("onCommandResult","onCommandResult =="+  mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // Removing an alias also stores it here, so mAlias holds the alias last touched,
                // not necessarily one still set.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d("onCommandResult","onCommandResult is called. " + message.toString());

        // Any exception while building the JSON is only printed, and the method goes on to use
        // json.
        JSONObject json = null;
        try {
            json =new JSONObject();
            json.put("title",message.getTitle());
            json.put("desc",message.getDescription());
            JSONObject ext =new JSONObject();
            Map<String, String> map = message.getExtra();
            // Every extra is copied under its own key, so ext mirrors the message's extra map.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ext.put(entry.getKey(),entry.getValue());
            }
            json.put("ext",ext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(Constant.onObtainNoticeList!=null) {
            // Below ten entries the new one is appended; at exactly ten the oldest (index 0) is
            // dropped first, so size stays 10. With more than ten nothing is added.
            if (Constant.onObtainNoticeList.size() < 10) {
                Constant.onObtainNoticeList.add(json.toString());
            } else if (Constant.onObtainNoticeList.size() == 10) {
                Constant.onObtainNoticeList.remove(0);
                Constant.onObtainNoticeList.add(json.toString());
            }
        }
        Log.d("wmpush","Constant.onObtainNoticeList=="+Constant.onObtainNoticeList.toString());

            Log.d("wmpush","sendNotice"+json.toString());
            // The same JSON string goes to the JS bridge and, when one is set, to the listener's
            // onNotice.
            WMPlatform.getInstance().PostNoticeJS(json.toString());
            if(WMPlatform.getInstance().mListener!=null)
            {
                WMPlatform.getInstance().mListener.onNotice(json.toString());
            }

        mMessage = message.getContent();
        // Topic takes priority over alias, and alias over user account; only the first non-empty
        // one is recorded.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d("onCommandResult","onCommandResult is called. " + message.toString());
        mMessage = message.getContent();
        JSONObject json = null;
        try {
            json =new JSONObject();
            json.put("title",message.getTitle());
            json.put("desc",message.getDescription());
            JSONObject ext =new JSONObject();
            Map<String, String> map = message.getExtra();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ext.put(entry.getKey(),entry.getValue());
            }
            json.put("ext",ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list holds only the latest click: the first click adds index 0, later clicks
        // overwrite it.
        if(Constant.onClickNoticeList!=null) {
            if (Constant.onClickNoticeList.size() == 0) {
                Constant.onClickNoticeList.add(json.toString());
            } else {
                Constant.onClickNoticeList.set(0,json.toString());
            }
        }


        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d("onCommandResult","onCommandResult is called. " + message.toString());
        // Pass-through messages only update the fields here; nothing is queued or forwarded.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d("onCommandResult","onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                // Unlike the register branch of onCommandResult, this path sets only mRegId and
                // leaves Constant.RegID unchanged.
                mRegId = cmdArg1;
            }
        }
    }
}
