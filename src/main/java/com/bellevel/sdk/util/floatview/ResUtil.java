/*
 * Looks up resource IDs by name in the calling context's own package, one method per resource
 * type, so layouts, views and drawables are found without generated constants.
 */
package com.bellevel.sdk.util.floatview;

import android.content.Context;

public class ResUtil {
    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so each method
     * returns 0 rather than throwing.
     */
    public static int getAnimId(Context context, String animName) {
        return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
    }

    public static int getColorId(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String dimenName) {
        return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
    }

    public static int getDragonImageWithRedPackage(Context context, String dragonImageName) {

        return getDrawableId(context, dragonImageName);

    }

    public static int getDragonImageWithRedPackage2(Context context, String dragonImageName) {

        // Replaces every occurrence of "abc_dragon"; for example, "abc_dragon_img_hide_left"
        // becomes "abc_dragon_redpackage_img_hide_left".
        return getDrawableId(context, dragonImageName.replace("abc_dragon", "abc_dragon_redpackage"));
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getRawId(Context context, String rawName) {
        return context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
    }

    public static int getStringId(Context context, String strName) {
        return context.getResources().getIdentifier(strName, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }
}
