package com.ly.sdk.platform;

/** Finds plug-in classes in an extension package before the app's own classes are tried. */
public interface ILYExtPlugTool {
    /**
     * Throwing ClassNotFoundException lets the lookup fall back to the app's own classes.
     */
    Class<?> loadClass(String className) throws ClassNotFoundException;
}
