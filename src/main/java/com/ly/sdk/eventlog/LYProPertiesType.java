package com.ly.sdk.eventlog;

/** How a user property event changes the user's properties; mirrors the analytics PropertiesType. */
public enum LYProPertiesType {
    /**
     * Constant names must match PropertiesType, because GameEvent converts between them by name.
     */
    USER_SET,
    USER_SET_ONCE,
    USER_ADD,
    USER_UNSET
}
