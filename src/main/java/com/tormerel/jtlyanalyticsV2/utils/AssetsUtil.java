/*
 * Renders a throwable's printed stack trace, causes included, into a String.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AssetsUtil {
    public static String getStackTrace(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
