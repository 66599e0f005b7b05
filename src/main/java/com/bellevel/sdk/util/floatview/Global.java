/*
 * Static values shared by the floating-view classes.
 */
package com.bellevel.sdk.util.floatview;

public class Global {
    public static String REDPAPERURL;

    public static final boolean DRAGON_IS_READY_TO_SHOW = true;

}
