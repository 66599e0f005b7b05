/*
 * Keeps the user's agreement answer in private shared preferences and shows the dialog that sets
 * it. showDialog either returns early on a saved agreement or builds a non-cancelable dialog. Its
 * links open the privacy and user agreements through LYPlatform, its agree button saves the answer
 * and notifies the listener, and its refuse button finishes the activity. doSDKParams reads the
 * settings asset directly for code that runs before the SDK is set up.
 */
package com.ly.sdk.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.rating.realname.ResUtil;

/** The privacy agreement dialog and the saved answer. */
public class LYProtocolDialog {
    private static final String PREFS = "ly_sdk_protocol";
    private static final String KEY_AGREED = "agreed";

    public static void saveIsProtocol(Context context, boolean agreed) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate getIsProtocol already sees it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    public static boolean getIsProtocol(Context context) {
        // Defaults to false, so a fresh install or cleared app data shows the dialog again.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /** The settings asset, read without LYSDK, since the agreement comes before init. */
    public static SDKParams doSDKParams(Context context) {
        return new SDKParams(SDKTools.getAssetPropConfig(context, LYSDK.CONFIG_FILE));
    }

    /**
     * viewOnly shows the agreement with a close button. Otherwise an earlier agreement goes on at
     * once; agreeing saves it and goes on; refusing closes the activity.
     */
    public static void showDialog(final Activity activity, final boolean viewOnly, final IProtocolListener listener) {
        // In view-only mode the saved answer is ignored and the dialog always shows, so the
        // agreement can be read again.
        if (!viewOnly && getIsProtocol(activity)) {
            if (listener != null) {
                listener.onAgreed();
            }
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back cannot dismiss it without an answer; only the buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(ResUtil.getLayoutId(activity, "ly_protocol_dialog_layout"));
        dialog.findViewById(ResUtil.getId(activity, "ly_private_agreement_protocal")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYPlatform.getInstance().showProtocolView(activity);
            }
        });
        dialog.findViewById(ResUtil.getId(activity, "ly_agreement_and_title")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYPlatform.getInstance().showUserAgreementView(activity);
            }
        });
        dialog.findViewById(ResUtil.getId(activity, "ly_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In view-only mode agree just closes the dialog: nothing is saved and the
                // listener is not called.
                if (!viewOnly) {
                    saveIsProtocol(activity, true);
                    if (listener != null) {
                        listener.onAgreed();
                    }
                }
            }
        });
        View refuse = dialog.findViewById(ResUtil.getId(activity, "ly_no_agree"));
        // Refuse is hidden in view-only mode, which leaves agree as the only way out.
        refuse.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing the host activity is the only response to a refusal; the listener is
                // not told.
                activity.finish();
            }
        });
        dialog.show();
    }
}
