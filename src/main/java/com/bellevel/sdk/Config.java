package com.bellevel.sdk;

/** The game page's URL and the app's package, set by MainActivity at start. */
public class Config {
    /**
     * Both fields stay null until MainActivity assigns them.
     */
    public static String URL;
    public static String packageName;
}
