/*
 * Immutable pair holding whether the user passed the real-name check and the user's age.
 */
package com.ly.sdk.verify;

public class LRealNameInfo {
    private final boolean realname;
    private final int age;

    public LRealNameInfo(boolean realname, int age) {
        this.realname = realname;
        this.age = age;
    }

    public boolean isRealname() {
        return realname;
    }

    public int getAge() {
        return age;
    }
}
