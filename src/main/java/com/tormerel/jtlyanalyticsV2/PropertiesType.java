package com.tormerel.jtlyanalyticsV2;

/** How a user property event changes the user's properties. */
public enum PropertiesType {
    /**
     * ThinkingAnalytics sends the lower-case name, e.g. user_set_once, as the event type.
     */
    USER_SET,
    USER_SET_ONCE,
    USER_ADD,
    USER_UNSET
}
