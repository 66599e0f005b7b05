/*
 * Only the five-argument constructor sets suc true, storing the ids, name, token and ad id as
 * given; the empty constructor leaves userID at 0 and every string null, so callers check isSuc
 * before reading the other fields.
 */
package com.ly.sdk.verify;

/** The LY server's answer to a login check; a token made with no arguments is a failed check. */
public class UToken {
    private boolean suc;
    private int userID;
    private String sdkUserID;
    private String username;
    private String token;
    private String adId;

    public UToken() {
        this.suc = false;
    }

    public UToken(int userID, String sdkUserID, String username, String token, String adId) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.token = token;
        this.adId = adId;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getAdId() {
        return adId;
    }
}
