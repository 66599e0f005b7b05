/*
 * Provides a single entry object through which a game drives the SDK: initialization, login and
 * account switching, logout, payment, exit, protocol and privacy screens, customer service, and
 * event reporting. The two-argument init installs one ILYSDKListener on LYSDK, and that listener
 * is the only place in this class where login, logout, payment and exit results reach the game's
 * LYInitListener. Most of those results are posted to the main thread before the game sees them.
 * Login has two announcement stages: login shows a scene "1" announcement and starts the channel
 * login only after it is dismissed, and a successful auth result shows a scene "2" announcement
 * that reports code 4 only when it is dismissed. Most of the other methods ask LYUser.isSupport
 * for a named feature and then either forward the call to the channel plugin or fall back to SDK
 * behaviour.
 */
package com.ly.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKExt;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.MPPayParams;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.ActivationReportTool;
import com.ly.sdk.analytics.AnalyticsUtil;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.base.ILYSDKListener;
import com.ly.sdk.eventlog.GameEvent;
import com.ly.sdk.eventlog.GameRoleData;
import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.ly.sdk.plugin.LYLb;
import com.ly.sdk.plugin.LYNotice;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYProtocol;
import com.ly.sdk.plugin.LYServicer;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.plugin.MPPay;
import com.ly.sdk.protocol.IPrivacySettingListener;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.LYProtocolActivity;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.rating.realname.ResUtil;
import com.ly.sdk.utils.GUtils;
import com.tormerel.jtlyanalyticsV2.utils.Installation;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class LYPlatform {
	/**
	 * Records whether the latest login notice was a switch-account login. onLoginResult(String)
	 * sets it to false and onSwitchAccount(String) sets it to true, and onAuthResult reads it. The
	 * value stays until one of those callbacks fires again, so an auth result is routed by
	 * whichever callback came last.
	 */
	private boolean isSwitchAccount=false;
    private static LYPlatform instance = null;
    /**
     * The private constructor means getInstance is the only way to obtain the object.
     */
    private LYPlatform() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LYPlatform getInstance() {
        if (instance == null)
            instance = new LYPlatform();
        return instance;
    }
    
    /**
     * 初始化
     * 拓展的apk插件包来找寻对应的接口类
     * @param context
     * @param callback
     * @param pt
     */
    public void init(final Activity context, final LYInitListener callback, ILYExtPlugTool pt) {
        // The null check comes before the plugin tool is stored, so with a null callback pt is
        // never registered and no init work starts.
        if (callback == null) {
            Log.d("LYSDK", "LYInitListener must be not null.");
            return;
        }
        // Stores the extension plugin tool on LYSDK before delegating, so the two-argument init
        // runs with it already set.
        LYSDK.getInstance().setExtPlugTool(pt);
        init(context,callback);
    }

    /**
     * 初始化
     *
     * @param context
     * @param callback
     *            初始化回调
     */
    public void init(final Activity context, final LYInitListener callback) {
    	// The start event is logged before the null check, so unlike the three-argument overload
    	// it is recorded even when init returns early because of a null callback.
    	LYAliyunSLS.init_start(context, new HashMap<String, Object>());
        if (callback == null) {
            Log.d("LYSDK", "LYInitListener must be not null.");
            return;
        }
        try {
            Log.d("LYSDK", "调用初始化===========");
            // The listener is installed before LYSDK.init and onCreate run further down, so any
            // result those calls raise already has a receiver.
            LYSDK.getInstance().setSDKListener(new ILYSDKListener() {

                @Override
                public void onResult(final int code, final String msg) {
                    Log.d("LYSDK", "onResult.code:" + code + ";msg:" + msg);
                    // Every code is handled on the main thread, and a code not listed in the
                    // switch is dropped without reaching the game.
                    LYSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (code) {
                                // Code 1 does not report success to the game directly. Setup runs
                                // first, and the game only hears onInitResult(1) once initNotice
                                // succeeds. An exception in any setup step skips the steps after
                                // it inside the try, but initNotice and the completion log still
                                // run.
                                case 1:
                                    try {
                                        LYSDKEventV2.sdkEventSdkActivate();
										LYProtocolDialog.saveIsProtocol(LYSDK.getInstance().getApplication(), true);
										LYLb.getInstance().setPrivacyChecked();
                                        UDAgent.getInstance().init(LYSDK.getInstance().getApplication());
                                        GUtils.setWebViewUA(LYSDK.getInstance().getApplication());
                                    } catch (Exception e) {
                                    }
                                    initNotice();
		            				LYAliyunSLS.init_complete(context, new HashMap<String, Object>());
                                    break;
                                // An SDK init failure is forwarded unchanged as code 2, with no
                                // notice step.
                                case 2:
                                    callback.onInitResult(2, msg);
                                    break;
                                // A login failure is logged, then reported as an event with the
                                // current channel turned into a string by concatenation, then
                                // given to the game as code 5 with a null token.
                                case 5:
                                    LYAliyunSLS.login_fail(context, 5, msg);
                                    LYSDKEventV2.sdkEventLoginFail("5", msg, LYSDK.getInstance().getCurrChannel()+"");
                                    callback.onLoginResult(5, null);
                                    break;
                                // For a successful payment the game is told first and the success
                                // is logged afterwards. Codes 11, 33, 34 and 35 below are only
                                // forwarded, with no logging.
                                case 10:
                                    callback.onPayResult(10, msg);
                                    LYAliyunSLS.charge_success(context);
                                    break;
                                case 11:
                                    callback.onPayResult(11, msg);
                                    break;
                                case 33:
                                    callback.onPayResult(33, msg);
                                    break;
                                case 34:
                                	callback.onPayResult(34, msg);
                                    break;
                                case 35:
                                	callback.onPayResult(35, msg);
                                    break;
                            }
                        }
                    });
                }


                // Only notice init code 10 counts as success and becomes onInitResult(1, msg). Any
                // other code shows a dialog whose single button calls initNotice again, so this
                // path retries until it gets 10 and never reports a failure code to the game.
                private void initNotice() {
                    LYNotice.getInstance().init(LYSDK.getInstance().getContext(), new IAnnouncementInitListener() {
                        @Override
                        public void onInitResult(int initCode, String msg) {
                            // 初始化结果
                            if(10==initCode){
                                callback.onInitResult(1, msg);
                            }else{
                                LYSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(LYSDK.getInstance().getContext()).setTitle("初始化失败").setMessage("初始化失败，请重试").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                initNotice();
                                            }
                                        }).show();
                                    }
                                });
                            }
                        }
                    });

                }


                // A plain logout and a switch-account notice without a message are handled the
                // same way: the game gets onLogout and a logout event is recorded, both on the
                // main thread.
                @Override
                public void onLogout() {
                    LYSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogout();
                            LYSDKEventV2.sdkEventLogout();
                        }
                    });
                }

                @Override
                public void onSwitchAccount() {
                    LYSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogout();
                            LYSDKEventV2.sdkEventLogout();
                        }
                    });
                }
                // Only logs and clears isSwitchAccount. The game is told about the login later, in
                // onAuthResult, which reads this flag.
                @Override
                public void onLoginResult(String msg) {
                    Log.d(
                            "LYSDK",
                            "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("LYSDK", msg);
                    isSwitchAccount=false;
                }
                // Sets isSwitchAccount to true, so the next auth result is delivered as an account
                // switch instead of a fresh login.
                @Override
                public void onSwitchAccount(String msg) {
                    Log.d(
                            "LYSDK",
                            "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("LYSDK", msg);
                    isSwitchAccount=true;
                }
                
                // A null token is ignored. In switch mode, success calls onSwitchAccount with no
                // announcement, and failure calls onLogout and then reports code 5. In normal
                // mode, success records the login and shows the scene "2" announcement before
                // completing, and failure reports code 5.
                @Override
                public void onAuthResult(final UToken authResult) {
                    LYSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                        	if(authResult==null) {
                        		return;
                        	}
                        	
                        	if(isSwitchAccount){
                        		if(authResult.isSuc()){
                        			callback.onSwitchAccount(authResult);
                        		}else{
                        			callback.onLogout();
                        			callback.onLoginResult(5, null);
                                    LYAliyunSLS.login_fail(context, 5, "");
                                    LYSDKEventV2.sdkEventLoginFail("5", "", "U8");
                        		}
                        	}else{
	                            if (authResult.isSuc()) {
	                            	LYSDKEventV2.sdkEventLogin();
                                    LYAliyunSLS.login_success(context);
                                    NoticeDataParams dataParams = new NoticeDataParams();
                                    // Concatenating with "" turns the user id into the string form
                                    // that the notice params take.
                                    dataParams.setSdkAccountId("" + authResult.getUserID());
                                    // The role id is read from the shared GameRoleData at this
                                    // moment, so it holds whatever role data was last stored
                                    // there.
                                    dataParams.setRoleId(GameRoleData.getRoleDataInstance().getRoleId());
                                    // Language and region come from the device's default locale.
                                    // For example, a device set to English (United States) gives
                                    // "en" and "US".
                                    dataParams.setGameLanguage(Locale.getDefault().getLanguage());
                                    dataParams.setGameRegion(Locale.getDefault().getCountry());
                                    // This post-login announcement uses scene "2" with face-photo
                                    // location 1, where the pre-login announcement in login uses
                                    // scene "1" with location 0.
                                    dataParams.setSceneId("2");
                                    dataParams.setPlatform("2");
                                    String channelSortId = LYSDK.getInstance().getChannelSortId();
                                    // A null channel sort id is replaced with an empty string, so
                                    // the notice params never receive null.
                                    if (channelSortId==null) channelSortId="";
                                    dataParams.setChannelSortId(channelSortId);
                                    dataParams.setFacePhotoLocation(1);
                                    LYNotice.getInstance().showAnnouncement(dataParams, new IAnnouncementListener() {
                                        @Override
                                        public void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> map) {
                                            try {
                                                // A null map is replaced so the face-photo report
                                                // always gets a map. Only FACE_PHOTO shows are
                                                // reported, and any exception is printed and
                                                // swallowed so a reporting failure cannot interrupt
                                                // the announcement.
                                                if (map == null) {
                                                    map = new HashMap<>();
                                                }
                                                if (AnnouncementType.FACE_PHOTO == type) {
                                                    LYSDKEventV2.sdkFacePhotoShow(LYSDK.getInstance().getContext(), map);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> map) {
                                            LYNotice.getInstance().jumpWebViewPage(type, map);
                                        }

                                        // The dismiss code and message are ignored. Any dismissal
                                        // completes the login with code 4 and the authenticated
                                        // token.
                                        @Override
                                        public void onAnnouncementDismiss(int code, String msg) {
                                            callback.onLoginResult(4, authResult);
                                        }

                                        // Tracking data sent from the announcement's web page is
                                        // passed on unchanged to the H5 event reporter.
                                        @Override
                                        public void onAnnouncementDataTrack(JSONObject packParam) {
                                            LYSDKEventV2.sdkH5Eventname(LYSDK.getInstance().getContext(), packParam);
                                        }
                                    });
	                            } else {
	                                callback.onLoginResult(5, null);
                                    LYAliyunSLS.login_fail(context, 5, "");
                                    LYSDKEventV2.sdkEventLoginFail("5", "", "U8");
	                            }
                        	}
                        }
                    });
                }
                
                // Unlike the other paths, this calls the game directly on the current thread
                // without runOnMainThread, and it passes code 4 with a null token.
                @Override
                public void onLoginSuccess() {
                    callback.onLoginResult(4,null);
                }

                // Exit and real-name results are also forwarded on the calling thread, without
                // posting to the main thread.
                @Override
                public void onExit(int code) {
                    callback.onExit(code);
                }

                @Override
                public void onRealNameResult(LRealNameInfo rninfo) {
                    callback.onRealNameResult(rninfo);
                }

            });
            // LYSDK.init must run before onCreate. Both run after the listener is installed, so
            // results they raise are delivered.
            LYSDK.getInstance().init(context);
            LYSDK.getInstance().onCreate();
        } catch (Exception e) {
            callback.onInitResult(2, e.getMessage());
            Log.e("LYSDK", "init failed.", e);
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     */
    public void login(final Activity context) {
    	// Logs the login start and then shows the pre-login announcement. The channel login itself
    	// only begins in onAnnouncementDismiss, so login does not proceed until that announcement
    	// is dismissed.
    	LYAliyunSLS.login_start(context);
        NoticeDataParams dataParams = new NoticeDataParams();
        dataParams.setGameLanguage(Locale.getDefault().getLanguage());
        dataParams.setGameRegion(Locale.getDefault().getCountry());
        dataParams.setSceneId("1");
        dataParams.setPlatform("2");
        String channelSortId = LYSDK.getInstance().getChannelSortId();
        if (channelSortId==null) channelSortId="";
        dataParams.setChannelSortId(channelSortId);
        dataParams.setFacePhotoLocation(0);
        LYNotice.getInstance().showAnnouncement(dataParams, new IAnnouncementListener() {
            @Override
            public void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> map) {
                try {
                    if(map==null){
                        map=new HashMap<>();
                    }
                    if(AnnouncementType.FACE_PHOTO==type){
                        LYSDKEventV2.sdkFacePhotoShow(LYSDK.getInstance().getContext(),map);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A click on an announcement opens the web page for that announcement type and its
            // map.
            @Override
            public void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> map) {
                LYNotice.getInstance().jumpWebViewPage(type, map);
            }

            @Override
            public void onAnnouncementDismiss(int code, String msg) {
            	// The login activity is made the SDK context before the posted work runs, so the
            	// activation report and the channel login use it.
            	LYSDK.getInstance().setContext(context);
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    	// Sends the activation report and the login-start event, in that order. If
                    	// the channel supports "login", it registers statistics, queries for an
                    	// update and starts the channel login. Otherwise it goes straight to
                    	// LYSDK.onLoginSuccess.
                    	ActivationReportTool.getInstance(LYSDK.getInstance().getContext()).postActivationReport();
                    	LYSDKEventV2.sdkEventLoginStart();
                        if(LYUser.getInstance().isSupport("login")) {
                            StatisticsTools.registerByLogin("LYSDK");
                            LYLb.getInstance().queryUpdate();
                            LYUser.getInstance().login();
                        }else{
                            LYSDK.getInstance().onLoginSuccess();
                        }
                    }
                });
            }

            @Override
            public void onAnnouncementDataTrack(JSONObject packParam) {
                LYSDKEventV2.sdkH5Eventname(LYSDK.getInstance().getContext(),packParam);
            }
        });
    }


    /**
     * 注销登录
     */
    public void logout() {
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // If the channel supports logout, the channel handles it. Otherwise LYSDK.onLogout
                // is called directly.
                if(LYUser.getInstance().isSupport("logout")){
                    LYUser.getInstance().logout();
                }else{
                    LYSDK.getInstance().onLogout();
                }
            }
        });
    }
    
    /**
     * 打开账户中心
     */

    public void showAccountCenter(){
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	 // Does nothing when the channel lacks an account center. Callers can check
            	 // isCanShowAccountCenter first.
            	 if (LYUser.getInstance().isSupport("showAccountCenter")) {
                     LYUser.getInstance().showAccountCenter();
                 } 
            }
        });
    }
    
    /**
     * 是否可以打开账户中心
     * @return
     */
    public boolean isCanShowAccountCenter(){
    	// Returns the channel's support answer for "showAccountCenter" as it is.
    	if(LYUser.getInstance().isSupport("showAccountCenter")){
    		return true;
    	}
    	return false;
    }

    /**
     * 玩家角色数据提交
     * @param data 角色信息
	 */
    @Deprecated
    public void submitExtraData(final UserExtraData data) {
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the role data to the channel with no support check.
                LYUser.getInstance().submitExtraData(data);
            }
        });
    }
    
    /** 退出游戏 **/
    public void exitSDK(){
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When the channel has no exit flow, LYSDK.onExit is called with the fixed code
                // 36.
                if(LYUser.getInstance().isSupport("exit")){
                    LYUser.getInstance().exit();
                }else {
                    LYSDK.getInstance().onExit(36);
                }
            }
        });
    }

    /**
     * 支付接口
     * @param context
     * @param data PayParams类
     */
    public void pay(final Activity context, final PayParams data) {
    	// Sets the context and logs the charge start on the caller's thread, then starts the
    	// payment on the main thread. Results come back through listener codes 10, 11, 33, 34 and
    	// 35.
    	LYSDK.getInstance().setContext(context);
        LYAliyunSLS.charge_start(context, data);
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYPay.getInstance().pay(data);
            }
        });
    }
    
    /**
     * 游戏内实名注册
     */
    public boolean realNameRegister() {
    	// Returns true as soon as the call is posted to the main thread, not when registration
    	// finishes. Returns false without doing anything when the channel lacks the feature.
    	if(LYUser.getInstance().isSupport("realNameRegister")) {
    		LYSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                	LYUser.getInstance().realNameRegister();
                }
            });
    		return true;
    	}
    	return false;
    }
    
    /**
     * 查询防沉迷的相关信息
     */
    public boolean queryAntiAddiction() {
    	// Follows the same pattern as realNameRegister: true means the query was posted, false
    	// means the channel does not support it.
    	if(LYUser.getInstance().isSupport("queryAntiAddiction")) {
    		LYSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                	LYUser.getInstance().queryAntiAddiction();
                }
            });
    		return true;
    	}
    	return false;
    }
    
    /**
     * 获取SDK初始化参数
     * @param context
     * @param params 要获取的字段列表
     * @param paramsContent 获取参数的回调
     */
    public void getInitParams(final Activity context, final String[] params, final LYSDKParam.IParamsContent paramsContent) {
    	// Sets the activity as the SDK context, then looks up the requested fields on the main
    	// thread. The values come back through paramsContent, not as a return value.
    	LYSDK.getInstance().setContext(context);
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDKParam.getInstance().getParam(params, paramsContent);
            }
        });
    }

    /**
     * 跳转taptap
     * @param activity
     */
    public void totaptapUpdate(final Activity activity){
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the market page for this activity on the main thread.
                LYSDKExt.toMarket(activity);
            }
        });
    }

    /**
     * 仅展示隐私协议
     * @param activity
     */
    public void showProtocol(final Activity activity){
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Shows the SDK's own protocol dialog in its display-only mode (flag true) with no
                // listener, so there is nothing to hear about agreement.
                LYProtocolDialog.showDialog(activity, true, null);
            }
        });
    }
    
    /**
     * 仅展示隐私协议
     * @param activity
     */
    public void showProtocol(final Activity activity, final IProtocolListener listener){
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("LYSDK", "调用隐私协议接口==========="+LYProtocol.getInstance().supportChannel());
                // Wraps the game's listener so that its onAgreed runs first and third-party
                // analytics are initialized right after. The listener must be non-null, otherwise
                // agreement throws a NullPointerException.
                IProtocolListener locallistener=new IProtocolListener() {
					@Override
					public void onAgreed() {
						listener.onAgreed();
						AnalyticsUtil.initThirdAnalytics();
					}
				};
                // Uses the channel's protocol screen when the channel supports one. Otherwise it
                // shows the SDK dialog with the flag false, and in both cases passes the wrapped
                // listener.
                if(LYProtocol.getInstance().supportChannel()){
                	LYProtocol.getInstance().showProtocol(activity, locallistener);
                }else{
                	LYProtocolDialog.showDialog(activity, false, locallistener);
                }
            }
        });
    }
    
    /**
     * 是否支持设置管理
     */
    public boolean isCanShowPrivacySetting() {
    	// Reports whether the channel supports "showPrivacySetting", the same check that
    	// showPrivacySetting uses.
    	if(LYUser.getInstance().isSupport("showPrivacySetting")) {
    		return true;
    	}
    	return false;
    }

	/**
	 * 设置管理入口
	 */
	public void showPrivacySetting(final IPrivacySettingListener listener) {
		// When the channel does not support privacy settings, nothing is shown and the listener is
		// never called.
		if(LYUser.getInstance().isSupport("showPrivacySetting")) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LYUser.getInstance().showPrivacySetting(listener);
				}
			});
		}
	}

    /**
     * Prefers the ad id from the current token. A missing token or an empty ad id falls back to
     * the channel referrer, which may itself be null or empty.
     */
    public String getAdId() {
        Log.d("LYSDK", "调用获取广告id接口===========");
        UToken token = LYSDK.getInstance().getUToken();
        String adid=null;
        if(token != null){
            adid = token.getAdId();
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one triggers the referrer
        // fallback.
        if (TextUtils.isEmpty(adid)){
            adid = LYUser.getInstance().getReferrer();
        }
        return adid;
    }
    
    public String getOAIDParams() {
    	Log.d("LYSDK", "调用获取渠道OAID口===========" + LYUser.getInstance().getOAIDParams());
    	// The channel's OAID parameters are returned as the channel provides them.
    	return LYUser.getInstance().getOAIDParams();
    }

	/**
	 * 获取渠道id
	 */
	public String getChannelSortId() {
		// Reads the SDK params before deciding which source to use, even when an explicitly set id
		// will be chosen.
		String channelSortId;
		SDKParams params = LYSDK.getInstance().getSDKParams();
		// An explicitly set channel sort id wins when it is non-null and non-empty. Otherwise the
		// value comes from the "channelSortId" SDK parameter.
		if(LYSDK.getInstance().getSetChannelSortId()!=null && !LYSDK.getInstance().getSetChannelSortId().equals("")){
			channelSortId = LYSDK.getInstance().getSetChannelSortId();
		}else{
			channelSortId= params.getString("channelSortId");
		}
		return channelSortId;
	}

	/**
	 * 获取UUID
	 */
	public String getUUID(Context context) {
		// The UUID is the installation id kept by the analytics library for this context.
		return Installation.id(context);
	}

	/**
	 * 是否支持客服
	 * @return
	 */
	public boolean isCanShowServicer() {
		// Returns true when the SDK's own customer service is available. Otherwise it returns the
		// channel's "showServicer" support, so it is false only when neither exists.
		boolean isSdkSupport  = LYServicer.getInstance().supportServicer();
		if(!isSdkSupport) {
			return LYUser.getInstance().isSupport("showServicer");
		}
		return true;
	}

	/**
	 * 打开客服
	 * 渠道支持客服功能时使用渠道提供的客服接口，否则由SDK展示客服界面
	 */
	public void showServicer(UserExtraData userdata) {
		Log.i("LYSDK","showServicer");
		// The channel's customer service takes priority when supported, and the SDK service, given
		// the user data, is the fallback. Note this checks the channel first, while
		// isCanShowServicer checks the SDK first.
		boolean isSdkSupport  = LYUser.getInstance().isSupport("showServicer");
		Log.i("LYSDK","showServicer = " + isSdkSupport);
		if(isSdkSupport) {
			LYUser.getInstance().showServicer();
		}else {
			LYServicer.getInstance().showServicer(userdata);
		}
	}

	/**
	 * 打开客服入口
	 */
	public void showServicerFloat(UserExtraData userdata) {
		// Shows the SDK's floating customer-service entry for the given user data, and
		// hideServicerFloat below removes it. Neither checks channel support.
		LYServicer.getInstance().showServicerFloat(userdata);
	}

	/**
	 * 隐藏客服入口
	 */
	public void hideServicerFloat() {
		LYServicer.getInstance().hideServiceFloat();
	}

	/**
	 * 乐播插件二段加载
	 */
	public void setLbTwiceLoad(final Context application){
		// Forwards the second-stage load of the LYLb plugin to LYLb with the given context.
		LYLb.getInstance().lbTwiceLoad(application);
	}

	/**
	 * 乐播插件资源释放是否完成
	 * @param application
	 * @param isExtracting
	 */
	public void setLbSetResExtracting(final Context application, boolean isExtracting){
		// Passes the resource-extraction state straight through to LYLb.
		LYLb.getInstance().lbSetResExtracting(application, isExtracting);
	}

	/**
	 * doCustomizeEvent  自定义事件汇报
	 * */
	public void doCustomizeEvent(final Context context, final String deventCode, final HashMap<String, Object> map) {
		// Exceptions from reporting are printed and swallowed, so a custom event can never throw
		// back into the game.
		try {
			GameEvent.doCustomizeEvent(context, deventCode, map);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * doCustomizeEvent  自定义事件汇报
	 * */
	public void doCustomizeEvent(final Context context, final String deventCode, final String firstCheckId, final HashMap<String, Object> map) {
		try {
			// This overload passes true along with firstCheckId, where the three-argument overload
			// uses the shorter GameEvent call.
			GameEvent.doCustomizeEvent(context, deventCode,true, firstCheckId,map);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * dopropertiesevent  属性事件汇报
	 * */
	public void doPropertiesEvent(final Context context, final LYProPertiesType propertiesType, final HashMap<String, Object> map) {
		try {
			// Property events are reported with the same print-and-swallow exception handling as
			// custom events.
			GameEvent.doPropertiesEvent(context, propertiesType, map);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * getPublicData  公共数据获取
	 * */
	public HashMap<String, String> getPublicData(final Context context) {
		// Unlike the reporting methods, this has no catch, so exceptions from GameEvent reach the
		// caller.
		return GameEvent.getPublicData(context);
	}

	/**
	 * 查询客服消息
	 * @param iServiceMsgListener
	 */
	public void queryServiceMessage(final IServiceMsgListener iServiceMsgListener) {
		// When the channel does not support service messages, the listener is never called.
		if(LYUser.getInstance().isSupport("queryServiceMessage")) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LYUser.getInstance().queryServiceMessage(iServiceMsgListener);
				}
			});
		}
	}

	/**
	 * 打开指定url
	 * @param activity
	 * @param url
	 * @param iCloseCallback
	 */
	public void showWebViewWithUrl(final Activity activity, final String url, final ICloseCallback iCloseCallback) {
		// A supporting channel opens the URL itself with the close callback. Otherwise the SDK
		// protocol activity shows the URL with an empty title, and iCloseCallback is not used.
		if(LYUser.getInstance().isSupport("showWebViewWithUrl")) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LYUser.getInstance().showWebViewWithUrl(activity, url, iCloseCallback);
				}
			});
		}else {
			LYProtocolActivity.showProtocol(activity,url, "");
		}
	}

	/**
	 * 获取设备id
	 * @param mActivity
	 * @return
	 */
	public String getDeviceId(Activity mActivity) {
		// Returns an empty string, not null, when called before the analytics layer reports that
		// init has completed.
		String deviceId = "";
		//仅在SDK初始化完成后获取
		if (LYSDKEventV2.init) {
			deviceId = Point.getDeviceId(mActivity);
		} else {
			Log.e("LYSDK","请先进行SDK初始化");
		}
		return deviceId;
	}
	
    /**
     * 发起下单支付
     */
    public void startOrderAndPay(Activity activity, MPPayParams mpPayParams, String baseUrl) {
    	// Sets the activity as the SDK context before the order-and-pay request is posted to the
    	// main thread.
    	LYSDK.getInstance().setContext(activity);
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	MPPay.getInstance().mpPay(mpPayParams, baseUrl);
            }
        });
    }

    /**
     * 展示隐私政策协议
     * @param activity
     */
	public void showProtocolView(Activity activity) {
		// A null activity is logged and ignored, because both the parameter lookup and the package
		// name need it.
		if (activity == null) {
			Log.e("LYSDK", "activity is null");
			return;
		}
		SDKParams sdkparams = LYProtocolDialog.doSDKParams(activity);
		// Appends the channel and package as query parameters to LY_USER_URL. For example, channel
		// 12 and package com.example.game give
		// "<LY_USER_URL>?channelId=12&packageName=com.example.game".
		String userUrl = sdkparams.getString("LY_USER_URL") + "?channelId=" + LYSDK.getInstance().getCurrChannel() + "&packageName="+ activity.getPackageName();
		Log.i("LYSDK", "protocolUrl==" + userUrl);
		// The page title comes from the "ly_privacy_guide" string resource.
		LYProtocolActivity.showProtocol(activity, userUrl, ResUtil.getStringFromRes(activity, ResUtil.getStringId(activity, "ly_privacy_guide")));
	}

	/**
	 * 展示用户协议
	 * @param activity
	 */
	public void showUserAgreementView(Activity activity) {
		if (activity == null) {
			Log.e("LYSDK", "activity is null");
			return;
		}
		SDKParams sdkparams = LYProtocolDialog.doSDKParams(activity);
		// Builds the URL the same way as showProtocolView, but from the LY_PROTOCOL_URL parameter,
		// and titles the page with the "ly_privacy_agreement" string resource.
		String protocolUrl = sdkparams.getString("LY_PROTOCOL_URL") + "?channelId=" + LYSDK.getInstance().getCurrChannel() + "&packageName=" + activity.getPackageName();
		Log.i("LYSDK", "userUrl==" + protocolUrl);
		LYProtocolActivity.showProtocol(activity, protocolUrl, ResUtil.getStringFromRes(activity, ResUtil.getStringId(activity, "ly_privacy_agreement")));
	}

}
