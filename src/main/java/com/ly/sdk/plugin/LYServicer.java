/*
 * Builds the customer-service URL from the settings plus app, channel and role values, and opens
 * it in LYProtocolActivity. It also adds a floating button to the current activity's decor view
 * that opens the same page, and removes it again. The floatEntry field tracks that button, so at
 * most one exists until hideServiceFloat clears it. Both entry points do nothing when the service
 * URL setting is empty.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.protocol.LYProtocolActivity;

/** The SDK's customer service page (LY_SERVICER_URL in the settings) and its floating entry. */
public class LYServicer {
    private static LYServicer instance;
    private View floatEntry;

    public static synchronized LYServicer getInstance() {
        if (instance == null) {
            instance = new LYServicer();
        }
        return instance;
    }

    public boolean supportServicer() {
        return !TextUtils.isEmpty(LYSDK.getInstance().getSDKParams().getString("LY_SERVICER_URL"));
    }

    /** Opens the service page for the app, channel and role. */
    public void showServicer(UserExtraData userData) {
        if (!supportServicer()) {
            return;
        }
        LYSDK sdk = LYSDK.getInstance();
        // A null userData gives empty role and server values, as in
        // base?appID=..&channelID=..&roleID=&serverID=.
        String url = sdk.getSDKParams().getString("LY_SERVICER_URL") + "?appID=" + sdk.getAppID()
                + "&channelID=" + sdk.getCurrChannel()
                + "&roleID=" + (userData == null ? "" : userData.getRoleID())
                + "&serverID=" + (userData == null ? "" : userData.getServerID());
        LYProtocolActivity.showProtocol(sdk.getContext(), url, "客服");
    }

    /** A small "客服" button over the game that opens the service page. */
    public void showServicerFloat(final UserExtraData userData) {
        Activity activity = LYSDK.getInstance().getContext();
        // A set floatEntry means a button is already showing, so repeat calls add nothing.
        if (!supportServicer() || activity == null || floatEntry != null) {
            return;
        }
        Button button = new Button(activity);
        button.setText("客服");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServicer(userData);
            }
        });
        // Adding the button straight to the decor view places it over the content, centred
        // vertically on the end edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button, params);
        // The button keeps the userData from this call, so later role changes reach it only after
        // it is hidden and shown again.
        floatEntry = button;
    }

    public void hideServiceFloat() {
        // The button is removed from whichever view it was added to. Clearing the field afterwards
        // lets showServicerFloat add a new one.
        if (floatEntry != null) {
            ((ViewGroup) floatEntry.getParent()).removeView(floatEntry);
            floatEntry = null;
        }
    }
}
