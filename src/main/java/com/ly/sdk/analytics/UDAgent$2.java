package com.ly.sdk.analytics;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.verify.LYProxy;

/**
 * Submit listener that sends the captured user log to the server, with the server URL and app key
 * read when run, not when built.
 */
class UDAgent$2 implements UDAgent.ISubmitListener
{
  final UDAgent agent;
  private final Activity context;
  private final UUserLog log;

  UDAgent$2(UDAgent paramUDAgent, Activity paramActivity, UUserLog paramUUserLog)
  {
    this.agent = paramUDAgent;
    this.context = paramActivity;
    this.log = paramUUserLog;
  }

  public void run()
  {
    UDManager.getInstance().submitUserInfo(this.context, LYProxy.getLYServerUrl(), LYSDK.getInstance().getAppKey(), this.log);
  }
}
