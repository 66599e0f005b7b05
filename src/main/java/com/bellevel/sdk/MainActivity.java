/*
 * Hosts an H5 game in a WebView and bridges it to LYPlatform for login, payment, role reporting,
 * real-name checks and ads, and adds a photo pick, capture and crop flow. onCreate builds
 * Config.URL, shows a start screen and waits for the protocol dialog. Once the user agrees,
 * openInitView initialises the SDK and loads the page. Page JavaScript reaches native code through
 * ActionCbJsInterface, which hands messages to mhandler on the main looper, and results go back to
 * the page through ResponseAction calls on the shared webview field. SDK login starts only when
 * both the SDK init callback and the page's login request have arrived; whichever comes second
 * triggers it.
 */
package com.bellevel.sdk;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevel.sdk.entity.PayOrderInfoEntity;
import com.bellevel.sdk.entity.RoleInfoEntity;
import com.bellevel.sdk.help.H5ReflexUtil;
import com.bellevel.sdk.util.CpsIDUtils;
import com.bellevel.sdk.util.DevUtil;
import com.bellevel.sdk.util.JsonUtil;
import com.bellevel.sdk.util.Logger;
import com.bellevel.sdk.util.NetworkImpl;
import com.bellevel.sdk.util.PermissionChecker;
import com.bellevel.sdk.util.floatview.ResUtil;
import com.bellevel.sdk.util.ResourceUtil;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.RewardedVideoAd;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYAd;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.wm.pushsdk.WMPlatform;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "H5WEIDUAN";

    byte[] requestBody;
    byte[] responseBody;

    /**
     * Set in onCreate and used as the context for toasts, intents and the static UI helpers.
     */
    private Activity mActivity = null;
    private WebView webview = null;
    /**
     * Device identifiers, filled by openInitView only after the protocol has been accepted. Until
     * then they keep their initial values, and webLogin sends whatever they hold.
     */
    String IdfaImei = "";
    String IdfvAndroidid = "";
    String deviceid = "";
    String imeiAndroidId = "";

    /**
     * Inflated by initWebView but not shown until the first page finishes loading. Until then the
     * start layout stays on screen. The banner handler casts it to RelativeLayout, so it must be
     * set before any ad message arrives.
     */
    private static View mainView = null;
    /**
     * Time of the last back press, compared in onBackPressed to detect a double press.
     */
    private long prevTime;

    private TextView takePhoto, choosePhoto;
    private Dialog photoChooseDialog;
    private View dialogLayout;
    /**
     * Target for the camera output and for the crop output. The TYPE_CROP_PHOTO result reads the
     * cropped image from here, so every path into cropImage must set it first.
     */
    private Uri imageUri;
    /**
     * These request codes serve both startActivityForResult and requestPermissions, so one
     * constant routes both the activity result and the permission result of the same photo action.
     */
    private static final int TYPE_TAKE_PHOTO = 101020;

    private static final int TYPE_CHOOSE_PHOTO = 101030;
    private static final int TYPE_CROP_PHOTO = 101040;

    private TextView startDisplayTv = null;
    private Button startConfirmBtn = null;
    private ImageView rotate_anim_img = null;
    private RotateAnimation rotate_anim = null;

    /**
     * Makes the start-screen-to-game swap in onPageFinished run once. Later loads, such as reloads
     * after logout or an account switch, do not call setContentView again.
     */
    private boolean haveOpenGame = false;

    /**
     * Created in onCreate before any ActionCbJsInterface is built, because each interface instance
     * is given this handler.
     */
    private Handler mhandler = null;

    /**
     * initComplete is set by the SDK init callback and loadResComplete by the page's userLogin
     * message. login() runs only when both are true.
     */
    private boolean initComplete = false;
    private boolean loadResComplete = false;

    /**
     * Guards initSDK, because openInitView can run again from the retry button or from a
     * permission result.
     */
    private boolean initSdk = false;

    /**
     * Set when the SDK reports a switched account and the page is reloaded. The reloaded page's
     * userLogin message then calls webLogin with the new token instead of starting an SDK login,
     * and the flag is cleared.
     */
    private boolean swtichAccount = false;

    /**
     * Latest token from a login or an account switch. webLogin reads its user id and token, so
     * webLogin must not run before this is set.
     */
    private UToken data = null;

    private BroadcastReceiver mBatInfoReceiver = null;
    /**
     * Set on pause or screen off and cleared in onResume, so the page gets a resume action only
     * after it has been sent a pause.
     */
    private boolean idMedioStop = false;

    /**
     * Order number of the latest pay call. onPayResult reports this to the page rather than the
     * callback's own orderId argument.
     */
    private String orderId = null;

    /**
     * The is* flags record which request is waiting for onRealNameResult. The other two hold the
     * boolean each SDK call returned.
     */
    private boolean queryAntiAddiction = false;
    private boolean isQueryAntiAddiction = false;

    private boolean realNameRegister = false;
    private boolean isRealNameRegister = false;

    /**
     * Non-null exactly while the progress dialog is shown. This lets showProgressDialog skip a
     * second dialog and hideProgressDialog skip when none is open.
     */
    private ProgressDialog loadingActivity = null;

    /**
     * 初始化SDK
     */
    private void initSDK(){
        // Set before init so that a repeated openInitView does not register a second listener.
        initSdk = true;
        // This single listener receives every later SDK event for this activity: init, exit,
        // login, pay, logout, account switch and real-name results.
        LYPlatform.getInstance().init(this, new LYInitListener() {
            @Override
            public void onExit(int resultCode) {
                Logger.d(TAG, "init result." + "code:" + resultCode );
                switch (resultCode) {
                    // Code 36 is treated as a successful exit. The page is told first, then the
                    // activity finishes and System.exit ends the process, so nothing after this
                    // runs.
                    case 36:
                        Toast.makeText(MainActivity.this,"退出成功",Toast.LENGTH_LONG).show();
                        //游戏正常退出
                        ResponseAction.onExitAction(webview);
                        finish();
                        System.exit(0);
                        break;
                    case 2:
                        //游戏退出失败
                        Toast.makeText(MainActivity.this,"退出失败",Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onInitResult(int resultCode, String msg) {
                //联运sdk初始化返回结果(初始化成功或失败)
                Logger.d(TAG, "init result." + "code:" + resultCode + ";msg:" + msg);
                try {
                    switch (resultCode) {
                        // Code 1 is handled as init success. Login starts here only if the page
                        // has already asked for it. Otherwise the handler's userLogin message
                        // starts it later.
                        case 1:
                            showMessage("初始化成功");
                            initComplete = true;
                            if(loadResComplete){
                                login();
                            }
                            break;
                        case 2:
                            //初始化失败
                            showMessage("初始化失败");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginResult(int resultCode, UToken uToken) {
                switch (resultCode) {
                    // Code 4 carries the user token, which webLogin forwards to the page.
                    case 4:
                        //登录成功，获取用户令牌用于后台校验
                        data = uToken;
                        webLogin();
                        break;
                    // On code 5 the page still gets a login callback, but with an empty string as
                    // its payload.
                    case 5:
                        //登录失败后文案提示
                        Toast.makeText(MainActivity.this,"登录失败", Toast.LENGTH_LONG).show();
                        ResponseAction.loginAction(webview, "");
                        break;
                }
            }

            @Override
            public void onPayResult(int resultCode, String orderId) {
                Logger.d(TAG, "pay result. code:" + resultCode + ";msg:" + orderId);
                // The default text covers any code not listed below.
                String resMsg = "创建订单失败";
                switch (resultCode) {
                    case 10:
                        resMsg = "创建订单成功";
                        break;
                    case 33:
                        resMsg = "用户取消支付";
                        break;
                    case 11:
                        resMsg = "创建订单失败";
                        break;
                    case 34:
                        resMsg = "未知错误";
                        break;
                }

                // Every code except 10 reports back to the page with the stored order number; on
                // 10 only the toast shows. For example, code 33 sends {"orderNo": stored number}
                // and shows the cancel toast. If pay never ran, the string concatenation sends
                // "null".
                if (10 != resultCode) {
                    JSONObject dataObj = new JSONObject();
                    try {
                        dataObj.put("orderNo", "" + MainActivity.this.orderId);
                        ResponseAction.onPayResultAction(webview, dataObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Returning here skips the toast when the JSON cannot be built.
                        return;
                    }
                }
                Toast.makeText(MainActivity.this,resMsg,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLogout() {
                //注销后重新加载游戏页面
                webview.addJavascriptInterface(new ActionCbJsInterface(
						MainActivity.this,mhandler), "CmgeH5gameandroidsdk");
				webview.loadUrl(Config.URL);
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
                //使用切换账号后的登录结果，替换游戏原先的用户信息
                data = uToken;
                // WebView methods must run on the UI thread, so the reload is posted there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Set before the reload so that the reloaded page's userLogin message goes
                        // through webLogin with the new token.
                        swtichAccount = true;
                        webview.addJavascriptInterface(new ActionCbJsInterface(
                                        MainActivity.this, mhandler),
                                "CmgeH5gameandroidsdk");
                        webview.loadUrl(Config.URL);
                    }
                });
            }

            @Override
            public void onRealNameResult(LRealNameInfo info) {
                // When info is null the payload is
                // {"hasAvoidWallow":1,"isRealName":2,"userAge":0}. Otherwise it uses the SDK's
                // real-name flag and age.
                String jsonData=realNameResult(true, false, 0);
                if (info != null) {
                    jsonData = realNameResult(true, info.isRealname(), info.getAge());
                }
                // The result goes to whichever request set its flag, and that flag is cleared
                // first. If neither flag is set, the result is dropped.
                if (isQueryAntiAddiction) {
                    isQueryAntiAddiction = false;
                    try {
                        ResponseAction.onQueryAntiAddiction(webview, jsonData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (isRealNameRegister) {
                    isRealNameRegister = false;
                    try {
                        ResponseAction.onRealNameRegister(webview, jsonData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        // Ads are initialised right after the platform init call, and this runs only once because
        // of the initSdk guard.
        LYAd.getInstance().init();
    }

    /**
     * 调用支付
     * @param order
     */
    private void pay(final PayOrderInfoEntity order) {
        // Checked on the caller's thread before posting. When offline, a toast shows and no pay
        // call is made.
        if (!netWorkConnect(this)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayParams params = new PayParams();
                // The order number is remembered for onPayResult and also passed to the SDK as the
                // extension field.
                orderId = order.getOrderNo();
                params.setBuyNum(order.getNumber());
                params.setCoinNum(order.getCoinNum());
                params.setExtension(order.getOrderNo());
                params.setPrice(order.getMoney());
                params.setProductId(order.getProductId());
                params.setProductName(order.getProductName());
                params.setProductDesc(order.getProductDesc());
                params.setRoleId(order.getRoleId());
                params.setRoleLevel(order.getRoleLevel());
                params.setRoleName(order.getRoleName());
                params.setServerId(order.getServerId());
                params.setServerName(order.getServerName());
                // The VIP level is turned into a string by concatenation because PayParams takes
                // it as text.
                params.setVip(order.getVipLevel() + "");
                LYPlatform.getInstance().pay(MainActivity.this, params);
            }
        });
    }

    /**
     * 游戏玩家进行数据上报
     *
     * @param roleInfo
     */
    private void submitExtraData(final RoleInfoEntity roleInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData params = new UserExtraData();
                params.setMoneyNum(roleInfo.getCoinNumber());
                params.setRoleCreateTime(roleInfo.getCreateTime());
                params.setRoleID(roleInfo.getRoleId());
                params.setRoleName(roleInfo.getRoleName());
                params.setRoleLevel(roleInfo.getRoleLevel());
                params.setRoleLevelUpTime(roleInfo.getUpLevelTime());
                params.setServerID(roleInfo.getServerId());
                params.setServerName(roleInfo.getServerName());
                // The event type from the page tells the SDK which kind of role report this is.
                params.setDataType(roleInfo.getEevenType());
                LYPlatform.getInstance().submitExtraData(params);
            }
        });

    }

    private void login(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The network is checked inside the UI runnable, so the offline toast and the SDK
                // login call both happen on the UI thread.
                if (!netWorkConnect(MainActivity.this)) {
                    return;
                }

                LYPlatform.getInstance().login(MainActivity.this);
            }
        });
    }

    private void logout(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LYPlatform.getInstance().logout();
            }
        });
    }

    /**
     * Both the INTERNET permission and an available network are required. Failing either shows a
     * toast and returns false.
     */
    private boolean netWorkConnect(Context context) {
        if (DevUtil.checkPermission(context, Manifest.permission.INTERNET)
                && SDKTools.isNetworkAvailable(context)) {
            return true;
        } else {
            showMessage("应用无法联网");
            return false;
        }
    }

    private void OpenServer(){
      runOnUiThread(new Runnable() {
              @Override
              public void run() {

              	// The two H5ReflexUtil checks are tried in order and only the first available
              	// service opens. If neither is available, the call does nothing.
              	if (H5ReflexUtil.isCanOpenCmgeService()) {
					H5ReflexUtil.openCmgeService(MainActivity.this);
                 } else if (H5ReflexUtil.isCanOpenJinSiService()) {
					H5ReflexUtil.openJingSiService(MainActivity.this);
                 }

              }
          });
    }

    private void addTestView() {
        // Adds a tappable label that opens WebViewActivity at a fixed URL. It casts mainView to
        // RelativeLayout, so it needs initWebView to have run first.
        TextView view = new TextView(mActivity);
        view.setText("test");
        view.setTextSize(50.0F);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, WebViewActivity.class);
                intent.putExtra("url", "http://203.0.113.31:5500/jsdemo.html");
                startActivity(intent);
            }
        });
        ((RelativeLayout) mainView).addView(view);
    }

    /**
     * 将整型IP地址转换为点分格式
     */
    private String intToIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * 展示插屏广告
     */
   private void showPopUpAd() {
       // Each ad event is forwarded to the page under its own event name. Only a failure carries a
       // payload, the SDK message, and the error code is not passed on.
       LYAd.getInstance().showPopupAd(new IAdListener() {
           @Override
           public void onClicked() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdClicked", "");
           }

           @Override
           public void onClosed() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdClose", "");

           }

           @Override
           public void onFailed(int code, String msg) {
               ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdFailed", msg);

           }

           @Override
           public void onLoaded() {
        	   ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdLoaded", "");

           }

           @Override
           public void onShow() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdShow", "");
           }

           @Override
           public void onSkip() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidPopupAdSkip", "");
           }
       });
   }

   /**
    * 展示Banner
    */
   private void showBannerAd(final ViewGroup parent, final int id) {
       // The banner id comes from the page through msg.arg1. Each listener event is forwarded to
       // the page the same way as for the popup ad.
       LYAd.getInstance().showBannerAd(id, new IAdListener() {
           @Override
           public void onClicked() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdClicked", "");
           }

           @Override
           public void onClosed() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdClose", "");
           }

           @Override
           public void onFailed(int code, String msg) {
               ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdFailed", msg);
           }

           @Override
           public void onLoaded() {
        	   ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdLoaded", "");
           }

           @Override
           public void onShow() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdShow", "");
           }

           @Override
           public void onSkip() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidBannerAdSkip", "");
           }
       });
   }

   /**
    * 隐藏Banner
    */
   private void hideBannerAD() {
       LYAd.getInstance().hideBannerAd();
   }

   private void loadNativeAd() {
   }

   /**
    * 加载激励视频
    */
   private void loadRewardVideoAd() {
       // Only onLoaded is reported to the page from this load listener. The other events reach the
       // page through the listener passed in showRewardVideoAd.
       LYAd.getInstance().loadRewardVideoAd("", 1, new IRewardedAdListener() {
           @Override
           public void onClicked() {

           }

           @Override
           public void onClosed() {

           }

           @Override
           public void onFailed(int code, String msg) {

           }

           @Override
           public void onLoaded(RewardedVideoAd ad) {
        	   ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdLoaded", "");

           }

           @Override
           public void onReward(String rewardName, int rewardAmount) {

           }

           @Override
           public void onShow() {

           }

           @Override
           public void onSkip() {

           }
       });
   }

   /**
    * 展示激励视频
    *
    * @param rewardName
    */
   private void showRewardVideoAd(final String rewardName) {
       // Unlike the other events, the reward event passes the reward item name to the page as its
       // payload.
       LYAd.getInstance().showRewardVideoAd(rewardName, 1, new IRewardVideoAdListener() {

           @Override
           public void onClicked() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdClicked", "");
           }

           @Override
           public void onClosed() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdClose", "");
           }

           @Override
           public void onFailed(int code, String msg) {
               ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdFailed", msg);

           }

           @Override
           public void onLoaded() {
        	   ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdLoaded", "");


           }

           @Override
           public void onReward(String rewardItem, int rewardAmount) {
               // The reward amount is not forwarded; the page receives only the item name.
               ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdReward", rewardItem);

           }

           @Override
           public void onShow() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdShow", "");

           }

           @Override
           public void onSkip() {
               ResponseAction.onAdEvent(webview, "LyOnAndroidRewardVideoAdSkip", "");
           }
       });
   }

private void initWebView(String url) {

       // The game layout is inflated but not shown here. onPageFinished swaps it in, so the
       // spinning start screen stays visible while the page loads.
       mainView = LayoutInflater.from(this).inflate(ResUtil.getLayoutId(this, "activity_main"), null);

       webview = (WebView) mainView.findViewById(ResUtil.getId(this, "webview"));
       webview.setHorizontalScrollBarEnabled(false);

       WebSettings webSettings = webview.getSettings();
       webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新窗口
       // File access and DOM storage let the H5 game use local files and web storage.
       webSettings.setAllowFileAccess(true);// 设置可以访问文件
       webSettings.setAllowFileAccessFromFileURLs(true);// 设置可以访问文件
       webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
       webSettings.setSupportZoom(true);// 支持缩放
       webSettings.setBuiltInZoomControls(true);
       webSettings.setUseWideViewPort(true);
       webSettings.setSupportMultipleWindows(false);
       webSettings.setAppCacheEnabled(true);// 应用可以有缓存
       webSettings.setDatabaseEnabled(true);// 应用可以有数据库
       webSettings.setDomStorageEnabled(true);// 应用可以有DOM storage
       webSettings.setJavaScriptEnabled(true);
       webSettings.setGeolocationEnabled(true);
       // The cache, database and geolocation data go into private app directories created by
       // getDir.
       webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
       webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE)
               .getPath());
       webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE)
               .getPath());
       webSettings.setGeolocationDatabasePath(this.getDir("geolocation",
               MODE_PRIVATE).getPath());
       webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
       long startTime = System.currentTimeMillis();
       Logger.d(TAG, "cost time: " + (System.currentTimeMillis() - startTime));


       // createInstance must come before getInstance, which throws if no instance has been
       // created.
       CookieSyncManager.createInstance(this);
       CookieSyncManager.getInstance().sync();

       webview.requestFocus();

       webview.setWebViewClient(new WebViewClient() {

           @Override
           public void onLoadResource(WebView view, String url) {
               super.onLoadResource(view, url);
           }

           @Override
           public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
               // Any SSL error cancels the load, so a page with a certificate problem is not
               // shown.
               handler.cancel();
           }

           @Override
           public void onPageFinished(WebView view, String url) {
               // Only the first finished page stops the spinner, reveals the start views and shows
               // the game layout. Later loads skip this block.
               if (!haveOpenGame) {
                   haveOpenGame = true;
                   rotate_anim_img.clearAnimation();
                   rotate_anim_img.setVisibility(View.GONE);
                   startConfirmBtn.setVisibility(View.VISIBLE);
                   startDisplayTv.setVisibility(View.VISIBLE);
                   MainActivity.this.setContentView(mainView);
                   AndroidBug5497Workaround.assistActivity(mActivity);
                   setSystemUiVisibility(mActivity);

               }
               super.onPageFinished(view, url);
           }

           /**
            * 微信(weixin://)和支付宝(alipays://)链接以及游戏域名以外的链接交给外部应用处理，
            * 游戏域名的链接带Referer在当前页面加载
            */
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // The current page URL is sent as Referer, and only when the WebView has one.
               Map<String, String> extraHeaders = new HashMap<String, String>();
               if (view.getUrl() != null) {
                   extraHeaders.put("Referer", view.getUrl());
               }
               Uri target = Uri.parse(url);
               Uri game = Uri.parse(Config.URL);
               // Payment scheme links go to an external app. If no app handles a weixin link, a
               // toast shows; an alipays failure is ignored. Returning true stops the WebView from
               // trying to load these schemes itself.
               if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                   try {
                       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                       startActivity(intent);
                   } catch (Exception e) {
                       if (url.startsWith("weixin://")) {
                           Toast.makeText(MainActivity.this, ResUtil
                                   .getStringId(MainActivity.this, "PAY_WECHAT_NO_FIND"), Toast.LENGTH_SHORT)
                                   .show();
                       }
                   }
                   return true;
               } else if (TextUtils.equals(target.getScheme(), game.getScheme())
                       && TextUtils.equals(target.getHost(), game.getHost())) {
                   view.loadUrl(url, extraHeaders);
                   return true;
               } else {
                   // Any other link is handed to an external app. A failure to start it is only
                   // logged, and the link is still marked as handled.
                   try {
                       startActivity(new Intent(Intent.ACTION_VIEW, target));
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   return true;
               }
           }

       });
       // The page's JavaScript reaches the bridge under this name, and the bridge posts its
       // requests to mhandler.
       webview.addJavascriptInterface(new ActionCbJsInterface(MainActivity.this, mhandler),
               "CmgeH5gameandroidsdk");
       WMPlatform.getInstance().init(MainActivity.this, webview);
       // The page loads after the client and interface are in place, so the first page already has
       // both.
       webview.loadUrl(url);

   }

   /**
    * 实名注册返回结果数据格式
    *
    * @param hasAvoidWallow 是否弹出防沉迷
    * @param isRealName 是否实名
    * @param age 年龄
    * @return 返回JSON格式结果数据
    */
   private String realNameResult(boolean hasAvoidWallow, boolean isRealName, int age) {
       // Encodes the flags as 1 for yes and 2 for no. For example, (true, true, 18) gives
       // hasAvoidWallow 1, isRealName 1 and userAge 18.
       JSONObject dataObj = new JSONObject();
       try {
           if (hasAvoidWallow) {
               dataObj.put("hasAvoidWallow", 1);// 弹防沉迷 1
           } else {
               dataObj.put("hasAvoidWallow", 2);// 未弹防沉迷 2
           }

           if (isRealName) {
               dataObj.put("isRealName", 1);// 已实名 1
           } else {
               dataObj.put("isRealName", 2);// 未实名 2
           }

           dataObj.put("userAge", age);// 用户年龄
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return dataObj.toString();
   }

   /**
    * 查询防沉迷信息
    */
   private void queryAntiAddiction() {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               // The flags are set before the SDK call so that onRealNameResult knows to answer
               // the anti-addiction query. When the SDK call returns false, the page is answered
               // at once with hasAvoidWallow 2, isRealName 2 and age 0.
               isQueryAntiAddiction = true;
               isRealNameRegister = false;
               queryAntiAddiction = LYPlatform.getInstance().queryAntiAddiction();
               if (!queryAntiAddiction) {
                   String jsonData = realNameResult(false, false, 0);
                   try {
                       ResponseAction.onQueryAntiAddiction(webview, jsonData);
                   } catch (Exception e) {
                       e.printStackTrace();
                       return;
                   }
               }

           }
       });

   }

   /**
    * 实名注册
    */
   private void realNameRegister() {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               // Mirrors queryAntiAddiction: the flags mark a pending registration, and a false
               // return from the SDK answers the page at once with the default payload.
               isQueryAntiAddiction = false;
               isRealNameRegister = true;
               realNameRegister = LYPlatform.getInstance().realNameRegister();
               if (!realNameRegister) {
                   String jsonData = realNameResult(false, false, 0);
                   try {
                       ResponseAction.onRealNameRegister(webview, jsonData);
                   } catch (Exception e) {
                       e.printStackTrace();
                       return;
                   }
               }
           }
       });

   }

   private void initWebViewSettings() {
       // Returns early when the WebView has not been created yet, which is the case before
       // openInitView has loaded anything.
       if (webview == null) {
           return;
       }
       WebSettings webSettings = webview.getSettings();
       webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
       webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
       webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
       CookieSyncManager.createInstance(this);
       CookieSyncManager.getInstance().sync();
   }

   private void callWechatLogin(Message msg){

   }

   @Override
   public void onBackPressed() {
       long time = System.currentTimeMillis();

       // Two presses within 1000 ms trigger exit. For example, a press at t=5000 stores prevTime,
       // and a press at 5800 (800 ms later) exits. A press at 6200 instead shows the toast again
       // and restarts the window. Because prevTime starts at 0, the first press always shows the
       // toast.
       if(time-prevTime <= 1000){
           exit();
       }else{
           Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
           prevTime = time;
       }

   }

   /** 隐藏标题栏. */
   public void hideActionBar() {
       // Each time the system clears the fullscreen flag, the listener sets it again and hides the
       // action bar if there is one.
       getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
               new View.OnSystemUiVisibilityChangeListener() {
                   @Override
                   public void onSystemUiVisibilityChange(int visibility) {

                       if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                           getWindow().getDecorView().setSystemUiVisibility(
                                   View.SYSTEM_UI_FLAG_FULLSCREEN);
                           ActionBar actionBar = getActionBar();
                           if (actionBar != null) {
                               actionBar.hide();
                           }
                       }
                   }
               });
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {

       // The SDK sees every result first, then the photo request codes are handled here.
       LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);

       super.onActivityResult(requestCode, resultCode, data);

       switch (requestCode) {
           case TYPE_TAKE_PHOTO:
               if (resultCode == RESULT_OK) {
                   Logger.d(TAG, "TYPE_TAKE_PHOTO");
                   //裁剪图片
                   cropImage(imageUri, false, TYPE_CROP_PHOTO);
               }
               break;
           case TYPE_CHOOSE_PHOTO:
               if (resultCode == RESULT_OK) {
                   Logger.d(TAG, "TYPE_CHOOSE_PHOTO");
                   // 判断手机系统版本号
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                       // 4.4及以上系统使用这个方法处理图片
                       handleImageOnKitKat(data);
                   } else {
                       // 4.4以下系统使用这个方法处理图片
                       handleImageBeforeKitKat(data);
                   }
               }
               break;
           // Reading the crop from imageUri is preferred. inSampleSize 2 halves each side, so a
           // 300x300 crop decodes to 150x150, and RGB_565 uses 2 bytes per pixel. The inline
           // "data" extra is used only when imageUri is null. Errors are logged and the page gets
           // nothing.
           case TYPE_CROP_PHOTO:
               if (resultCode == RESULT_OK) {
                   try {
                       Bitmap bitmap;
                       if (imageUri != null) {
                           BitmapFactory.Options options = new BitmapFactory.Options();
                           options.inSampleSize = 2;
                           options.inPreferredConfig = Bitmap.Config.RGB_565;
                           try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                               bitmap = BitmapFactory.decodeStream(in, null, options);
                           }
                           ResponseAction.receivePictureURI(webview, bitmap);
                       } else if (data != null) {
                           Bundle extras = data.getExtras();
                           bitmap = (Bitmap) extras.getParcelable("data");
                           ResponseAction.receivePictureURI(webview, bitmap);
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
               break;
           default:
               break;
       }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       // Must run before any content is set, which is why it comes first.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       super.onCreate(savedInstanceState);
       mActivity = this;

       Logger.init(this);

       // The URL is the base path plus the MIDLLEURL value when there is one; otherwise the base
       // path ends in a bare slash. A project id adds a query. For example, MIDLLEURL "abc" with
       // project id "77" gives base + "abc?zsycpsid=77".
       String wdCannelString = getWdChannelConfigInfo(this);
       if(wdCannelString != null && !wdCannelString.trim().equals("")) {
           Config.URL = "https://login.example/channel/login/zsyGame/yszsh/zsyChannel/zsy_android/zsySubChannel/"+wdCannelString;
       } else {
           Config.URL = "https://login.example/channel/login/zsyGame/yszsh/zsyChannel/zsy_android/zsySubChannel/";
       }

       String projectid = CpsIDUtils.getProjectId(this.getApplicationContext());
       if(!TextUtils.isEmpty(projectid)){
           Config.URL = Config.URL + "?zsycpsid="+projectid;
       }

       // Stored in the shared Config for other code to use.
       Config.packageName = getApplicationInfo().packageName;

       // The start layout is shown first. Its views are looked up later in openInitView.
       setContentView(ResUtil.getLayoutId(this, "yeyou_start_view"));
       setSystemUiVisibility(this);

       // Screen off sends a pause action to the page and sets idMedioStop. The other three actions
       // are only logged.
       IntentFilter filter = new IntentFilter();
       filter.addAction(Intent.ACTION_SCREEN_OFF);
       filter.addAction(Intent.ACTION_SCREEN_ON);
       filter.addAction(Intent.ACTION_USER_PRESENT);
       filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

       mBatInfoReceiver = new BroadcastReceiver() {

           @Override
           public void onReceive(Context context, Intent intent) {
               Logger.d(TAG, "onReceive");
               String action = intent.getAction();

               if (Intent.ACTION_SCREEN_ON.equals(action)) {
                   Logger.d(TAG, "screen on");
               } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                   Logger.d(TAG, "screen off");
                   idMedioStop = true;
                   ResponseAction.onPauseAction(webview);
               } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                   Logger.d(TAG, "screen unlock");
               } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                   Logger.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
               }
           }
       };

       // The receiver is unregistered in onDestroy.
       registerReceiver(mBatInfoReceiver, filter);

       // Bound to the main looper, so every bridge message runs on the UI thread and can touch the
       // WebView directly.
       mhandler = new Handler(MainActivity.this.getMainLooper()) {

           @Override
           public void handleMessage(Message msg) {
               try {
                   // The page's login request. It only records readiness until SDK init has
                   // completed, and onInitResult then starts the login.
                   if (ActionCbJsInterface.JS_MSG_TYPE.userLogin.getValue() == msg.what) {
                       loadResComplete = true;
                       if (!initComplete) {
                           return;
                       }
                       // After an account switch the token is already held, so webLogin sends it
                       // straight to the page instead of starting an SDK login.
                       if (swtichAccount) {
                           webLogin();
                           swtichAccount = false;
                       } else {
                           login();
                       }
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.pay.getValue() == msg.what) {
                       // If the order JSON fails to parse, a toast shows and no payment starts. A
                       // null result is skipped without a message.
                       PayOrderInfoEntity orderInfo = null;
                       try {
                           orderInfo = (PayOrderInfoEntity) JsonUtil.parseJSonObjectNotShortName(
                                   PayOrderInfoEntity.class, (String) msg.obj);
                       } catch (Exception e) {
                           Toast.makeText(mActivity, "订单数据解析失败", Toast.LENGTH_SHORT).show();
                           return;
                       }
                       if (orderInfo != null) {
                           try {
                               pay(orderInfo);
                           } catch (Exception e) {
                               Toast.makeText(mActivity, "支付异常，请稍候重试", Toast.LENGTH_SHORT).show();
                               return;
                           }
                       }
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.exit.getValue() == msg.what) {
                       exit();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.submitRoleInfo.getValue() == msg.what) {
                       RoleInfoEntity roleInfo = null;
                       try {
                           roleInfo = (RoleInfoEntity) JsonUtil.parseJSonObjectNotShortName(
                                   RoleInfoEntity.class, (String) msg.obj);
                       } catch (Exception e) {
                           Toast.makeText(mActivity, "角色信息解析失败", Toast.LENGTH_SHORT).show();
                           return;
                       }
                       if (roleInfo != null) {
                           submitExtraData(roleInfo);
                       }
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.logout.getValue() == msg.what) {
                       Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                       logout();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.switchAccount.getValue() == msg.what) {
                       Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                       webview.addJavascriptInterface(new ActionCbJsInterface(
                                       MainActivity.this, mhandler),
                               "CmgeH5gameandroidsdk");
                       webview.loadUrl(Config.URL);
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.queryAntiAddiction.getValue() == msg.what) {
                       queryAntiAddiction();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.realNameRegister.getValue() == msg.what) {
                       realNameRegister();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.openCLServer.getValue() == msg.what) {
                       OpenServer();
                   }
                   else if(ActionCbJsInterface.JS_MSG_TYPE.showBannerAd.getValue()==msg.what){
                       Log.i("LYSDKAD", "msg.arg1 = " + msg.arg1);
                       showBannerAd((RelativeLayout) mainView, msg.arg1);
                   }else if(ActionCbJsInterface.JS_MSG_TYPE.showPopAd.getValue()==msg.what){
                       showPopUpAd();
                   }else if(ActionCbJsInterface.JS_MSG_TYPE.loadRewardVideoAd.getValue()==msg.what){
                       loadRewardVideoAd();
                   }else if(ActionCbJsInterface.JS_MSG_TYPE.showRewardVideoAd.getValue()==msg.what){
                       showRewardVideoAd("");
                   }
                   else if (ActionCbJsInterface.JS_MSG_TYPE.showBannerAd.getValue() == msg.what) {
                       Log.i("LYSDKAD", "msg.arg1 = " + msg.arg1);
                       showBannerAd((RelativeLayout) mainView, msg.arg1);
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.showPopAd.getValue() == msg.what) {
                       showPopUpAd();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.loadRewardVideoAd.getValue() == msg.what) {
                       loadRewardVideoAd();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.showRewardVideoAd.getValue() == msg.what) {
                       showRewardVideoAd("");
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.hideBannerAd.getValue() == msg.what) {
                       hideBannerAD();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.openAlbumAndCamera.getValue() == msg.what) {
                       showPhotoDialog();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.showAccountCenter.getValue() == msg.what) {
                       showAccountCenter();
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.callThirdAuth.getValue() == msg.what) {
                       // 第三方登录类型2为微信登录
                       if (msg.arg1 != 1 && msg.arg1 == 2) {
                           callWechatLogin(msg);
                       }
                   } else if (ActionCbJsInterface.JS_MSG_TYPE.openNewWeb.getValue() == msg.what) {
                       // Opens the URL from msg.obj in a separate WebViewActivity.
                       Intent intent = new Intent();
                       intent.setClass(mActivity, WebViewActivity.class);
                       intent.putExtra("url", (String) msg.obj);
                       startActivity(intent);
                   }
               } catch (Exception e) {
                   // Any exception from a message is logged, which keeps one bad message from
                   // crashing the activity.
                   e.printStackTrace();
               }
           }
       };

       // 读取本地激活标志（结果未使用）
       getSharedPreferences("YEYOU_SDK_FILE", MODE_PRIVATE).getBoolean("YEYOU_SDK_PARAM_ACTIVATE", false);
       // openInitView, and with it SDK init and the page load, runs only after the user agrees to
       // the protocol.
       LYPlatform.getInstance().showProtocol(mActivity, new IProtocolListener() {
           @Override
           public void onAgreed() {
               Logger.d(TAG, "url ====" + Config.URL);
               openInitView(Config.URL);
           }
       });

       /* 隐藏底部虚拟按键 */
       hideBottomUIMenu(this);
   }

   public static void hideBottomUIMenu(Activity activity) {
       // A null activity is logged and ignored.
       if (null == activity) {
           Logger.e("hideBottomUiMenu activity is null");
           return;
       }
       Window window = activity.getWindow();
       //隐藏虚拟按键，并且全屏
       WindowManager.LayoutParams lp = window.getAttributes();
       // Hiding the navigation with IMMERSIVE keeps it hidden until the user swipes from the edge.
       lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
               View.SYSTEM_UI_FLAG_IMMERSIVE;

       window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
       window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
       // setNavigationBarColor exists only from API 21, hence the version check.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           window.setNavigationBarColor(Color.TRANSPARENT);
       }
       window.setAttributes(lp);
   }

   @Override
   public void onConfigurationChanged(Configuration config) {
       super.onConfigurationChanged(config);
   }

   public void showMessage(final String msg) {
       // Posts to the UI thread, so SDK callbacks can call it from any thread.
       runOnUiThread(new Runnable() {

           @Override
           public void run() {
               Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
           }
       });
   }

   @Override
   public void onClick(View v) {

       // Ids are compared against ResUtil name lookups because the layouts are resolved by name at
       // runtime. The confirm button is the retry path after a failed start. The photo dialog is
       // dismissed before the picker or camera starts.
       if (ResUtil.getId(this, "slyx_start_confirm_btn") == v.getId()) {
           openInitView(Config.URL);
       } else if (ResUtil.getId(this, "btn_choosePhoto") == v.getId()) {
           // 从相册选择
           photoChooseDialog.dismiss();
           choosePhoto();
       } else if (ResUtil.getId(this, "btn_takePhoto") == v.getId()) {
           // 拍照
           photoChooseDialog.dismiss();
           takePhoto();
       }
   }

   @Override
   public void onDestroy() {
       // Failures here are ignored, for example when the WebView was never created because
       // openInitView never ran.
       LYSDK.getInstance().onDestroy();
       try {
           unregisterReceiver(mBatInfoReceiver);
       } catch (Exception e) {

       }
       try {
           webview.destroy();
       } catch (Exception e) {
       }
       super.onDestroy();
   }

   @Override
   public void onNewIntent(Intent intent) {
       LYSDK.getInstance().onNewIntent(intent);
       super.onNewIntent(intent);
   }

   @Override
   public void onPause() {
       LYSDK.getInstance().onPause();
       // Marks the page as paused so that onResume sends it a matching resume.
       idMedioStop = true;
       ResponseAction.onPauseAction(webview);
       super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode,
                                          String[] permissions, int[] grantResults) {
       // The general permission code reruns openInitView whatever the outcome. The photo codes
       // retry their action only when the first permission was granted. Every result is also
       // forwarded to the SDK.
       switch (requestCode) {
           case PermissionChecker.PERMISSION_REQUEST:
               // 请求权限结果回调
               openInitView(Config.URL);
               break;
           case TYPE_TAKE_PHOTO:
               if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   openCamera();
               } else {
                   Toast.makeText(this, "拒绝此权限后，相关功能可能无法使用", Toast.LENGTH_SHORT).show();
               }
               break;
           case TYPE_CHOOSE_PHOTO:
               if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   openAlbum();
               } else {
                   Toast.makeText(this, "拒绝此权限后，相关功能可能无法使用", Toast.LENGTH_SHORT).show();
               }
               break;
           default:
               break;
       }
       LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
   }

   @Override
   public void onRestart() {
       LYSDK.getInstance().onRestart();
       super.onRestart();
   }

   @Override
   public void onResume() {
       LYSDK.getInstance().onResume();
       // Sends the resume action only after a pause was recorded, then clears the mark.
       if (idMedioStop) {
           ResponseAction.onResumeAction(webview);
           idMedioStop = false;
       }
       super.onResume();
   }

   @Override
   public void onStart() {
       LYSDK.getInstance().onStart();
       super.onStart();
   }

   @Override
   public void onStop() {
       LYSDK.getInstance().onStop();
       super.onStop();
   }

   private void showProgressDialog(Activity activity, String message) {
       // Only one dialog at a time; a second call while one is shown does nothing.
       if (loadingActivity != null) {
           return;
       }
       loadingActivity = new ProgressDialog(activity);
       loadingActivity.setIndeterminate(true);
       loadingActivity.setCancelable(true);
       loadingActivity.setMessage(message);
       loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
           @Override
           public void onCancel(DialogInterface dialog) {
           }
       });
       loadingActivity.show();
   }

   /**
    * Clears the field after dismissing so that a later show can create a new dialog.
    */
   private void hideProgressDialog(Activity activity) {
       if (loadingActivity == null) {
           return;
       }
       loadingActivity.dismiss();
       loadingActivity = null;
   }

   private void openInitView(String url) {

       // The device identifiers are read only once the protocol has been accepted. Otherwise they
       // keep their earlier values.
       if (LYProtocolDialog.getIsProtocol(getApplicationContext())) {
           IdfaImei = DevUtil.getImei(MainActivity.this);
           IdfvAndroidid = DevUtil.getAndroidId(MainActivity.this);
           deviceid = Settings.Secure.getString(getContentResolver(),
                   Settings.Secure.ANDROID_ID);
           imeiAndroidId = DevUtil.getImeiAndroidId(MainActivity.this);
       }

       // SDK init runs once, even if this method runs again through the retry button.
       if(!initSdk) {
           initSDK();
       }

       // These views belong to the start layout, so this must run while that layout is the content
       // view.
       startDisplayTv = (TextView) this
               .findViewById(ResUtil.getId(this, "slyx_start_display_tv"));
       startConfirmBtn = (Button) this
               .findViewById(ResUtil.getId(this, "slyx_start_confirm_btn"));
       startConfirmBtn.setOnClickListener(this);
       rotate_anim_img = (ImageView) this.findViewById(ResUtil.getId(
               this, "slyx_start_img_rotate"));

       startConfirmBtn.setVisibility(View.GONE);
       startDisplayTv.setVisibility(View.VISIBLE);
       rotate_anim_img.setVisibility(View.VISIBLE);

       rotate_anim_img.startAnimation(getRotateAnim());

       // When there is no network, the spinner stops and a failure text and the confirm button
       // appear. Tapping the button calls this method again.
       if (!NetworkImpl.isNetworkConnected(getBaseContext())) {
           showToastMsg(ResourceUtil.getStringFromRes(getBaseContext(),
                   ResUtil.getStringId(this, "yeyou_sdk_init_local_network_error")));

           rotate_anim_img.clearAnimation();
           rotate_anim_img.setVisibility(View.GONE);
           startDisplayTv.setText(ResourceUtil.getStringFromRes(getBaseContext(),
                   ResUtil.getStringId(this, "yeyou_sdk_init_failed")));
           startDisplayTv.setVisibility(View.VISIBLE);
           startConfirmBtn.setVisibility(View.VISIBLE);
       } else {
           initWebView(url);
       }

   }

   public void showToastMsg(final String msg) {

       runOnUiThread(new Runnable() {

           @Override
           public void run() {
               Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
           }
       });
   }

   private RotateAnimation getRotateAnim() {

       // Built once and reused. It makes a full turn about its centre every 1500 ms, linear and
       // without end.
       if (rotate_anim == null) {
           rotate_anim = new RotateAnimation(0, 360,
                   Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                   0.5f);
           rotate_anim.setDuration(1500);
           rotate_anim.setRepeatMode(Animation.RESTART);
           rotate_anim.setRepeatCount(Animation.INFINITE);
           rotate_anim.setInterpolator(new LinearInterpolator());
       }
       return rotate_anim;
   }

   public void exit() {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               // The SDK's answer arrives in onExit, which finishes the activity on code 36.
               LYPlatform.getInstance().exitSDK();
           }
       });
   }

   /**
    * 显示用户中心(账号中心)
    */
   private void showAccountCenter() {
       LYPlatform.getInstance().showAccountCenter();
   }

   /**
    * 自动游戏登录
    */
   private void webLogin() {
       // Posted to the WebView so it runs on the UI thread. It reads data, so it needs a token
       // from onLoginResult or onSwitchAccount first.
       webview.post(new Runnable() {

           @Override
           public void run() {

               JSONObject jsonObject = new JSONObject();
               try {

                   // 参数封装
                   jsonObject.put("gameUID", "" + LYSDK.getInstance().getAppID());
                   jsonObject.put("AndroidSdkUserID",
                           String.valueOf(data.getUserID()));
                   jsonObject.put("token", data.getToken());
                   jsonObject.put("imei", IdfaImei);
                   jsonObject.put("androidid", IdfvAndroidid);
                   jsonObject.put("imeiAndroidid", imeiAndroidId);
                   jsonObject.put("packageChannel",
                           LYSDK.getInstance().getCurrChannel());
                   jsonObject.put("zsyPackage",getPackageName());

                   // Uses the same two service checks as OpenServer, so the page shows its support
                   // entry only when OpenServer can open one.
                   if(H5ReflexUtil.isCanOpenCmgeService()||H5ReflexUtil.isCanOpenJinSiService()
                           ){

                         jsonObject.put("isSupportCustomerService", 1);

                   }else{

                         jsonObject.put("isSupportCustomerService", 0);
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
                   // If the JSON cannot be built, a toast shows and the page receives no login
                   // action.
                   Toast.makeText(MainActivity.this, "数据出错,登录失败",  Toast.LENGTH_LONG).show();
                   return;
               }
               ResponseAction.loginAction(webview, jsonObject.toString());
           }
       });
   }

   public String getWdChannelConfigInfo(Context context) {
       // Returns null when the asset file cannot be read or lacks the MIDLLEURL key. onCreate then
       // uses the base URL.
       Map<String, String> propsMap = SDKTools.getAssetPropConfig(context, "WdGameConfig.properties");

       if (propsMap == null || !propsMap.containsKey("MIDLLEURL")) {
           return null;
       } else {
           return propsMap.get("MIDLLEURL");
       }
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       Logger.e("onWindowFocusChanged = " + hasFocus);
       // The immersive flags are applied again each time the window regains focus.
       if (hasFocus) {
           setSystemUiVisibility(mActivity);
       }
   }

   public static void setSystemUiVisibility(Activity activity) {
       // 自适应外界的大小变化，实现webview全屏拉伸
       if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
           View decorView = activity.getWindow().getDecorView();
           decorView.setFitsSystemWindows(true);
       } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           // 隐藏状态栏和导航栏
           int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                   | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
           View decorView = activity.getWindow().getDecorView();
           decorView.setSystemUiVisibility(uiOptions);
           decorView.setFitsSystemWindows(true);
       }
   }

   private void showPhotoDialog() {
       LayoutInflater inflater = LayoutInflater.from(this);
       // A new dialog is built on each call, and its two buttons route to onClick.
       photoChooseDialog = new Dialog(this, ResUtil.getStyleId(this, "ActionSheetDialogStyle"));
       dialogLayout = inflater.inflate(ResUtil.getLayoutId(this, "photo_dialog_layout"), null);
       choosePhoto = (TextView) dialogLayout.findViewById(ResUtil.getId(this, "btn_choosePhoto"));
       takePhoto = (TextView) dialogLayout.findViewById(ResUtil.getId(this, "btn_takePhoto"));
       choosePhoto.setOnClickListener(this);
       takePhoto.setOnClickListener(this);
       photoChooseDialog.setContentView(dialogLayout);
       Window dialogWindow = photoChooseDialog.getWindow();
       dialogWindow.setGravity(Gravity.BOTTOM);
       WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
       // With BOTTOM gravity, y moves the dialog up from the bottom edge by this offset.
       lp.y = 20; // 新位置Y坐标

       dialogWindow.setAttributes(lp);

       photoChooseDialog.show();
   }

   private void takePhoto() {
       // The cache file is recreated before each capture, and the camera writes its output there.
       File outputImg = new File(getExternalCacheDir(), "output_image.jpeg");
       try {
           if (outputImg.exists()) {
               outputImg.delete();
           }
           outputImg.createNewFile();
       } catch (Exception e) {
           e.printStackTrace();
       }
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputImg);
       } else {
           imageUri = Uri.fromFile(outputImg);
       }
       if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
           // When permission is missing, the request uses TYPE_TAKE_PHOTO, and
           // onRequestPermissionsResult opens the camera once it is granted.
           ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, TYPE_TAKE_PHOTO);
       } else {
           openCamera();
       }
   }

   private void openCamera() {
       Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
       // With EXTRA_OUTPUT the full image goes to imageUri, so onActivityResult does not read the
       // photo from the result intent.
       takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
       startActivityForResult(takePhoto, TYPE_TAKE_PHOTO);
   }

   private void choosePhoto() {
       // When permission is missing, the request uses TYPE_CHOOSE_PHOTO, and
       // onRequestPermissionsResult opens the album once it is granted.
       if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
           ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TYPE_CHOOSE_PHOTO);
       } else {
           openAlbum();
       }
   }

   /**
    * 打开相册
    */
   private void openAlbum() {
       Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
       openAlbumIntent.setType("image/*");
       // The result comes back as TYPE_CHOOSE_PHOTO and is resolved to a file path by the
       // handleImage methods.
       startActivityForResult(openAlbumIntent, TYPE_CHOOSE_PHOTO);
   }

   private void displayImage(String imagePath) {
       // The picked file is the crop source, and imageUri is pointed at the cache file so the
       // TYPE_CROP_PHOTO result reads the crop output. A null path, meaning the picked URI could
       // not be resolved, shows a toast.
       if (imagePath != null) {
           File file = new File(imagePath);
           //裁剪结果写到缓存文件，不覆盖相册里的原图
           File cropFile = new File(getExternalCacheDir(), "output_image.jpeg");
           Uri sourceUri;
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               sourceUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
               imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cropFile);
           } else {
               sourceUri = Uri.fromFile(file);
               imageUri = Uri.fromFile(cropFile);
           }
           //裁剪图片
           cropImage(sourceUri, false, TYPE_CROP_PHOTO);
       } else {
           Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
       }
   }

   /**
    * 裁剪图片
    *
    * @param uri
    * @param returnData true 当成小图；false 保存原图保存成功后imageUri有值
    */
   private void cropImage(Uri uri, boolean returnData, int requestCode) {

       // With returnData false the crop is written to imageUri, and the ClipData grant gives the
       // crop app write access to that separate URI. With true the bitmap comes back in the "data"
       // extra. The output is a 300x300 square in JPEG. If no app handles the crop, a toast shows.
       try {
           //调用Android中自带的图片剪裁功能
           Intent cropImageIntent = new Intent("com.android.camera.action.CROP");
           //设置数据及其类型
           cropImageIntent.setDataAndType(uri, "image/*");
           //授予目标权限
           cropImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
           cropImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
           //进行修剪
           cropImageIntent.putExtra("crop", "true");
           //设置宽高比例
           cropImageIntent.putExtra("aspectX", 1);
           cropImageIntent.putExtra("aspectY", 1);
           //设置裁剪图片宽高
           cropImageIntent.putExtra("outputX", 300);
           cropImageIntent.putExtra("outputY", 300);
           cropImageIntent.putExtra("scale", true);
           if (returnData) {
               //取回的是小图片
               cropImageIntent.putExtra("return-data", returnData);
           } else {
               //将剪切的图片输出到imageUri,返回值中的data为null,
               //最后使用ContentResolver + imageUri 拿到该图
               cropImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
               //输出位置与原图不同时也授予写权限
               cropImageIntent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, imageUri));
           }
           //设置输出格式
           cropImageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
           //取消脸部识别
           cropImageIntent.putExtra("noFaceDetection", true);
           // 开启一个带有返回值的Activity，请求码为requestCode
           startActivityForResult(cropImageIntent, requestCode);
       } catch (Exception e) {
           e.printStackTrace();
           Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
       }

   }

   /**
    * 处理4.4以下系统上返回的图片
    *
    * @param data
    */
   private void handleImageBeforeKitKat(Intent data) {
       // Before KitKat, the returned URI can be queried directly for its file path.
       Uri uri = data.getData();
       String imagePath = getImagePath(uri, null);
       displayImage(imagePath);
   }

   /**
    * 4.4及以上系统中，选取相册中的图片不再返回图片真实的Uri,
    * 这时需要对Uri进行解析
    *
    * @param data
    */
   private void handleImageOnKitKat(Intent data) {
       String imagePath = null;
       Uri uri = data.getData();
       // A media document id such as "image:123" splits to "123", giving the selection "_id=123"
       // on external images. A download id "raw:/sdcard/a.jpg" drops its first four characters to
       // give "/sdcard/a.jpg". An all-digit download id is appended to the public downloads URI.
       // Any other authority leaves the path null.
       if (DocumentsContract.isDocumentUri(this, uri)) {
           //如果是document类型的Uri，则通过document id处理
           String docId = DocumentsContract.getDocumentId(uri);
           if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
               //解析出数字格式的id
               String id = docId.split(":")[1];
               String selection = MediaStore.Images.Media._ID + "=" + id;
               imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
           } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
               if (docId.startsWith("raw:")) {
                   //新系统上下载目录的id可能是"raw:"加文件路径
                   imagePath = docId.substring(4);
               } else if (TextUtils.isDigitsOnly(docId)) {
                   Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                           Long.valueOf(docId));
                   imagePath = getImagePath(contentUri, null);
               }
           }
       } else if ("content".equalsIgnoreCase(uri.getScheme())) {
           //如果是content类型的Uri，则使用普通方式处理
           imagePath = getImagePath(uri, null);
       } else if ("file".equalsIgnoreCase(uri.getScheme())) {
           //如果是file类型的Uri，直接获取图片路径
           imagePath = uri.getPath();
       }
       displayImage(imagePath);
   }

   /**
    * Takes the DATA column of the first row. If the provider has no such column or returns no
    * rows, the path stays null, and displayImage then shows its failure toast.
    */
   private String getImagePath(Uri uri, String selection) {
       String path = null;
       //通过Uri和selection来获取真实的图片路径
       Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
       if (cursor != null) {
           //没有文件路径列的内容提供者不给路径
           int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
           if (cursor.moveToFirst() && dataIndex != -1) {
               path = cursor.getString(dataIndex);
           }
           cursor.close();
       }
       return path;
   }
}
