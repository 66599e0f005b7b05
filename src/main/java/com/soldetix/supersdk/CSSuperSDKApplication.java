/*
 * Hooks application start-up for the vivo channel. onProxyCreate reads the channel app id and the
 * mend-order switch from the LY SDK params and initialises the vivo union SDK. Only when the
 * switch is "1" does it register a missed-order handler. That handler passes each batch of
 * OrderResultInfo to checkOrder, which hands every order to the CSSuperSDKManager singleton.
 */
package com.soldetix.supersdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.soldetix.vivo.VivoUnionHelper;
import com.ly.sdk.IApplicationListener;
import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class CSSuperSDKApplication implements IApplicationListener {
    /**
     * Created with the instance, so the same handler object is the one registered in
     * onProxyCreate; it only logs and delegates, and the server update happens in updateOrder.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler(){

        @Override
        public void process(List<OrderResultInfo> orderResultInfos) {
            Log.i("LYSDK","vivo registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            checkOrder(orderResultInfos);

        }
    };

    @Override
    public void onProxyCreate() {
        SDKParams sdkParams = LYSDK.getInstance().getSDKParams();
        String vivoAppId = sdkParams.getString("CHANLE_APPID");
        String isMendOrder = sdkParams.getString("CHANLE_MENDORDER");
        //        vivo初始化
        VivoUnionSDK.initSdk(LYSDK.getInstance().getApplication(), vivoAppId,false);
        // Compared with the literal "1"; a null, empty or any other value leaves the handler
        // unregistered.
        if(isMendOrder != null && isMendOrder.equals("1")){
            /// 注册 补单逻辑
            VivoUnionHelper.registerMissOrderEventHandler(LYSDK.getInstance().getApplication(),mMissOrderEventHandler);
            Log.i("LYSDK","registerMissOrderEventHandler 注册回调 ");
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }

    // 补单回调
    public void checkOrder(List<OrderResultInfo> orderResultInfos) {
        // A null or empty list does nothing. Otherwise each order is passed in list order, and
        // each updateOrder call returns at once because it posts on its own thread.
        if(orderResultInfos != null && !orderResultInfos.isEmpty()){
            for (int i = 0; i < orderResultInfos.size(); i++) {
                CSSuperSDKManager.getInstance().updateOrder(orderResultInfos.get(i));
                Log.i("LYSDK","updateOrder 校验是否已经完成发货 ");
            }
        }
    }

}
