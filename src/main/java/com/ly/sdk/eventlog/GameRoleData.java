/*
 * A lazily created singleton that keeps a reference to the last UserExtraData set on it, not a
 * copy, so later changes to that object show through.
 */
package com.ly.sdk.eventlog;

import com.ly.sdk.UserExtraData;

/** The role that the game submitted last. */
public class GameRoleData {
    private static GameRoleData instance;
    private UserExtraData roleData;

    public static synchronized GameRoleData getRoleDataInstance() {
        if (instance == null) {
            instance = new GameRoleData();
        }
        return instance;
    }

    public void setRoleData(UserExtraData roleData) {
        this.roleData = roleData;
    }

    public UserExtraData getRoleData() {
        return roleData;
    }

    public String getRoleId() {
        // Before any role is set this returns an empty string, not null.
        return roleData == null ? "" : roleData.getRoleID();
    }
}
