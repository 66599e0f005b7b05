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

/**
 * Static event helpers that report through Point unless closeLYSDKEvent is set; the
 * StatisticsInterface methods do nothing.
 */
public class LYSDKEvent implements StatisticsInterface
{
  public static boolean closeLYSDKEvent = false;
  public static boolean init;

  /**
   * Mutates and returns the same map; without a token it is returned unchanged, so events then
   * carry no user fields.
   */
  public static HashMap<String, Object> adduserID(HashMap<String, Object> paramHashMap) {
    UToken localUToken = LYSDK.getInstance().getUToken();
    if (localUToken != null) {
      paramHashMap.put("userId", String.valueOf(localUToken.getUserID()));
      // Account and phone are always sent as empty strings.
      paramHashMap.put("account", "");
      paramHashMap.put("channelUserId", localUToken.getSdkUserID());
      paramHashMap.put("phone", "");
    }
    return paramHashMap;
  }

  public static void initiatedCheckout(Context paramContext, int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent initiatedCheckout");
      return;
    }
    Log.i("LYSDK", "call sdkEvent initiatedCheckout ");
    // Replaces the map shared by recharge and rechargeFail, so those events report the most recent
    // checkout.
    payparams = new HashMap<String, Object>();
    payparams.put("zfMn", paramInt);
    payparams.put("amountType", paramString1);
    payparams.put("gameZfId", paramString2);
    payparams.put("zfId", paramString3);
    payparams.put("channelUserId", paramString4);
    payparams.put("buyProductId", paramString5);
    try
    {
      payparams = adduserID(payparams);
      Point.doCustomizeEvent(paramContext, "initiated_checkout", payparams);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  // Parameters of the last checkout, reused by the recharge events.
  private static HashMap<String, Object> payparams = null;

  /**
   * Sends nothing unless initiatedCheckout has run first, since it needs the stored checkout map.
   */
  public static void recharge(Context paramContext)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent recharge");
      return;
    }
    Log.i("LYSDK", "call sdkEvent recharge");
    HashMap localHashMap = payparams;
    if (localHashMap != null) {
      try {
        localHashMap = adduserID(localHashMap);
        payparams = localHashMap;
        Point.doCustomizeEvent(paramContext, "recharge", localHashMap);
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    else Log.i("LYSDK", "payparams is null");
  }

  /**
   * Writes errorCode and errorMessage into the shared map, so a later recharge event still carries
   * them until the next checkout replaces the map.
   */
  public static void rechargeFail(Context paramContext, String paramString1, String paramString2)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent rechargeFail");
      return;
    }
    Log.i("LYSDK", "call sdkEvent  rechargeFail " + paramString1 + " " + paramString2);
    HashMap localHashMap = payparams;
    if (localHashMap != null) {
      localHashMap.put("errorCode", paramString1);
      payparams.put("errorMessage", paramString2);
      try {
        localHashMap = adduserID(payparams);
        payparams = localHashMap;
        Point.doCustomizeEvent(paramContext, "recharge_fail", localHashMap);
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    else Log.i("LYSDK", "payparams is null");
  }

  /**
   * Unlike the payment events, this one is also dropped until the protocol dialog has been agreed
   * to.
   */
  public static void sdkEvent(Context paramContext, String paramString)
  {
    if (closeLYSDKEvent) {
      Log.i("LYSDK", "close sdkEvent " + paramString);
      return;
    }
    if (!LYProtocolDialog.getIsProtocol(paramContext)) {
      Log.i("LYSDK", "must argee Protocol first");
      return;
    }

    Log.i("LYSDK", "call sdkEvent " + paramString);
    // Each call starts a new map, so only user fields are sent with the event name.
    HashMap localHashMap = new HashMap();
    try {
      localHashMap = adduserID(localHashMap);
      Point.doCustomizeEvent(paramContext, paramString, localHashMap);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    // Logged even when sending threw, because the exception is only printed.
    Log.i("LYSDK", "call sdkEvent " + paramString + "done");
  }

  public void exit()
  {
  }

  public void init(Application paramApplication)
  {
  }

  public void onGameCreateRole(String paramString)
  {
  }

  public void onGameUpgradeRole(int paramInt)
  {
  }

  public void onPause(Activity paramActivity)
  {
  }

  public void onResume(Activity paramActivity)
  {
  }

  public void purchase(boolean paramBoolean, float paramFloat, String paramString)
  {
  }

  public void register(String paramString, boolean paramBoolean)
  {
  }

  public void start()
  {
  }
}
