/*
 * Sends analytics events through Point.doCustomizeEvent. initiatedCheckout stores its order
 * parameters in the static payparams map, and recharge and rechargeFail resend that same map, so
 * without an earlier checkout they only log that payparams is null. Each event map passes through
 * adduserID, which adds the current user's IDs when a UToken exists. The StatisticsInterface
 * methods have empty bodies.
 */
package com.ly.sdk.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;
import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;

public class LYSDKEvent implements StatisticsInterface
{
  /**
   * Checked first by each static send method; when true, the method logs and returns without
   * sending.
   */
  public static boolean closeLYSDKEvent = false;
  public static boolean init;

  /**
   * Writes into the map it was given and returns that same map, so the user keys stay in
   * payparams; account and phone are always empty strings, and nothing is added without a token.
   */
  public static HashMap<String, Object> adduserID(HashMap<String, Object> params) {
    UToken token = LYSDK.getInstance().getUToken();
    if (token != null) {
      params.put("userId", String.valueOf(token.getUserID()));
      params.put("account", "");
      params.put("channelUserId", token.getSdkUserID());
      params.put("phone", "");
    }
    return params;
  }

  public static void initiatedCheckout(Context context, int amount, String amountType, String gameOrderId, String orderId, String channelUserId, String productId)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent initiatedCheckout");
      return;
    }
    Log.i("LYSDK", "call sdkEvent initiatedCheckout ");
    // A fresh map replaces the previous checkout's, dropping any error keys added by rechargeFail.
    payparams = new HashMap<String, Object>();
    payparams.put("zfMn", amount);
    payparams.put("amountType", amountType);
    payparams.put("gameZfId", gameOrderId);
    payparams.put("zfId", orderId);
    payparams.put("channelUserId", channelUserId);
    payparams.put("buyProductId", productId);
    try
    {
      Point.doCustomizeEvent(context, "initiated_checkout", adduserID(payparams));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  // Parameters of the last checkout, reused by the recharge events.
  private static HashMap<String, Object> payparams = null;

  public static void recharge(Context context)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent recharge");
      return;
    }
    Log.i("LYSDK", "call sdkEvent recharge");
    if (payparams != null) {
      try {
        Point.doCustomizeEvent(context, "recharge", adduserID(payparams));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    else Log.i("LYSDK", "payparams is null");
  }

  public static void rechargeFail(Context context, String errorCode, String errorMessage)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent rechargeFail");
      return;
    }
    Log.i("LYSDK", "call sdkEvent  rechargeFail " + errorCode + " " + errorMessage);
    if (payparams != null) {
      // These keys remain in payparams, so a later recharge before the next checkout sends them
      // too.
      payparams.put("errorCode", errorCode);
      payparams.put("errorMessage", errorMessage);
      try {
        Point.doCustomizeEvent(context, "recharge_fail", adduserID(payparams));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    else Log.i("LYSDK", "payparams is null");
  }

  public static void sdkEvent(Context context, String eventName)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent " + eventName);
      return;
    }
    // Only this generic path requires the protocol to be agreed; the checkout and recharge events
    // skip this check.
    if (!LYProtocolDialog.getIsProtocol(context)) {
      Log.i("LYSDK", "must argee Protocol first");
      return;
    }

    Log.i("LYSDK", "call sdkEvent " + eventName);
    try {
      // Exceptions from the send are printed and swallowed, so the done log below still runs.
      Point.doCustomizeEvent(context, eventName, adduserID(new HashMap<String, Object>()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.i("LYSDK", "call sdkEvent " + eventName + "done");
  }

  public void exit()
  {
  }

  public void init(Application application)
  {
  }

  public void onGameCreateRole(String roleName)
  {
  }

  public void onGameUpgradeRole(int level)
  {
  }

  public void onPause(Activity activity)
  {
  }

  public void onResume(Activity activity)
  {
  }

  public void purchase(boolean success, float price, String productId)
  {
  }

  public void register(String loginType, boolean success)
  {
  }

  public void start()
  {
  }
}
