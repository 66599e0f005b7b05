/*
 * Holds the event names as plain strings, all lower-case snake_case with an sdk_ prefix; login
 * comes in start, success and failure forms, and checkout in initiated and success forms.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/** The SDK event names; Point forwards these (ignoring case) to the third-party plug-ins. */
public class ActionEvent {
    public static String SDK_ACTIVATE = "sdk_activate";
    public static String SDK_LOGIN_START = "sdk_login_start";
    public static String SDK_LOGIN = "sdk_login";
    public static String SDK_LOGIN_FAIL = "sdk_login_fail";
    public static String SDK_REGISTER = "sdk_register";
    public static String SDK_ACCOUNT_LOGOUT = "sdk_account_logout";
    public static String SDK_INITIATED_CHECKOUT = "sdk_initiated_checkout";
    public static String SDK_INITIATED_SUCCESS = "sdk_initiated_success";
    public static String SDK_FACE_PHOTO_SHOW = "sdk_face_photo_show";
}
